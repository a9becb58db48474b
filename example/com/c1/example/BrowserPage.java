/*
 * Example: does the browser page's part and no more, through the project's own
 * classes and the stand-ins in stubs/ (the page's window, the Windows-MY store).
 */
package com.c1.example;

import com.c1.browser.C1GetCertificates;
import com.c1.browser.c1IndiaNewRateBOQCalculation;

import netscape.javascript.JSObject;

public class BrowserPage {

	private static JSObject field(JSObject form, String name, String value) {
		JSObject field = new JSObject();
		field.setMember("value", value);
		form.setMember(name, field);
		return field;
	}

	public static void main(String[] args) throws Exception {
		// the page holds the applet and its form WF_MAIN_FORM
		c1IndiaNewRateBOQCalculation applet = new c1IndiaNewRateBOQCalculation();
		JSObject document = new JSObject();
		JSObject form = new JSObject();
		document.setMember("WF_MAIN_FORM", form);
		JSObject.getWindow(applet).setMember("document", document);

		// formula rows: quantity * rate gives the amount; the amount in words
		String[][] rows = { { "QTY", "RATE", "*", "AMOUNT", "AMOUNT_OUT", "" },
				{ "AMOUNT", "", "w", "WORDS", "WORDS_OUT", "" } };
		for (int k = 0; k < rows.length; k++) {
			for (int j = 0; j < rows[k].length; j++) {
				field(form, "hndDefArr" + k + j + "ITEM1", rows[k][j]);
			}
		}
		field(form, "QTY", "12");
		field(form, "RATE", "1234.50");
		JSObject amount = field(form, "AMOUNT_OUT", "");
		JSObject words = field(form, "WORDS_OUT", "");

		applet.init();
		String status = applet.calculationFormulaGridWiseNew("2", "ITEM1", "Rupee", "Paise", "0", "2");

		// the signing certificates of the store; sign a text with the first, and verify it
		Object[][] certificates = C1GetCertificates.getCertificates("DS");
		String text = "Bid of 14814.00 for tender 77";
		String signed = C1GetCertificates.getSignature(text, (String) certificates[0][0]);
		String signer = C1GetCertificates.verifySignatureWithoutCert(signed, text);

		System.out.println();
		System.out.println("calculationFormulaGridWiseNew: " + status);
		System.out.println("AMOUNT_OUT: " + amount.getMember("value"));
		System.out.println("WORDS_OUT:  " + words.getMember("value"));
		System.out.println("Signing certificates (alias, issued by, serial, expiry):");
		for (Object[] certificate : certificates) {
			System.out.println("  " + certificate[0] + ", " + certificate[1] + ", " + certificate[2] + ", " + certificate[3]);
		}
		System.out.println("Signed \"" + text + "\" with " + certificates[0][0] + "; verified signer: " + signer);
	}
}
