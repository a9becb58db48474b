/*
 * Checks the amount-to-words converters against exact expected strings: Indian grouping in Crore,
 * Lacs and Thousand with Paise, the CP variant with caller-given unit names and fraction-digit
 * count, and Million/Billion grouping for dollars. Each assertion makes one fresh call, so nothing
 * is shared between tests.
 */
package com.c1.browser;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Map;

import org.junit.jupiter.api.Test;

class WordsTest {

	@Test
	void amountsInIndianWords() {
		assertEquals("Twelve Lacs Thirty Four Thousand Five Hundred Sixty Seven And Eighty Nine Paise Only",
				C1GetCertificates.numberToWord("amountw~~~1234567.89").get("amountw"));
		// Entries split on ~~~~; c has no amount and is expected to be left out, so only a
		// remains.
		Map<String, String> words = C1GetCertificates.numberToWordMap("a~~~100.05~~~~c~~~");
		assertEquals("One Hundred And Five Paise Only", words.get("a"));
		assertEquals(1, words.size());

		NumberToWordsCP cp = new NumberToWordsCP();
		// 50100000 groups as 5 crore, 01 lacs, 000 thousand, 000; zero groups add no words.
		assertEquals("Five Crore One Lacs Only ", cp.convert("50100000"));
		assertEquals("-Nine Hundred Ninety Nine Only ", cp.convert("-999"));
		assertEquals("Rupee One Crore And Eighty Nine Paise Only", cp.convertStrVal("10000000.89", "Rupee", "Paise", "2"));
		assertEquals("Rupee Twenty Only", cp.convertStrVal("20.00", "Rupee", "Paise", "2"));

		NumberToWords plain = new NumberToWords();
		assertEquals("Two Lacs Three Thousand Four And Ten Paise Only", plain.convert("203004.10"));
		assertEquals("Seventy Only ", plain.convertStrVal("70"));
	}

	@Test
	void oneDecimalDigitIsTenthsAndLargeOrWholeDoublesAreWordedPlainly() {
		NumberToWords plain = new NumberToWords();
		assertEquals("One Crore Twenty Three Lacs Forty Five Thousand Six Hundred Seventy Eight And Fifty Paise Only",
				plain.convert(12345678.5));
		assertEquals("One Hundred Only", plain.convert(100.0));
		assertEquals("Twelve And Fifty Paise Only", plain.convert("12.5"));

		NumberToWordsCP cp = new NumberToWordsCP();
		assertEquals("One Crore Twenty Three Lacs Forty Five Thousand Six Hundred Seventy Eight Only", cp.convert(12345678.0));
		assertEquals("One Hundred Only", cp.convert(100.0));
		assertEquals("Twelve And Fifty Paise Only", cp.convert("12.5"));
		// With one fraction digit, .5 means five tenths, so 12.5 gives Fifty Paise; with three
		// digits, .000 adds no fraction words.
		assertEquals("Rupee Twelve And Fifty Paise Only", cp.convertStrVal("12.5", "Rupee", "Paise", "1"));
		assertEquals("Rupee One Thousand Two Hundred Thirty Four Only", cp.convertStrVal("1234.000", "Rupee", "Paise", "3"));
	}

	@Test
	void amountsInDollarWords() {
		NumberToWordsDollerCurrency dollar = new NumberToWordsDollerCurrency();
		assertEquals("Dollar One Million Two Hundred Thirty Four Thousand Five Hundred Sixty Seven And Eighty Nine Cents Only",
				dollar.convert("1234567.89", "Dollar", "Cents", "2"));
		assertEquals("Dollar Two Billion Fifteen Only", dollar.convert("2000000015.00", "Dollar", "Cents", "2"));
		assertEquals("Dollar Zero And Five Cents Only", dollar.convert("0.05", "Dollar", "Cents", "2"));
		// Whole-number inputs with zero fraction digits keep the trailing space in the expected
		// text.
		assertEquals("Dollar Seven Hundred Only ", dollar.convert("700", "Dollar", "Cents", "0"));
	}
}
