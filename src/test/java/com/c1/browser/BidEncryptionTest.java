/*
 * Exercises bid key handling in C1GetCertificates against certificates of the Windows-MY store: a
 * DESede key generated for a bidder's ENC certificate and shared among decrypters, form fields and
 * schedule rates encrypted under such a key, and an opener recovering a bid key. The serial and
 * publicKey helpers take columns 2 and 5 of the certificate rows found by CertificatesTest.row
 * across all kinds. Input strings use "~~" inside a record and longer runs of "~" between records
 * and sections.
 */
package com.c1.browser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import java.util.Map;

import org.junit.jupiter.api.Test;

/** Bid encryption: a DESede key for the bidder's ENC certificate, shared among the decrypters. */
class BidEncryptionTest {

	/**
	 * row returns null for an alias missing from the store, so such an alias throws
	 * NullPointerException here.
	 */
	private static String serial(String alias) throws Exception {
		return (String) CertificatesTest.row("", alias)[2];
	}

	private static String publicKey(String alias) throws Exception {
		return (String) CertificatesTest.row("", alias)[5];
	}

	@Test
	void keySharesOfTheCurrentDecryptersJoinToTheBiddersKey() throws Exception {
		String[] decrypters = { "signer", "encryption", "class3", "expired", "untrusted" };
		// The bidder's serial comes first, then one "~~~~current~~<n>~~~<modulus#exponent>" record
		// per decrypter numbered from 1, then one alternate record.
		StringBuilder rowdata = new StringBuilder(serial("encryption"));
		for (int i = 0; i < decrypters.length; i++) {
			rowdata.append("~~~~current~~" + (i + 1) + "~~~" + publicKey(decrypters[i]));
		}
		rowdata.append("~~~~alternate~~1~~~" + publicKey("class3"));

		// Both encryptDataBidder1 and encryptDataBidder2 decrypt with the bidder's key to the same
		// Base64 DESede key of 24 bytes; each current decrypter n gets one piece under
		// "current~~n~~n", and the pieces joined in order and trimmed give that key back.
		Map<String, String> result = C1GetCertificates.encGenerateKey(rowdata.toString());
		String key = C1GetCertificates.decryptData(result.get("encryptDataBidder1"), "encryption");
		assertEquals(24, C1Base64.decode(key).length);
		assertEquals(key, C1GetCertificates.decryptData(result.get("encryptDataBidder2"), "encryption"));

		StringBuilder joined = new StringBuilder();
		for (int i = 0; i < decrypters.length; i++) {
			joined.append(C1GetCertificates.decryptData(result.get("current~~" + (i + 1) + "~~" + (i + 1)), decrypters[i]));
		}
		assertEquals(key, joined.toString().trim());
		// The single alternate decrypter receives only the first seven characters of the key.
		assertEquals(key.substring(0, 7), C1GetCertificates.decryptData(result.get("alternate~~1~~1"), "class3"));

		// An unknown bidder serial makes the result contain nothing but
		// dataflag=certificatenotfound.
		assertEquals(Map.of("dataflag", "certificatenotfound"),
				C1GetCertificates.encGenerateKey("ffff~~~~current~~1~~~" + publicKey("signer")));
	}

	@Test
	void encryptedFieldsDecryptBackAndAnUnknownBidderFails() throws Exception {
		String serial = serial("encryption");
		String encryptedKey = C1GetCertificates.encryptData(C1GetCertificates.generateDesSymetricKey(), "encryption");
		// Each field record is name~~descriptor~~value; the ISENCRYPTED=Y field with
		// COLUMNTYPEFLAG=2 is encrypted, and the COLUMNTYPEFLAG=1 field is absent from the result.
		String fields = "form1_sec1_f1~~f1={ISENCRYPTED=Y,COLUMNTYPEFLAG=2}~~1234.50~~~~"
				+ "form1_sec1_f2~~f2={ISENCRYPTED=Y,COLUMNTYPEFLAG=1}~~item name";

		// Sections are split by "~~~~~": field records, plain name~~value pairs joined by "~~~",
		// the RSA-encrypted DESede key, and the serial of the certificate that can decrypt it.
		Map<String, String> encrypted = C1GetCertificates.dataEncrypt(
				fields + "~~~~~remarks~~none~~~total~~1234.50~~~~~" + encryptedKey + "~~~~~" + serial);
		assertEquals("true", encrypted.get("STATUS"));
		assertFalse(encrypted.containsKey("form1_sec1_f2"));
		assertNotEquals("1234.50", encrypted.get("form1_sec1_f1"));

		// Decryption takes the same layout with cipher values and returns plain text for the field
		// and the pairs, plus STATUS "true".
		Map<String, String> decrypted = C1GetCertificates.dataDecrypt("form1_sec1_f1~~f1={ISENCRYPTED=Y,COLUMNTYPEFLAG=2}~~"
				+ encrypted.get("form1_sec1_f1") + "~~~~~remarks~~" + encrypted.get("remarks") + "~~~total~~"
				+ encrypted.get("total") + "~~~~~" + encryptedKey + "~~~~~" + serial);
		assertEquals(Map.of("form1_sec1_f1", "1234.50", "remarks", "none", "total", "1234.50", "STATUS", "true"), decrypted);

		// The signer serial, whose certificate did not encrypt the key, gives STATUS "false"; an
		// unknown serial does the same for decryption.
		assertEquals("false", C1GetCertificates.dataEncrypt(
				fields + "~~~~~remarks~~none~~~~~" + encryptedKey + "~~~~~" + serial("signer")).get("STATUS"));
		assertEquals("false", C1GetCertificates.dataDecrypt(
				fields + "~~~~~remarks~~none~~~~~" + encryptedKey + "~~~~~ffff").get("STATUS"));
	}

	@Test
	void scheduleValuesEncryptAndDecrypt() throws Exception {
		String serial = serial("encryption");
		String key = C1GetCertificates.generateDesSymetricKey();
		String encryptedKey = C1GetCertificates.encryptData(key, "encryption");

		// Each schedule value is encrypted with encryptDes under the DESede key recovered from
		// encryptedKey, so it equals encryptDes of the same text with the plain key.
		Map<String, String> encrypted = C1GetCertificates.dataScheduleEncrypt(
				"rate_1~~100.25~~~~rate_2~~7~~~~~" + encryptedKey + "~~~~~" + serial);
		assertEquals("true", encrypted.get("STATUS"));
		assertEquals(C1GetCertificates.encryptDes("100.25", key), encrypted.get("rate_1"));

		Map<String, String> decrypted = C1GetCertificates.dataScheduleDecrypt("rate_1~~" + encrypted.get("rate_1")
				+ "~~~~rate_2~~" + encrypted.get("rate_2") + "~~~~~" + encryptedKey + "~~~~~" + serial);
		assertEquals(Map.of("rate_1", "100.25", "rate_2", "7", "STATUS", "true"), decrypted);
		// A value that is not a cipher under the key turns the whole result into STATUS "false"
		// alone, with no field values.
		assertEquals(Map.of("STATUS", "false"), C1GetCertificates.dataScheduleDecrypt(
				"rate_1~~bm90IGEgY2lwaGVy~~~~~" + encryptedKey + "~~~~~" + serial));
		assertEquals("false", C1GetCertificates.dataScheduleEncrypt("rate_1~~1~~~~~" + encryptedKey + "~~~~~ffff").get("STATUS"));
	}

	@Test
	void openerDecryptsTheBidKeyOrIsNotAvailable() throws Exception {
		String key = C1GetCertificates.generateDesSymetricKey();
		String rows = "tender~~77~~~~bidder~~5~~~~stage~~1~~~~form~~9~~~~round~~2~~~~opener~~";
		String encryptedKey = "~~~~key~~" + C1GetCertificates.encryptData(key, "class3");

		// The records name tender, bidder, stage, form, round and the opener's serial, followed by
		// the key encrypted for that opener; the result carries the decrypted key next to the
		// input values.
		Map<String, String> result = C1GetCertificates.bidderDecryptKey(rows + serial("class3") + encryptedKey);
		assertEquals(key, result.get("decryptedKey"));
		assertEquals("77", result.get("tender"));
		assertEquals(serial("class3"), result.get("opener"));

		// An opener serial missing from the store gives only a certcheck message that quotes the
		// serial.
		assertEquals(Map.of("certcheck", "Opener Certificate abc123 Not Available."),
				C1GetCertificates.bidderDecryptKey(rows + "abc123" + encryptedKey));
	}
}
