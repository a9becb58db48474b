/*
 * Checks how C1GetCertificates, C1Signer and CertPopUp read the Windows-MY key store: listing
 * certificates by kind, certificate detail with validity and issuer checks, signing and verifying
 * text and files, and block-wise RSA encryption. Each row from getCertificates holds alias, issuer
 * common name, hex serial, expiry, issuer DN and the public key as modulus#exponent. The store
 * holds the aliases signer, encryption, class3, expired and untrusted, and row is shared with
 * BidEncryptionTest.
 */
package com.c1.browser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.Security;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.c1.domain.CertBean;

/** Certificates, signatures and RSA encryption through the Windows-MY stand-in (stubs/windows-my.p12). */
class CertificatesTest {

	/**
	 * Linear search over the rows of one kind, where an empty kind lists every certificate; null
	 * when the alias is absent.
	 */
	static Object[] row(String type, String alias) throws Exception {
		for (Object[] row : C1GetCertificates.getCertificates(type)) {
			if (alias.equals(row[0])) {
				return row;
			}
		}
		return null;
	}

	private static Set<Object> aliases(Object[][] rows) {
		Set<Object> aliases = new HashSet<Object>();
		for (Object[] row : rows) {
			aliases.add(row[0]);
		}
		return aliases;
	}

	@Test
	void listsTheCertificatesOfAKind() throws Exception {
		// class3, expired and untrusted are listed under both DS and ENC, giving five distinct
		// aliases in all; expired and untrusted are still listed, so listing does not check
		// validity or issuer.
		assertEquals(Set.of("signer", "class3", "expired", "untrusted"), aliases(C1GetCertificates.getCertificates("DS")));
		assertEquals(Set.of("encryption", "class3", "expired", "untrusted"), aliases(C1GetCertificates.getCertificates("ENC")));
		assertEquals(5, C1GetCertificates.getCertificates("").length);

		KeyStore ks = C1GetCertificates.getKeyStore();
		X509Certificate cert = (X509Certificate) ks.getCertificate("signer");
		RSAPublicKey key = (RSAPublicKey) cert.getPublicKey();
		Object[] signer = row("DS", "signer");
		assertEquals("C1 Stand-in CA", signer[1]);
		assertEquals(cert.getSerialNumber().toString(16), signer[2]);
		assertEquals("CN=C1 Stand-in CA, O=C1 Stand-in, C=IN", signer[4]);
		// The public key column is "<modulus>#<exponent>" in decimal.
		assertEquals(key.getModulus() + "#" + key.getPublicExponent(), signer[5]);

		// getCertList joins one entry per certificate with "|~~|", four for ENC, and each entry
		// ends in its serial.
		String list = new CertPopUp().getCertList(ks, "ENC");
		assertTrue(list.contains(row("ENC", "encryption")[2] + "|~~|"), list);
		assertEquals(4, list.split("\\|~~\\|").length);
		CertBean[] beans = new C1Signer().getCertDetails(ks, "DS");
		assertEquals(aliases(C1GetCertificates.getCertificates("DS")),
				new HashSet<Object>(Arrays.stream(beans).map(CertBean::getAliasName).toList()));
	}

	@Test
	void aKindWithoutCertificatesAndACertificateWithAnotherKeyLeaveTheRestListed(@TempDir Path dir) throws Exception {
		// A kind that matches no certificate gives an empty array and an empty list string rather
		// than an error.
		assertEquals(0, C1GetCertificates.getCertificates("X").length);
		assertEquals("", new CertPopUp().getCertList(C1GetCertificates.getKeyStore(), "X"));

		// keytool builds a PKCS12 store with one EC and one RSA key pair, both for digital
		// signatures; pointing the windows-my.file property at it lists only the RSA one, with its
		// alias in lower case.
		Path store = dir.resolve("mixed.p12");
		for (String algorithm : new String[] { "EC", "RSA" }) {
			Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
					"-storetype", "PKCS12", "-keystore", store.toString(), "-storepass", "standin", "-alias", algorithm,
					"-keyalg", algorithm, "-dname", "CN=" + algorithm, "-ext", "KeyUsage=digitalSignature").inheritIO().start();
			assertEquals(0, keytool.waitFor());
		}
		String file = Security.getProperty("windows-my.file");
		Security.setProperty("windows-my.file", store.toString());
		try {
			assertEquals(Set.of("rsa"), aliases(C1GetCertificates.getCertificates("DS")));
			CertBean[] beans = new C1Signer().getCertDetails(C1GetCertificates.getKeyStore(), "DS");
			assertEquals("rsa", beans[0].getAliasName());
		} finally {
			// Restores the store property so later tests read the usual store again.
			Security.setProperty("windows-my.file", file);
		}
	}

	@Test
	void detailOfAValidTrustedCertificate() throws Exception {
		// A valid certificate from a trusted issuer leaves the message null; class3, usable for
		// both kinds, reports key uses "SE", and its CertSrNo is the hex serial in upper case.
		CertPopUp detail = C1GetCertificates.getCetrificateDetail("class3");
		assertNull(detail.getMessage());
		assertEquals("class3", detail.getAlias());
		assertEquals("CN=Stand-in Class3, O=Stand-in Bidder, C=IN", detail.getSubjectDN());
		assertEquals("CN=C1 Stand-in CA, O=C1 Stand-in, C=IN", detail.getIssuerDN());
		assertEquals("SE", detail.getKeyUses());
		assertEquals(((String) row("", "class3")[2]).toUpperCase(), detail.getCertSrNo());
		assertEquals(row("", "class3")[5], detail.getPublicKey());

		KeyStore ks = C1GetCertificates.getKeyStore();
		X509Certificate cert = (X509Certificate) ks.getCertificate("class3");
		// The thumbprint is the Base64 SHA1 digest of the DER-encoded certificate.
		assertEquals(C1Base64.encodeBytes(MessageDigest.getInstance("SHA1").digest(cert.getEncoded())), detail.getThumbPrint());
		assertTrue(detail.getExpiryDate().matches("\\d+/\\d+/20\\d\\d \\d+:\\d+:\\d+"), detail.getExpiryDate());
		assertTrue(detail.getValidFrom().matches("\\d+/\\d+/20\\d\\d \\d+:\\d+:\\d+"), detail.getValidFrom());
		// Of these certificates only class3 passes IsClass3 and none passes IsClass1; getKeyUses
		// reports DS or ENC for single-use certificates.
		assertTrue(C1Signer.IsClass3("class3", ks));
		assertFalse(C1Signer.IsClass1("class3", ks));
		assertFalse(C1Signer.IsClass3("signer", ks));
		assertFalse(C1Signer.IsClass1("signer", ks));
		assertEquals("DS", C1Signer.getKeyUses("signer", ks));
		assertEquals("ENC", C1Signer.getKeyUses("encryption", ks));
	}

	@Test
	void detailRefusesNoAliasAnExpiredCertificateAndAnUntrustedIssuer() {
		// Checks run in order: no alias, then expiry, then issuer, and an untrusted issuer leaves
		// the alias unset.
		assertEquals("Please Select Certificate.", C1GetCertificates.getCetrificateDetail("").getMessage());
		assertEquals("Certificate Has Been Expired", C1GetCertificates.getCetrificateDetail("expired").getMessage());
		CertPopUp untrusted = C1GetCertificates.getCetrificateDetail("untrusted");
		assertEquals("Certificate Not Valid!", untrusted.getMessage());
		assertNull(untrusted.getAlias());

		KeyStore ks = C1GetCertificates.getKeyStore();
		// validateExp passes for the untrusted certificate, so expiry and issuer are checked
		// separately; validateIssuer compares a whole DN with the trusted list.
		assertFalse(C1Signer.validateExp("expired", ks));
		assertTrue(C1Signer.validateExp("untrusted", ks));
		assertEquals("CN=Untrusted Stand-in CA", C1Signer.getIssuer("untrusted", ks));
		assertFalse(C1Signer.validateIssuer("CN=Untrusted Stand-in CA"));
		assertTrue(C1Signer.validateIssuer("CN=C1 Stand-in CA"));
	}

	@Test
	void signedDataGivesItsSignerAndOtherDataDoesNot() throws Exception {
		// getSignature carries the certificate with the signature, so verifySignatureWithoutCert
		// needs no alias and returns the signer's subject DN, or "false" for changed text.
		String signed = C1GetCertificates.getSignature("bid of 1234.50 for tender 77", "signer");
		assertEquals("CN=Stand-in Signer, O=Stand-in Bidder, C=IN",
				C1GetCertificates.verifySignatureWithoutCert(signed, "bid of 1234.50 for tender 77"));
		assertEquals("false", C1GetCertificates.verifySignatureWithoutCert(signed, "bid of 9234.50 for tender 77"));

		KeyStore ks = C1GetCertificates.getKeyStore();
		// getDataHash with 1 gives the Base64 SHA-256 digest.
		String hash = C1GetCertificates.getDataHash("bid", 1);
		assertEquals(C1Base64.encodeBytes(MessageDigest.getInstance("SHA-256").digest("bid".getBytes())), hash);
		// getSignatureNormal signs the hash text without the certificate, so verification needs
		// the public key, and class3's key rejects it.
		String normal = C1GetCertificates.getSignatureNormal(hash, "signer");
		assertTrue(C1GetCertificates.verifySignature(ks.getCertificate("signer").getPublicKey(), normal, hash));
		assertFalse(C1GetCertificates.verifySignature(ks.getCertificate("class3").getPublicKey(), normal, hash));
	}

	@Test
	void signedFileVerifiesUntilItChanges(@TempDir Path dir) throws Exception {
		Path file = dir.resolve("tender.pdf");
		Files.write(file, "tender document".getBytes());
		// getFileHash with 1 gives MD5 here, unlike getDataHash with the same number.
		assertEquals(C1Base64.encodeBytes(MessageDigest.getInstance("MD5").digest("tender document".getBytes())),
				C1GetCertificates.getFileHash(C1GetCertificates.getBytesFromFile(file.toString()), 1));

		// getFileSignature returns "<signature> <modulus#exponent>"; verification reads the file's
		// current bytes, so rewriting the file makes it fail.
		String[] signature = C1GetCertificates.getFileSignature(file.toString(), "signer").split(" ");
		assertEquals(row("", "signer")[5], signature[1]);
		assertEquals("true", C1GetCertificates.verifyFileSignature(signature[0], file.toString(), "signer"));
		assertEquals("false", C1GetCertificates.verifyFileSignature(signature[0], file.toString(), "class3"));
		Files.write(file, "tender document, changed".getBytes());
		assertEquals("false", C1GetCertificates.verifyFileSignature(signature[0], file.toString(), "signer"));
	}

	@Test
	void rsaEncryptionInBlocksWithCertificatesAndTheShippedKeys() throws Exception {
		String text = "rate 1234.50; rate 99.00; rate 17.25; rate 3.10; rate 45.00; rate 61.75; rate 88.80";
		String cipher = C1GetCertificates.encryptData(text, "encryption");
		// The text is encrypted in blocks, giving two space-separated cipher blocks here.
		assertEquals(2, cipher.trim().split(" +").length);
		assertEquals(text, C1GetCertificates.decryptData(cipher, "encryption"));
		// Decrypting with another certificate's key does not throw, but gives text other than the
		// original.
		assertNotEquals(text, C1GetCertificates.decryptData(cipher, "class3"));

		// encryptDataDecryptor takes the recipient key as a modulus#exponent string instead of an
		// alias.
		String forDecrypter = C1GetCertificates.encryptDataDecryptor(text, (String) row("", "class3")[5]);
		assertEquals(text, C1GetCertificates.decryptData(forDecrypter, "class3"));

		// encryptDataWithSerKey with null and decryptDataWithSerKey use keys that are not taken
		// from the store, for short and longer text alike.
		String shipped = C1GetCertificates.encryptDataWithSerKey(text, null);
		assertEquals(text, C1GetCertificates.decryptDataWithSerKey(shipped));
		assertEquals("short", C1GetCertificates.decryptDataWithSerKey(C1GetCertificates.encryptDataWithSerKey("short", null)));
	}
}
