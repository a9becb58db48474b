/*
 * Exercises C1Signer: generated RSA key pairs used for encryption and signing, digests, keys taken
 * from store certificates and from an issuer.ks file, and the trusted issuer list kept in the
 * files ENCSTRING, Private and Public of the working directory. Tests that write such files delete
 * them in finally blocks so no test sees another's leftovers.
 */
package com.c1.browser;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.security.KeyPair;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.PublicKey;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.interfaces.RSAPublicKey;
import java.util.List;

import org.junit.jupiter.api.Test;

class C1SignerTest {

	private final C1Signer signer = new C1Signer();

	/**
	 * Reads the single serialized object from a file, closing the stream through
	 * try-with-resources.
	 */
	private static Object read(String file) throws Exception {
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
			return in.readObject();
		}
	}

	@Test
	void keyPairsEncryptAndSign() throws Exception {
		// generateKeyPair returns the public and private key as "modulus#exponent" strings that
		// share one 2048-bit modulus; gereateKeyPair, spelled as it stands, returns a KeyPair.
		String[] pair = signer.generateKeyPair();
		assertEquals(pair[0].split("#")[0], pair[1].split("#")[0]);
		assertEquals(2048, new java.math.BigInteger(pair[0].split("#")[0]).bitLength());
		assertTrue(signer.gereateKeyPair().getPublic() instanceof RSAPublicKey);

		KeyPair keyPair = signer.getRSAKeyPair();
		assertEquals(2048, ((RSAPublicKey) keyPair.getPublic()).getModulus().bitLength());
		assertEquals("quoted rate 12.5", signer.decryptWithKeypair(signer.encryptWithKeypair("quoted rate 12.5", keyPair), keyPair));
		assertEquals("quoted rate 12.5", signer.decryptData(signer.encryptData("quoted rate 12.5", keyPair.getPublic()), keyPair.getPrivate()));

		// Provider overloads with SunJCE; a cipher from encryptDataForKeySubmit also decrypts with
		// the decryptData overload that takes no provider.
		Provider sunJce = Security.getProvider("SunJCE");
		String cipher = signer.encryptData("quoted rate 12.5", keyPair.getPublic(), sunJce);
		assertEquals("quoted rate 12.5", signer.decryptData(cipher, keyPair.getPrivate(), sunJce));
		String forKeySubmit = signer.encryptDataForKeySubmit("key share", keyPair.getPublic(), sunJce);
		assertEquals("key share", signer.decryptData(forKeySubmit, keyPair.getPrivate()));

		// A signature over the text verifies with verifyFileSignature on the text's bytes, and
		// fails for changed text in both methods.
		Provider sunRsaSign = Security.getProvider("SunRsaSign");
		String signature = signer.getSignature(keyPair.getPrivate(), "quoted rate 12.5", sunRsaSign);
		assertTrue(signer.verifySignature(keyPair.getPublic(), signature, "quoted rate 12.5", sunRsaSign));
		assertFalse(signer.verifySignature(keyPair.getPublic(), signature, "quoted rate 13.5", sunRsaSign));
		assertTrue(signer.verifyFileSignature(keyPair.getPublic(), signature, "quoted rate 12.5".getBytes()));
		assertFalse(signer.verifyFileSignature(keyPair.getPublic(), signature, "quoted rate 13.5".getBytes()));

		// The number selects the digest: getDataHash with 2 gives SHA-256 and getFileHash with 9
		// gives SHA1, both as Base64.
		assertEquals(C1Base64.encodeBytes(MessageDigest.getInstance("SHA-256").digest("abc".getBytes())), signer.getDataHash("abc", 2));
		assertEquals(C1Base64.encodeBytes(MessageDigest.getInstance("SHA1").digest("abc".getBytes())), signer.getFileHash("abc".getBytes(), 9));
	}

	@Test
	void certificateKeysFromTheStoreAndFromIssuerKs() throws Exception {
		KeyStore ks = C1GetCertificates.getKeyStore();
		PublicKey publicKey = signer.getCertPublicKey("encryption", ks);
		PrivateKey privateKey = signer.getCertPrivateKey("encryption", "", ks);
		assertEquals("bid", signer.decryptData(signer.encryptData("bid", publicKey), privateKey));

		// The argument-free getCertPublicKey and getCertPrivateKey read .\issuer.ks as a JKS with
		// alias issuercert, so the test writes one holding the encryption certificate and its key
		// and deletes it afterwards.
		File issuerKs = new File(".\\issuer.ks");
		KeyStore jks = KeyStore.getInstance("JKS");
		jks.load(null, null);
		jks.setKeyEntry("issuercert", privateKey, "KEYSTORE_PASSWORD".toCharArray(), new Certificate[] { ks.getCertificate("encryption") });
		try (FileOutputStream out = new FileOutputStream(issuerKs)) {
			jks.store(out, "KEYSTORE_PASSWORD".toCharArray());
		}
		try {
			assertEquals(publicKey, signer.getCertPublicKey());
			assertEquals(privateKey, signer.getCertPrivateKey());
		} finally {
			issuerKs.delete();
		}
	}

	@Test
	void trustedIssuerListIsWrittenFromIssuerIniAndReadBack() throws Exception {
		// The issuer list holds one distinguished name; the stored ENCSTRING object starts with
		// "~~~~" ahead of its cipher.
		assertEquals(List.of("CN=C1 Stand-in CA"), signer.readIssuer());
		assertArrayEquals(new String[] { "CN=C1 Stand-in CA" }, signer.readEncString());
		assertTrue(((String) signer.readFileObj(null, "ENCSTRING")).startsWith("~~~~"));

		try {
			// writeEncString stores "~~~~" plus the issuer list RSA-encrypted for the key in
			// Private, so substring(4) drops the prefix before decrypting.
			signer.writeEncString();
			String written = (String) read("ENCSTRING");
			assertEquals("CN=C1 Stand-in CA", signer.decryptData(written.substring(4), signer.readPvtKeyFromFile()));
			assertEquals(signer.readPvtKeyFromFile(), read("Private"));

			// writePubKeyToFile and writePvtKeyToFile serialize keys into Public and Private,
			// replacing the earlier private key.
			KeyPair keyPair = signer.getRSAKeyPair();
			signer.writePubKeyToFile(keyPair.getPublic());
			signer.writePvtKeyToFile(keyPair.getPrivate());
			assertEquals(keyPair.getPublic(), read("Public"));
			assertEquals(keyPair.getPrivate(), read("Private"));

			signer.writeFileObj("saved", null, "ENCSTRING");
			assertEquals("saved", read("ENCSTRING"));
		} finally {
			new File("ENCSTRING").delete();
			new File("Private").delete();
			new File("Public").delete();
		}
	}
}
