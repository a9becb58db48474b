/*
 * Spells a money amount in English words with Indian place names, handling a leading minus sign.
 * It puts "Zero" in place of either side of the decimal point that yields no words. convertStrVal
 * takes the currency and sub-unit names as arguments and puts the unit name first. Each entry
 * passes both sides of the point to toWords, which records the place names it meets. toWords
 * writes the first Thousand or Lacs ahead of any Crore outright and hands later ones to check.
 * Inputs and results are printed to standard output along the way.
 */
package com.c1.browser;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

// Display number in words

public class NumberToWordsCP {
	
	/**
	 * Runs convertStrVal on a sample; the result is seen only in the printed line, "Rupee One
	 * Crore And Eighty Nine Paise Only".
	 */
	public static void main(String[] args) {
		NumberToWordsCP obj=new NumberToWordsCP();
		obj.convertStrVal("10000000.89","Rupee","Paise","3");

	}

	public String convert(String number) {
		System.out.println("conversion string====>"+number);
		// A null input or the text "null" returns an empty string.
		if(number!=null && !number.equals("null")){
		StringBuffer sb = new StringBuffer();
		String out = null;

		if (number.indexOf('.') > -1) {

			sb.append(toWords(number.substring(0, number.indexOf('.'))));

			String dec = number.substring(number.indexOf('.') + 1);

			if(dec.trim().length() > 2) {
				dec = dec.substring(0,2);
			}
			while(dec.length() < 2) {
				dec = dec + "0";
			}
			
			if(dec.equals("00")) {
				//do nothing these are cp on 2 decimal places
				
			} else {
				// With no words before the point, "Zero" takes the place of " And " before the
				// Paise words. If the fraction's words are empty after " And ", "Zero" fills in.
				if(sb.toString().trim().equals("")){
					sb.append(" Zero ");
					}
				else{
				sb.append(" And ");
				if(toWords(dec).trim().equals(""))
				sb.append(" Zero ");
				}
				sb.append(toWords(dec));
				sb.append(" " + currencySubUnit);
			}

			sb.append(" " + currencyUnit);

		} else {
			sb.append(toWords(number));
			sb.append(" " + currencyUnit + " ");
		}
		out = sb.toString();
		return out;
		
		}
		else{
			return "";
		}
	}
	
	public String convert(double number) {
		// Truncated to two fractional digits, then given the same Zero handling as
		// convert(String).
		String val = BigDecimal.valueOf(number).setScale(2, RoundingMode.DOWN).toPlainString();
		StringBuffer sb = new StringBuffer();
		String out = null;

		if (val.indexOf('.') > -1) {

			sb.append(toWords(val.substring(0, val.indexOf('.'))));

			String dec = val.substring(val.indexOf('.') + 1);

			if(dec.equals("00")) {
				//do nothing these are cp on 2 decimal places
				
			} else {
				if(sb.toString().trim().equals(""))
					sb.append(" Zero ");
				else{
				sb.append(" And ");
				if(toWords(dec).trim().equals(""))
					sb.append(" Zero ");
				}
				sb.append(toWords(dec));
				sb.append(" " + currencySubUnit);
			}

			sb.append(" " + currencyUnit);

		} else {
			sb.append(toWords(val));
			sb.append(" " + currencyUnit + " ");
		}
		out = sb.toString();
		return out;
	}
	
	/**
	 * Builds the unit name, the whole part, then " And " plus the sub-unit words when the fraction
	 * is not zero, then the fixed word "Only".
	 */
	public String convertStrVal(String number,String strCurrencyUnit,String strCurrencySubUnit,String strDecimalPlace) {
		StringBuffer sb = new StringBuffer();
		String out = null;

		if (number.indexOf('.') > -1) {
			
			sb.append(strCurrencyUnit + " ");
			sb.append(toWords(number.substring(0, number.indexOf('.'))));

			String dec = number.substring(number.indexOf('.') + 1);
			String decimalplace="";
			
			// A blank or "null" count defaults to two; any other value must parse as an int, or
			// NumberFormatException is thrown.
			if(strDecimalPlace!=null && !strDecimalPlace.trim().equals("") && !strDecimalPlace.trim().equals("null")){
				for(int i=0;i < Integer.parseInt(strDecimalPlace);i++){
					decimalplace=decimalplace+"0";
					}
				}else{
					decimalplace="00";
					strDecimalPlace = "2";
				}
			System.out.println("decimalplace >>>>>>"+decimalplace);
			System.out.println("strDecimalPlace>>NumberToWordsCP>>>>"+strDecimalPlace);

			// The fraction is then cut or padded to two digits.
			if(dec.trim().length() > 2) {
				dec = dec.substring(0,2);
			}
			while(dec.length() < 2) {
				dec = dec + "0";
			}
			
			if(dec.replace("0", "").equals("")) {
				//do nothing when the decimal part is all zeros
				
			} else {
				if(toWords(dec).equals("")){
					sb.append(" ");
				} else {
					sb.append(" And ");
					sb.append(toWords(dec));
					sb.append(" " + strCurrencySubUnit);
				}
			}

			// The closing word comes from the shared currencyUnit field, not from a parameter.
			sb.append(" " + currencyUnit);

		} else {
			// Without a point, the unit name still leads, and the text ends with a space after
			// "Only".
			sb.append(strCurrencyUnit + " ");
			sb.append(toWords(number));
			sb.append(" " + currencyUnit + " ");
		}
		out = sb.toString();
		System.out.println("return converted currency >>>>>>"+out);
		return out;
	}

	/**
	 * A leading '-' is removed before parsing and put back on the result, so "-25" gives "-Twenty
	 * Five". len is measured on the argument as passed, sign and leading zeros included.
	 */
	private static String toWords(String number) {
		String firstChar="";
		// containsData lists each place name met so far. Once crorCheckFlag is set, later Thousand
		// and Lacs words go through check. For inputs longer than 15 characters, firstLakhFlag
		// delays that by one write.
		List<String> containsData=new ArrayList<String>();
		boolean crorCheckFlag=false;
		boolean firstLakhFlag=false;
		int len=number.length();
		try {
			String strNumber=number;
			// An empty argument throws StringIndexOutOfBoundsException here, which the catch below
			// does not handle.
			char a = number.charAt(0);
			if( ! Character.isDigit(a) ){
				if (a == '-'){ 
					firstChar="-";
					strNumber=number.substring(1);
				}
			} 
			long parsed = Long.parseLong(strNumber);
			number = String.valueOf(parsed);
		} catch (NumberFormatException nfe) {
			showError();
			sop(nfe.toString());
		}

		StringBuffer soFar = new StringBuffer();

		String inString = number.trim();

		char temp[] = inString.toCharArray();

		int moveIndex = temp.length - 1;

		for (int i = 0; i < temp.length; i++) {

			// For "250000", the leading 2 has moveIndex 5 and gives "Two Lacs". The 5 in tens slot
			// 4 pairs with the 0 after it, giving "Fifty Thousand".
			moveIndex = temp.length - (i + 1);

			// beyond eight digits the place pattern repeats
			int digitsLeft = moveIndex + 1;
			int place;

			if (digitsLeft > 8) {
				place = digitsLeft % 8;
			} else {
				place = moveIndex;
			}

			if (place == 8 || place == 6 || place == 4
					|| place == 1) {
				// tens place: read together with the following digit
				if (temp[i] == '1') {

					// A tens digit of 1 makes a teen word and consumes the next digit; a tens
					// digit followed by 0 consumes both; a 0 tens digit writes an empty word.
					soFar.append(tenner[Integer
							.parseInt((" " + temp[i + 1]).trim())]);
					i++;
					moveIndex--;
				} else {
					if (temp[i + 1] == '0') {
						soFar.append(tens[Integer
								.parseInt((" " + temp[i++]).trim())]);
						moveIndex--;
					} else {
						soFar.append(tens[Integer
								.parseInt((" " + temp[i]).trim())]);
					}
				}

				String placeName = index[moveIndex];
				placeName = placeName.trim();
				// Empty place names are recorded too, so the Crore lookup below sees any Crore
				// written earlier.
				containsData.add(placeName);

				if (placeName.equalsIgnoreCase("thousand")
						|| placeName.equalsIgnoreCase("lacs")) {
					// the first thousand/lacs before any crore is always written out
					if(containsData.size()==0||(!crorCheckFlag && !containsData.contains("Crore"))){
						// In "100000", Lacs is written here and sets crorCheckFlag, so check later
						// drops the Thousand after "00", giving "One Lacs".
						soFar.append(placeName + " ");
						// Inputs of up to 15 characters set the flag at once; longer ones set it
						// only on the second such write.
						if(len<=15){
							crorCheckFlag=true;
						}
						else{
							if(firstLakhFlag){
							crorCheckFlag=true;
							}
							firstLakhFlag=true;
							}
					}else{
					// In "10000000", Crore comes first, so Lacs and Thousand reach check, and both
					// are dropped, giving "One Crore".
					String placeWord = check(number, placeName);
					soFar.append(placeWord);
					}
				} else {
					soFar.append(index[moveIndex]);
				
				}

			}

			else {

				// Units digits follow the same flag rules; a zero writes nothing unless it is the
				// only digit.
				if (temp[i] != '0') {
					soFar.append(units[Integer.parseInt((" " + temp[i])
							.trim())]);
					String placeName = index[moveIndex];
					placeName = placeName.trim();
					containsData.add(placeName);

					if (placeName.equalsIgnoreCase("thousand")
							|| placeName.equalsIgnoreCase("lacs")) {
						
						if(containsData.size()==0||(!crorCheckFlag && !containsData.contains("Crore"))){
							soFar.append(placeName + " ");
							if(len<=15){
								crorCheckFlag=true;
							}
							else{
								if(firstLakhFlag){
								crorCheckFlag=true;
								}
								firstLakhFlag=true;
								}
						}else{
						String placeWord = check(number, placeName);
						soFar.append(placeWord);
						}
						
					} else {
						soFar.append(index[moveIndex]);
					}
				} else {
					if (temp.length == 1)
						soFar.append(units[0]);
				}

			}

		}
		// The stripped sign goes back in front with no space before the first word.
		return firstChar+soFar.toString().trim();
			}

	/**
	 * Returns the place word plus a space, or "" when both digits for that group, counted from the
	 * right end of num, are zero. The test applies only when num is longer than five characters
	 * for Thousand, or seven for Lacs.
	 */
	private static String check(String num, String str) {
		int len = num.length();

		String retStr = null;
		// marker for thousand
		if (str.equalsIgnoreCase("thousand")) {
			String tempStr = null;
			boolean bFound = false;

			if (len > 5) {
				tempStr = num.substring(len - 5);
				if (tempStr.startsWith("0")) {
					String lowerDigits = num.substring(len - 4);
					if (lowerDigits.startsWith("0"))
						bFound = true;
				}
			}

			if (bFound) {
				retStr = "";
			} else {
				retStr = str + " ";
			}
		}
		// marker for lacs
		else if (str.equalsIgnoreCase("lacs")) {
			String tempStr = null;
			boolean bFound = false;

			if (len > 7) {
				tempStr = num.substring(len - 7);
				if (tempStr.startsWith("0")) {
					String lowerDigits = num.substring(len - 6);
					if (lowerDigits.startsWith("0"))
						bFound = true;
				}
			}

			if (bFound) {
				retStr = "";
			} else {
				retStr = str + " ";
			}
		}

		return retStr;

	}

	private static void showError() {
		sop("Usage : java NumberToWords <The number to be converted>");
	}

	private static void sop(String output) {
		System.out.println(output);
	}

	/**
	 * Every method ends with this word, including convertStrVal, which takes its own unit names.
	 */
	private static String currencyUnit = "Only";

	private static String currencySubUnit = "Paise";

	private static String units[] = { "zero ", "One ", "Two ", "Three ",
			"Four ", "Five ", "Six ", "Seven ", "Eight ", "Nine " };

	private static String tens[] = { "", "", "Twenty ", "Thirty ", "Forty ",
			"Fifty ", "Sixty ", "Seventy ", "Eighty ", "Ninety " };

	/**
	 * Place words indexed by the count of digits to the right; the 19 entries match the digit
	 * count of the longest long value.
	 */
	private static String index[] = { "", "", "Hundred ", "Thousand ", "",
			"Lacs ", "", "Crore ", "", "Hundred ", "Thousand ", "", "Lacs ",
			"", "Hundred ", "Thousand ", "Lacs ", "Crore ", "" };

	private static String tenner[] = { "Ten ", "Eleven ", "Twelve ",
			"Thirteen ", "Fourteen ", "Fifteen ", "Sixteen ", "Seventeen ",
			"Eighteen ", "Nineteen " };

}
