/*
 * Drives three formula applets the way a page script does: page builds a JSObject document holding
 * WF_MAIN_FORM and hangs it on the applet's window, field adds a form member whose "value" member
 * carries text, and rows writes the formula grid as hndDefArr fields. Each test fills inputs and
 * empty output fields, calls init, then runs the calculation and reads results back through value.
 * The form field is shared, so page must run before field, rows or value in every test.
 */
package com.c1.browser;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.applet.Applet;

import org.junit.jupiter.api.Test;

import netscape.javascript.JSObject;

/** The page's part: fills WF_MAIN_FORM, starts the applet and calls its method as the page's script does. */
class AppletsTest {

	/**
	 * Set by page and read by field and value; it points at the WF_MAIN_FORM of the most recent
	 * page call.
	 */
	private JSObject form;

	private JSObject page(Applet applet) {
		JSObject document = new JSObject();
		form = new JSObject();
		document.setMember("WF_MAIN_FORM", form);
		JSObject.getWindow(applet).setMember("document", document);
		return form;
	}

	private void field(String name, String value) {
		JSObject field = new JSObject();
		field.setMember("value", value);
		form.setMember(name, field);
	}

	/**
	 * Reads back the text the applet wrote into the named field's value member.
	 */
	private String value(String name) {
		return (String) ((JSObject) form.getMember(name)).getMember("value");
	}

	// formula rows as the page writes them: hndDefArr<row><column><key>
	private void rows(String key, String[]... rows) {
		// Row and column indexes are concatenated as plain digits before the key: row 0, column 2
		// with key "K" gives hndDefArr02K, which holds the operator "*".
		for (int k = 0; k < rows.length; k++) {
			for (int j = 0; j < rows[k].length; j++) {
				field("hndDefArr" + k + j + key, rows[k][j]);
			}
		}
	}

	@Test
	void boqRateCalculationWritesAmountAndWordsInBothCurrencyModes() {
		c1IndiaNewRateBOQCalculation applet = new c1IndiaNewRateBOQCalculation();
		page(applet);
		rows("K", new String[] { "QTY", "RATE", "*", "AMOUNT", "AMOUNT_OUT", "" },
				new String[] { "AMOUNT", "", "w", "WORDS", "WORDS_OUT", "" },
				new String[] { "QTY", "DISCOUNT", "-", "NET", "NET_OUT", "" });
		field("QTY", "12");
		field("RATE", "1234.5");
		field("AMOUNT_OUT", "");
		field("WORDS_OUT", "");
		field("NET_OUT", "");
		applet.init();

		// Three rows with two decimals: 12 * 1234.5 = 14814 written as "14814.00", row 1 turns
		// AMOUNT into words, and row 2 subtracts DISCOUNT, which has no field, so NET_OUT comes
		// out as 12 - 0 = "12.00".
		assertEquals("Calculated", applet.calculationFormulaGridWiseNew("3", "K", "Rupee", "Paise", "0", "2"));
		assertEquals("14814.00", value("AMOUNT_OUT"));
		assertEquals("Rupee Fourteen Thousand Eight Hundred Fourteen Only", value("WORDS_OUT"));
		assertEquals("12.00", value("NET_OUT"));

		// The applet is called again without a new init; 12 * 1234.56 = 14814.72, and with
		// Dollar/Cents and mode "1" the fraction is spelled as "And Seventy Two Cents".
		field("RATE", "1234.56");
		assertEquals("Calculated", applet.calculationFormulaGridWiseNew("3", "K", "Dollar", "Cents", "1", "2"));
		assertEquals("14814.72", value("AMOUNT_OUT"));
		assertEquals("Dollar Fourteen Thousand Eight Hundred Fourteen And Seventy Two Cents Only", value("WORDS_OUT"));
	}

	@Test
	void boqRowCountFormSuffixesFieldNamesAndFailsOnAMissingRow() {
		c1IndiaNewRateBOQCalculation applet = new c1IndiaNewRateBOQCalculation();
		page(applet);
		// With an empty key and a row number of 3 as the last argument, every field name gets the
		// suffix 3 (QTY3, RATE3). Row 0 "+%" gives 200 plus 10 percent = 220, row 1 "C15" writes
		// the constant 15, row 2 gives 220 * 10 = 2200; the empty decimals argument leaves the
		// results without decimals.
		rows("", new String[] { "QTY", "RATE", "+%", "TOTAL", "TOTAL_OUT", "" },
				new String[] { "TOTAL", "", "C15", "TAX", "TAX_OUT", "" },
				new String[] { "TOTAL", "RATE", "*", "GRAND", "GRAND_OUT", "" });
		field("QTY3", "200");
		field("RATE3", "10");
		field("TOTAL_OUT3", "");
		field("TAX_OUT3", "");
		field("GRAND_OUT3", "");
		applet.init();

		assertEquals("Calculated", applet.calculationFormulaGridWiseNew("3", "", "Rupee", "Paise", "", "", 3));
		assertEquals("220", value("TOTAL_OUT3"));
		assertEquals("15", value("TAX_OUT3"));
		assertEquals("2200", value("GRAND_OUT3"));
		// Asking for four rows when only three formula rows exist makes the call return "false".
		assertEquals("false", applet.calculationFormulaGridWiseNew("4", "", "Rupee", "Paise", "", "", 3));
	}

	@Test
	void gridWiseRunsTheRowsOfTheConditionThatHoldsAndSplitsWordsAtTheCrores() {
		c1IndiaNewRateCalculationGridWise applet = new c1IndiaNewRateCalculationGridWise();
		page(applet);
		// The seventh column ties rows to a condition: row 0 with "I>=" sets BIG_T when QTY >=
		// LIMIT, rows tagged BIG_T run when it holds and rows tagged BIG_~T when it does not. With
		// QTY 1000, 1000 * 123456.78 = 123456780.00 and the words break at crores (with the double
		// space the applet writes), while DIFF_OUT stays empty.
		rows("G", new String[] { "QTY", "LIMIT", "I>=", "BIG_T", "", "", "" },
				new String[] { "QTY", "RATE", "*", "AMT", "AMT_OUT", "", "BIG_T" },
				new String[] { "QTY", "DISCOUNT", "-", "DIFF", "DIFF_OUT", "", "BIG_~T" },
				new String[] { "AMT", "", "w", "WORDS", "WORDS_OUT", "", "" });
		field("LIMIT", "100");
		field("RATE", "123456.78");
		field("AMT_OUT", "");
		field("DIFF_OUT", "");
		field("WORDS_OUT", "");
		applet.init();

		field("QTY", "1000");
		assertEquals("ok", applet.calculationFormulaGridWiseNew("4", "G", "Rupee", "Paise", "0", "2"));
		assertEquals("123456780.00", value("AMT_OUT"));
		assertEquals("Rupee Twelve Crore  Thirty Four Lacs Fifty Six Thousand Seven Hundred Eighty Only",
				value("WORDS_OUT"));
		assertEquals("", value("DIFF_OUT"));

		// QTY 10 is below LIMIT 100, so only the BIG_~T row runs: 10 - 0 = "10.00". AMT_OUT keeps
		// the value from the previous call because nothing clears it.
		field("QTY", "10");
		assertEquals("ok", applet.calculationFormulaGridWiseNew("4", "G", "Rupee", "Paise", "0", "2"));
		assertEquals("10.00", value("DIFF_OUT"));
		assertEquals("123456780.00", value("AMT_OUT"));
	}

	@Test
	void priceFormulaVerificationWritesEachStepIntoTheVerificationFields() {
		c1IndiaPriceFormulaVerification applet = new c1IndiaPriceFormulaVerification();
		page(applet);
		// QTY 50 <= LIMIT 100 sets F_SMALL_T, so row 1 runs ("%": 8 percent of 50 = 4.00 into
		// F_OUT) and row 2 is skipped; row 3 gives 50 - 0 = 50.00 into F_NET.
		rows("V", new String[] { "F_QTY", "F_LIMIT", "I<=", "F_SMALL_T", "", "", "" },
				new String[] { "F_QTY", "F_RATE", "%", "F_AMT", "F_OUT", "", "F_SMALL_T" },
				new String[] { "F_QTY", "F_RATE", "*", "F_AMT", "F_OUT", "", "F_SMALL_~T" },
				new String[] { "F_QTY", "F_DISC", "-", "F_NET", "F_NET", "", "" });
		field("F_QTY", "50");
		field("F_LIMIT", "100");
		field("F_RATE", "8");
		field("F_OUT", "");
		field("F_NET", "");
		// For each formula row ck the applet writes the step into fields suffixed _O<ck>, _O1<ck>
		// and O<ck>, so all of them must exist before the call.
		for (int ck = 1; ck <= 4; ck++) {
			for (String name : new String[] { "F_QTY", "F_RATE", "F_AMT", "F_OUT", "F_SMALL_T", "F_DISC", "F_NET" }) {
				field(name + "_O" + ck, "");
				field(name + "_O1" + ck, "");
			}
			field("O" + ck, "");
		}
		applet.init();

		// Row 1 (index 2 in the suffixes) records operand values in _O2 fields, the operator in
		// O2, the names without the F_ prefix in fields such as F_QTY_O12, and the result in
		// F_AMT_O12 and F_OUT_O12; row 2, skipped by its condition, leaves its _O13 fields empty.
		assertEquals("ok", applet.c1IndiaPriceFormulaVerification("4", "V", "Rupee", "Paise", "", "2"));
		assertEquals("4.00", value("F_OUT"));
		assertEquals("QTY", value("F_QTY_O12"));
		assertEquals("50", value("F_QTY_O2"));
		assertEquals("8", value("F_RATE_O2"));
		assertEquals("%", value("O2"));
		assertEquals("AMT", value("F_AMT_O2"));
		assertEquals("4.00", value("F_AMT_O12"));
		assertEquals("OUT", value("F_OUT_O2"));
		assertEquals("4.00", value("F_OUT_O12"));
		assertEquals("T", value("F_SMALL_T_O2"));
		assertEquals("", value("F_AMT_O13"));
		assertEquals("", value("F_OUT_O13"));
		assertEquals("50.00", value("F_NET"));
	}
}
