/*
 * Runs as an applet in a browser page: it reads a table of pricing formula rows from hidden fields
 * of the form WF_MAIN_FORM through the JavaScript bridge, works out each row in order, and writes
 * the operands, operator, result and output back into the page. init must run first, because it
 * obtains the window object that every form read and write goes through. For each row the main
 * method takes two operands, either from results of earlier rows or from form fields, and uses the
 * row's execution condition to decide whether the row runs; rateCalulation does the arithmetic.
 * rateCalulation rounds numbers with convertNumberToBigDecimal and can spell an amount in words;
 * for comparison operators it returns a marker text whose "_T" or "_~T" form, switched by
 * chengeExceText, decides which later rows run.
 */
package com.c1.browser;

import java.applet.Applet;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

import netscape.javascript.JSObject;

public class c1IndiaPriceFormulaVerification extends Applet { 	  
	
	/**
	 * Window object of the hosting page, set in init; every eval in this class goes through it, so
	 * it is null until init has run.
	 */
	public JSObject jsobject1;
	
	public c1IndiaPriceFormulaVerification() {
		System.out.println(":::::::Calling   c1IndiaPriceFormulaVerification  Class::::::::::::::");
		
	}
	public void init() {
		 jsobject1 = JSObject.getWindow(this);
		
	}	
	 
	public void destroy() {
		 
	}
	
	/**
	 * Named like the class but declared with a return type, so it is an ordinary method and not a
	 * constructor. totSize is the row count, strkey is the suffix of the hidden definition field
	 * names, and the currency arguments are only normalised and passed on to rateCalulation.
	 * Returns "ok" when all rows are processed and "false" when an exception reaches the outer
	 * catch, for example a non-numeric or negative totSize or a null jsobject1.
	 */
	public String c1IndiaPriceFormulaVerification(String totSize,String strkey,String strCurrencyUnit ,String strCurrencySubUnit,String strCurrencyMode,String strDecimalPlace){		
	
		
		try{
			
			// Each currency argument is normalised the same way: null, "" or the literal text
			// "null" becomes "", and anything else is trimmed.
			if(strCurrencyUnit!=null && !strCurrencyUnit.equals("null") && !strCurrencyUnit.equals("")){
				strCurrencyUnit = strCurrencyUnit.trim();
			}else{
				strCurrencyUnit = "";
			}
			if(strCurrencySubUnit!=null && !strCurrencySubUnit.equals("null") && !strCurrencySubUnit.equals("")){
				strCurrencySubUnit = strCurrencySubUnit.trim();
			}else{
				strCurrencySubUnit = "";
			}
			if(strCurrencyMode!=null && !strCurrencyMode.equals("null") && !strCurrencyMode.equals("")){
				strCurrencyMode = strCurrencyMode.trim();
			}else{
				strCurrencyMode = "";
			}
			if(strDecimalPlace!=null && !strDecimalPlace.equals("null") && !strDecimalPlace.equals("")){
				strDecimalPlace = strDecimalPlace.trim();
			}else{
				strDecimalPlace = "";
			}
			System.out.println("strCurrencyUnit>>>>>>>"+strCurrencyUnit);
			System.out.println("strCurrencySubUnit>>>>>>>"+strCurrencySubUnit);
			System.out.println("strCurrencyMode>>>>>>>"+strCurrencyMode);
			System.out.println("strDecimalPlace>>>>>>>"+strDecimalPlace);
			           
		 String strArrItem = null;
		 int size = 0;	
		 System.out.println("---- jsobject1 is ---" + jsobject1);
			
		// A null or empty count means zero rows, so nothing is read or written and the method
		// returns "ok".
		if (totSize != null && !totSize.equals("")) {
			     size = Integer.parseInt(totSize);
			}

	        // The shown code uses seven columns per row: 0 and 1 are the operand field names, 2
	        // the operator, 3 the result name, 4 the output field name and 6 the execution
	        // condition. Column 5 is read but not used.
	        String[][] strItemDefDetails = new String[size][7];		
	        
	        for(int k = 0;k<size;k++){		
			       
	        
 	        	for(int j = 0;j<7;j++){
			// Definition fields are named by row, then column, then strkey, with no separators;
			// row 1, column 2 and key "A" give hndDefArr12A.
			JSObject defArr = (JSObject) jsobject1.eval("document.WF_MAIN_FORM.hndDefArr" + k+""+j+""+strkey);

		    strArrItem = (String) defArr.getMember("value");
		
			System.out.println("----------<<<<<<<-------Formula Define In DB--------- >>>>>>---" + strArrItem);
			strItemDefDetails[k][j] = strArrItem;
		

		}
		
	}
	
	
			System.out.println("--------------------Formula End-------------------------");
			System.out.println("----------------*************************---------------");
			
			// Variable of Formula 
			String baseVal1 = null;
			String baseVal2 = null;
			String jspBase1 = null;
			String jspBase2 = null;
			String strExceCond = null;
			String strOperator = null;
			String strResult = null;
			String strOutput = null;
			String result=null;
			
			// Maps an uppercased result name to its computed value. A row's entry is added after
			// it runs, so later rows can use it as an operand.
			HashMap hmapResult = new HashMap();
			
			// Holds the values returned by rows that ran. A row with an execution condition runs
			// only when its condition text equals one of these values.
			ArrayList execCondList = new ArrayList();
		 
			
			// 1-based row number used as the suffix of each row's output controls. It is
			// incremented before any skip, so it always matches the definition row.
			int ck=0;
			if(strItemDefDetails!=null && strItemDefDetails.length>0){			
			
			for(int g=0;g<strItemDefDetails.length;g++){
				ck++;
				baseVal1 = null;
				baseVal2 = null;
				// Names are uppercased only when present, so null, "" and "null" pass through
				// unchanged and are tested again before each use.
				jspBase1 =    strItemDefDetails[g][0];
				
				if(jspBase1!=null && !jspBase1.equals("null") && !jspBase1.equals("")){
				  jspBase1 = jspBase1.trim().toUpperCase();
				}
				 jspBase2 = strItemDefDetails[g][1];
				
				 if(jspBase2!=null && !jspBase2.equals("") && !jspBase2.equals("null") ){
					 jspBase2 = jspBase2.trim().toUpperCase();
				 }
                strOperator    = strItemDefDetails[g][2];				
				 strResult = strItemDefDetails[g][3];
				
				 if(strResult!=null && !strResult.equals("") && !strResult.equals("null")){
					 strResult = strResult.trim().toUpperCase();
				 }
				strOutput  = strItemDefDetails[g][4];
				if(strOutput!=null && !strOutput.equals("") && !strOutput.equals("null")){
					 strOutput = strOutput.trim().toUpperCase();
				 }
				// The condition is trimmed but not uppercased, so it must match the uppercased
				// result text exactly. An empty or "null" condition becomes null, and such a row
				// always runs.
				strExceCond = strItemDefDetails[g][6];
			
				if(strExceCond!=null && !strExceCond.equals("") && !strExceCond.equals("null")){
					strExceCond = strExceCond.trim();
				}else{
					strExceCond = null;
				}
				
				if(jspBase1!=null && !jspBase1.equals("null") && !jspBase1.equals("")){
					try{
					// The first lookup uses the field name as defined, only trimmed. If it throws,
					// the operand stays null.
					JSObject objCtrl1 = (JSObject) jsobject1.eval("document.WF_MAIN_FORM." + strItemDefDetails[g][0].trim());
					baseVal1 = (String) objCtrl1.getMember("value");
					}catch(Exception e){
						
					}
				
					}
				
				if(jspBase2!=null && !jspBase2.equals("") && !jspBase2.equals("null")){
					
				
					try{
						JSObject objCtrl2 = (JSObject) jsobject1.eval("document.WF_MAIN_FORM." + strItemDefDetails[g][1].trim());
						baseVal2 = (String) objCtrl2.getMember("value");
					}catch(Exception e){
					
					}
				}
				// Values computed by earlier formula rows take precedence over form fields
				if(hmapResult.containsKey(jspBase1)){   
					// A result from an earlier row wins over a form field of the same name; the
					// keys are uppercased result names and are matched against the uppercased
					// operand name.
					baseVal1 = (String) hmapResult.get(jspBase1);
					
				}else{
					try{
					// When no earlier row produced the name, the uppercased name is looked up in
					// the form. If that succeeds it replaces the value found above; if it throws,
					// the earlier value stays.
					JSObject objCtrl1 = (JSObject) jsobject1.eval("document.WF_MAIN_FORM." + jspBase1);
					baseVal1 = (String) objCtrl1.getMember("value");
				}catch(Exception e){
					
				}
				}
			
				if(hmapResult.containsKey(jspBase2)){
					baseVal2 = (String) hmapResult.get(jspBase2);
				}else{
					try{
						if(jspBase2!=null && !jspBase2.equals("") && !jspBase2.equals("null")){
						JSObject objCtrl2 = (JSObject) jsobject1.eval("document.WF_MAIN_FORM." + jspBase2);
						baseVal2 = (String) objCtrl2.getMember("value");
					}
					}catch(Exception e){
						
					}
					
				}
								 
				// The row runs when its condition is both the name of an earlier result and a
				// value in execCondList. In this branch the row's own result is not added to the
				// list.
				if(hmapResult.containsKey(strExceCond) && execCondList.contains(strExceCond)){
					 result = rateCalulation(baseVal1,baseVal2,strOperator,strResult,strCurrencyUnit ,strCurrencySubUnit,strCurrencyMode,strDecimalPlace);					
				}	else{
					boolean flag = false;
					// Otherwise a row whose condition has not been produced yet is skipped, while
					// a row with no condition, or with a listed condition, runs and adds its
					// result. Example: if an earlier I>= row with result name "LIMIT_T" returned
					// "LIMIT_~T", a row conditioned on "LIMIT_~T" runs and one conditioned on
					// "LIMIT_T" is skipped.
					if(strExceCond !=null && (execCondList==null || !execCondList.contains(strExceCond))){
						flag = true;
					}
					else{
						flag = false;
					}
					if(!flag){
				result = rateCalulation(baseVal1,baseVal2,strOperator,strResult,strCurrencyUnit ,strCurrencySubUnit,strCurrencyMode,strDecimalPlace);	
					}else{
						// A skipped row writes nothing and leaves hmapResult unchanged; ck has
						// already advanced.
						continue;
					}
					execCondList.add(result);
				}						
					try{
					
					// Setting the values to the hidden HTML controls
					System.out.println("________1_______");
					// For each operand, the "_O1"+ck control gets the name after its last
					// underscore ("PRICE_BASE" gives "BASE") and the "_O"+ck control gets the
					// value; for the result and output names it is the other way round. If a
					// control is missing, the exception stops only the remaining writes of this
					// row.
					JSObject jsBase1Ctrl= (JSObject) jsobject1.eval("document.WF_MAIN_FORM." + jspBase1+"_O1"+ck);
					System.out.println("________2_______"+jspBase1);
					if(jspBase1!=null && !jspBase1.equals("") && !jspBase1.equals("null")){
						System.out.println("________2.1_______"+jspBase1.substring(jspBase1.lastIndexOf("_")+1));
					jsBase1Ctrl.setMember("value",jspBase1.substring(jspBase1.lastIndexOf("_")+1));
					}else{
						System.out.println("________2.2_______"+jspBase1);
						jsBase1Ctrl.setMember("value",jspBase1);
						
					}
					System.out.println("________3_______"+jspBase2+"_O1"+ck);
					JSObject jsBase2Ctrl= (JSObject) jsobject1.eval("document.WF_MAIN_FORM." + jspBase2+"_O1"+ck);
					if(jspBase2!=null && !jspBase2.equals("") && !jspBase2.equals("null")){
						System.out.println("________3.1_______"+jspBase2.substring(jspBase2.lastIndexOf("_")+1));
						jsBase2Ctrl.setMember("value",jspBase2.substring(jspBase2.lastIndexOf("_")+1));
					}else{
						System.out.println("________3.2_______"+jspBase2);
					}
					System.out.println("________4_______");
					JSObject jsBase1= (JSObject) jsobject1.eval("document.WF_MAIN_FORM." + jspBase1+"_O"+ck);
					System.out.println("________5_______");
					System.out.println("jspBase1 -----#########--111111111--"+jspBase1+"_O"+ck	);
					jsBase1.setMember("value",baseVal1);
					System.out.println("________6_______");
						if(jspBase2!=null && !jspBase2.equals("") && !jspBase2.equals("null")){
							JSObject jsBase2= (JSObject) jsobject1.eval("document.WF_MAIN_FORM." + jspBase2+"_O"+ck);
							jsBase2.setMember("value",baseVal2);
					}
									
					System.out.println("________8_______");
					// The operator goes into a control named O plus the row number, such as O3 for
					// the third row.
					JSObject jsOperator= (JSObject) jsobject1.eval("document.WF_MAIN_FORM.O" + ck);
					System.out.println("________9_______");
					jsOperator.setMember("value",strOperator);
					System.out.println("________10_______");
					JSObject jsResult= (JSObject) jsobject1.eval("document.WF_MAIN_FORM." + strResult+"_O"+ck);
					System.out.println("strResult is ----Jordan----->>>>"+strResult);
					System.out.println("________11_______");
					if(strResult!=null && !strResult.equals("") && !strResult.equals("null")){
					jsResult.setMember("value",strResult.substring(strResult.lastIndexOf("_")+1));						
					}else{
						jsResult.setMember("value",strResult);
					}
					System.out.println("_______12______");
					System.out.println("________13_______");
					JSObject jsResultCtrl= (JSObject) jsobject1.eval("document.WF_MAIN_FORM." + strResult+"_O1"+ck);
					jsResultCtrl.setMember("value",result);
					System.out.println("________14_______");
					JSObject jsOutput= (JSObject) jsobject1.eval("document.WF_MAIN_FORM." + strOutput+"_O"+ck);
					if(strOutput!=null && !strOutput.equals("") && !strOutput.equals("null")){
					jsOutput.setMember("value",strOutput.substring(strOutput.lastIndexOf("_")+1));
					}else{
						jsOutput.setMember("value",strOutput);
					}				
					System.out.println("________15_______");
					JSObject jsOutputCtrl= (JSObject) jsobject1.eval("document.WF_MAIN_FORM." + strOutput+"_O1"+ck);
					jsOutputCtrl.setMember("value",result );
					System.out.println("________16_______");
					// Receives the condition's last name segment, or "" when the row has no
					// condition.
					JSObject jsExecCtrl= (JSObject) jsobject1.eval("document.WF_MAIN_FORM." + strExceCond+"_O"+ck);
					if(strExceCond!=null && !strExceCond.equals("")  && !strExceCond.equals("null")){
						jsExecCtrl.setMember("value",strExceCond.substring(strExceCond.lastIndexOf("_")+1));
					}else{
						jsExecCtrl.setMember("value","");
					}				
					System.out.println("_______17_______");
				
					}catch(Exception exp){
					System.out.println("--Inside Exception When Setting the Values To HTML --");
					exp.printStackTrace();	
					}
				
				// Stored even when the control writes above failed, so later rows can still use
				// this result. A repeated result name is overwritten by the later row.
				hmapResult.put(strResult,result);
			
				if(strOutput !=null && !strOutput.equals("")  && !strOutput.equals("null")){	
					System.out.println(" strOutput --7777777---------->>>>>"+strOutput);
					// This write is outside the row's try, so a failure here ends the whole run
					// and the method returns "false".
					JSObject objOutput = (JSObject) jsobject1.eval("document.WF_MAIN_FORM." + strOutput);
					objOutput.setMember("value",result);
				}
					
			}
				}// End of  if(strItemDefDetails!=null){
			
				
		}catch(Exception ee){
			System.out.println("-----Inside Exception BLOCK    --");
			ee.printStackTrace();
			return "false";
		}
			
			return "ok";
		
	}
	/**
	 * Applies one operator to two operand texts. It returns a rounded number, the amount in words
	 * for operator w, or, for I>= and I<=, strExecResult either kept or toggled. Operands that are
	 * missing, "null" or unparseable count as 0.
	 */
	public String rateCalulation(String strBase1,String strBase2,String operator,String strExecResult,String strCurrencyUnit ,String strCurrencySubUnit,String strCurrencyMode,String strDecimalPlace){			
		 
		double base1 = 0.00;
			double base2 = 0.00;
			String tempResult = null;
			if(strBase1!=null && !strBase1.equals(" ") && !strBase1.equals("") && !strBase1.equals("null")){
				try{
					base1 = Double.parseDouble(strBase1);
				}catch(Exception e){}
			}
			
			if(strBase2!=null && !strBase2.equals("") && !strBase2.equals("null")){
				try{
					base2 = Double.parseDouble(strBase2);
				}catch(Exception e){}
			}		
						
				double result =0.00; 
				String strResult = null;
				boolean flag = false;
				// operator must not be null: this trim runs before the try, so a null operator
				// throws to the caller's outer catch.
				operator = operator.trim();
				NumberToWordsCP numWords = null;
				NumberToWordsDollerCurrency numDollerWords = null;
			try{
			
					if(operator !=null && operator.equals("*")){
						System.out.println(" In function 1-----(*)----->>>");
						if(base2 ==0.00){
							base2  = 0.00;
						}
						result = base1 * base2;
							
					}else if(operator !=null && operator.equals("+")){
						System.out.println(" In function 2-----(+)----->>>");
							if(base2 ==0.00){
								base2  = 0.00;
							}
						result = base1 +  base2;
									
					}else if(operator !=null && operator.equals("-")){
						System.out.println(" In function 3-----(-)----->>>");
							if(base2 ==0.00){
								base2 = 0.00;
							}
						result = base1 -  base2;
						
					}else if(operator !=null && operator.equals("/")){
						System.out.println(" In function 4----(/)----->>>");
							// A zero divisor is replaced by 1, so 10 / 0 gives 10.
							if(base2 ==0){
								base2  = 1;
							}
						 result = base1 / base2;
						 
					}else if(operator !=null && operator.equals("%")){
						System.out.println(" In function 5-----(%)---->>>");
						  // base2 percent of base1: 200 and 5 give 10.
						  result = (base1 * base2)/100;
						  
					}else if(operator !=null && operator.equals("+%")){
						System.out.println(" In function 6-----(+%)---->>>");
						  // base1 raised by base2 percent: 200 and 5 give 210.
						  result = (base1 * base2)/100 + base1;
						  
					}else if(operator !=null && operator.equals("-%")){
					
						System.out.println(" In function 7-----(-%)---->>>");
						  // base1 lowered by base2 percent: 200 and 5 give 190.
						  result = base1 - (base1 * base2)/100;						  
						 
					}else if(operator !=null && operator.equalsIgnoreCase("w")){
						// Amount in words: a non-zero value is converted to text below
						System.out.println(" In function 8-----result---->>>"+result+"---->>base1-->>>>"+base1);
						
						// The amount is base1 itself. Only a non-zero amount sets flag, so 0 comes
						// back as a rounded number and not as words.
						result = base1 ;
						 
						System.out.println("result 222222>>>>>>>>"+result);
						if(result ==0){
							flag = false;
						}else{
							flag = true;
						}
						 
					}else if(operator !=null && operator.equals("%%")){
							 // Turns a percentage into a factor: 18 gives 1.18.
							 result = (base1/100) + 1;
					}else if(operator !=null && operator.equals("I>=")){ 
						System.out.println("In function I>= ------strExecResult -->>>"+strExecResult+"---->>base1-->>>>"+base1+"------Base 2------"+base2);
						if(base2==0){
							base2 = 0;
						}
						
					 // If the comparison holds, the marker is kept; otherwise it is toggled, so
					 // "LIMIT_T" becomes "LIMIT_~T". The numeric result stays 0 and is not
					 // returned.
					 if(base1 >= base2){ 
						  tempResult = strExecResult;
						  
					  }else{					  
						  tempResult = chengeExceText(strExecResult); 
					  } 
					}else if(operator !=null && operator.equals("I<=")){  
						System.out.println("In function I<= ------strExecResult -->>>"+strExecResult+"---->>base1-->>>>"+base1+"------Base 2------"+base2);
						if(base2==0){
							base2 = 0;
						}
							
						if(base1 <= base2){
							  tempResult = strExecResult;
						  }else{
							  tempResult = chengeExceText(strExecResult);
						  }  
					}else if(operator !=null && operator.equalsIgnoreCase("C%")){
							
							// Percentage as a fraction: 18 gives 0.18.
							result = base1/100;					
					}else if(operator !=null && !operator.equals("null") && !operator.equals("")){
						// Any other operator carries a constant value after its first character
						System.out.println("operator is ------>>>>>"+operator);
						// The text after the first character is parsed as a constant, so "=25"
						// gives 25.0. An unparseable constant is caught below and leaves 0.
						String strOperatorResult = operator.trim().substring(1,operator.length());
						
						System.out.println("strOperatorResult is ------>>>>>"+strOperatorResult);
						if(strOperatorResult !=null && !strOperatorResult.equals("null") && !strOperatorResult.equals("")){
							result = Double.parseDouble(strOperatorResult);
							System.out.println("result is ------>>>>>"+result);
							
						}							
					}		  
		}catch(Exception e){e.printStackTrace();}
		// Double text such as "210.0". An operator that matches no branch, including an empty one,
		// leaves "0.0".
		strResult = result + ""; 
		System.out.println("tempResult --------------->"+tempResult);
		
		System.out.println("strResult 111>>>>>>>>"+strResult+"------------Flag------------->>"+flag);
		
		// A comparison result skips rounding and the currency settings.
		if(tempResult!=null){
			return tempResult;
			
		}else{
			if(flag){
				System.out.println("When Flag is True >>>>");
				// The amount is rounded first and then spelled out. Currency mode "1" uses
				// NumberToWordsDollerCurrency and any other mode uses NumberToWordsCP; both get
				// the unit, sub-unit and decimal places.
				strResult = convertNumberToBigDecimal(strResult,strDecimalPlace);
				System.out.println("When Flag is True >>>>strResult111 >>>>"+strResult);
				if(strCurrencyMode!=null && !strCurrencyMode.equals("") && !strCurrencyMode.equals("null") && strCurrencyMode.trim().equals("1")){
					numDollerWords = new NumberToWordsDollerCurrency();
					strResult = numDollerWords.convert(strResult,strCurrencyUnit ,strCurrencySubUnit,strDecimalPlace);
					System.out.println("When Flag is True >>>>strResult2222 >>>>"+strResult);
						
				}else{
					numWords = new NumberToWordsCP();
					strResult = numWords.convertStrVal(strResult,strCurrencyUnit ,strCurrencySubUnit,strDecimalPlace);
					System.out.println("When Flag is True >>>>strResult2222 >>>>"+strResult);
				}				
				
			}	
			
			// A numeric result is rounded to strDecimalPlace places: "210.0" with "2" gives
			// "210.00".
			if(!flag){
				return convertNumberToBigDecimal(strResult,strDecimalPlace);
			}else{
				return strResult;
			}
		}			
			
	}
	/**
	 * Rounds a number text to a fixed scale, 4 places when strDecimalPlace is empty or "null".
	 * Text that BigDecimal cannot parse, such as a double's NaN or Infinity text, or a non-numeric
	 * scale is caught and returns "".
	 */
	public static String convertNumberToBigDecimal(String strNumber,String strDecimalPlace){
		String strDcimalNo = "";
		try{
			
			{
				int decimalPlace=4;
				if(strDecimalPlace!=null && !strDecimalPlace.equals("null") && !strDecimalPlace.equals("")){
					decimalPlace=Integer.parseInt(strDecimalPlace);
				}
			BigDecimal convertNo = new BigDecimal(strNumber);
			// Ties round toward zero, so "1.23455" at 4 places gives "1.2345", and "210.0" gives
			// "210.0000".
			convertNo = convertNo.setScale(decimalPlace, BigDecimal.ROUND_HALF_DOWN);
			strDcimalNo = convertNo + "";
			}
		}catch(Exception e){
		}
		return strDcimalNo;
	}
	// Toggles the "_T" / "_~T" marker of an execution result name
	public static String chengeExceText(String src){
		// src must not be null, and an empty src returns null. If "_T" occurs anywhere, every "_T"
		// becomes "_~T"; otherwise every "_~T" becomes "_T", so "LIMIT_T" and "LIMIT_~T" turn into
		// each other.
		int len = src.length();
		String strFinal = null;
		if (len > 0) {
				int start = src.indexOf("_T");
				if (start != -1) {			 
				strFinal = src.replaceAll("_T","_~T");	 
				}				
				
				else{	
					strFinal = src.replaceAll("_~T","_T");
				}
			}
		
		return strFinal;
	}	
}
