/*
 * Applet that evaluates a table of rate formulas held in hidden fields of the page form
 * WF_MAIN_FORM, reaching the page through the JSObject window handle that init stores. Each
 * calculationFormulaGridWiseNew overload loads the formula rows, then runs them in order. For each
 * row it resolves two operand names to values, taken from results of earlier rows or from form
 * fields, and hands them to rateCalulation with the currency settings. It records the result under
 * the row's result name and may write it into an output field. rateCalulation applies one operator
 * and rounds through convertNumberToBigDecimal, or, for the w operator, passes the rounded value
 * to NumberToWordsDollerCurrency or NumberToWordsCP.
 */
package com.c1.browser;

import java.applet.Applet;
import java.math.BigDecimal;
import java.util.HashMap;

import netscape.javascript.JSObject;

/**
 * Both calculation overloads return the text Calculated on success and false when an uncaught
 * exception occurs, so page scripts must check the returned string rather than rely on an error
 * reaching them.
 */
public class c1IndiaNewRateBOQCalculation extends Applet {

	/**
	 * Window of the hosting page, null until init runs; every eval in the calculation methods goes
	 * through it, so calling them before init throws and they return false.
	 */
	public JSObject jsobject1;
	
	public c1IndiaNewRateBOQCalculation() {
		System.out.println(":::::::Calling c1IndiaNewRateBOQCalculation  Class::::::::::::::");
	}

	public void init() {
		jsobject1 = JSObject.getWindow(this);
	}

	public void destroy() {
	}

	/**
	 * strkey is appended to each hidden definition field name, so one page can hold several
	 * formula tables, and totSize is the number of rows. Returns Calculated after every row has
	 * run, or false if parsing totSize, reading a definition field or writing an output field
	 * fails; outputs written by rows finished before the failure stay on the page.
	 */
	public String calculationFormulaGridWiseNew(String totSize, String strkey, String strCurrencyUnit, String strCurrencySubUnit, String strCurrencyMode, String strDecimalPlace) {
		System.out.println("--------------------Inside c1IndiaNewRateBOQCalculation Formula-------------------------");
		try {
			// Each currency setting treats null, the text null and the empty string alike: unit,
			// sub-unit and mode become empty, while the decimal place becomes 0 so later integer
			// parsing of it succeeds.
			if (strCurrencyUnit != null && !strCurrencyUnit.equals("null") && !strCurrencyUnit.equals("")) {
				strCurrencyUnit = strCurrencyUnit.trim();
			} else {
				strCurrencyUnit = "";
			}
			if (strCurrencyMode != null && !strCurrencyMode.equals("null") && !strCurrencyMode.equals("")) {
				strCurrencyMode = strCurrencyMode.trim();
			} else {
				strCurrencyMode = "";
			}
			if (strDecimalPlace != null && !strDecimalPlace.equals("null") && !strDecimalPlace.equals("")) {
				strDecimalPlace = strDecimalPlace.trim();
			} else {
				strDecimalPlace = "0";
			}
			if (strCurrencySubUnit != null && !strCurrencySubUnit.equals("null") && !strCurrencySubUnit.equals("")) {
				strCurrencySubUnit = strCurrencySubUnit.trim();
			} else {
				strCurrencySubUnit = "";
			}
			System.out.println("strCurrencyUnit>>>>>>>" + strCurrencyUnit);
			System.out.println("strCurrencySubUnit>>>>>>>" + strCurrencySubUnit);
			System.out.println("strCurrencyMode>>>>>>>" + strCurrencyMode);
			System.out.println("strDecimalPlace>>>>>>>" + strDecimalPlace);

			String strArrItem = null;
			int size = 0;

			System.out.println("---- jsobject1 is ---" + jsobject1);
			// An absent or empty totSize gives zero rows, so nothing is read or written and the
			// method still returns Calculated; a non-numeric value throws and yields false.
			if (totSize != null && !totSize.equals("")) {
				size = Integer.parseInt(totSize);
			} 
			String[][] strItemDefDetails = new String[size][6];

			// Field names join row, column and key without separators, so row 1, column 2 and key
			// A read hndDefArr12A; the column is always one digit because there are six columns.
			for (int k = 0; k < size; k++) {
				for (int j = 0; j < 6; j++) {
					
						JSObject defArr = (JSObject) jsobject1.eval("document.WF_MAIN_FORM.hndDefArr" + k + "" + j + ""+strkey);
						strArrItem = (String) defArr.getMember("value");
						System.out.println("----------<<<<<<<-------Formula Define In DB--------- >>>>>>---" + strArrItem);
						strItemDefDetails[k][j] = strArrItem;

				}
			}
			System.out.println("--------------------Formula End-------------------------");
			System.out.println("----------------*************************---------------");

			String baseVal1 = null;
			String baseVal2 = null;
			String jspBase1 = null;

			String jspBase2 = null;
			String strOperator = null;
			String strResult = null;
			String strOutput = null;
			String result = null;
			 

			HashMap hmapResult = new HashMap();

			if (strItemDefDetails != null && strItemDefDetails.length > 0) {
				for (int g = 0; g < strItemDefDetails.length; g++) {
					baseVal1 = null;
					baseVal2 = null;

					// Column 0 and column 1 name the operand fields, 2 holds the operator, 3 the
					// key under which the result is stored and 4 the output field; names are
					// trimmed and uppercased so map lookups match whatever case the definitions
					// use.
					jspBase1 = strItemDefDetails[g][0];
					if (jspBase1 != null && !jspBase1.equals("null") && !jspBase1.equals("")) {
						jspBase1 = jspBase1.trim().toUpperCase();

					}
					jspBase2 = strItemDefDetails[g][1];
					if (jspBase2 != null && !jspBase2.equals("") && !jspBase2.equals("null")) {
						jspBase2 = jspBase2.trim().toUpperCase();

					}
					strOperator = strItemDefDetails[g][2];
					strResult = strItemDefDetails[g][3];
					if (strResult != null && !strResult.equals("") && !strResult.equals("null")) {
						strResult = strResult.trim().toUpperCase();

					}
					strOutput = strItemDefDetails[g][4];
					
					if (strOutput != null && !strOutput.equals("") && !strOutput.equals("null")) {
						strOutput = strOutput.trim().toUpperCase();

					}

					System.out.println("____________Base1__________  " + jspBase1);
					System.out.println("-----------Base2------------- " + jspBase2);
					System.out.println("_____________strOperator______________" + strOperator);
					System.out.println("---------------strResult----------------" + strResult);
					System.out.println("________________strOutput_______________" + strOutput);

					// This first read uses the name as defined, before uppercasing; any failure is
					// swallowed and leaves the value null.
					if (jspBase1 != null && !jspBase1.equals("null") && !jspBase1.equals("")) {
						try {
							JSObject objCtrl1 = (JSObject) jsobject1.eval("document.WF_MAIN_FORM." + strItemDefDetails[g][0].trim());
							baseVal1 = (String) objCtrl1.getMember("value");
						} catch (Exception e) {

						}
					}
					if (jspBase2 != null && !jspBase2.equals("") && !jspBase2.equals("null")) {
						try {

							JSObject objCtrl2 = (JSObject) jsobject1.eval("document.WF_MAIN_FORM." + strItemDefDetails[g][1].trim());
							baseVal2 = (String) objCtrl2.getMember("value");
						} catch (Exception e) {

						}
					}
					// values computed by earlier formula rows take precedence over form fields
					if (hmapResult.containsKey(jspBase1)) {
						// Rows run in order, so only rows before this one have stored results; a
						// formula must come after every row whose result it uses.
						baseVal1 = (String) hmapResult.get(jspBase1);

					} else {
						try {
							// Rereads the field by its uppercased name; if that fails, the value
							// from the first read is kept.
							JSObject objCtrl1 = (JSObject) jsobject1.eval("document.WF_MAIN_FORM." + jspBase1);
							baseVal1 = (String) objCtrl1.getMember("value");
						} catch (Exception e) {

						}
					}
					// The second operand follows the same order, but the form is reread only when
					// a name is present, so a blank second operand stays null and rateCalulation
					// treats it as zero.
					if (hmapResult.containsKey(jspBase2)) {
						baseVal2 = (String) hmapResult.get(jspBase2);

					} else {
						try {
							if (jspBase2 != null && !jspBase2.equals("") && !jspBase2.equals("null")) {
								JSObject objCtrl2 = (JSObject) jsobject1.eval("document.WF_MAIN_FORM." + jspBase2);
								baseVal2 = (String) objCtrl2.getMember("value");
							}
						} catch (Exception e) {

						}
					}

					System.out.println("BaseValue1 >>>>>>" + jspBase1 + "________Value is_______" + baseVal1);
					System.out.println("BaseValue2 >>>>>>" + jspBase2 + "________Value is_______" + baseVal2);
					System.out.println("________Operator is ________" + strOperator);

					// Every row is computed even without an output field; the string is already
					// rounded to strDecimalPlace, or is the w operator's converted text, and it is
					// what later rows read from the map.
					result = rateCalulation(baseVal1, baseVal2, strOperator, strCurrencyUnit, strCurrencySubUnit, strCurrencyMode, strDecimalPlace);
					System.out.println("________Calculated Result is__________" + result);
					// Stored under the uppercased result key; a duplicate key replaces the earlier
					// value, so later rows see the newest one.
					hmapResult.put(strResult, result);
					System.out.println(">>>>>>>>hmapResult_____________>>>>" + hmapResult);
					System.out.println(">>>>>>>>OutPut Field_____________>>>>" + strOutput);
					// Only rows that name an output field change the page; the others just feed
					// later rows through the map.
					if (strOutput != null && !strOutput.equals("") && !strOutput.equals("null") ) {
						System.out.println(">>>>>>>>Result  In IF When Out put is not null_____________>>>>" + result);
						((JSObject) jsobject1.eval("document.WF_MAIN_FORM." + strOutput)).setMember("value", result);
					}

				}

			}
			
			return "Calculated";

		} catch (Exception ee) {
			ee.printStackTrace();
			return "false";
		}

	}
	
	
	/**
	 * Works like the six-argument version but for one numbered grid line: definitions are read
	 * from hndDefArr plus row and column only, and count is appended to names so one formula table
	 * serves every line.
	 */
	public String calculationFormulaGridWiseNew(String totSize, String strkey, String strCurrencyUnit, String strCurrencySubUnit, String strCurrencyMode, String strDecimalPlace,int count) {
		System.out.println("--------------------Inside c1IndiaNewRateBOQCalculation Formula-------------------------");
		try {
			if (strCurrencyUnit != null && !strCurrencyUnit.equals("null") && !strCurrencyUnit.equals("")) {
				strCurrencyUnit = strCurrencyUnit.trim();
			} else {
				strCurrencyUnit = "";
			}
			if (strCurrencyMode != null && !strCurrencyMode.equals("null") && !strCurrencyMode.equals("")) {
				strCurrencyMode = strCurrencyMode.trim();
			} else {
				strCurrencyMode = "";
			}
			if (strDecimalPlace != null && !strDecimalPlace.equals("null") && !strDecimalPlace.equals("")) {
				strDecimalPlace = strDecimalPlace.trim();
			} else {
				strDecimalPlace = "0";
			}
			if (strCurrencySubUnit != null && !strCurrencySubUnit.equals("null") && !strCurrencySubUnit.equals("")) {
				strCurrencySubUnit = strCurrencySubUnit.trim();
			} else {
				strCurrencySubUnit = "";
			}
			System.out.println("strCurrencyUnit>>>>>>>" + strCurrencyUnit);
			System.out.println("strCurrencySubUnit>>>>>>>" + strCurrencySubUnit);
			System.out.println("strCurrencyMode>>>>>>>" + strCurrencyMode);
			System.out.println("strDecimalPlace>>>>>>>" + strDecimalPlace);

			String strArrItem = null;
			int size = 0;

			System.out.println("---- jsobject1 isssssssssss ---" + jsobject1);
			if (totSize != null && !totSize.equals("")) {
				size = Integer.parseInt(totSize);
			} 
			String[][] strItemDefDetails = new String[size][6];

			for (int k = 0; k < size; k++) {
				for (int j = 0; j < 6; j++) {
					
						JSObject defArr = (JSObject) jsobject1.eval("document.WF_MAIN_FORM.hndDefArr" + k + "" + j);
						strArrItem = (String) defArr.getMember("value");
						System.out.println("----------<<<<<<<-------Formula Define In DB--------- >>>>>>---" + strArrItem);
						// field names (not operator, result key or column 5) are suffixed with the row count
						if(j!=2 && j!=3 && j!=5)
					strArrItem=strArrItem+count;
						System.out.println("----------<<<<<<<-------Formula Define In DB---After------ >>>>>>---" + strArrItem);
						// Example with count 3: a base column holding qty becomes qty3 here and
						// QTY3 after uppercasing below, while the operator and the result key stay
						// as defined.
						strItemDefDetails[k][j] = strArrItem;

				}
			}
			System.out.println("--------------------Formula End-------------------------");
			System.out.println("----------------*************************---------------");

			String baseVal1 = null;
			String baseVal2 = null;
			String jspBase1 = null;

			String jspBase2 = null;
			String strOperator = null;
			String strResult = null;
			String strOutput = null;
			String result = null;
			 

			HashMap hmapResult = new HashMap();

			if (strItemDefDetails != null && strItemDefDetails.length > 0) {
				for (int g = 0; g < strItemDefDetails.length; g++) {
					baseVal1 = null;
					baseVal2 = null;

					jspBase1 = strItemDefDetails[g][0];
					if (jspBase1 != null && !jspBase1.equals("null") && !jspBase1.equals("")) {
						jspBase1 = jspBase1.trim().toUpperCase();

					}
					jspBase2 = strItemDefDetails[g][1];
					if (jspBase2 != null && !jspBase2.equals("") && !jspBase2.equals("null")) {
						jspBase2 = jspBase2.trim().toUpperCase();

					}
					strOperator = strItemDefDetails[g][2];
					strResult = strItemDefDetails[g][3];
					if (strResult != null && !strResult.equals("") && !strResult.equals("null")) {
						strResult = strResult.trim().toUpperCase();

					}
					strOutput = strItemDefDetails[g][4];
					
					if (strOutput != null && !strOutput.equals("") && !strOutput.equals("null")) {
						strOutput = strOutput.trim().toUpperCase();

					}

					System.out.println("____________Base1__________  " + jspBase1);
					System.out.println("-----------Base2------------- " + jspBase2);
					System.out.println("_____________strOperator______________" + strOperator);
					System.out.println("---------------strResult----------------" + strResult);
					System.out.println("________________strOutput_______________" + strOutput);

					if (jspBase1 != null && !jspBase1.equals("null") && !jspBase1.equals("")) {
						try {
							JSObject objCtrl1 = (JSObject) jsobject1.eval("document.WF_MAIN_FORM." + strItemDefDetails[g][0].trim());
							baseVal1 = (String) objCtrl1.getMember("value");
						} catch (Exception e) {

						}
					}
					if (jspBase2 != null && !jspBase2.equals("") && !jspBase2.equals("null")) {
						try {

							JSObject objCtrl2 = (JSObject) jsobject1.eval("document.WF_MAIN_FORM." + strItemDefDetails[g][1].trim());
							baseVal2 = (String) objCtrl2.getMember("value");
						} catch (Exception e) {

						}
					}
					// values computed by earlier formula rows take precedence over form fields
					if (hmapResult.containsKey(jspBase1)) {
						baseVal1 = (String) hmapResult.get(jspBase1);

					} else {
						try {
							JSObject objCtrl1 = (JSObject) jsobject1.eval("document.WF_MAIN_FORM." + jspBase1);
							baseVal1 = (String) objCtrl1.getMember("value");
						} catch (Exception e) {

						}
					}
					if (hmapResult.containsKey(jspBase2)) {
						baseVal2 = (String) hmapResult.get(jspBase2);

					} else {
						try {
							if (jspBase2 != null && !jspBase2.equals("") && !jspBase2.equals("null")) {
								JSObject objCtrl2 = (JSObject) jsobject1.eval("document.WF_MAIN_FORM." + jspBase2);
								baseVal2 = (String) objCtrl2.getMember("value");
							}
						} catch (Exception e) {

						}
					}

					System.out.println("BaseValue1 >>>>>>" + jspBase1 + "________Value is_______" + baseVal1);
					System.out.println("BaseValue2 >>>>>>" + jspBase2 + "________Value is_______" + baseVal2);
					System.out.println("________Operator is ________" + strOperator);

					result = rateCalulation(baseVal1, baseVal2, strOperator, strCurrencyUnit, strCurrencySubUnit, strCurrencyMode, strDecimalPlace);
					System.out.println("________Calculated Result is__________" + result);
					// The result key also gets count appended, so result amt with count 3 is
					// stored as AMT3, the same name a later row builds for base amt with that
					// count; without the suffix, later rows would not find earlier results in the
					// map.
					hmapResult.put(strResult + count, result);
					System.out.println(">>>>>>>>hmapResult_____________>>>>" + hmapResult);
					System.out.println(">>>>>>>>OutPut Field_____________>>>>" + strOutput);
					if (strOutput != null && !strOutput.equals("") && !strOutput.equals("null") ) {
						System.out.println(">>>>>>>>Result  In IF When Out put is not null_____________>>>>" + result);
						((JSObject) jsobject1.eval("document.WF_MAIN_FORM." + strOutput)).setMember("value", result);
					}

				}

			}
			
			return "Calculated";

		} catch (Exception ee) {
			ee.printStackTrace();
			return "false";
		}

	}

	/**
	 * Parses both operands, applies the operator and returns a string rounded to strDecimalPlace;
	 * only the w operator with a nonzero value returns the output of a NumberToWords class
	 * instead.
	 */
	public String rateCalulation(String strBase1, String strBase2, String operator, String strCurrencyUnit, String strCurrencySubUnit, String strCurrencyMode, String strDecimalPlace) {

		double base1 = 0;
		double base2 = 0;

		// Null, empty, the text null or unparseable operands count as 0; for base1 a single space
		// does too.
		if (strBase1 != null && !strBase1.equals(" ") && !strBase1.equals("") && !strBase1.equals("null")) {
			try {
				base1 = Double.parseDouble(strBase1);
			} catch (Exception e) {

			}
		}
		if (strBase2 != null && !strBase2.equals("") && !strBase2.equals("null")) {
			try {
				base2 = Double.parseDouble(strBase2);
			} catch (Exception e) {

			}
		}
		double result = 0;

		String strResult = null;
		boolean flag = false;

		System.out.println("Calling rateCalculation Method Operator is >>>>>--->>>>" + operator);

		operator = operator.trim();
		
		NumberToWordsCP numWords = null;
		NumberToWordsDollerCurrency numDollerWords=null;
		System.out.println(" In function -------------->>>>" + operator);
		try {
			// Example for the percentage forms with base1 200 and base2 10: % gives 20, +% gives
			// 220 and -% gives 180.
			if (operator != null && operator.equals("*")) {
				System.out.println(" In function 1-----(*)----->>>");

				if (base2 == 0) {
					base2 = 0;
				}
				result = base1 * base2;

			} else if (operator != null && operator.equals("+")) {
				System.out.println(" In function 2-----(+)----->>>");

				if (base2 == 0) {
					base2 = 0;
				}
				result = base1 + base2;

			} else if (operator != null && operator.equals("-")) {
				System.out.println(" In function 3-----(-)----->>>");

				if (base2 == 0) {
					base2 = 0;
				}
				result = base1 - base2;
			} else if (operator != null && operator.equals("/")) {
				System.out.println(" In function 4----(/)----->>>");

				// A zero divisor is replaced by 1, so 10 divided by 0 yields 10 rather than
				// infinity or NaN.
				if (base2 == 0) {
					base2 = 1;
				}
				result = base1 / base2;
			} else if (operator != null && operator.equals("%")) {
				System.out.println(" In function 5-----(%)---->>>");

				result = (base1 * base2 / 100);
			} else if (operator != null && operator.equals("+%")) {
				System.out.println(" In function 6-----(+%)---->>>");

				result = (base1 * base2 / 100) + base1;
			} else if (operator != null && operator.equals("-%")) {

				System.out.println(" In function 7-----(-%)---->>>");

				result = base1 - (base1 * base2 / 100);

			} else if (operator != null && operator.equalsIgnoreCase("w")) {
				System.out.println("In function 8-----result In Word---->>>" + result+"---->>base1-->>>>"+base1);
				// w passes base1 through unchanged and sets flag only when it is nonzero, so zero
				// is returned as a rounded number rather than converted.
				result = base1;
				System.out.println("____________result In Word_____________" + result);

				if (result == 0.0) {
					flag = false;
				} else {
					flag = true;
				}

			} else if (operator != null && operator.equals("%%")) {
				// With base1 18, %% gives 1.18 and C% gives 0.18; base2 is ignored by both.
				result = ((base1 / 100) + 1);

			} else if (operator != null && operator.equalsIgnoreCase("C%")) {

				result = (base1 / 100);

			} else if (operator != null && !operator.equals("null")  && !operator.equals("")) {
				// any other operator carries a constant after its first character
				System.out.println("operator is ------>>>>>"+operator);
				
				// Whatever follows the first character is parsed as a constant and both operands
				// are ignored, so =50 yields 50.0; a one-character operator or an unparseable rest
				// leaves result at 0, as does an operator that is empty or the text null.
				String strOperatorResult =operator.trim().substring(1,operator.length());
				System.out.println("strOperatorResult is ------>>>>>"+strOperatorResult);
				if(strOperatorResult!=null && !strOperatorResult.equals("null")  && !strOperatorResult.equals("")){
				result =Double.parseDouble (strOperatorResult);
				System.out.println("result is ------>>>>>"+result);
				}
			 
			} 
		} catch (Exception e) {
			e.printStackTrace();
		}
		// result becomes its double text, such as 220.0, and is parsed back below, so rounding
		// always starts from the double value.
		strResult = result + "";
		System.out.println("strResult 111>>>>>>>>" + strResult  +"------------Flag------------->>"+flag);
		
		// The number is rounded first, so the converter gets text such as 1234.50 for 1234.5 with
		// decimal place 2; mode 1 selects NumberToWordsDollerCurrency and any other mode
		// NumberToWordsCP.
		if (flag) {
			System.out.println("When Flag is True >>>>");
			strResult = convertNumberToBigDecimal(Double.valueOf(strResult),strDecimalPlace);
			System.out.println("When Flag is True >>>>strResult111 >sau>>>" + strResult );
			if (strCurrencyMode != null && !strCurrencyMode.equals("") && !strCurrencyMode.equals("null") && strCurrencyMode.trim().equals("1")) {
				numDollerWords = new NumberToWordsDollerCurrency();
				 strResult = numDollerWords.convert(strResult,strCurrencyUnit,strCurrencySubUnit,strDecimalPlace);
					System.out.println("When Flag is True >>>>strResult2222[--NumberToWordsDollerCurrency--] >>>>" + strResult);
			}else{
				 numWords = new NumberToWordsCP();
				 strResult = numWords.convertStrVal(strResult,strCurrencyUnit,strCurrencySubUnit,strDecimalPlace);
				System.out.println("When Flag is True >>>>strResult2222[--NumberToWordsCP--] >>>>" + strResult);
			}
			
		}
		if (!flag) {
			return convertNumberToBigDecimal(Double.valueOf(strResult),strDecimalPlace);
		} else {
			return strResult;
		}

	}

	
	
	
	/**
	 * new BigDecimal(double) keeps the exact binary value, which setScale then rounds half-down:
	 * 2.5 at 0 places gives 2 and 2.125 at 2 places gives 2.12, while anything above a half rounds
	 * up. If strDecimalPlace is not an integer, the stack trace is printed and the text null is
	 * returned because convertNo stays null.
	 */
	public static String convertNumberToBigDecimal(double dblValue, String strDecimalPlace) {

		String strDcimalNo = "";
		try {
			int decimalPlace = 0;
			BigDecimal convertNo = null;
			try {
				decimalPlace = Integer.parseInt(strDecimalPlace);
				convertNo = new BigDecimal(dblValue);
				convertNo = convertNo.setScale(decimalPlace, BigDecimal.ROUND_HALF_DOWN);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return convertNo + "";
		} catch (Exception e) {
			return strDcimalNo;
		}
	}
	
}
