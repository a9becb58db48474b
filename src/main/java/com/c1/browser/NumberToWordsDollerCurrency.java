/*
 * Turns a decimal-number string into an amount in words: the unit name, the whole part, optionally
 * "And" with the fractional part and sub-unit, then "Only". The convert method splits at the first
 * point, and toWords names each side by cutting it into three-digit groups, naming each group with
 * hundreds and adding a scale word. For example, "14814.50" with "Rupee" and "Paise" gives "Rupee
 * Fourteen Thousand Eight Hundred Fourteen And Fifty Paise Only".
 */
package com.c1.browser;

// Display number in words, international system (Thousand, Million, Billion)

public class NumberToWordsDollerCurrency {

	public String convert(String number, String strCurrencyUnit, String strCurrencySubUnit, String strDecimalPlace) {
		StringBuffer sb = new StringBuffer();
		sb.append(strCurrencyUnit + " ");

		if (number.indexOf('.') > -1) {

			sb.append(toWords(number.substring(0, number.indexOf('.'))));

			String dec = number.substring(number.indexOf('.') + 1);

			// A fraction of only zeros, such as "12.00", adds no sub-unit words, giving "Rupee
			// Twelve Only".
			if (dec.replace("0", "").equals("")) {
				//do nothing when the decimal part is all zeros

			} else {
				sb.append(" And ");
				// The fraction is read as a whole number, so ".05" and ".5" both give "Five".
				sb.append(toWords(dec));
				sb.append(" " + strCurrencySubUnit);
			}

			sb.append(" " + currencyUnit);

		} else {
			sb.append(toWords(number));
			sb.append(" " + currencyUnit + " ");
		}
		return sb.toString();
	}

	private static String toWords(String number) {
		// Empty or non-digit text, such as the whole part of ".5" or "1,000", throws
		// NumberFormatException.
		long value = Long.parseLong(number.trim());
		if (value == 0) {
			return units[0].trim();
		}
		String sign = "";
		if (value < 0) {
			sign = "-";
			value = -value;
		}
		// groups of three digits, from the lowest
		String soFar = "";
		// The scale array's seven words cover the up to seven three-digit groups of a long.
		for (int i = 0; value > 0; i++) {
			int group = (int) (value % 1000);
			// An all-zero group adds nothing, so 1000000 gives "One Million" and not "One Million
			// Thousand".
			if (group > 0) {
				soFar = hundreds(group) + scale[i] + soFar;
			}
			value = value / 1000;
		}
		return sign + soFar.trim();
	}

	private static String hundreds(int number) {
		StringBuffer soFar = new StringBuffer();
		if (number >= 100) {
			soFar.append(units[number / 100] + "Hundred ");
			number = number % 100;
		}
		if (number >= 20) {
			soFar.append(tens[number / 10]);
			number = number % 10;
		} else if (number >= 10) {
			soFar.append(tenner[number - 10]);
			number = 0;
		}
		if (number > 0) {
			soFar.append(units[number]);
		}
		return soFar.toString();
	}

	private static String currencyUnit = "Only";

	private static String units[] = { "Zero ", "One ", "Two ", "Three ",
			"Four ", "Five ", "Six ", "Seven ", "Eight ", "Nine " };

	private static String tens[] = { "", "", "Twenty ", "Thirty ", "Forty ",
			"Fifty ", "Sixty ", "Seventy ", "Eighty ", "Ninety " };

	private static String tenner[] = { "Ten ", "Eleven ", "Twelve ",
			"Thirteen ", "Fourteen ", "Fifteen ", "Sixteen ", "Seventeen ",
			"Eighteen ", "Nineteen " };

	private static String scale[] = { "", "Thousand ", "Million ", "Billion ",
			"Trillion ", "Quadrillion ", "Quintillion " };

}
