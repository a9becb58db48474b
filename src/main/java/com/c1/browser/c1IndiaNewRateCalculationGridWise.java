/*
 * Runs a grid of formula rows through the browser's JavaScript bridge. The rows are stored in
 * hidden fields of the page form WF_MAIN_FORM, and each computed value is written back into a
 * named field of that form. init must run before anything else, because formField reaches
 * document, then form, then the named element through the window handle it stores.
 * calculationFormulaGridWiseNew reads the rows, takes operands from the form or from earlier rows'
 * results, gates rows on execution conditions and hands each row to rateCalulation. rateCalulation
 * returns a rounded number, amount words or a condition tag, and uses convertNumberToBigDecimal
 * and chengeExceText as helpers.
 */
package com.c1.browser;

import java.applet.Applet;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

import netscape.javascript.JSObject;

public class c1IndiaNewRateCalculationGridWise extends Applet{
	/**
	 * Browser window handle set by init; it stays null until then, so any formField call made
	 * earlier throws NullPointerException.
	 */
	public JSObject jsobject1;
	public c1IndiaNewRateCalculationGridWise() {
System.out.println(":::::::Calling c1IndiaNewRateCalculationGridWise  Class::::::::::::::");
	}

	public void init() {
		jsobject1 = JSObject.getWindow(this);
	}

	public void destroy() {
	}

	/**
	 * Every form lookup goes through here, and the element name is used exactly as given, so case
	 * and spacing must match the page. Callers swallow lookup errors for operands but not for
	 * output fields.
	 */
	private JSObject formField(String name) {
		JSObject document = (JSObject)jsobject1.getMember("document");
		JSObject form = (JSObject)document.getMember("WF_MAIN_FORM");
		return (JSObject)form.getMember(name);
	}

	//		*** NEW METHOD TO CALCULATE THE GRID TOTALS ....
	
	public String calculationFormulaGridWiseNew(String totSize , String strkey,String strCurrencyUnit,String strCurrencySubUnit,String strCurrencyMode,String strDecimalPlace){

		System.out.println("--------------------Inside c1IndiaNewRateCalculationGridWise Formula--New JAR-----------------------");
		try{
			// Null, the text "null" and empty input all become "", and other values are trimmed,
			// so later checks only need to test for "".
			if (strCurrencyUnit != null && !strCurrencyUnit.equals("null") && !strCurrencyUnit.equals("")) {
				strCurrencyUnit = strCurrencyUnit.trim();
			} else {
				strCurrencyUnit = "";
			}
			if (strCurrencySubUnit != null && !strCurrencySubUnit.equals("null") && !strCurrencySubUnit.equals("")) {
				strCurrencySubUnit = strCurrencySubUnit.trim();
			} else {
				strCurrencySubUnit = "";
			}
			if (strCurrencyMode != null && !strCurrencyMode.equals("null") && !strCurrencyMode.equals("")) {
				strCurrencyMode = strCurrencyMode.trim();
			} else {
				strCurrencyMode = "";
			}
			if (strDecimalPlace != null && !strDecimalPlace.equals("null") && !strDecimalPlace.equals("")) {
				strDecimalPlace = strDecimalPlace.trim();
			} else {
				strDecimalPlace = "";
			}
			System.out.println("strCurrencyUnit>>>>>>>"+strCurrencyUnit);
			System.out.println("strCurrencySubUnit>>>>>>>"+strCurrencySubUnit);
			System.out.println("strCurrencyMode>>>>>>>"+strCurrencyMode);
			System.out.println("strDecimalPlace>>>>>>>"+strDecimalPlace);
			String strArrItem =null;
			int size=0;
			JSObject defArr;
			System.out.println("---- jsobject1 is ---"+jsobject1);
			// A missing or empty totSize gives zero rows, and the method returns "ok" without
			// touching the form; non-numeric text throws NumberFormatException and the method
			// returns "false".
			if(totSize != null && !totSize.equals("")){
				size = Integer.parseInt(totSize);
			}
			String[][] strItemDefDetails=new String[size][7];
			for(int k=0;k<size;k++) {
				for (int j = 0; j < 7; j++) {
					// Field names are plain concatenations of row, column and key, e.g. k=2, j=5,
					// key "X" reads hndDefArr25X. Columns read below are 0 and 1 for operand field
					// names, 2 for the operator, 3 for the result name, 4 for the output field and
					// 6 for the execution condition.
					defArr= formField("hndDefArr"+k+""+j+""+strkey);	
					strArrItem = (String)defArr.getMember("value");
					System.out.println("----------<<<<<<<-------Formula Define In DB--------- >>>>>>---"+strArrItem);
					strItemDefDetails[k][j]=strArrItem;
				}
			}

			System.out.println("--------------------Formula End-------------------------");
			System.out.println("----------------*************************---------------");
			String baseVal1=null,baseVal2=null,jspBase1=null,jspBase2=null,strExceCond=null,strOperator=null,strResult=null,strOutput=null,result=null;
			// hmapResult maps each row's upper-cased result name to its value so later rows can
			// use it as an operand. execCondList collects the values of rows run outside the
			// keyed-condition branch, and conditions are matched against these values.
			HashMap hmapResult=new HashMap();
			ArrayList execCondList=new ArrayList();

			if(strItemDefDetails != null && strItemDefDetails.length > 0){
				// Rows run strictly in order, so a row can only use results of rows above it.
				for (int g = 0; g < strItemDefDetails.length; g++) {
					baseVal1=null;
					baseVal2=null;
					jspBase1=strItemDefDetails[g][0];
					if(jspBase1 != null && !jspBase1.equals("null") && !jspBase1.equals("")){
						jspBase1 =  jspBase1.trim().toUpperCase();	
					}
					jspBase2=strItemDefDetails[g][1];
					if(jspBase2 != null && !jspBase2.equals("") && !jspBase2.equals("null")){
						jspBase2 =  jspBase2.trim().toUpperCase();
					}
					strExceCond=strItemDefDetails[g][6];
					strOperator=strItemDefDetails[g][2];
					strResult=strItemDefDetails[g][3];
					if(strResult != null && !strResult.equals("") && !strResult.equals("null")) {
						strResult = strResult.trim().toUpperCase();
					}
					strOutput=strItemDefDetails[g][4];
					if(strOutput != null && !strOutput.equals("") && !strOutput.equals("null")){
						strOutput =  strOutput.trim().toUpperCase();
					}
					if(strExceCond != null && !strExceCond.equals("") && !strExceCond.equals("null")){
						strExceCond = strExceCond.trim();
					} else{
						strExceCond =null;
					}
					System.out.println("____________Base1__________  "+jspBase1);
					System.out.println("-----------Base2------------- "+jspBase2);
					System.out.println("_____________strOperator______________"+strOperator);
					System.out.println("---------------strResult----------------"+strResult);
					System.out.println("________________strOutput_______________"+strOutput);
					System.out.println("strExceCond--------------"+strExceCond);

					if(jspBase1 != null && !jspBase1.equals("null") && !jspBase1.equals("")){
						try{
							// This lookup uses the stored case; the lookups below replace it with
							// an earlier row's result or the upper-cased field's value, and this
							// value survives only if the upper-cased lookup throws.
							JSObject objCtrl1= formField(strItemDefDetails[g][0].trim());
							baseVal1 = (String)objCtrl1.getMember("value");
						}
						catch(Exception e){}
					}
					if(jspBase2 != null && !jspBase2.equals("") && !jspBase2.equals("null")){
						try{
							JSObject objCtrl2 = formField(strItemDefDetails[g][1].trim());
							baseVal2 = (String)objCtrl2.getMember("value");
						}catch(Exception e){}
					}

					//									base1 or base2 comes from earlier results or from the form
					if(hmapResult.containsKey(jspBase1)){
						baseVal1=(String)hmapResult.get(jspBase1);
					}else{
						try{
							JSObject objCtrl1 = formField(jspBase1);
							baseVal1 = (String)objCtrl1.getMember("value");
						}catch(Exception e){}
					}
					if(hmapResult.containsKey(jspBase2)){
						baseVal2=(String)hmapResult.get(jspBase2);
					}else{
						try{
							if(jspBase2 != null && !jspBase2.equals("") && !jspBase2.equals("null")){
								JSObject objCtrl2 = formField(jspBase2);
								baseVal2 = (String)objCtrl2.getMember("value");
							}
						}catch(Exception e){}
					}

					//								chek the execution Condition

					if(hmapResult.containsKey(strExceCond) && execCondList.contains(strExceCond)){
						System.out.println("BaseValue1 >>>>>>"+jspBase1+"________Value is_______"+baseVal1);
						System.out.println("BaseValue2 >>>>>>"+jspBase2+"________Value is_______"+baseVal2);
						System.out.println("________Operator is ________"+strOperator);
						System.out.println("________strResult is ________"+strResult);
						result=rateCalulation(baseVal1, baseVal2,strOperator,strResult,strCurrencyUnit,strCurrencySubUnit,strCurrencyMode,strDecimalPlace);
					}else{
						// A row whose condition has not yet appeared in execCondList is skipped
						// entirely, with no stored result and no output write, while rows without
						// a condition always run. Example: a comparison row named "DISC_T" yields
						// "DISC_T" or "DISC_~T", and a later row conditioned on "DISC_~T" runs
						// only when the comparison failed.
						boolean flag=false;
						if(strExceCond !=null )
						{
							if(!(execCondList!=null && execCondList.contains(strExceCond)))
							{
								flag=true;
							}
							else
								flag=false;
						}
						else
							flag=false;
						if(!flag){
							System.out.println("BaseValue1 >>>>>>"+jspBase1+"________Value is_______"+baseVal1);
							System.out.println("BaseValue2 >>>>>>"+jspBase2+"________Value is_______"+baseVal2);
							System.out.println("________Operator is ________"+strOperator);
							System.out.println("________strResult is ________"+strResult);
							result = rateCalulation(baseVal1, baseVal2,strOperator,strResult,strCurrencyUnit,strCurrencySubUnit,strCurrencyMode,strDecimalPlace);
						}else{
							continue;
						}
						// Numeric values are collected too, so a condition can also match text
						// such as "0.0000".
						execCondList.add(result);
					}
					// A later row with the same result name replaces the earlier value.
					hmapResult.put(strResult, result);
					if(strOutput != null && !strOutput.equals("") && !strOutput.equals("null")){
						// Errors here are not caught locally, so a missing output field stops the
						// remaining rows and returns "false"; outputs already written stay on the
						// form.
						JSObject objOutput = formField(strOutput);
						objOutput.setMember("value",result);
					}	
				}
			}

			return "ok";
		}catch (Exception ee)
		{
			System.out.println("-----Inside Exception BLOCK    --");		
			ee.printStackTrace();
			return "false";
		}
	}


	/**
	 * Operands that are empty, "null" or unparsable count as 0. The result comes back as a
	 * condition tag, a rounded number or amount words.
	 */
	public String rateCalulation(String strBase1,String strBase2,String operator,String strExecResult,String strCurrencyUnit,String strCurrencySubUnit,String strCurrencyMode,String strDecimalPlace)
	{
		double base1 = 0;
		double base2 = 0;
		String tempResult = null;
		if(strBase1 != null && !strBase1.equals(" ") && !strBase1.equals("") && !strBase1.equals("null")) {
			try{
				base1 = Double.parseDouble(strBase1);
			} catch(Exception e) {
			}
		}
		if(strBase2 != null && !strBase2.equals("") && !strBase2.equals("null")) {
			try{
				base2 = Double.parseDouble(strBase2);
			}catch(Exception e) {}
		}
		double result = 0.0;
		String strResult = null;
		boolean flag=false;
		// The trim runs outside the try, so a null operator throws NullPointerException to the
		// caller, which then returns "false".
		operator =  operator.trim();
		NumberToWordsCP numWords = null;
		NumberToWordsDollerCurrency numDollerWords = null;

		try{
			if(operator != null && operator.equals("*")){
				System.out.println(" In function 1-----(*)----->>>");
				if(base2 == 0){
					base2 = 0;
				}
				result = (base1*base2);
			} else if(operator != null && operator.equals("+")){
				System.out.println(" In function 2-----(+)----->>>");
				if(base2 == 0){
					base2 = 0;
				}
				result = (base1+base2);
			} else if(operator != null && operator.equals("-")){
				System.out.println(" In function 3-----(-)----->>>");
				if(base2 == 0){
					base2 = 0;
				}
				result = (base1-base2);
			} else if(operator != null && operator.equals("/")){
				System.out.println(" In function 4----(/)----->>>");
				// A zero divisor is replaced by 1, so 250 / 0 gives 250.
				if(base2 == 0){
					base2 =1;
				}
				result = (base1/base2);
			} else if(operator != null && operator.equals("%")){
				System.out.println(" In function 5-----(%)---->>>");
				result = ((base1*base2)/100);
			} else if(operator != null && operator.equals("+%")){
				System.out.println(" In function 6-----(+%)---->>>");
				result = (((base1*base2)/100) + base1);
			} else if(operator != null && operator.equals("-%")){
				System.out.println(" In function 7-----(-%)---->>>");
				result = (base1-((base1*base2)/100));
			} else if(operator != null && operator.equals("w")){
				System.out.println(" In function 8-----result---->>>" + result+ "---->>base1-->>>>" + base1 );
				result = base1;
				System.out.println("result 222222>>>>>>>>"+result);
				if(result==0){
					flag=false;
				} else{
					flag=true;
				}
			} else if(operator != null && operator.equals("%%")){
				// Turns a rate into a multiplier, e.g. 18 gives 1.18.
				result = ((base1/100)+1);
			} else if(operator != null && operator.equals("I>=")){
				// Comparisons return a tag instead of a number: strExecResult when the test holds,
				// otherwise its toggled form, e.g. base1 500 ≥ base2 1000 fails and "SLAB_T"
				// becomes "SLAB_~T". An empty result name yields no tag, so the numeric 0 is
				// returned.
				System.out.println("In function I>= ------strExecResult -->>>" + strExecResult+ "---->>base1-->>>>" + base1+ "------Base 2------"+base2);
				if(base2 == 0){
					base2 = 0;
				}
				if(base1>=base2){
					tempResult =strExecResult;
				} else{
					tempResult = chengeExceText(strExecResult);
				}
			} else if(operator != null && operator.equals("I<=")){
				System.out.println("In function I<= ------strExecResult -->>>" + strExecResult+ "---->>base1-->>>>" + base1+ "------Base 2------"+base2);
				if(base2 == 0){
					base2 = 0;
				}
				if(base1<=base2){
					tempResult =strExecResult;
				}else{
					tempResult = chengeExceText(strExecResult);
				}
			} else if(operator != null && operator.equalsIgnoreCase("C%")){
				result = (base1/100);
			} else if(operator != null && !operator.equals("null") && !operator.equals("")) {
				System.out.println("operator is ------>>>>>"+operator);
				// Any other operator is a constant after its first character, e.g. "=12.5" gives
				// 12.5; unparsable text is caught and leaves 0.
				String strOperatorResult = operator.trim().substring(1,operator.length());
				System.out.println("strOperatorResult is ------>>>>>"+strOperatorResult);
				if(strOperatorResult != null && !strOperatorResult.equals("null") && !strOperatorResult.equals("")) {
					result = Double.parseDouble(strOperatorResult);
					System.out.println("result is ------>>>>>"+result);
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		strResult = result+"";
		System.out.println("tempResult --------------->"+tempResult);
		System.out.println("strResult 111>>>>>>>>"+strResult+"------------Flag------------->>"+flag);
		// Tags bypass rounding and word conversion.
		if(tempResult != null) {
			return tempResult;
		}
		if(flag){
			System.out.println("When Flag is True >>>>");
			strResult = convertNumberToBigDecimal(strResult,strDecimalPlace);
			System.out.println("When Flag is True >>>>strResult111 >sau>>>"+strResult);
			// Currency mode "1" uses the dollar-style converter; any other mode uses
			// NumberToWordsCP with a crore split.
			if(strCurrencyMode != null && !strCurrencyMode.equals("") && !strCurrencyMode.equals("null") && strCurrencyMode.trim().equals("1")){
				numDollerWords = new NumberToWordsDollerCurrency();
				strResult = numDollerWords.convert(strResult,strCurrencyUnit,strCurrencySubUnit,strDecimalPlace);
				System.out.println("When Flag is True >>>>strResult2222[--NumberToWordsDollerCurrency--] >>>>"+strResult);
			} else{
				numWords=new NumberToWordsCP();
				// integer digits beyond the last seven are worded separately as crores
				String firstData="";
				// y counts the last seven integer digits plus the point and fraction. Example:
				// "123456789.50" gives y=10, so "12.00" is worded as crores and "3456789.50" as
				// the remainder.
				int y=7;
				if (strResult.indexOf(".")>-1) 
				{
					System.out.println(strResult.split("\\.")[0]);
					y = y+strResult.split("\\.")[1].length()+1;
				}
				if(strResult.length()>y)
				{
					String temp= strResult.substring(0,strResult.length()-y)+".00";
					System.out.println("temp--->"+temp);
					firstData= numWords.convertStrVal(temp,strCurrencyUnit,strCurrencySubUnit,strDecimalPlace);//For crore digits
					// Text from "Only" on is cut so the crore words run straight into the
					// remainder. The remainder is converted with an empty unit so the unit is
					// named once.
					firstData= firstData.substring(0,firstData.indexOf("Only"));
					firstData=firstData+"Crore ";
					System.out.println("2nd number=====>"+strResult.substring(strResult.length()-y));
					firstData=firstData+ numWords.convertStrVal(strResult.substring(strResult.length()-y),"",strCurrencySubUnit,strDecimalPlace);//For balance digit
					strResult=firstData;
				}
				else
				{
					strResult = numWords.convertStrVal(strResult,strCurrencyUnit,strCurrencySubUnit,strDecimalPlace);
				}
				System.out.println("When Flag is True >>>>strResult2222[--NumberToWordsCP--] >>>>"+strResult);
			}
		}
		// Non-word results, including a zero "w", are returned rounded to the decimal places.
		if(!flag){
			return convertNumberToBigDecimal(strResult,strDecimalPlace);
		}
		return strResult;
	}

	/**
	 * Rounds to strDecimalPlace places, 4 by default, with ties going down: "2.50005" becomes
	 * "2.5000", while "2.50006" becomes "2.5001". Unparsable number or place text returns "".
	 */
	public static String convertNumberToBigDecimal(String strNumber,String strDecimalPlace){
		String strDcimalNo="";
		try{
			int decimalPlace = 4;
			if(strDecimalPlace != null && !strDecimalPlace.equals("null") && !strDecimalPlace.equals("")) {
				decimalPlace = Integer.parseInt(strDecimalPlace);
			}
			BigDecimal convertNo = new BigDecimal(strNumber);
			convertNo=convertNo.setScale(decimalPlace, BigDecimal.ROUND_HALF_DOWN);
			strDcimalNo = convertNo + "";
		}catch (Exception e)
		{}
		return strDcimalNo;
	}

	/**
	 * Toggles a tag between "_T" and "_~T". "_~T" contains no "_T", so "RATE_T" becomes "RATE_~T"
	 * and back again. An empty string returns null.
	 */
	public static String chengeExceText(String src) {
		int len = src.length();
		String strFinal = null;
		if(len>0)
		{
			int start = src.indexOf("_T"); 
			if(start != -1)
			{
				strFinal = src.replaceAll("_T", "_~T"); 
			}
			else
			{
				strFinal = src.replaceAll("_~T", "_T"); 
			}
		}
		return strFinal;
	}
}
