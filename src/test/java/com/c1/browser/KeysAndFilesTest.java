/*
 * Covers key generation and file encryption in C1GetCertificates: generateKey("1") gives a DESede
 * key, generateKey("2") an RSA pair as strings, encryptFile writes "<path>.enc" and decryptFile
 * writes the original path back, each returning null on failure.
 */
package com.c1.browser;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.math.BigInteger;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class KeysAndFilesTest {

	@Test
	void desKeyIsGivenTwiceAndRsaKeysArePairs() {
		// Type "1" returns the same Base64 DESede key in both slots, 24 bytes once decoded.
		String[] des = C1GetCertificates.generateKey("1");
		assertEquals(des[0], des[1]);
		assertEquals(24, C1Base64.decode(des[0]).length);
		assertEquals(24, C1Base64.decode(C1GetCertificates.generateDesSymetricKey()).length);

		String[] rsa = C1GetCertificates.generateKey("2");
		String[] pub = rsa[0].split("#");
		String[] pvt = rsa[1].split("#");
		assertEquals(pub[0], pvt[0]);
		BigInteger modulus = new BigInteger(pub[0]);
		assertEquals(2048, modulus.bitLength());
		BigInteger message = BigInteger.valueOf(123456789);
		// The pair shares one 2048-bit modulus, and m^e^d mod n returns 123456789, which shows the
		// two exponents belong together.
		assertEquals(message, message.modPow(new BigInteger(pub[1]), modulus).modPow(new BigInteger(pvt[1]), modulus));
	}

	@Test
	void encryptedFileIsDecryptedBackToTheOriginal(@TempDir Path dir) throws Exception {
		Path file = dir.resolve("bid.txt");
		byte[] original = "rate 1234.50 for item 7".getBytes();
		Files.write(file, original);
		String key = C1GetCertificates.generateDesSymetricKey();

		// The encrypted file name is the plain name plus ".enc"; the plain file is deleted before
		// decrypting to show that decryptFile recreates it with the same bytes.
		String encrypted = C1GetCertificates.encryptFile(file.toString(), key);
		assertEquals(file + ".enc", encrypted);
		assertFalse(new String(Files.readAllBytes(Path.of(encrypted))).contains("1234.50"));

		Files.delete(file);
		assertEquals(file.toString(), C1GetCertificates.decryptFile(encrypted, key));
		assertArrayEquals(original, Files.readAllBytes(file));

		// A name with spaces, brackets and extra dots gets the same ".enc" handling.
		Path named = dir.resolve("bid (2).v2.txt");
		Files.write(named, original);
		assertEquals(named + ".enc", C1GetCertificates.encryptFile(named.toString(), key));
		Files.delete(named);
		assertEquals(named.toString(), C1GetCertificates.decryptFile(named + ".enc", key));
		assertArrayEquals(original, Files.readAllBytes(named));
	}

	@Test
	void aFileThatCannotBeEncryptedOrDecryptedGivesNoPath(@TempDir Path dir) throws Exception {
		Path file = dir.resolve("bid.txt");
		Files.write(file, "rate 1234.50".getBytes());
		// A key text that is not a usable DESede key makes encryptFile return null, and a .enc
		// file holding plain text makes decryptFile return null.
		assertNull(C1GetCertificates.encryptFile(file.toString(), "c2hvcnQ="));
		Files.write(dir.resolve("bid.txt.enc"), "rate 1234.50".getBytes());
		assertNull(C1GetCertificates.decryptFile(file + ".enc", C1GetCertificates.generateDesSymetricKey()));
	}
}
