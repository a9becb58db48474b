/*
 * Tests tender sheet calculations in C1GetCertificates, which take records joined by "~~" inside
 * and separated by "~~~~" (or "~~~" for the tender settings) and return maps of computed values as
 * text. It covers form formulas and number-to-words fields, section formulas, schedule totals with
 * fixed deduction and rebate, item totals built from rates, and BOQ and SOR totals.
 */
package com.c1.browser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Map;

import org.junit.jupiter.api.Test;

class TenderSheetTest {

	/**
	 * Each record is full field name, descriptor and value; FORMULA refers to fields by their
	 * short names, and NUMBERTOWORD spells another field's result, so with field1 10 and field2 4
	 * the sheet gives 40, 2.5 and "Forty Only".
	 */
	private static final String ROW = "form1_sec1_field1~~undefined~~10~~~~form1_sec1_field2~~undefined~~4~~~~"
			+ "form1_sec1_field3~~field3={FORMULA=field1 * field2,ISENCRYPTED=N/A,COLUMNTYPEFLAG=2}~~0~~~~"
			+ "form1_sec1_field4~~field4={FORMULA=field1 / field2,ISENCRYPTED=N/A,COLUMNTYPEFLAG=2}~~0~~~~"
			+ "form1_sec1_field5~~field5={NUMBERTOWORD=field3}~~0~~~~";

	@Test
	void formFormulasComputeFieldsAndWordsWithTwoOrNaturalDecimals() {
		// getCalculation writes two decimals always, while getCalculation1 keeps a whole result
		// whole ("40") and still gives "2.50".
		Map<String, String> result = C1GetCertificates.getCalculation(ROW);
		assertEquals("40.00", result.get("form1_sec1_field3"));
		assertEquals("2.50", result.get("form1_sec1_field4"));
		assertEquals("Forty Only", result.get("form1_sec1_field5"));

		result = C1GetCertificates.getCalculation1(ROW);
		assertEquals("40", result.get("form1_sec1_field3"));
		assertEquals("2.50", result.get("form1_sec1_field4"));
		assertEquals("Forty Only", result.get("form1_sec1_field5"));
	}

	@Test
	void formulaOperandsAreWholeFieldNamesAndOnlyNumbersAreEvaluated() {
		// Operands are matched as whole names, so field1*field10 is 3 * 4 = 12.00; field3 holds
		// "undefined", so field4 is left out of the result.
		Map<String, String> result = C1GetCertificates.getCalculation("form1_sec1_field1~~undefined~~3~~~~"
				+ "form1_sec1_field10~~undefined~~4~~~~form1_sec1_field2~~field2={FORMULA=field1*field10}~~0~~~~"
				+ "form1_sec1_field3~~undefined~~undefined~~~~form1_sec1_field4~~field4={FORMULA=field3*field10}~~0");
		assertEquals("12.00", result.get("form1_sec1_field2"));
		assertNull(result.get("form1_sec1_field4"));

		// With an undefined formula and an undefined rebate the items are still totalled to 100,
		// but no net amount is returned.
		result = C1GetCertificates.getScheduleCalculate("ItemTotal_1~~100~~~~tenderFormulaExp~~undefined"
				+ "~~~checktenderfixeddeduction~~0~~~checktenderrebate~~Applicable~~~tenderrebate~~undefined");
		assertEquals("100", result.get("scheduletotal"));
		assertNull(result.get("tendernetamount"));
	}

	@Test
	void sectionFormulaUsesColumnValuesAndGivesZeroForNaN() {
		// The first record names the result and its formula, the others give column values: 3 *
		// 4.5 = "13.50", 3 * 4 = "12" without decimals, and both 0 / 0 and an undefined operand
		// give "0".
		assertEquals("13.50", C1GetCertificates.getSectionCalculate("RESULT~~colA * colB~~~~colA~~3~~~~colB~~4.5").get("RESULT"));
		assertEquals("12", C1GetCertificates.getSectionCalculate("RESULT~~colA * colB~~~~colA~~3~~~~colB~~4").get("RESULT"));
		assertEquals("0", C1GetCertificates.getSectionCalculate("RESULT~~colA / colB~~~~colA~~0~~~~colB~~0").get("RESULT"));
		assertEquals("0", C1GetCertificates.getSectionCalculate("RESULT~~colA - colB~~~~colA~~500~~~~colB~~undefined").get("RESULT"));
	}

	@Test
	void scheduleTotalAppliesFormulaFixedDeductionAndRebate() {
		// 100.50 + 200 = 300.50, less the fixed deduction 50 gives 250.50, and the 10 percent
		// rebate gives 225.45; the deduction comes first, since the other order would give 220.45.
		Map<String, String> result = C1GetCertificates.getScheduleCalculate(
				"ItemTotal_1~~100.50~~~~ItemTotal_2~~200~~~~tenderFormulaExp~~ItemTotal_1+ItemTotal_2"
						+ "~~~checktenderfixeddeduction~~1~~~tenderfixeddeduction~~50~~~checktenderrebate~~Applicable~~~tenderrebate~~10");
		assertEquals("300.50", result.get("scheduletotal"));
		assertEquals("Three Hundred And Fifty Paise Only", result.get("scheduletotalw"));
		assertEquals("225.45", result.get("tendernetamount"));
		assertEquals("Two Hundred Twenty Five And Forty Five Paise Only", result.get("tendernetamountw"));
	}

	@Test
	void scheduleTotalWithoutFormulaAddsTheItemsAndWritesThemInWords() {
		// An item of "Not Applicable" is skipped, and without a formula the remaining items are
		// added.
		Map<String, String> result = C1GetCertificates.getScheduleCalculate(
				"ItemTotal_1~~100.50~~~~ItemTotal_2~~Not Applicable~~~~tenderFormulaExp~~undefined"
						+ "~~~checktenderfixeddeduction~~0~~~tenderfixeddeduction~~0~~~checktenderrebate~~NA~~~tenderrebate~~0");
		assertEquals("100.50", result.get("scheduletotal"));
		assertEquals("One Hundred And Fifty Paise Only", result.get("scheduletotalw"));
		assertEquals("100.50", result.get("tendernetamount"));
	}

	@Test
	void itemTotalTakesTheRatesOfTheFormulaItems() {
		// item_n stands for RECORD_n_rate: (10 + 20) * 3 = 90.00, minus 40 is 50, and a 50 percent
		// rebate gives 25.00.
		Map<String, String> result = C1GetCertificates.getItemCalculate(
				"RECORD_1_rate~~10~~~~RECORD_2_rate~~20~~~~RECORD_3_rate~~3~~~~tenderFormulaExp~~(item_1+item_2)*item_3"
						+ "~~~checktenderfixeddeduction~~1~~~tenderfixeddeduction~~40~~~checktenderrebate~~Applicable~~~tenderrebate~~50");
		assertEquals("90.00", result.get("scheduletotal"));
		assertEquals("Ninety Only", result.get("scheduletotalw"));
		assertEquals("25.00", result.get("tendernetamount"));

		// A rate of "null" is skipped, and without a formula the rates are added, so the total is
		// 10.00 and with no deduction or rebate the net is the same.
		result = C1GetCertificates.getItemCalculate("RECORD_1_rate~~10~~~~RECORD_2_rate~~null~~~~tenderFormulaExp~~undefined"
				+ "~~~checktenderfixeddeduction~~0~~~checktenderrebate~~NA");
		assertEquals("10.00", result.get("scheduletotal"));
		assertEquals("10.00", result.get("tendernetamount"));

		result = C1GetCertificates.getItemCalculate("RECORD_1_rate~~10~~~~tenderFormulaExp~~item_1*2"
				+ "~~~checktenderfixeddeduction~~0~~~checktenderrebate~~NA");
		assertEquals("20.00", result.get("scheduletotal"));
	}

	@Test
	void boqAndSorTotals() {
		// BOQtotal values are added while "null" is skipped: 1000 + 1300.5 = 2300.50.
		assertEquals("2300.50", C1GetCertificates.getBOQtotalCalculate("BOQtotal~~1000~~~~BOQtotal~~null~~~~BOQtotal~~1300.5").get("resultdata"));

		// estimatedtotal is quantity * estimatedrate = 2 * 10.5 = 21.00 and sortotal is 2 * 12 =
		// 24.00; the inputs are not returned.
		Map<String, String> sor = C1GetCertificates.getSorCalculation(
				"quantity~~2~~~~estimatedrate~~10.5~~~~estimatedtotal~~0~~~~sorrate~~12~~~~sortotal~~0");
		assertEquals("21.00", sor.get("estimatedtotal"));
		assertEquals("24.00", sor.get("sortotal"));
		assertNull(sor.get("quantity"));

		// e1 and e2 add to 31.00 as the final estimate, and s1 and s2 add to 29.50 as the final
		// SOR total.
		Map<String, String> totals = C1GetCertificates.getSORtotalCalculate("e1~~21~~~~s1~~24~~~~e2~~10~~~~s2~~5.5");
		assertEquals("31.00", totals.get("finalestimatetotal"));
		assertEquals("29.50", totals.get("finalsortotal"));
	}
}
