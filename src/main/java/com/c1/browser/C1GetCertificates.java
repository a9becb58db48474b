/*
 * Lists certificates from the Windows personal key store, uses their keys for RSA encryption and
 * MD5withRSA signatures, and runs the arithmetic behind several "~"-delimited request formats.
 * Each certificate method reloads the store through getKeyStore, which appends a suffix derived
 * from the certificate to each alias, so an alias returned by getCertificates can be passed back
 * to encryptData, decryptData or getSignature on a later call. Bulk data uses a DESede key:
 * encGenerateKey creates it and wraps it with the bidder's certificate and with each decrypter's
 * "modulus#exponent" key. dataEncrypt, dataDecrypt and the schedule variants unwrap that key with
 * the certificate's private key and then call encryptDes or decryptDes for each value. The
 * calculation methods put field values into formulas, check them with evalArithmetic, evaluate
 * them with a JavaScript engine, round with BigDecimal to DIGITAFTERDECIMAL places and add amounts
 * in words through NumberToWordsCP.
 */
package com.c1.browser;

import com.c1.domain.Attribute;
import com.c1.domain.CertBean;
import com.c1.domain.FieldData;
import com.c1.domain.JsonToFieldConverter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.security.AccessController;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.KeyStoreSpi;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;
import java.security.Provider;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.RSAPublicKeySpec;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;
import javax.script.ScriptException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class C1GetCertificates {
	private static Logger logger = LoggerFactory.getLogger(C1GetCertificates.class);
	
	/**
	 * Scale for every rounded amount, always with HALF_EVEN: 10.125 becomes 10.12 and 10.135
	 * becomes 10.14, because a tie goes to the even last digit.
	 */
	private static final Integer DIGITAFTERDECIMAL = 2;

	/**
	 * Lists the signature-capable certificates and discards the rows, so only the log output shows
	 * the result.
	 */
	public static void main(String[] args) throws Exception {
		getCertificates("DS");
	}

	// loads the Windows-MY key store
	public static synchronized KeyStore getKeyStore() {
		KeyStore ks = null;

		try {
			// Windows-MY is the SunMSCAPI view of the current user's personal certificate store,
			// and load(null, null) opens it without a stream or password. If getInstance fails, ks
			// stays null; if load fails, the store object is returned without having been loaded.
			ks = KeyStore.getInstance("Windows-MY");
			ks.load(null, null);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (CertificateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (KeyStoreException e) {
			e.printStackTrace();
		}
		// aliases are made unique so that certificates with the same alias can be told apart
		changeAliasesName(ks);
		// A new KeyStore is built on every call, so each caller gets freshly renamed aliases. The
		// suffix comes from Certificate.hashCode, which is computed from the encoded certificate,
		// so the same certificate gets the same alias on every load.
		return ks;
	}

	/**
	 * generates array of objects of all certificates of the given type
	 */
	public static synchronized Object[][] getCertificates(String certtype)
			throws Exception {
		// Synchronized on the class, like getKeyStore, so concurrent listings load and rename the
		// store one at a time; the nested getKeyStore call reenters the same lock.
		KeyStore ks = getKeyStore();

		// certtype is the filter getCertDetails understands: "DS", "ENC", or null or "" for all
		// certificates.
		CertBean beans[] = getCertDetails(ks, certtype);
		logger.info("beans.length===>" + beans.length);
		// One six-column row per listed certificate: alias, issuer common name, lowercase hex
		// serial, expiry as d-m-yyyy, full issuer DN, and the public key as decimal
		// modulus#exponent. Column 2 is what the bid methods compare against a caller's serial,
		// and column 0 is the alias they then pass to encryptData or decryptData.
		Object[][] data = new Object[beans.length][6];

		for (int i = 0; i < beans.length; i++) {
			data[i][0] = beans[i].getAliasName();
			data[i][1] = beans[i].getIssuedBy();
			data[i][2] = beans[i].getSerialNo();
			data[i][3] = beans[i].getExpDate();
			data[i][4] = beans[i].getIssuerDetail();
			data[i][5] = beans[i].getPublicKey();
		}

		return data;
	}

	/**
	 * Reverses encryptData(String, String). It cuts the text into its Base64 blocks, RSA-decrypts
	 * each block with the private key stored under the alias, and joins the plain texts in order.
	 */
	public static String decryptData(String cipherText, String alias)
			throws Exception {
		KeyStore ks = getKeyStore();

		String retVal = null;

		// read the private key
		PrivateKey pvtKey = getCertPrivateKey(alias, "", ks);

		String plainText = "";
		// from Enc to Plain Text
		String[] encText = split(cipherText, "    ");
		logger.info("=======encText.length======" + encText.length);
		// StringTokenizer treats the delimiter as a set of characters, so this splits at every
		// single space and drops empty tokens; the four-space separators and any leftover trailing
		// spaces add no tokens. The Base64 alphabet has no space, so each block stays whole.
		for (int j = 0; j < encText.length; j++) {

			// Blank tokens are skipped. A block that fails to decrypt comes back as null and is
			// appended as the text "null", which is why callers test the result for "null".
			if (encText[j] != null && !encText[j].trim().equals("")) {
				plainText = plainText + decryptData(encText[j], pvtKey);
			}

		}
		retVal = plainText;

		pvtKey = null;
		return retVal;
	}

	/**
	 * Decrypts one Base64 block with plain "RSA" from the given provider, leaving mode and padding
	 * to that provider's defaults, and returns null on any failure.
	 */
	public static String decryptData(String ciphertext, PrivateKey pvtkey,
			Provider provider) {
		String retval = null;

		try {

			ciphertext = new String(ciphertext.getBytes(), "UTF-8");
			Cipher cp = Cipher.getInstance("RSA", provider);
			cp.init(Cipher.DECRYPT_MODE, pvtkey);

			byte[] bytestrEncryptWithPublicKey = C1Base64.decode(ciphertext);
			logger.info("bytestrEncryptWithPublicKey===="
					+ ">" + bytestrEncryptWithPublicKey.length);
			byte[] plaintext = cp.doFinal(bytestrEncryptWithPublicKey);
			retval = new String(plaintext, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}

		return retval;
	}

	/**
	 * Encrypts text for the holder of the alias's certificate. Input of 60 or more characters is
	 * cut into 60-character pieces, each RSA-encrypted and Base64-encoded on its own, and the
	 * pieces are joined with four spaces; e.g. 130 characters give ceil(130/60) = 3 blocks of 60,
	 * 60 and 10. Shorter text becomes one block with no separator.
	 */
	public static String encryptData(String plainText, String alias)
			throws Exception {
		KeyStore ks = getKeyStore();

		String retVal = null;

		// Get the public key
		PublicKey pubKey = getCertPublicKey(alias, ks);

		String ciphertext = "";
		// data is encrypted in blocks of 60 characters
		if (plainText.length() >= 60) {

			// The last block takes whatever remains, so 120 characters give 2 blocks of 60, and
			// exactly 60 characters give one block followed by the separator.
			int noOfBlocks = (int) Math.ceil(((double) plainText.length()) / 60);
			logger.info("-------noOfBlocks--------" + noOfBlocks);
			for (int i = 0; i < noOfBlocks; i++) {
				String tempStr = null;
				if (i == noOfBlocks - 1) {
					tempStr = plainText.substring(0);
				} else {
					tempStr = plainText.substring(0, 60);

					// plainText is consumed from the front, so by the last block it holds only the
					// tail.
					plainText = plainText.substring(60);
				}

				ciphertext = ciphertext + encryptData(tempStr, pubKey)
						+ "    ";
			}

			// Removes only the last of the four trailing spaces; the tokenizer in decryptData
			// ignores the other three.
			ciphertext = ciphertext.substring(0, ciphertext.length() - 1);

		} else {
			ciphertext = encryptData(plainText, pubKey);
		}
		retVal = ciphertext;

		pubKey = null;
		return retVal;
	}

	/**
	 * Same block encryption as encryptData(String, String), but the public key comes as "decimal
	 * modulus#decimal exponent", the form that getPublicKey and generateKeyPair produce.
	 * encGenerateKey uses it to wrap key shares for each decrypter.
	 */
	public static String encryptDataDecryptor(String plainText,
			String strPublicKey) throws Exception {
		System.out.println("inside encryptDataDecryptor");

		// public key is given as modulus#exponent
		String[] arrPubKey = split(strPublicKey, "#");
		// If strPublicKey has no "#", arrPubKey has one element and the next line throws
		// ArrayIndexOutOfBoundsException to the caller.
		String strMod = arrPubKey[0];

		String strExp = arrPubKey[1];

		// BigInteger parses base 10, matching the decimal digits that RSAPublicKey.getModulus()
		// prints; a hexadecimal modulus would throw NumberFormatException here.
		BigInteger biMod = new BigInteger(strMod);

		BigInteger biExp = new BigInteger(strExp);

		RSAPublicKeySpec rsaKeySpec = new RSAPublicKeySpec(biMod, biExp);

		KeyFactory keyFactory = KeyFactory.getInstance("RSA");

		PublicKey pubKey = keyFactory.generatePublic(rsaKeySpec);

		System.out.println("=======Public Key11======" + pubKey);

		String ciphertext = "";
		if (plainText.length() >= 60) {

			int noOfBlocks = (int) Math.ceil(((double) plainText.length()) / 60);

			for (int i = 0; i < noOfBlocks; i++) {
				String tempStr = null;
				if (i == noOfBlocks - 1) {
					tempStr = plainText.substring(0);
				} else {
					tempStr = plainText.substring(0, 60);

					plainText = plainText.substring(60);
				}

				ciphertext = ciphertext + encryptData(tempStr, pubKey) + "    ";
			}

			ciphertext = ciphertext.substring(0, ciphertext.length() - 1);

		} else {
			ciphertext = encryptData(plainText, pubKey);
		}

		System.out.println("New Encrypted Text is::>>" + ciphertext);

		return ciphertext;

	}

	/**
	 * Encrypts one block over its UTF-8 bytes with RSA and PKCS#1 v1.5 padding and returns Base64,
	 * or null on failure. That padding allows at most the modulus length in bytes minus 11, e.g.
	 * 117 bytes for a 1024-bit key, so 60 ASCII characters (60 bytes) fit even there.
	 */
	private static String encryptData(String rawData, PublicKey pubkey) {
		String retval = null;

		try {
			logger.info("=======Public Key======" + pubkey);
			byte[] rawByteData = rawData.getBytes("UTF-8");
			logger.info("rawByteData======>" + rawByteData.length);
			Cipher cp = Cipher.getInstance("RSA/ECB/PKCS1PADDING");
			cp.init(Cipher.ENCRYPT_MODE, pubkey);

			byte[] getDat = cp.doFinal(rawByteData);

			retval = C1Base64.encodeBytes(getDat);
			retval = new String(retval.getBytes(), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}

		return retval;
	}

	/**
	 * Returns the public key of the certificate stored under the alias. A missing alias makes
	 * getCertificate return null, the dereference throws, and the method prints the trace and
	 * returns null.
	 */
	private static PublicKey getCertPublicKey(String aliasName, KeyStore ks) {
		PublicKey retVal = null;
		try {
			X509Certificate userCert = (X509Certificate) ks
					.getCertificate(aliasName);
			PublicKey pubKey = userCert.getPublicKey();

			retVal = pubKey;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return retVal;
	}

	/**
	 * Formats the alias's RSA public key as decimal modulus#exponent, e.g. ending in "#65537" for
	 * the common exponent. Returns "" when the alias is missing or its key is not RSA.
	 */
	public static String getPublicKey(String alias, KeyStore ks) {
		String strPubKey = "";
		try {
			X509Certificate xCert = (X509Certificate) ks
					.getCertificate(alias);
			RSAPublicKey rspK = (RSAPublicKey) xCert.getPublicKey();
			strPubKey = rspK.getModulus() + "#" + rspK.getPublicExponent();
			logger.info("=======Public Key======" + strPubKey);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return strPubKey;
	}

	/**
	 * Returns the private key stored under the alias. It returns null when the alias has no key,
	 * when the key is not a PrivateKey, or when recovery throws. Every caller here passes an empty
	 * storePass.
	 */
	public static PrivateKey getCertPrivateKey(String aliasName,
			String storePass, KeyStore ks) {
		PrivateKey retVal = null;
		try {
			Key certKeys = ks.getKey(aliasName, storePass.toCharArray());
			PrivateKey pvtKey = (PrivateKey) certKeys;
			retVal = pvtKey;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return retVal;
	}

	// returns the populated CertBean
	private static CertBean[] getCertDetails(KeyStore ks, String keyType) {
		// retVal is sized for every alias and filled from index 0 as certificates pass the filter.
		// e counts the filled slots, and the final copy into retValN trims the array to that
		// count.
		CertBean retVal[] = null;
		CertBean retValN[] = new CertBean[0];

		try {
			retVal = new CertBean[ks.size()];

			Enumeration alenum = ks.aliases();
			int e = 0;
			// Both flags are declared outside the loop, and each certificate assigns them only
			// when it has a key-usage extension.
			boolean DSEnabled = false;
			boolean keyEncEnabled = false;
			while (alenum.hasMoreElements()) {
				String aliasName = (String) alenum.nextElement();
				try {
					X509Certificate xCert = (X509Certificate) ks
							.getCertificate(aliasName);

					// key usage bit 0: digital signature, bit 2: key encipherment
					boolean[] boolKeyUses = xCert.getKeyUsage();
					// getKeyUsage returns null when the certificate has no key-usage extension,
					// and the loop is then skipped.
					if (boolKeyUses != null && boolKeyUses.length > 0) {

						for (int i = 0; i < boolKeyUses.length; i++) {
							if (i == 0)
								DSEnabled = boolKeyUses[i];
							if (i == 2)
								keyEncEnabled = boolKeyUses[i];

						}
					}
					logger.info("keyType = " + keyType + ", DSEnabled = "
							+ DSEnabled + ", keyEncEnabled = " + keyEncEnabled);
					// "DS" keeps certificates with the signature flag set, "ENC" those with the
					// key-encipherment flag set, null or "" keeps every certificate, and any other
					// keyType keeps none.
					if ((keyType != null && "DS".equals(keyType) && DSEnabled)
							|| (keyType != null && "ENC".equals(keyType) && keyEncEnabled)
							|| keyType == null || "".equals(keyType)) {

						String issuerDN = xCert.getIssuerDN().getName();
						String subjectDN = xCert.getSubjectDN().getName();

						// Only the first comma-separated RDN is used, and its value after "=" is
						// taken: "CN=Alpha, O=Beta" gives "Alpha". If that RDN has no value after
						// "=", the index into the split result throws, and the inner catch skips
						// that certificate.
						String[] issuerD = splitStr(issuerDN, ",");
						String[] subjectD = splitStr(subjectDN, ",");

						String[] issuerD1 = splitStr(issuerD[0], "=");
						String[] subjectD1 = splitStr(subjectD[0], "=");

						String issuedTo = subjectD1[1];
						String issurdBy = issuerD1[1];
						String serialNo = xCert.getSerialNumber() + "";

						// For Expiry  
						String expDate = xCert.getNotAfter().getDate() + "-"
								+ (xCert.getNotAfter().getMonth() + 1) + "-"
								+ (xCert.getNotAfter().getYear() + 1900);
						//For Valid Date
						String validFrom = xCert.getNotBefore().getDate() + "-"
								+ (xCert.getNotBefore().getMonth() + 1) + "-"
								+ (xCert.getNotBefore().getYear() + 1900);

						// The date strings above use the deprecated java.util.Date getters: day of
						// month, getMonth() + 1 because months count from zero, and getYear() +
						// 1900, with no zero padding. The cast here throws ClassCastException for
						// a key that is not RSA, which skips the certificate.
						RSAPublicKey rspK = (RSAPublicKey) xCert.getPublicKey();
						String strPubKey = rspK.getModulus() + "#" + rspK
								.getPublicExponent();
						logger.info("=======SubjectDN======" + subjectDN);
						logger.info("=======Public Key======" + strPubKey);
						logger.info("=======issurdBy======" + issurdBy);
						logger.info("=======aliasName======" + aliasName);
						// serial number as hex
						try {
							// Serials are shown in lowercase hex without leading zeros, e.g. 255
							// becomes "ff". A serial above Long.MAX_VALUE makes new Long throw
							// NumberFormatException and is converted through BigInteger instead,
							// which gives the same form.
							Long i = new Long(serialNo);

							serialNo = Long.toHexString(i);
						} catch (Exception ie) {
							BigInteger bn = new BigInteger(serialNo);
							serialNo = bn.toString(16);
							logger.info("=======serialNo=EX=====" + serialNo);
						}
						logger.info("=======serialNo======" + serialNo);
						logger.info("=======issuerDN======" + issuerDN);
						logger.info("=======Expiry Date======" + expDate);
						logger.info("=======Valid Date======" + validFrom);
						logger.info("Robin>>"+ validFrom.replace("-", "/"));
						logger.info("Issued To:>>"+ issuedTo);

						// Only certificates that pass the filter take a slot, so the filled slots
						// run from index 0 without gaps.
						retVal[e] = new CertBean();
						retVal[e].setAliasName(aliasName);
						retVal[e].setIssuedTo(issuedTo);
						retVal[e].setIssuedBy(issurdBy);
						retVal[e].setSerialNo(serialNo);
						retVal[e].setExpDate(expDate);
						retVal[e].setIssuerDetail(issuerDN);
						retVal[e].setPublicKey(strPubKey);
					
						e++;
					}

				} catch (Exception ce) {
					// a certificate that cannot be listed (a key other than RSA, an odd DN) leaves the others listed
					ce.printStackTrace();
				}
			}
			logger.info("Value e = " + e);
			// When no certificate matches, retValN stays the empty array created above and is
			// never null, so getCertificates can read its length. The outer catch returns it the
			// same way.
			if (e > 0) {
				retValN = new CertBean[e];
				for (int i = 0; i < e; i++) {
					if (retVal != null && retVal[i] != null
							&& retVal[i].getSerialNo() != null)
						retValN[i] = retVal[i];
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return retValN;
	}

	// splits the string according to the del passed
	public static String[] splitStr(String str, String del) throws Exception {
		String tokens[] = null;
		try {
			// StringTokenizer splits on any character of del and drops empty tokens, so
			// splitStr("a,,b", ",") gives ["a","b"]. If str is null, the exception is printed and
			// null is returned.
			StringTokenizer st = new StringTokenizer(str, del);
			tokens = new String[st.countTokens()];
			int i = 0;
			while (st.hasMoreTokens()) {
				tokens[i] = st.nextToken();
				i++;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return tokens;
	}

	/**
	 * Serializable pair of a key-store alias and its certificate, both fixed by the constructor.
	 * The CertBean stays null until setCertBean is called.
	 */
	public static class AliasCertificate implements Serializable {

		private static final long serialVersionUID = -114891565505161421L;
		private String alias;
		private Certificate certificate;

		private CertBean certBean;

		public AliasCertificate(String alias, Certificate certificate) {
			this.alias = alias;
			this.certificate = certificate;
		}

		public String getAlias() {
			return alias;
		}

		public Certificate getCertificate() {
			return certificate;
		}

		public CertBean getCertBean() {
			return certBean;
		}

		public void setCertBean(CertBean certBean) {
			this.certBean = certBean;
		}

		@Override
		public String toString() {
			return "AliasCertificate [alias=" + alias + ", certificate="
					+ certificate + ", certBean=" + certBean + "]";
		}

	}

	// splits str into tokens on any of the characters in del
	public static String[] split(String str, String del) {
		String[] resultarr;
		StringTokenizer st;
		// Split the string into substrings
		try {
			// Tokenizes the same way as splitStr, e.g. split("x#y", "#") gives ["x","y"]; on
			// failure it logs the exception and returns null instead of printing a trace.
			st = new StringTokenizer(str, del);
			resultarr = new String[st.countTokens()];
			int i = 0;
			while (st.hasMoreElements()) {
				resultarr[i++] = st.nextToken();
			}
		} catch (final Exception e) {
			logger.info("- Error in Split method... -> " + e);
			return null;
		}
		st = null;
		return resultarr;

	}

	/**
	 * On the Windows key store (sun.security.mscapi.KeyStore$MY), appends the
	 * hash code of each entry's certificate to its alias through reflection,
	 * so that entries with the same alias can be told apart.
	 * 
	 * @param keyStore
	 *            the key store
	 */
	private static void changeAliasesName(KeyStore keyStore) {
		try {
			// KeyStore keeps its implementation in the private field keyStoreSpi. Reading it
			// requires setAccessible, which the module system can refuse on newer runtimes; any
			// such failure is printed by the catch below, and the aliases stay as they were.
			Field field = keyStore.getClass().getDeclaredField("keyStoreSpi");
			field.setAccessible(true);
			KeyStoreSpi keyStoreSpi = (KeyStoreSpi) field.get(keyStore);
			
			logger.info(">>>>>>>>>>>>>"+keyStoreSpi.getClass().getName());
			// Only the Windows MY store is changed. For any other implementation the method
			// returns after logging the SPI class name.
			if ("sun.security.mscapi.KeyStore$MY"
					.equals(keyStoreSpi.getClass().getName())) {//Windows Check
				// The entries collection is declared on the class that encloses the MY class, so
				// the field is looked up there and read from the SPI instance.
				field = keyStoreSpi.getClass().getEnclosingClass()
						.getDeclaredField("entries");
				field.setAccessible(true);
				Collection entries = (Collection) field.get(keyStoreSpi);
				for (Object entry : entries) {
					field = entry.getClass().getDeclaredField("certChain");
					field.setAccessible(true);
					X509Certificate[] certificates = (X509Certificate[]) field
							.get(entry);
					// The suffix is the hash code of the entry's first certificate: alias "Sign"
					// becomes "Sign - 1234567" when that hashCode is 1234567. Entries that share a
					// display alias therefore end up with different aliases whenever their first
					// certificates hash differently.
					String hashCode = Integer
							.toString(certificates[0].hashCode());
					field = entry.getClass().getDeclaredField("alias");
					field.setAccessible(true);
					String alias = (String) field.get(entry);
					if (!alias.equals(hashCode)) {
						logger.info("Morgan modifying alias name :: "
										+ alias.concat(" - ").concat(hashCode));
						field.set(entry, alias.concat(" - ").concat(hashCode));
					}
				}
			}
		} catch (Exception exception) {
			System.err.println(exception);
			exception.printStackTrace();
		}
	}

	/*
	 * Generates data's hash
	 */
	public static String getDataHash(String data, int hashAlg) {
		System.out.println("data====>"+data);
		// The "false" result survives only when the charset conversion or the digest lookup
		// throws; a successful call returns the Base64 digest.
		String retval = "false";

		try {
			// The bytes hashed are those of data in the platform default charset, so the same text
			// can hash differently on machines with different defaults.
			data = new String(data.getBytes(), "UTF-8");
			byte[] msgTd = data.getBytes();

			String hsdVal = null;
			MessageDigest md = null;
			// every supported hashAlg uses SHA-256
			if (hashAlg == 1)
				md = MessageDigest.getInstance("SHA-256");
			else if (hashAlg == 2)
				md = MessageDigest.getInstance("SHA-256");
			else if (hashAlg == 3)
				md = MessageDigest.getInstance("SHA-256");

			md.update(msgTd);

			// for data hash
			byte[] genHashval = md.digest();

			hsdVal = C1Base64.encodeBytes(genHashval);
			retval = hsdVal;

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return retval;
	}

	/*
	 * Generates File's hash
	 */
	public static String getFileHash(byte[] fileByteArray, int hashAlg)
			throws Exception {
		// hashAlg 1 selects MD5, 2 SHA-1 and 3 SHA-256, and the digest is returned Base64-encoded.
		// getFileSignature and verifyFileSignature both pass 2, so both sides hash the same way.
		String retval = "false";

		String hsdVal = null;
		MessageDigest md = null;
		// for md5
		if (hashAlg == 1) {
			md = MessageDigest.getInstance("MD5");
		} else if (hashAlg == 2)// for sha-1
			md = MessageDigest.getInstance("SHA1");
		else if (hashAlg == 3)// for sha-256
			md = MessageDigest.getInstance("SHA-256");

		md.update(fileByteArray);

		// for data hash
		byte[] genHashval = md.digest();

		hsdVal = C1Base64.encodeBytes(genHashval);
		retval = hsdVal;
		return retval;
	}

	/**
	 * returns the signature for the submitted data
	 */
	public static String getSignature(String data, String alias) {
		// The output is encrypted again with the key from the "Public" resource, so only the
		// holder of the matching "Private" resource can open it; verifySignatureWithoutCert does
		// the reverse.
		String retVal = null;
		try {
			// store instance
			KeyStore ks = getKeyStore();

			// read private key
			PrivateKey pvtKey = getCertPrivateKey(alias, "", ks);

			String signedData = getSignature(pvtKey, data);
			// getSignature returns null when signing fails, for example when the alias has no
			// private key. That case and a blank result both end the method with null.
			if (signedData == null || "null".equals(signedData.trim())
					|| "".equals(signedData.trim())) {
				return null;
			}
			logger.info("Signature Text is::>>" + signedData);

			X509Certificate xCert = (X509Certificate) ks.getCertificate(alias);
			// signature, encrypted public key and encrypted subject DN
			retVal = signedData
					+ "**********"
					+ encryptDataWithSerKey(getPublicKey(alias, ks), ks)
					+ "**********"
					+ encryptDataWithSerKey(xCert.getSubjectDN()
							.getName(), ks);
			// The three parts are joined with ten asterisks. That character is absent from Base64
			// and from the four-space block separator, so the receiver can split on '*' alone.
			retVal = encryptDataWithSerKey(retVal, ks);
		} catch (KeyStoreException e) {
			e.printStackTrace();
		}
		return retVal;
	}

	/**
	 * Uses the same 60-character block scheme as encryptData(String, String), but the RSA key is
	 * the serialized public key read from the "Public" class-path resource.
	 */
	public static String encryptDataWithSerKey(String plainText, KeyStore ks) {
		String retVal = null;

		// Get the public key
		PublicKey pubKey = readPubKeyFromFile();

		String ciphertext = "";
		if (plainText.length() >= 60) {

			int noOfBlocks = (int) Math.ceil(((double) plainText.length()) / 60);
			logger.info("-------noOfBlocks--------" + noOfBlocks);
			for (int i = 0; i < noOfBlocks; i++) {
				String tempStr = null;
				if (i == noOfBlocks - 1) {
					tempStr = plainText.substring(0);
				} else {
					tempStr = plainText.substring(0, 60);

					plainText = plainText.substring(60);
				}

				ciphertext = ciphertext + encryptData(tempStr, pubKey)
						+ "    ";
			}

			ciphertext = ciphertext.substring(0, ciphertext.length() - 1);

		} else {
			ciphertext = encryptData(plainText, pubKey);
		}
		logger.info("Encrypted Text is::>>" + ciphertext);
		retVal = ciphertext;

		pubKey = null;
		return retVal;
	}

	/**
	 * Reverses encryptDataWithSerKey with the private key from the "Private" resource. Blank
	 * tokens are not filtered here, but the space tokenizer yields none.
	 */
	public static String decryptDataWithSerKey(String cipherText)
			throws Exception {
		String retVal = null;
		String plainText = "";
		logger.info("Encrypted Text :>>" + cipherText);
		// get private key
		PrivateKey pvtKey = readPvtKeyFromFile();
		// from Enc to Plain Text
		String[] encText = split(cipherText, "    ");
		logger.info("=======encText.length======" + encText.length);
		for (int j = 0; j < encText.length; j++) {
			plainText = plainText + decryptData(encText[j], pvtKey);
		}
		logger.info("Plain Text is::>>" + plainText);

		retVal = plainText;
		return retVal;
	}

	/**
	 * Decrypts one Base64 block with RSA/ECB/PKCS1PADDING and decodes the result as UTF-8,
	 * matching encryptData(String, PublicKey). A failed block yields null.
	 */
	public static String decryptData(String ciphertext, PrivateKey pvtkey) {
		String retval = null;

		try {

			ciphertext = new String(ciphertext.getBytes(), "UTF-8");
			Cipher cp = Cipher.getInstance("RSA/ECB/PKCS1PADDING");
			cp.init(Cipher.DECRYPT_MODE, pvtkey);

			byte[] bytestrEncryptWithPublicKey = C1Base64.decode(ciphertext);
			byte[] plaintext = cp.doFinal(bytestrEncryptWithPublicKey);
			retval = new String(plaintext, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}

		return retval;
	}

	/**
	 * Reads a Java-serialized PublicKey from the class-path resource "Public", resolved against
	 * this class's package. A missing resource gives a null stream, ObjectInputStream throws, and
	 * null is returned.
	 */
	public static PublicKey readPubKeyFromFile() {

		PublicKey pubKey = null;
		try {
			InputStream in = C1GetCertificates.class.getResourceAsStream("Public");
			logger.info("Input stream in read file obj ::>>"
					+ in);
			ObjectInputStream objStream = new ObjectInputStream(in);

			pubKey = (PublicKey) objStream.readObject();
			in.close();
			objStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return pubKey;
	}

	/**
	 * Same as readPubKeyFromFile, for the PrivateKey in the "Private" resource.
	 */
	public static PrivateKey readPvtKeyFromFile() {
		PrivateKey pvtKey = null;

		try {
			InputStream in = C1GetCertificates.class.getResourceAsStream("Private");
			logger.info("Input stream in read file obj ::>>"
					+ in);
			ObjectInputStream objStream = new ObjectInputStream(in);
			pvtKey = (PrivateKey) objStream.readObject();
			in.close();
			objStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return pvtKey;
	}

	/**
	 * Signs the default-charset bytes of data with MD5withRSA and returns the Base64 signature, or
	 * null on any failure such as a null key.
	 */
	public static String getSignature(PrivateKey pvtKey, String data) {
		String retVal = null;
		try {
			// create signature instance
			Signature mySign = Signature.getInstance("MD5withRSA");

			// initialize signature by private key
			mySign.initSign(pvtKey);

			// load data
			mySign.update(data.getBytes());

			// sign data
			byte[] bytesignedData = mySign.sign();

			String signedData = C1Base64.encodeBytes(bytesignedData);
			retVal = signedData;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return retVal;
	}

	/**
	 * verifies a signature made by getSignature(String, String) and returns
	 * the signer's subject DN, or "false"
	 */
	public static String verifySignatureWithoutCert(String signedData,
			String data) throws Exception {
		// Expects the output of getSignature(String, String). The outer layer is removed with the
		// "Private" key, and the text is then split on '*' into the signature, the encrypted
		// modulus#exponent key and the encrypted subject DN.
		signedData = decryptDataWithSerKey(signedData);
		String retVal = "false";
		String alias = null;
		// get all 3 string after split
		String[] signedDataEx = split(signedData, "**********");
		String sign = signedDataEx[0];

		// The verifying key is rebuilt from the decrypted package, not read from a key store.
		String vkey = decryptDataWithSerKey(signedDataEx[1]);

		String[] vkeyEx = split(vkey, "#");
		String mod = vkeyEx[0];
		String exp = vkeyEx[1];
		String sdn = signedDataEx[2];
		BigInteger biMod = new BigInteger(mod);

		BigInteger biExp = new BigInteger(exp);

		RSAPublicKeySpec rsaKeySpec = new RSAPublicKeySpec(biMod, biExp);

		KeyFactory keyFactory = KeyFactory.getInstance("RSA");

		PublicKey pk1 = keyFactory.generatePublic(rsaKeySpec);

		logger.info("=======Public Key11======" + pk1);

		try {
			getKeyStore();
			boolean verifySign = verifySignature(pk1, sign,
					data);
			logger.info("Signature validation:>>" + verifySign);

			// When the check succeeds, the decrypted subject DN is returned; a failed check leaves
			// "false".
			if (verifySign)
				retVal = decryptDataWithSerKey(sdn);
		} catch (Exception e) {
			e.printStackTrace();
		}
		rsaKeySpec = null;
		keyFactory = null;
		pk1 = null;
		return retVal;
	}

	/**
	 * Checks an MD5withRSA signature over the default-charset bytes of dataHash, trimming the
	 * signature before Base64 decoding. Any exception gives false.
	 */
	public static boolean verifySignature(PublicKey pubKey, String signedData,
			String dataHash) {
		boolean retVal = false;
		try {
			Signature myVerifySign = Signature.getInstance("MD5withRSA");

			myVerifySign.initVerify(pubKey);
			myVerifySign.update(dataHash.getBytes());
			boolean verifySign = myVerifySign.verify(C1Base64
					.decode(signedData.trim()));
			logger.info("=======myVerifySign======" + myVerifySign.toString());

			retVal = verifySign;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return retVal;
	}

	/**
	 * Generates a random DESede key and returns its raw bytes Base64-encoded, or "" on failure.
	 * encryptDes, decryptDes, encryptFile and decryptFile decode this string back into a
	 * DESedeKeySpec.
	 */
	public static String generateDesSymetricKey() {
		String retval = "";
		try {
			SecretKey key = KeyGenerator.getInstance("DESede").generateKey();
			SecretKeyFactory keyfactory = SecretKeyFactory.getInstance("DESede");
			// getKeySpec turns the opaque SecretKey into its raw key bytes.
			DESedeKeySpec keyspec = (DESedeKeySpec) keyfactory.getKeySpec(key, DESedeKeySpec.class);
			byte[] rawkey = keyspec.getKey();
			logger.info("rawkey = " + rawkey.length);
			String encdKey = C1Base64.encodeBytes(rawkey);
			
			retval = encdKey;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return retval;
	}

	/**
	 * This method returns a new RSA key pair as modulus#exponent strings
	 * 
	 * @return public key: String[0] and private key: String[1]
	 */
	public static String[] generateKeyPair() {
		// Element 0 is the public key and element 1 the private exponent with its modulus, both in
		// decimal; if generation fails, both stay null.
		String[] keyPair = new String[2];
		try {
			KeyPair kp = null;
			KeyPairGenerator keyGen = KeyPairGenerator.getInstance("RSA");
			keyGen.initialize(2048);
			kp = keyGen.generateKeyPair();

			PublicKey pubKey = kp.getPublic();
			// PublicKey splitting

			RSAPublicKey rPub = (RSAPublicKey) pubKey;

			keyPair[0] = rPub.getModulus() + "#" + rPub.getPublicExponent();

			logger.info("====PublicKey=Str Mode===" + keyPair[0]);

			PrivateKey priKey = kp.getPrivate();
			RSAPrivateKey rPri = (RSAPrivateKey) priKey;
			keyPair[1] = rPri.getModulus() + "#" + rPri.getPrivateExponent();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return keyPair;
	}

	/**
	 * This method returns the keys for the given key type: "1" gives the same
	 * DESede key twice, any other type an RSA key pair
	 * 
	 * @return public key: String[0] and private key: String[1]
	 */
	public static String[] generateKey(String keyType) {
		String[] key = new String[2];
		// keyType must not be null. For "1" both elements hold the same DESede key string; any
		// other value gives a 2048-bit RSA pair.
		if (keyType.equals("1")) {
			String temp = generateDesSymetricKey();
			key[0] = temp;
			key[1] = temp;
		} else {
			key = generateKeyPair();
		}
		return key;
	}

	public static String getFileSignature(String filepath, String alias) {
		KeyStore ks = getKeyStore();
		String retVal = null;
		logger.info("Selected Certificate is :>>" + alias);
		String data = null;
		// get data hash
		try {
			// What gets signed is the file's SHA-1 digest in Base64, not the file bytes. A read
			// failure returns null before any key is used.
			byte[] byteArr = getBytesFromFile(filepath);
			data = getFileHash(byteArr, 2);
		} catch (Exception e) {
			e.printStackTrace();
			return retVal;
		}

		logger.info("Data to be signed:>>" + data);

		// read active private key
		PrivateKey pvtKey = getCertPrivateKey(alias, "", ks);
		String signedData = getSignature(pvtKey, data);
		logger.info("Signature Text is::>>" + signedData);

		// The result is the Base64 signature, one space, then the signer's public key as
		// modulus#exponent; Base64 has no spaces, so the first space separates the two parts.
		retVal = signedData + " " + getPublicKey(alias, ks);
		pvtKey = null;
		return retVal;

	}

	/**
	 * Recomputes the file's SHA-1 digest and checks signature against it with the public key of
	 * the alias's certificate, returning "true" or "false" as text.
	 */
	public static String verifyFileSignature(String signature, String filepath,
			String alias) throws Exception {

		// store instance
		KeyStore ks = C1GetCertificates.getKeyStore();
		// get data
		byte[] byteArr = getBytesFromFile(filepath);
		// get hash
		String data = getFileHash(byteArr, 2);

		PublicKey pubKey = getCertPublicKey(alias, ks);
		boolean verifySign = verifySignature(pubKey, signature, data);
		logger.info("Signature validation:>>" + verifySign);

		return verifySign ? "true" : "false";
	}

	/**
	 * Reads the whole file into an array sized by File.length() cast to int, so the file must be
	 * smaller than 2 GiB. read may return fewer bytes than asked, hence the loop; if the stream
	 * ends early, the IOException below is thrown.
	 */
	public static byte[] getBytesFromFile(String filePath) throws IOException {
		File file = new File(filePath);
		InputStream is = new FileInputStream(file);

		// Get the size of the file
		long length = file.length();

		// Create the byte array to hold the data
		byte[] bytes = new byte[(int) length];

		// Read in the bytes
		int offset = 0;
		int numRead = 0;
		while (offset < bytes.length
				&& (numRead = is.read(bytes, offset, bytes.length - offset)) >= 0) {
			offset += numRead;
		}

		// Ensure all the bytes have been read in
		if (offset < bytes.length) {
			throw new IOException("Could not completely read file "
					+ file.getName());
		}

		// Close the input stream and return bytes
		is.close();
		file = null;
		return bytes;
	}

	/**
	 * Encrypts the file with the Base64 DESede key into a file beside it with ".enc" appended
	 * (report.pdf becomes report.pdf.enc) and returns that path, or null on any failure.
	 */
	public static String encryptFile(String filepath, String key) {
		String strRetval = null;
		byte[] buf = new byte[1024];
		try {
			FileInputStream fis = null;
			FileOutputStream fos = null;

			final String location = filepath;
			try {
				// Both streams are opened inside AccessController.doPrivileged, so access is
				// checked against this class's protection domain rather than its callers'. A
				// FileNotFoundException from run arrives wrapped in PrivilegedActionException and
				// is unwrapped here.
				fis = AccessController
						.doPrivileged(new PrivilegedExceptionAction<FileInputStream>() {

							public FileInputStream run()
									throws FileNotFoundException {
								return new FileInputStream(location);
							}
						});
			} catch (final PrivilegedActionException pae) {
				throw (FileNotFoundException) pae.getException();
			}
			InputStream is = fis;

			String delimit = System.getProperty("file.separator");
			// The path is split on the platform file separator to find its last element.
			// folderName plus fileName rebuilds the input path, so the output sits next to the
			// input.
			String[] st = split(location, delimit);
			String fileName = st[st.length - 1];
			String folderName = location.substring(0, location.length() - fileName.length());
			strRetval = folderName + fileName + ".enc";

			try {
				fos = AccessController
						.doPrivileged(new PrivilegedExceptionAction<FileOutputStream>() {

							public FileOutputStream run()
									throws FileNotFoundException {
								return new FileOutputStream(folderName + fileName
										+ ".enc");
							}
						});
			} catch (final PrivilegedActionException pae) {
				throw (FileNotFoundException) pae.getException();
			}

			// DESedeKeySpec needs at least 24 key bytes; a shorter key throws here, and the method
			// returns null.
			byte[] rawkey = C1Base64.decode(key);
			DESedeKeySpec keyspec = new DESedeKeySpec(rawkey);

			SecretKeyFactory keyfactory = SecretKeyFactory
					.getInstance("DESede");

			SecretKey key1 = keyfactory.generateSecret(keyspec);

			// Instantiate the cipher
			Cipher ecipher = null;
			try {
				// Bare "DESede" leaves mode and padding to the provider's defaults. decryptFile,
				// encryptDes and decryptDes use the same name, so they agree on both.
				ecipher = Cipher.getInstance("DESede");
				ecipher.init(Cipher.ENCRYPT_MODE, key1);
			} catch (final NoSuchPaddingException | NoSuchAlgorithmException
					| InvalidKeyException ex) {
				throw ex;
			}

			// Closing the CipherOutputStream writes the final padded block and also closes fos;
			// the closes that follow act on streams that are already closed.
			OutputStream out = new CipherOutputStream(fos, ecipher);

			int numRead = 0;
			while ((numRead = is.read(buf)) >= 0) {
				out.write(buf, 0, numRead);
			}
			out.close();
			buf = null;
			fis.close();
			fos.close();
			is.close();
			ecipher = null;
			rawkey = null;
			keyspec = null;
			keyfactory = null;
			key1 = null;
		} catch (Exception e) {
			e.printStackTrace();
			strRetval = null;
		}
		return strRetval;
	}

	/**
	 * Reverses encryptFile: decrypts into the same folder under the file name without its last
	 * extension (report.pdf.enc becomes report.pdf), overwriting any existing file. A name with no
	 * dot makes lastIndexOf return -1, substring throws, and null is returned.
	 */
	public static String decryptFile(String filepath, String key) {
		String strRetval = null;
		byte[] buf = new byte[1024];
		try {
			FileInputStream fis = null;
			FileOutputStream fos = null;

			final String location = filepath;
			try {
				fis = AccessController
						.doPrivileged(new PrivilegedExceptionAction<FileInputStream>() {

							public FileInputStream run()
									throws FileNotFoundException {
								return new FileInputStream(location);
							}
						});
			} catch (final PrivilegedActionException pae) {
				throw (FileNotFoundException) pae.getException();
			}
			InputStream is = fis;

			String delimit = System.getProperty("file.separator");
			String[] st = split(location, delimit);
			String fileName = st[st.length - 1];
			String folderName = location.substring(0, location.length() - fileName.length());
			final String first = fileName.substring(0, fileName.lastIndexOf('.'));
			strRetval = folderName + first;

			try {
				fos = AccessController
						.doPrivileged(new PrivilegedExceptionAction<FileOutputStream>() {

							public FileOutputStream run()
									throws FileNotFoundException {
								return new FileOutputStream(folderName + first);
							}
						});
			} catch (final PrivilegedActionException pae) {
				throw (FileNotFoundException) pae.getException();
			}

			byte[] rawkey = C1Base64.decode(key);
			DESedeKeySpec keyspec = new DESedeKeySpec(rawkey);

			SecretKeyFactory keyfactory = SecretKeyFactory
					.getInstance("DESede");

			SecretKey key1 = keyfactory.generateSecret(keyspec);

			// Instantiate the cipher
			Cipher dcipher = null;
			try {
				dcipher = Cipher.getInstance("DESede");
				dcipher.init(Cipher.DECRYPT_MODE, key1);
			} catch (final NoSuchPaddingException | NoSuchAlgorithmException
					| InvalidKeyException ex) {
				throw ex;
			}

			// Decryption wraps the input side here. CipherInputStream yields plain bytes and
			// returns -1 once the last block has been unpadded.
			OutputStream out = fos;
			is = new CipherInputStream(is, dcipher);

			int numRead = 0;
			while ((numRead = is.read(buf)) >= 0) {
				out.write(buf, 0, numRead);
			}
			out.close();
			buf = null;
			fis.close();
			fos.close();
			is.close();
			dcipher = null;
			rawkey = null;
			keyspec = null;
			keyfactory = null;
			key1 = null;
		} catch (Exception e) {
			e.printStackTrace();
			strRetval = null;
		}
		return strRetval;
	}

	// For Getting Certificate Detail
	public static CertPopUp getCetrificateDetail(String alias) {
		// Passes a freshly loaded store and the alias to CertPopUp.getCertificateDetail and
		// returns that CertPopUp instance.
		KeyStore ks = C1GetCertificates.getKeyStore();
		CertPopUp cp = new CertPopUp();
		cp.getCertificateDetail(alias, ks);
		return cp;
	}

	/**
	 * Evaluates the FORMULA and NUMBERTOWORD attributes of the fields in a JSON row and returns
	 * the results by field name. Fields are visited in list order, and each computed value is
	 * written back to its FieldData, so a formula can use another formula's result only if that
	 * field comes earlier in the list.
	 */
	public static Map<String, String> getCalculation(String rowdata) {
		System.out.println("rowdata====>"+rowdata);
		Map<String, String> returnData = new HashMap<String, String>();
		List<FieldData> dataList = JsonToFieldConverter
				.getFieldsFromJson(rowdata);
		System.out.println("dataList===>"+dataList.size());
		
		ScriptEngineManager mgr = new ScriptEngineManager();
		ScriptEngine engine = mgr.getEngineByName("JavaScript");
		
		// fieldIdentifier is the first field name up to its last underscore: "row_7_amount" gives
		// "row_7". Operands are resolved as fieldIdentifier + "_" + operand. An empty list makes
		// get(0) throw, and a first name without "_" makes substring throw.
		String fieldIdentifier = dataList.get(0).getFieldName()
				.substring(0, dataList.get(0).getFieldName().lastIndexOf("_"));
		System.out.println("fieldIdentifier=====>"+fieldIdentifier);
		
		for (FieldData fieldData : dataList) {
			System.out.println(fieldData.getFieldName() + "<==>"
					+ fieldData.getValue());
			
			if (fieldData.getAttributeMap() != null
					&& fieldData.getAttributeMap().getAttributes() != null) {
				List<Attribute> attributesList = fieldData.getAttributeMap()
						.getAttributes();
				String digitAfterDecimal = null; 
				for (Attribute attributeData : attributesList) {
					System.out.println(attributeData.getKey() + "<==>"
							+ attributeData.getValue());
					if(attributeData.getKey().trim().equalsIgnoreCase("DIGITSAFTERDECIMAL")){
						digitAfterDecimal = attributeData.getValue() != null
								&& !attributeData.getValue().trim()
										.equals("null")
								&& !attributeData.getValue().trim()
										.equals("N/A") ? attributeData.getValue() : "";
					
					}
					
					if (attributeData.getKey().trim()
							.equalsIgnoreCase("FORMULA")
							&& attributeData.getValue() != null
							&& !attributeData.getValue().trim()
									.equals("null")
							&& !attributeData.getValue().trim()
									.equals("N/A")) {
						
					
						System.out.println("attributeData.getValue()-------------->"+attributeData.getValue());
						String exp=attributeData.getValue();
						String[] fieldExpArray = exp.split("[(--+*/]");
						String fieldArray[] = new String[fieldExpArray.length];
						int j=0;
						// Empty and blank pieces are dropped and the rest are packed to the front
						// of fieldArray, so the first null marks the end of the operands.
						for(int i=0; i<fieldExpArray.length; i++){
							if(!fieldExpArray[i].equals("")){
								System.out.println("fieldExpArray--->"+fieldExpArray[i]); 
								if(!fieldExpArray[i].trim().equals(""))
								{
								fieldArray[j]=fieldExpArray[i];
								j++;
								}
							}
						}
					
						// replace each operand with the value of the matching field
						for (int i=0; i<fieldArray.length && fieldArray[i]!=null && !fieldArray[i].equals("null"); i++) {
								System.out.println("fieldArray===>"+fieldArray[i].trim());
								// Operands are matched by full field name. A constant such as 100
								// finds no field with that suffix and stays in the formula as
								// written.
								for (FieldData fieldDataTemp : dataList) {
									System.out.println(fieldDataTemp.getFieldName()+"<====FieldData====>"+fieldIdentifier+"_"+fieldArray[i].trim());
									System.out.println(fieldArray[i]+"<==replacement==>"+fieldDataTemp.getValue());
									if (fieldDataTemp.getFieldName().equals(
											 fieldIdentifier+"_"+fieldArray[i].trim())) {
										String value = fieldDataTemp.getValue(); 
										// A negative value is bracketed, so that qty-disc with
										// disc = -5 becomes qty-(-5) and not qty--5, which the
										// script engine would not read as subtraction.
										if(fieldDataTemp.getValue().contains("-")){
											value =  "(" + value +")";
										}
										// Replacement is by whole name only, so replacing qty
										// leaves qty2 untouched.
										exp = replaceOperand(exp, fieldArray[i].trim(), value);
										break;
									}
								}
					
							}
						
						System.out.println("Final exp====>"+exp);
						try {
							// Any "null" text left in the formula, for instance from a field whose
							// value is the string "null", gives an empty result instead of a
							// script error.
							if(exp!=null && ("".equals(exp.trim()) || exp.indexOf("null") != -1)) {
							returnData.put(fieldData.getFieldName(), "");
							fieldData.setValue("");
							}
							else{
							// Rounds HALF_EVEN to two places: 2.345 gives 2.34 and 2.355 gives
							// 2.36. The map gets the rounded figure, while the FieldData keeps the
							// unrounded engine result.
							BigDecimal value = new BigDecimal(evalArithmetic(engine, exp).toString());
							value = value.setScale(DIGITAFTERDECIMAL,
									RoundingMode.HALF_EVEN);
							returnData.put(fieldData.getFieldName(),
									String.valueOf(value));
							
							fieldData.setValue(String.valueOf(evalArithmetic(engine, exp)));
							
							}

						} catch (ScriptException e) {
							// Reached for script errors and also when evalArithmetic rejects a
							// formula that still contains an operand name. The field is then left
							// out of the map, and its value is unchanged.
							e.printStackTrace();
						}
					
					}
					
					if (attributeData.getKey().trim()
							.equalsIgnoreCase("NUMBERTOWORD") && attributeData.getValue() != null
							&& !attributeData.getValue().trim()
									.equals("null")
							&& !attributeData.getValue().trim()
									.equals("N/A")) {
						
						// The NUMBERTOWORD value names the source field by its suffix. That
						// field's value, rounded to two places, is converted to words; the target
						// gets "" when the source field is missing, empty or "null".
						NumberToWordsCP obj = new NumberToWordsCP();
						String ntw="";
						
						for (FieldData fieldDataTemp : dataList) {
							
							
							if (!"".equals( fieldDataTemp.getValue()) && fieldDataTemp.getFieldName().equals( fieldIdentifier+"_"+attributeData.getValue())) {
								
								System.out.println("fieldDataTemp.getValue()======>"+fieldDataTemp.getValue());

								if(fieldDataTemp.getValue()!=null && !fieldDataTemp.getValue().equals("null")){
								// Text that is not a number makes new BigDecimal throw
								// NumberFormatException. Nothing here catches it, so it ends the
								// whole call.
								BigDecimal value = new BigDecimal(fieldDataTemp.getValue()); 
								        
								value = value.setScale(DIGITAFTERDECIMAL,
										RoundingMode.HALF_EVEN);
								 
								  ntw=obj.convert(String.valueOf(value));
								  
								  
								  System.out.println("digitAfterDecimal======>"+digitAfterDecimal);
								}
							
							break;
								}
							}
						
						returnData.put(fieldData.getFieldName(),ntw);
						
					}
					
				}
			}
		
		}
		return returnData;
	}
	
	/**
	 * Same as getCalculation except for rounding. A result whose plain string has a decimal point
	 * is rounded to two places, and one without a point keeps scale 0: "7.125" gives 7.12 and "42"
	 * stays 42.
	 */
	public static Map<String, String> getCalculation1(String rowdata) {
		System.out.println("rowdata====>"+rowdata);
		Map<String, String> returnData = new HashMap<String, String>();
		List<FieldData> dataList = JsonToFieldConverter
				.getFieldsFromJson(rowdata);
		System.out.println("dataList===>"+dataList.size());
		
		ScriptEngineManager mgr = new ScriptEngineManager();
		ScriptEngine engine = mgr.getEngineByName("JavaScript");
		
		// fieldIdentifier is derived as in getCalculation, and the first field name must likewise
		// contain an underscore.
		String fieldIdentifier = dataList.get(0).getFieldName()
				.substring(0, dataList.get(0).getFieldName().lastIndexOf("_"));
		System.out.println("fieldIdentifier=====>"+fieldIdentifier);
		
		for (FieldData fieldData : dataList) {
			System.out.println(fieldData.getFieldName() + "<==>"
					+ fieldData.getValue());
			
			if (fieldData.getAttributeMap() != null
					&& fieldData.getAttributeMap().getAttributes() != null) {
				List<Attribute> attributesList = fieldData.getAttributeMap()
						.getAttributes();
				String digitAfterDecimal = null; 
				for (Attribute attributeData : attributesList) {
					System.out.println(attributeData.getKey() + "<==>"
							+ attributeData.getValue());
					if(attributeData.getKey().trim().equalsIgnoreCase("DIGITSAFTERDECIMAL")){
						digitAfterDecimal = attributeData.getValue() != null
								&& !attributeData.getValue().trim()
										.equals("null")
								&& !attributeData.getValue().trim()
										.equals("N/A") ? attributeData.getValue() : "";
					
					}
					
					if (attributeData.getKey().trim()
							.equalsIgnoreCase("FORMULA")
							&& attributeData.getValue() != null
							&& !attributeData.getValue().trim()
									.equals("null")
							&& !attributeData.getValue().trim()
									.equals("N/A")) {
						
					
						System.out.println("attributeData.getValue()-------------->"+attributeData.getValue());
						String exp=attributeData.getValue();
						String[] fieldExpArray = exp.split("[(--+*/]");
						String fieldArray[] = new String[fieldExpArray.length];
						int j=0;
						for(int i=0; i<fieldExpArray.length; i++){
							if(!fieldExpArray[i].equals("")){
								System.out.println("fieldExpArray--->"+fieldExpArray[i]); 
								if(!fieldExpArray[i].trim().equals(""))
								{
								fieldArray[j]=fieldExpArray[i];
								j++;
								}
							}
						}
					
						// replace each operand with the value of the matching field
						for (int i=0; i<fieldArray.length && fieldArray[i]!=null && !fieldArray[i].equals("null"); i++) {
								System.out.println("fieldArray===>"+fieldArray[i].trim());
								for (FieldData fieldDataTemp : dataList) {
									System.out.println(fieldDataTemp.getFieldName()+"<====FieldData====>"+fieldIdentifier+"_"+fieldArray[i].trim());
									System.out.println(fieldArray[i]+"<==replacement==>"+fieldDataTemp.getValue());
									if (fieldDataTemp.getFieldName().equals(
											 fieldIdentifier+"_"+fieldArray[i].trim())) {
										String value = fieldDataTemp.getValue(); 
										if(fieldDataTemp.getValue().contains("-")){
											value =  "(" + value +")";
										}
										exp = replaceOperand(exp, fieldArray[i].trim(), value);
										break;
									}
								}
					
							}
						
						System.out.println("Final exp====>"+exp);
						try {
							if(exp!=null && ("".equals(exp.trim()) || exp.indexOf("null") != -1)) {
							returnData.put(fieldData.getFieldName(), "");
							fieldData.setValue("");
							}
							else{
							BigDecimal value = new BigDecimal(evalArithmetic(engine, exp).toString());
							
							  String s = value.toString();
							  if (s.indexOf('.') > -1){ 
							// digits after decimal point
							
						      value = value.setScale(DIGITAFTERDECIMAL,
									RoundingMode.HALF_EVEN); 
						      }  
						  else { 
						  value= value.setScale(0,RoundingMode.HALF_EVEN); }
						  
							returnData.put(fieldData.getFieldName(),
									String.valueOf(value));
							
							fieldData.setValue(String.valueOf(evalArithmetic(engine, exp)));
							
							}

						} catch (ScriptException e) {
							e.printStackTrace();
						}
					
					}
					
					if (attributeData.getKey().trim()
							.equalsIgnoreCase("NUMBERTOWORD") && attributeData.getValue() != null
							&& !attributeData.getValue().trim()
									.equals("null")
							&& !attributeData.getValue().trim()
									.equals("N/A")) {
						
						NumberToWordsCP obj = new NumberToWordsCP();
						String ntw="";
						
						for (FieldData fieldDataTemp : dataList) {
							
							
							if (!"".equals( fieldDataTemp.getValue()) && fieldDataTemp.getFieldName().equals( fieldIdentifier+"_"+attributeData.getValue())) {
								
								System.out.println("fieldDataTemp.getValue()======>"+fieldDataTemp.getValue());

								if(fieldDataTemp.getValue()!=null && !fieldDataTemp.getValue().equals("null")){
								BigDecimal value = new BigDecimal(fieldDataTemp.getValue())
										.setScale(DIGITAFTERDECIMAL, RoundingMode.HALF_EVEN); 
								
								  String s = value.toString();
								  if (s.indexOf('.') > -1){ 
									  
								// digits after decimal point
								
							      value = value.setScale(DIGITAFTERDECIMAL,
										RoundingMode.HALF_EVEN); 
							      }  
							  else { 
							  value= value.setScale(0,RoundingMode.HALF_EVEN); }
								 
								  ntw=obj.convert(String.valueOf(value));
								  
								  
								  System.out.println("digitAfterDecimal======>"+digitAfterDecimal);
								}
							
							break;
								}
							}
						
						returnData.put(fieldData.getFieldName(),ntw);
						
					}
					
				}
			}
		
		}
		return returnData;
	}
	

	
	/**
	 * Computes a schedule total, an optional fixed deduction and rebate, and amounts in words.
	 * rowdata is "name~~total" parts joined with "~~~~"; the last part holds settings as
	 * "key~~value" pairs joined with "~~~". tenderFormulaExp and checktenderrebate must be
	 * present, and checktenderfixeddeduction too when the total is positive, since their values
	 * are compared without a null check.
	 */
	public static Map<String, String> getScheduleCalculate(String rowdata){
		
		ScriptEngineManager mgr = new ScriptEngineManager();
		NumberToWordsCP obj = new NumberToWordsCP();
		// create a JavaScript engine
		ScriptEngine engine = mgr.getEngineByName("JavaScript");	
		
		Map<String, String>  returnData = new HashMap<String, String>();
		
		// the last "~~~~" part holds the settings, the others the item totals
		Map<String, String> dataMap1 = new HashMap<String, String>();
		String[] rowdataArray = rowdata.split("~~~~");
		// The last part is split on "~~~" only after the "~~~~" split, because the shorter
		// separators occur inside it.
		String rowdataResult = rowdataArray[rowdataArray.length-1];
		String[] rowdataResultArray = rowdataResult.split("~~~");
		
		for(int i=0;i< rowdataResultArray.length;i++){
			// Each setting must contain "~~"; without it calData has one element and calData[1]
			// throws ArrayIndexOutOfBoundsException.
			String calData[] = rowdataResultArray[i].split("~~");
			System.out.println(calData[0]+"======="+calData[1]!=null?calData[1]:"00");
			dataMap1.put(calData[0],calData[1]!=null?calData[1]:"");
		}
		
		BigDecimal grandTotal =  new BigDecimal(0);
		BigDecimal netAmount =  new BigDecimal(0);
		
		Map<String, String> dataMap = new HashMap<String, String>();
		for(int i=0;i< rowdataArray.length-1;i++){
			String []ItemTotal = rowdataArray[i].split("~~");
			
			BigDecimal temp = new BigDecimal(0);
			// Totals of "null" or "Not Applicable" count as zero but are still stored under their
			// names. The plain sum is used only when no formula is given.
			if(ItemTotal[1]!=null && !"null".equals(ItemTotal[1]) && !"Not Applicable".equals(ItemTotal[1]))
			{ 	
				System.out.println("ItemTotal[1]======>"+ItemTotal[1]);
				temp = new BigDecimal(ItemTotal[1]);
			}
			   grandTotal = grandTotal.add(temp);
			   
			   dataMap.put(ItemTotal[0], ItemTotal[1]);
		}
		
		 BigDecimal grandTotalAfterDeduction = new BigDecimal(0);	
		 
		 // With a formula, the plain sum is discarded and the total is the formula's value. An
		 // empty or "undefined" formula keeps the sum.
		 if(!dataMap1.get("tenderFormulaExp").equals("") && !dataMap1.get("tenderFormulaExp").equals("undefined")){
			 
			 grandTotal = new BigDecimal(0);
			 
			 // A formula of "null" becomes empty; the evaluation below is then skipped and the
			 // total is zero, rounded to 0.00.
			 String formulaExp = "null".equals(dataMap1.get("tenderFormulaExp")) ? "" : dataMap1.get("tenderFormulaExp");
			 String fieldExpArray[] = formulaExp.split("[(--+*/)]");
				
				String fieldArray[] = new String[fieldExpArray.length];
				int j=0;
				for(int i=0; i<fieldExpArray.length; i++){
					if(!fieldExpArray[i].equals("")){
						System.out.println("fieldExpArray--->"+fieldExpArray[i]); 
						if(!fieldExpArray[i].trim().equals(""))
						{
						fieldArray[j]=fieldExpArray[i];
						j++;
						}
					}
				}
				
				for (int i=0; i<fieldArray.length && fieldArray[i]!=null && !fieldArray[i].equals("null"); i++) {
						System.out.println("fieldArray===>"+fieldArray[i].trim());
						
						// Each operand is read as prefix_id, and the part named ItemTotal_<id>
						// supplies its value: S_3 + S_4 with ItemTotal_3~~100 and ItemTotal_4~~50
						// gives 100 + 50 = 150. An operand without an underscore stays as written,
						// and a missing item inserts the text "null", which evalArithmetic
						// rejects.
						String[] scheduleidArr = fieldArray[i].trim().split("_");
						if(scheduleidArr!=null && scheduleidArr.length>1)
						{
							formulaExp = replaceOperand(formulaExp, fieldArray[i].trim(), dataMap.get("ItemTotal_"+scheduleidArr[1])+"");
						}
				}
			System.out.println("Final exp====>"+formulaExp);    
			try {
				if(formulaExp!="")	{
					// If evaluation throws, the rounding line is skipped too, so grandTotal stays
					// the zero set above and "scheduletotal" is "0".
					grandTotal = new BigDecimal(evalArithmetic(engine, formulaExp).toString());
					
				 }	
				 grandTotal = grandTotal.setScale(DIGITAFTERDECIMAL,
				 					 					RoundingMode.HALF_EVEN);
				 
				} 
			 catch(ScriptException e){
					e.printStackTrace();
				}
			 
			 returnData.put("scheduletotal", grandTotal.toString());
			 // Amounts in words are added only for positive totals, so a zero total has
			 // "scheduletotal" but no "scheduletotalw".
			 if(grandTotal.compareTo(BigDecimal.ZERO)>0)
				 returnData.put("scheduletotalw", obj.convert(grandTotal.toString()));
			 
			 //check fixed deduction
			 if(grandTotal.compareTo(BigDecimal.ZERO)>0 && dataMap1.get("checktenderfixeddeduction").equals("1")){ 
				 
				 String value="";
				 try {
						// The deduction is subtracted through the engine as text, e.g. 150.00-20
						// evaluates to 130. An exception leaves grandTotalAfterDeduction at zero,
						// which also skips the rebate step below.
						value = String.valueOf(evalArithmetic(engine, String.valueOf(grandTotal)+"-"+dataMap1.get("tenderfixeddeduction")));
						grandTotalAfterDeduction = new BigDecimal(value);
				 }
				 catch(Exception e){
					 e.printStackTrace();
				 }
				 System.out.println("grandTotalAfterDeduction====>"+ grandTotalAfterDeduction);
			 }
			 else{
				 grandTotalAfterDeduction = grandTotal;
			 }
			 
		 }else{
			 // no formula
			 grandTotalAfterDeduction = grandTotal;
			 // This branch applies no fixed deduction; the rounded sum goes straight to the rebate
			 // step.
			 grandTotalAfterDeduction = grandTotalAfterDeduction.setScale(DIGITAFTERDECIMAL,
					 					  					  RoundingMode.HALF_EVEN);
			 
			 // "scheduletotal" is the unrounded sum here: 100.5 + 49.25 gives "149.75" and 100 +
			 // 50 gives "150".
			 returnData.put("scheduletotal", grandTotal.toString());
			 if(grandTotal.compareTo(BigDecimal.ZERO)>0)
				 returnData.put("scheduletotalw", obj.convert(grandTotal.toString()));
		 }
		  
		 System.out.println("grandTotal===>"+ grandTotal);
		 
		 //Check rebate
		 if(grandTotalAfterDeduction.compareTo(BigDecimal.ZERO)>0 && dataMap1.get("checktenderrebate").equals("Applicable")){
        
		 //netamount	= grandtotal - (grandtotal*rebate/100)
			try {
				// The net amount is the deducted total minus the rebate percentage: 1000 with
				// tenderrebate 5 gives 1000-1000*5/100 = 950, stored as "950.00".
				String exp = String.valueOf(grandTotalAfterDeduction) + "-"+String.valueOf(grandTotalAfterDeduction)+"*"+dataMap1.get("tenderrebate")+"/100";
				System.out.println("exp=====>"+exp);
				
				netAmount = new BigDecimal(evalArithmetic(engine, exp).toString()).setScale(DIGITAFTERDECIMAL,
	  					RoundingMode.HALF_EVEN);
				
				returnData.put("tendernetamount", new BigDecimal(evalArithmetic(engine, exp).toString()).setScale(DIGITAFTERDECIMAL,
	  					RoundingMode.HALF_EVEN).toString()); 
				
				if(netAmount.compareTo(BigDecimal.ZERO)>0)
				{
					returnData.put("tendernetamountw", obj.convert(new BigDecimal(evalArithmetic(engine, exp).toString()).setScale(DIGITAFTERDECIMAL,
		  					RoundingMode.HALF_EVEN).toString()));
				}
				
			} catch (ScriptException e) {
				e.printStackTrace();
			}
			
		
		}else{
			// With no rebate, the net amount is the deducted total rounded to two places.
			netAmount = grandTotalAfterDeduction.setScale(DIGITAFTERDECIMAL,
					RoundingMode.HALF_EVEN);
			returnData.put("tendernetamount", netAmount.toString());
			if(netAmount.compareTo(BigDecimal.ZERO)>0)
				returnData.put("tendernetamountw", obj.convert(netAmount.toString()));
		}
		
		System.out.println("netAmount===>"+ netAmount);
		return returnData;
	}
	
	/**
	 * Sums the value of every "name~~value" part, skipping "null"; the sample above gives 1000 +
	 * 1300 + 1400 = 3700.00. With no usable value the result is "0", not "0.00", because rounding
	 * happens only after an addition. A value that is not a number throws NumberFormatException to
	 * the caller.
	 */
	public static Map<String, String> getBOQtotalCalculate(String rowdata){
		//data sample->BOQtotal~~1000~~~~BOQtotal~~1300~~~~BOQtotal~~1400
		Map<String, String> returnData = new HashMap<String, String>();
		String[] rowdataArray = rowdata.split("~~~~");
		BigDecimal grandTotal = new BigDecimal(0);
		
		for(int i=0;i< rowdataArray.length;i++){
			String []ItemTotal = rowdataArray[i].split("~~");
			if(ItemTotal[1]!=null && !"null".equals(ItemTotal[1])){
			BigDecimal temp = new BigDecimal(ItemTotal[1]);
			System.out.println("temp-------->"+temp);
			grandTotal = grandTotal.add(temp);
			grandTotal = grandTotal.setScale(DIGITAFTERDECIMAL, 
					RoundingMode.HALF_EVEN);
			}
			
		}
		
		returnData.put("resultdata", grandTotal.toString());
		
		return returnData;
	}
	
	/**
	 * Works like getScheduleCalculate, but each formula operand prefix_id is replaced by the value
	 * of the part named RECORD_<id>_rate, and the result of the fixed deduction is rounded. The
	 * last "~~~~" part must carry the same settings keys.
	 */
	public static Map<String, String>  getItemCalculate(String rowdata){
		
		ScriptEngineManager mgr = new ScriptEngineManager();
		NumberToWordsCP obj = new NumberToWordsCP();
		// create a JavaScript engine
		ScriptEngine engine = mgr.getEngineByName("JavaScript");	

		Map<String, String>  returnData = new HashMap<String, String>();
		
		// the last "~~~~" part holds the settings, the others the item rates
		Map<String, String> dataMap1 = new HashMap<String, String>();
		
		String[] rowdataArray = rowdata.split("~~~~");
		String rowdataResult = rowdataArray[rowdataArray.length-1];
		
		String[] rowdataResultArray = rowdataResult.split("~~~");
		
		for(int i=0;i< rowdataResultArray.length;i++){
			String calData[] = rowdataResultArray[i].split("~~");
            System.out.println(calData[0]+"======="+calData[1]!=null?calData[1]:"00");
			dataMap1.put(calData[0],calData[1]!=null?calData[1]:"");
			}
		
		BigDecimal grandTotal =  BigDecimal.ZERO;
		BigDecimal netAmount =  BigDecimal.ZERO;
		
		Map<String, String> dataMap = new HashMap<String, String>();
		for(int i=0;i< rowdataArray.length-1;i++){
            String []ItemTotal = rowdataArray[i].split("~~");
            
			// Parts without a value, or with "null", are neither summed nor stored, so a formula
			// that refers to them gets the text "null" and is rejected.
			if(ItemTotal.length>=2 && !"null".equals(ItemTotal[1]))
			{
				System.out.println("ItemTotal[1]-===>"+ItemTotal[1]);
				BigDecimal temp = new BigDecimal(ItemTotal[1]);
				grandTotal = grandTotal.add(temp);
				System.out.println(ItemTotal[0]+"<====>"+ItemTotal[1]);
				dataMap.put(ItemTotal[0], ItemTotal[1]);
			}
			
		}
		  
		  BigDecimal grandTotalAfterDeduction = BigDecimal.ZERO;
		  
		  if(!dataMap1.get("tenderFormulaExp").equals("") && !dataMap1.get("tenderFormulaExp").equals("undefined")){
			 
		  grandTotal = BigDecimal.ZERO;
		  
		  String formulaExp = dataMap1.get("tenderFormulaExp");
		
			String[] fieldExpArray = formulaExp.split("[(--+*/]");
			
			String fieldArray[] = new String[fieldExpArray.length];
			int j=0;
			for(int i=0; i<fieldExpArray.length; i++){
				if(!fieldExpArray[i].equals("")){
					System.out.println("fieldExpArray--->"+fieldExpArray[i]); 
					if(!fieldExpArray[i].trim().equals(""))
					{
					fieldArray[j]=fieldExpArray[i];
					j++;
					}
				}
			}
			
			for (int i=0; i<fieldArray.length && fieldArray[i]!=null && !fieldArray[i].equals("null"); i++) {
					System.out.println("fieldArray===>"+fieldArray[i].trim());
					String[] itemidArr = fieldArray[i].trim().split("_");
					if(itemidArr.length<2) continue; // a constant, not an item
					
					System.out.println(dataMap.get("RECORD_"+itemidArr[1]+"_rate")); 
					
					formulaExp = replaceOperand(formulaExp, fieldArray[i].trim(), dataMap.get("RECORD_"+itemidArr[1]+"_rate")+"");
			}
	
		  System.out.println("Final exp====>"+formulaExp);    
			try {
				// A rejected or failing formula leaves grandTotal at zero, so "scheduletotal"
				// becomes "0" and no words are added.
				grandTotal = new BigDecimal(evalArithmetic(engine, formulaExp).toString()).setScale(DIGITAFTERDECIMAL,
						RoundingMode.HALF_EVEN);
			}catch (ScriptException e) {
				e.printStackTrace();
			}
			returnData.put("scheduletotal", grandTotal.toString());
			
			if(grandTotal.compareTo(BigDecimal.ZERO)>0){
				returnData.put("scheduletotalw", obj.convert(grandTotal.setScale(DIGITAFTERDECIMAL,
						RoundingMode.HALF_EVEN).toString()));
			}
			
			if(grandTotal.compareTo(BigDecimal.ZERO)>0 && dataMap1.get("checktenderfixeddeduction").equals("1")){ 
			
			try {
				 // Unlike getScheduleCalculate, the deducted total is rounded here: 150.00-20.5
				 // gives 129.50.
				 grandTotalAfterDeduction = new BigDecimal(evalArithmetic(engine, grandTotal.toString()+"-"+dataMap1.get("tenderfixeddeduction")).toString());
				 grandTotalAfterDeduction = grandTotalAfterDeduction.setScale(DIGITAFTERDECIMAL,
							RoundingMode.HALF_EVEN);
		        }
			catch(Exception e){
				
				e.printStackTrace();
		           }
			 
			System.out.println("grandTotalAfterDeduction====>"+ grandTotalAfterDeduction);
		    }
			else{
				grandTotalAfterDeduction = grandTotal;
			}
		  }else{
		
			  grandTotalAfterDeduction = grandTotal;
			  returnData.put("scheduletotal", grandTotal.setScale(DIGITAFTERDECIMAL,
						RoundingMode.HALF_EVEN).toString());
			  
			  if(grandTotal.compareTo(BigDecimal.ZERO)>0){
				  returnData.put("scheduletotalw", obj.convert(grandTotal.setScale(DIGITAFTERDECIMAL,
							RoundingMode.HALF_EVEN).toString()));
				  }
		  }
		 
		 //check rebate 
		if(grandTotalAfterDeduction.compareTo(BigDecimal.ZERO)>0 && dataMap1.get("checktenderrebate").equals("Applicable")){
        
			// netamount	= grandtotal - (grandtotal*rebate/100)
					try {
						// Same rebate formula as getScheduleCalculate, evaluated once and reused
						// for both entries.
						String exp = String.valueOf(grandTotalAfterDeduction) + "-"+String.valueOf(grandTotalAfterDeduction)+"*"+dataMap1.get("tenderrebate")+"/100";
						System.out.println("exp=====>"+exp);
						netAmount = new BigDecimal(String.valueOf(evalArithmetic(engine, exp)));
						netAmount = netAmount.setScale(DIGITAFTERDECIMAL,
								RoundingMode.HALF_EVEN);
						
						returnData.put("tendernetamount", netAmount.toString()); 
						
						if(netAmount.compareTo(BigDecimal.ZERO)>0)
						{
							returnData.put("tendernetamountw",obj.convert(netAmount.toString()));
						}
					}
					catch (ScriptException e) {
						e.printStackTrace();
					}
		}else{
				netAmount = grandTotalAfterDeduction;
				netAmount = netAmount.setScale(DIGITAFTERDECIMAL,
						RoundingMode.HALF_EVEN);
				returnData.put("tendernetamount", netAmount.toString());
				if(netAmount.compareTo(BigDecimal.ZERO)>0){
					returnData.put("tendernetamountw",obj.convert(netAmount.toString()));
				}
		   }
	 	
		System.out.println("netAmount===>"+ netAmount);
		return returnData;
	}
	
	
	/**
	 * Fills in the two totals of an SOR row from "name~~value" parts joined with "~~~~". A
	 * LinkedHashMap keeps input order, so positions matter: of n entries, entry n-2 receives
	 * quantity × entry n-3, and entry n receives quantity × entry n-1, each rounded to two places.
	 */
	public static Map<String, String> getSorCalculation(String rowdata) {
		  ScriptEngineManager mgr = new ScriptEngineManager();
		  // create a JavaScript engine
		  ScriptEngine engine = mgr.getEngineByName("JavaScript");
		  Map<String, String> returnData = new HashMap<String, String>();
		  String []rowdataArray=rowdata.split("~~~~");
		  
		  Map<String, String> dataMap= new LinkedHashMap<String, String>();
		  
		  for(int i=0;i< rowdataArray.length;i++)
		  {
			  	String []ItemTotal = rowdataArray[i].split("~~");
			  	// A repeated name keeps its first position, takes the later value, and lowers the
			  	// count the positions below are measured from. Each part must contain "~~".
			  	dataMap.put(ItemTotal[0], ItemTotal[1]);
		  } 
		  
		  if(dataMap.size()>0)
		  {
			  // the last four entries are estimated rate, estimated total,
			  // SOR rate and SOR total; the totals are quantity * rate
			  
			  String quantity = "1";
			  // quantity defaults to 1 and takes the "quantity" entry's value only when that entry
			  // comes before the total positions in iteration order.
			  String estimatedrate = "0";
			  String sorvalue = "0";
			   try { 
				  
				   int i=1;
				   for(String key : dataMap.keySet()){
					  System.out.println(dataMap.get(key)); 
					  if(key.equals("quantity"))
					  {
						  quantity=dataMap.get(key);
					  }
					  
					  // Example: quantity~~4, erate~~2.5, etotal~~0, srate~~3, stotal~~0 gives n =
					  // 5. erate is read at i = 2, etotal becomes 4*2.5 = 10.00, srate is read at
					  // i = 4, and stotal becomes 12.00.
					  if(i==dataMap.size()-3){
						  estimatedrate=dataMap.get(key);
						  System.out.println("estimatedrate======>"+estimatedrate);
					  }
					  
					  if(i==dataMap.size()-2){
						  // The values are pasted into the expression as they are, and
						  // evalArithmetic rejects anything that is not plain arithmetic. The
						  // exception then stops the loop, and results already added stay in the
						  // map.
						  returnData.put(key, new BigDecimal(evalArithmetic(engine, "("+quantity+"*"+estimatedrate+")").toString()).setScale(DIGITAFTERDECIMAL, 
								  RoundingMode.HALF_EVEN).toString());
					  }
					  
					  if(i==dataMap.size()-1){
						  sorvalue=dataMap.get(key);
						  System.out.println("sorvalue======>"+sorvalue);
					  }
					  
					  if(i==dataMap.size()){
						  returnData.put(key, new BigDecimal(evalArithmetic(engine, "("+quantity+"*"+sorvalue+")").toString()).setScale(DIGITAFTERDECIMAL, 
								  RoundingMode.HALF_EVEN).toString());
					  }
					  
					  i++;
				   }
			  }
			   catch(Exception e){
				 e.printStackTrace();
			 }
			  
		  }
		 
		  return returnData;
	}
	
	
	   /**
	    * Sums alternating parts: positions 0, 2, … go into finalestimatetotal and 1, 3, … into
	    * finalsortotal, so values 10, 12, 5, 6 give 15.00 and 18.00. Every part needs a numeric
	    * value after "~~", or the exception reaches the caller.
	    */
	   public static Map<String, String> getSORtotalCalculate(String rowdata) {
		   
		    Map<String, String> returnData = new HashMap<String, String>();
		    String[] rowdataArray = rowdata.split("~~~~");

		    BigDecimal finalestimatetotal = BigDecimal.ZERO;
		    BigDecimal finalsortotal = BigDecimal.ZERO;
		    
		    // entries alternate between estimated total and SOR total
		    for (int i = 0; i < rowdataArray.length; i++) {
		      String temp[] = rowdataArray[i].split("~~");
		      if (i % 2 == 0)
		        finalestimatetotal = finalestimatetotal.add(new BigDecimal(
		            temp[1]));
		      else
		        finalsortotal = finalsortotal.add(new BigDecimal(temp[1]));
		    }

		    finalestimatetotal = finalestimatetotal.setScale(DIGITAFTERDECIMAL, 
		        RoundingMode.HALF_EVEN);
		    finalsortotal = finalsortotal.setScale(DIGITAFTERDECIMAL, 
			        RoundingMode.HALF_EVEN);
		    
		    
		    returnData.put("finalestimatetotal", finalestimatetotal.toString());
		    returnData.put("finalsortotal", finalsortotal.toString());

		    return returnData;
		   
		  
	   }
	
	   /**
	    * Creates a DESede key for one bid and wraps it for everyone who may open it. rowdata
	    * starts with the bidder certificate's hex serial, followed by one part per decrypter of
	    * the form "type~~…~~~modulus#exponent", where type is current or alternate. The result
	    * holds the key encrypted twice with the bidder's ENC certificate and one encrypted share
	    * per decrypter; if the certificate is missing or its encryption fails, it holds a dataflag
	    * entry instead.
	    */
	   public static Map<String, String>  encGenerateKey(String rowdata){
		   
		   Map<String, String> returnData = new  LinkedHashMap<String,String>();
		   String[] rowdataArray = rowdata.split("~~~~");
		   String bidderCertSerialNo = rowdataArray[0];
		   String bidderCertAlias = null;
		   try {			   
			// generateKey("1") puts the same DESede key in both elements, so the two bidder
			// entries encrypt one key.
			String[] key = generateKey("1");
		
		    Object[][] certificates = getCertificates("ENC");
			 for(int i=0;i<certificates.length;i++){
				 System.out.println(bidderCertSerialNo+"<====bidderCertSerialNo====>"+certificates[i][2]);
				 // The serial is compared case-sensitively against the lowercase hex from
				 // getCertDetails; when several certificates match, the last one wins.
				 if(bidderCertSerialNo.equals(certificates[i][2])){
					 bidderCertAlias = (String)certificates[i][0];		 
				 	}
			 }
			 
			    if(bidderCertAlias==null){
			      returnData.put("dataflag","certificatenotfound");
			      return returnData;
			    }
			    
			    System.out.println("bidderCertAlias=====>"+bidderCertAlias);
			    
		   
		    String encryptDataBidder1 = encryptData(key[0],bidderCertAlias);
			returnData.put("encryptDataBidder1",encryptDataBidder1);
			String encryptDataBidder2 = encryptData(key[1], bidderCertAlias);
			returnData.put("encryptDataBidder2",encryptDataBidder2);
			
			if(encryptDataBidder1==null || encryptDataBidder2==null){
			      returnData.put("dataflag","bidderencnotperformed");
			      return returnData;
			    }
			    
			int noofdecrypter=0;
			for(int i=1;i< rowdataArray.length;i++){
				// Only current decrypters count toward the number of shares. If there are none,
				// the modulo below divides by zero, and the ArithmeticException is caught, leaving
				// only the bidder entries in the map.
				String type = rowdataArray[i].split("~~~")[0].split("~~")[0];
				if(type.equals("current")){
				noofdecrypter = noofdecrypter+1;
				}
			}
			
			String deckey = key[1];
			
			// pad the key and split it into one share per current decrypter
			int remainder = deckey.length()%noofdecrypter;
			
			// Spaces pad the key to a multiple of the decrypter count: a 32-character key and 3
			// decrypters give remainder 2, one pad, length 33, and three shares of 11 characters.
			// When the length is already a multiple, the outer % keeps pads at 0.
			int pads = (noofdecrypter - remainder) % noofdecrypter;
			for(int m=0; m<pads;m++) {
				deckey = deckey + " ";
			}
			
			int SkeyLength = deckey.length() / noofdecrypter;
			
			String[] keyarr = new String[noofdecrypter];
			
			int arrindex = 0;
			
			// countFlag ends the loop after noofdecrypter shares; because the padded length is an
			// exact multiple, k reaches the end at the same time.
			for(int k=0, countFlag=1; k<deckey.length() && countFlag <= noofdecrypter;k+=SkeyLength,countFlag++){
				keyarr[arrindex] = deckey.substring(k, k+SkeyLength);
				
				arrindex++;
			}
			
			Map<String,String> stageCurrentBidderKeyMap = new LinkedHashMap<String,String>();
			Map<String,String> stageAlternateBidderKeyMap = new LinkedHashMap<String,String>();
			
			for(int i =1; i< rowdataArray.length; i++){
				
				System.out.println("1===>"+rowdataArray[i].split("~~~")[0]);
				System.out.println("2===>"+rowdataArray[i].split("~~~")[1]);
				
				String checkDecrypterType = rowdataArray[i].split("~~~")[0].split("~~")[0];
				if(checkDecrypterType.equals("current")){
					// Decrypters are keyed by the text before "~~~", so two parts with the same
					// prefix collapse into one entry, and the later public key replaces the
					// earlier.
					stageCurrentBidderKeyMap.put(rowdataArray[i].split("~~~")[0], rowdataArray[i].split("~~~")[1]);
				}else if(checkDecrypterType.equals("alternate")){
					stageAlternateBidderKeyMap.put(rowdataArray[i].split("~~~")[0], rowdataArray[i].split("~~~")[1]);
				}
				
			}
			
			// each key share is encrypted with the decrypter's public key
			int i = 0;
			for(String mapkey: stageCurrentBidderKeyMap.keySet()){
				 // Shares are handed out in insertion order: the first current decrypter gets
				 // share 0 under its prefix plus "~~1", the second share 1 under "~~2", and so on.
				 String encryptedKey1 = encryptDataDecryptor(keyarr[i++],stageCurrentBidderKeyMap.get(mapkey));
				returnData.put(mapkey+"~~"+(i), encryptedKey1);
			}
			i = 0;
			for(String mapkey: stageAlternateBidderKeyMap.keySet()){
				 // Alternate decrypters start again at share 0, so the k-th alternate gets the
				 // same share as the k-th current decrypter. If there are more alternates than
				 // shares, keyarr[i] throws, and the catch keeps the entries added so far.
				 String encryptedKey1 = encryptDataDecryptor(keyarr[i++],stageAlternateBidderKeyMap.get(mapkey));
				returnData.put(mapkey+"~~"+(i), encryptedKey1);
			}
		   }catch (Exception e) {
			e.printStackTrace();
		}
		return returnData;
	   }
	   
	   
	   /**
	    * Encrypts a bid's marked fields with the DESede key recovered from its wrapped form.
	    * rowdata has four parts joined by five tildes: the JSON field list, extra "name~~value"
	    * pairs joined with "~~~", the key as encrypted for the bidder's certificate, and that
	    * certificate's hex serial. The result maps names to Base64 ciphertext and ends with a
	    * STATUS entry of "true" or "false".
	    */
	   public static Map<String, String> dataEncrypt(String rowdata){
		   System.out.println("<=====================dataEncrypt=============================================>");
			
		    Map<String, String> returnData = new LinkedHashMap<String,String>();
		    Boolean status = true;
			
		    try {
		    	// The five-tilde separator is split first, because the inner parts use "~~~" and
		    	// "~~", which a shorter separator would cut.
		    	String[] rowdataArray = rowdata.split("~~~~~");
		    	String bidderCertSerialNo = rowdataArray[3]; 
			    String bidderCertAlias = null;
			   
			    Object[][] certificates = getCertificates("ENC");
				for(int i=0;i<certificates.length;i++){
					System.out.println(bidderCertSerialNo+"<====bidderCertSerialNo====>"+certificates[i][2]);
					// Serials are matched case-insensitively, so "FF" and "ff" find the same
					// certificate; the last match wins.
					if(certificates[i][2].toString().equalsIgnoreCase(bidderCertSerialNo)){
						bidderCertAlias = (String)certificates[i][0];		 
					}
				}
			   System.out.println("bidderCertAlias=====>"+bidderCertAlias); 
			   // A missing certificate only clears status; processing continues with a null alias.
			   if(bidderCertAlias==null){
				   status=false;
			   }
			   
			   String decryptedKey = decryptData(rowdataArray[2],bidderCertAlias);
			   // decryptData returns a failed block as the text "null", which is why "null" counts
			   // as failure here.
			   if(decryptedKey==null || decryptedKey.trim().equals("null") || decryptedKey.trim().equals(""))
				   status=false;
				
			   List<FieldData> dataList = JsonToFieldConverter.getFieldsFromJson(rowdataArray[0]);
			   System.out.println("dataList===>"+dataList.size());
			   String fieldIdentifier = dataList.get(0).getFieldName().substring(0, dataList.get(0).getFieldName().lastIndexOf("_"));
			   System.out.println("fieldIdentifier=====>"+fieldIdentifier);
			   for (FieldData fieldData : dataList) {
					System.out.println(fieldData.getFieldName() + "<==>"
							+ fieldData.getValue());
					
					if (fieldData.getAttributeMap() != null
							&& fieldData.getAttributeMap().getAttributes() != null) {
						List<Attribute> attributesList = fieldData.getAttributeMap()	.getAttributes();
						for (Attribute attributeData : attributesList) {
							System.out.println(attributeData.getKey() + "<==>"+ attributeData.getValue());
							// A field is encrypted when it has an ISENCRYPTED attribute whose
							// value is neither "null" nor "N/A", and a COLUMNTYPEFLAG attribute
							// whose value is set and not "1".
							if(attributeData.getKey().trim().equalsIgnoreCase("ISENCRYPTED") && attributeData.getValue() != null && !attributeData.getValue().trim().equals("null") && !attributeData.getValue().trim().equals("N/A")){
								List<Attribute> attributesList2 = fieldData.getAttributeMap().getAttributes();
								for (Attribute attributeData2 : attributesList2) 
								{
									if (attributeData2.getKey().trim().equalsIgnoreCase("COLUMNTYPEFLAG") && attributeData2.getValue() != null 
											&& !attributeData2.getValue().trim().equals("null") && !attributeData2.getValue().trim().equals("N/A") 
											&& !attributeData2.getValue().trim().equals("1"))
									{
								System.out.println(fieldData.getFieldName() + "<=====attributeData.getValue()-------------->"+ attributeData.getValue());
								// encryptDes returns null on failure. That clears status, and the
								// null is still stored under the field name.
								String encData = encryptDes(fieldData.getValue(),decryptedKey);
								
								if(encData==null)
								status=false;
								returnData.put(fieldData.getFieldName(),encData);
									} }
							}	
						}
					}
				}
			   
			   String[] temp = rowdataArray[1].split("~~~");
			   for(int i=0;i<temp.length;i++){
				   String[] temp2 = temp[i].split("~~");
				   // Pairs that do not split into exactly two pieces on "~~" are skipped; the rest
				   // are encrypted like the fields.
				   if(temp2.length==2){
				   returnData.put(temp2[0], encryptDes(temp2[1],decryptedKey));
				   }
			   }
		    }
			catch(Exception e){
			e.printStackTrace();
			status=false;
		          }
		    
		    
		    System.out.println("<=====================dataEncrypt=============================================>");
		    returnData.put("STATUS",status == true ? "true" : "false" );
		    return returnData;
		   
	   }
	
	   /**
	    * Encrypts input with the Base64 DESede key under the bare "DESede" transformation that
	    * decryptDes also uses, and returns Base64, or null on any failure.
	    */
	   public static String encryptDes(String input,String key){
		   String encData = null;
		
		   try{
			   	// The key string must decode to at least 24 bytes for DESedeKeySpec, as the output
			   	// of generateDesSymetricKey does.
			   	byte[] rawkey = C1Base64.decode(key);
		        System.out.println("rawkey = " + rawkey.length);
		        DESedeKeySpec keyspec = new DESedeKeySpec(rawkey);
		        SecretKeyFactory keyfactory = SecretKeyFactory.getInstance("DESede");
		        SecretKey key1 = keyfactory.generateSecret(keyspec);		       
		        
		        Cipher ecipher = Cipher.getInstance("DESede");
		        SecureRandom secureRandom = SecureRandom.getInstance("SHA1PRNG", "SUN");
		        secureRandom.setSeed(123456);
		        ecipher.init(Cipher.ENCRYPT_MODE, key1,secureRandom);
		        byte[] bytArr = null;
		        // input is encoded with the platform default charset, and decryptDes decodes with
		        // it too, so non-ASCII text round-trips only when both sides share the same
		        // default.
		        byte[] inputBytes = input.getBytes();
		        bytArr  = ecipher.doFinal(inputBytes);
		        
		        
		        encData = C1Base64.encodeBytes(bytArr);
		   }
		   catch(Exception e){
			   e.printStackTrace();
			   encData = null;
          }
		
		   return encData;
	   }
	   
	   /**
	    * Reverses encryptDes: decodes the Base64 ciphertext, decrypts it with the same key and
	    * transformation, and returns null when the key, the Base64 or the padding is wrong.
	    */
	   public static String decryptDes(String cipherText,String key){
		   String decData = null;
		   
		   try{
			   	byte[] rawkey = C1Base64.decode(key);
		        DESedeKeySpec keyspec = new DESedeKeySpec(rawkey);
		        SecretKeyFactory keyfactory = SecretKeyFactory.getInstance("DESede");
		        SecretKey key1 = keyfactory.generateSecret(keyspec);		       
		        
		        
		        Cipher dcipher = Cipher.getInstance("DESede");
		        SecureRandom secureRandom = SecureRandom.getInstance("SHA1PRNG", "SUN");
		        secureRandom.setSeed(123456);
		        dcipher.init(Cipher.DECRYPT_MODE, key1,secureRandom);
		        byte[] bytArr = null;
		        byte[] inputBytes = C1Base64.decode(cipherText);
		        bytArr = dcipher.doFinal(inputBytes);
		        decData = new String(bytArr);
		   }
		   catch(Exception e){
			   e.printStackTrace();
			   decData = null;
          }
		
		   return decData;
	   }
	   
	   /**
	    * Reverses dataEncrypt with the same five-tilde layout, now carrying ciphertexts: the
	    * unwrapped DESede key decrypts each marked field and each extra pair. The results are
	    * keyed by name, followed by STATUS, which becomes "false" when the certificate or key is
	    * missing or any value fails to decrypt.
	    */
	   public static Map<String, String> dataDecrypt(String rowdata) throws Exception
	   {
		   boolean status = true;
		   Map<String, String> returnData = new LinkedHashMap<String,String>();
		   try {
		   	// for decrypt User inputs rates
		  		String[] rowdataArray = rowdata.split("~~~~~");
		  		
		  		String bidderCertSerialNo = rowdataArray[3]; 
				
				String bidderCertAlias = null;
				
				Object[][] certificates = getCertificates("ENC");
				
				for(int i=0;i<certificates.length;i++){
					 System.out.println(bidderCertSerialNo+"<====bidderCertSerialNo====>"+certificates[i][2]);
						if(certificates[i][2].toString().equalsIgnoreCase(bidderCertSerialNo)){
							bidderCertAlias = (String)certificates[i][0];		 
						}
			 	 }
			   
			  if(bidderCertAlias==null){
			       status=false;
			  	}
			  
			   
			  System.out.println("bidderCertAlias=====>"+bidderCertAlias); 
		   
			  String decryptedKey = decryptData(rowdataArray[2],bidderCertAlias);
			 
			  if(decryptedKey==null || decryptedKey.trim().equals("null") || decryptedKey.trim().equals("")){
			         status=false;
			  	}     
		   
			  List<FieldData> dataList = JsonToFieldConverter.getFieldsFromJson(rowdataArray[0]);
			  System.out.println("dataList===>"+dataList.size());
			  String fieldIdentifier = dataList.get(0).getFieldName().substring(0, dataList.get(0).getFieldName().lastIndexOf("_"));
			  System.out.println("fieldIdentifier=====>"+fieldIdentifier);
			   
			   for (FieldData fieldData : dataList) 
			   {
				System.out.println(fieldData.getFieldName() + "<==>"
						+ fieldData.getValue());
				if (fieldData.getAttributeMap() != null
						&& fieldData.getAttributeMap().getAttributes() != null) {
					List<Attribute> attributesList = fieldData.getAttributeMap().getAttributes();
					for (Attribute attributeData : attributesList) 
					{
						System.out.println(attributeData.getKey() + "<==>"+ attributeData.getValue());
						
						if(attributeData.getKey().trim().equalsIgnoreCase("ISENCRYPTED") && attributeData.getValue() != null 
								&& !attributeData.getValue().trim().equals("null") && !attributeData.getValue().trim().equals("N/A"))
						{
							List<Attribute> attributesList2 = fieldData.getAttributeMap().getAttributes();
							for (Attribute attributeData2 : attributesList2) 
							{
								if (attributeData2.getKey().trim().equalsIgnoreCase("COLUMNTYPEFLAG") && attributeData2.getValue() != null 
										&& !attributeData2.getValue().trim().equals("null") && !attributeData2.getValue().trim().equals("N/A") 
										&& !attributeData2.getValue().trim().equals("1"))
								{
									
									System.out.println(fieldData.getFieldName() + "<=====attributeData.getValue()-------------->"+ attributeData.getValue());
									
							// Fields whose value is empty or "null" are passed over without
							// affecting status. A null decryptedKey makes this line throw, and the
							// outer catch records the failure.
							if( !fieldData.getValue().equals("") && !fieldData.getValue().equals("null") && !decryptedKey.equals("")){
									String decryptedData = decryptDes(fieldData.getValue(),decryptedKey);
									if(decryptedData==null)
									status = false;
									
									// A decrypted text of "null" or "false" counts as a failure
									// and is left out of the map.
									if(decryptedData!=null && !decryptedData.equals("null") && !decryptedData.equals("false"))
									{
										returnData.put(fieldData.getFieldName(), decryptedData);
									}
							else{
									if(status)
									status = false;
								  }}
								}
							}
						}
					}
				}
			}		   
		   
		   String[] temp = rowdataArray[1].split("~~~");
		   for(int i=0;i<temp.length;i++){
			   String[] temp2 = temp[i].split("~~");
			   // Each extra pair must contain "~~". Values of "", "null" or "undefined" are
			   // skipped without marking a failure.
			   if(!"".equals(temp2[1]) && !"null".equals(temp2[1]) && !"undefined".equals(temp2[1]) && !decryptedKey.equals("")){
						String decryptedData = decryptDes(temp2[1],decryptedKey);
						if(decryptedData!=null && !decryptedData.equals("null") && !decryptedData.equals("false")){
						returnData.put(temp2[0], decryptedData);
						   }
 				else{
					 if(status)
					     status = false;
					    }
			   }
		   }
		   }
		   catch(Exception e){
				e.printStackTrace();
				status=false;
		   }
		   
		   returnData.put("STATUS",status == true ? "true" : "false");
		   
		   return returnData;
	   }
	   
	   
	   /**
	    * Decrypts schedule values. Split on five tildes, rowdata holds the "name~~ciphertext"
	    * pairs joined with "~~~~", the wrapped DESede key and the certificate's hex serial. Only
	    * pairs with exactly two pieces and a value other than "" or "null" are decrypted, and
	    * STATUS reports any failure.
	    */
	   public static Map<String, String> dataScheduleDecrypt(String rowdata){
		   
		   Map<String, String> returnData = new LinkedHashMap<String,String>();
		   boolean status = true;
		   try{
		    	String[] rowdataArray = rowdata.split("~~~~~");
		    	String bidderCertSerialNo = rowdataArray[2]; 
			    String bidderCertAlias = null;
			   
			    Object[][] certificates = getCertificates("ENC");
				for(int i=0;i<certificates.length;i++){
					System.out.println(bidderCertSerialNo+"<====bidderCertSerialNo====>"+certificates[i][2]);
					if(certificates[i][2].toString().equalsIgnoreCase(bidderCertSerialNo)){
						bidderCertAlias = (String)certificates[i][0];		 
					}
				}
			   if(bidderCertAlias==null){
				   status = false;
			    }
			   System.out.println("bidderCertAlias=====>"+bidderCertAlias); 
			   
			   String decryptedKey = decryptData(rowdataArray[1],bidderCertAlias);
			   if(decryptedKey==null){
				   status = false;
			   }
				
			   String[] data = rowdataArray[0].split("~~~~");
			   for(int i=0;i<data.length;i++){
				   String[] temp = data[i].split("~~"); 
				   // For a pair that has a value, a null decryptedKey makes this check throw
				   // NullPointerException, which the catch turns into STATUS "false".
				   if(temp.length==2 && !"".equals(temp[1]) && !"null".equals(temp[1]) && !decryptedKey.equals("")){
					   String decryptedData = decryptDes(temp[1],decryptedKey);
					   if(decryptedData==null){
						   status=false;
					   }
					   if(decryptedData!=null && !decryptedData.equals("null") && !decryptedData.equals("false")){
					   returnData.put(temp[0], decryptedData);
					   }
					   else{
						   if(status==true)
						   status=false;
					   }
				   }
				   
			   }
		   }
		   catch(Exception e){
				e.printStackTrace();
				status=false;
		          }
		   returnData.put("STATUS",status == true ? "true" : "false");
		   return returnData;
	   }
	   
	   /**
	    * Counterpart of dataScheduleDecrypt with the same layout: each "name~~value" pair is
	    * encrypted with the unwrapped DESede key. A failed pair is stored as null, and STATUS
	    * becomes "false".
	    */
	   public static Map<String, String> dataScheduleEncrypt(String rowdata){
		   
		   Map<String, String> returnData = new LinkedHashMap<String,String>();
		   Boolean status = true;
		   try{
		    	String[] rowdataArray = rowdata.split("~~~~~");
		    	String bidderCertSerialNo = rowdataArray[2]; 
			    String bidderCertAlias = null;
			   
			    Object[][] certificates = getCertificates("ENC");
				for(int i=0;i<certificates.length;i++){
					System.out.println(bidderCertSerialNo+"<====bidderCertSerialNo====>"+certificates[i][2]);
					if(certificates[i][2].toString().equalsIgnoreCase(bidderCertSerialNo)){
						bidderCertAlias = (String)certificates[i][0];		 
					}
				}
			   if(bidderCertAlias==null){
				   status = false;
			    }
			   
			   String decryptedKey = decryptData(rowdataArray[1],bidderCertAlias);
			   if(decryptedKey==null){
				   status = false;
			   }
				
			   String[] data = rowdataArray[0].split("~~~~");
			   for(int i=0;i<data.length;i++){
				   String[] temp = data[i].split("~~"); 
				   if(temp.length==2){
					   // Empty values are encrypted too, whereas the decrypt side skips them.
					   String encData = encryptDes(temp[1],decryptedKey);
					   if(encData==null){
						   status=false;
					   }
					   returnData.put(temp[0], encData);
				   }
				   
			   }
		   }
		   catch(Exception e){
				e.printStackTrace();
				status=false;
		          }
		   returnData.put("STATUS",status == true ? "true" : "false");
		   
		   return returnData;
	   }
	   
	   
	   
	   /**
	    * Recovers a DESede key for an opener. rowdata holds "name~~value" parts joined with
	    * "~~~~": part 5 carries the opener certificate's hex serial and part 6 the key as
	    * encrypted for it. The result holds the decrypted key plus every part except the last as
	    * name and value, or a certcheck message when no ENC certificate has that serial.
	    */
	   public static Map<String, String> bidderDecryptKey(String rowdata){
		   
		   Map<String, String> returnData = new LinkedHashMap<String,String>();
				
		    try {
		    	String[] rowdataArray = rowdata.split("~~~~");
		    	// Missing parts, or a part without "~~", throw ArrayIndexOutOfBoundsException; it
		    	// is printed, and the map keeps only the entries added before it.
		    	String openercertserialno = rowdataArray[5].split("~~")[1];      
			    String bidderCertAlias = null;
			   
				Object[][] certificates = getCertificates("ENC");
				for(int i=0;i<certificates.length;i++)
				{
					System.out.println(openercertserialno+"<====openercertserialno====>"+certificates[i][2]);
					if(certificates[i][2].toString().equalsIgnoreCase(openercertserialno))
					{
						bidderCertAlias = (String)certificates[i][0];		 
					}
				}
			   System.out.println("bidderCertAlias=====>"+bidderCertAlias); 
			   if(bidderCertAlias==null){
				   returnData.put("certcheck", "Opener Certificate "+openercertserialno+" Not Available.");
			   }
			   else{
			   String decryptedKey = decryptData(rowdataArray[6].split("~~")[1],bidderCertAlias);
			   
			   returnData.put("decryptedKey", decryptedKey);
			   // The loop stops before the last part, so with exactly seven parts the encrypted
			   // key in part 6 is not copied.
			   for(int i=0;i< rowdataArray.length-1;i++){
				   String[] temp = rowdataArray[i].split("~~");					   
					   returnData.put(temp[0], temp[1]);
				   }
			   }
		   }
		   catch(Exception e){
				e.printStackTrace();
		   }
		   return returnData;
	   }
	   
	   
	    /**
	     * Signs data with the alias's private key and returns the bare Base64 MD5withRSA
	     * signature, without the extra layers of getSignature(String, String). A signing failure
	     * yields null, not "".
	     */
	    public static String getSignatureNormal(String data, String alias) {
		
		       String signedData="";
		       
		       try{
		    	   //get keystore 
		    	   KeyStore ks = getKeyStore();
		    	   
		    	   //read private key
		    	   PrivateKey pvtKey = getCertPrivateKey(alias, "", ks);
		    	   
		    	   signedData = getSignature(pvtKey, data);
		    	   logger.info("Signature Text is::>>" + signedData);
		    	  
		       }
			catch(Exception e){
				e.printStackTrace();
		    }
		   
		   
		   return signedData;
	 }
	    
	    
	    // calculates a section's result field from its formula and the column values
	    public static Map<String, String> getSectionCalculate(String rowdata) {
			// Each column name is trimmed before it is stored. A part written as "col~~" splits
			// into one element, so data[1] throws.
			System.out.println("inside getSectionCalculate==================>");
			ScriptEngineManager mgr = new ScriptEngineManager();
			ScriptEngine engine = mgr.getEngineByName("JavaScript");

			Map<String, String> returnData = new HashMap<String, String>();
			String[] rowdataArray = rowdata.split("~~~~");
			Map<String, String> dataMap = new HashMap<String, String>();
			for (int i = 1; i < rowdataArray.length; i++) { // start loop from 1 because first element holds the result field and formula, rest are column data
				String[] data = rowdataArray[i].split("~~");

				System.out.println(trim(data[0]) + "=======" + data[1]);
				dataMap.put(trim(data[0]), data[1] != null ? data[1] : "");
			}

			String[] resultArr = rowdataArray[0].split("~~");
			// A result part with no formula after "~~" has no element 1 and throws
			// ArrayIndexOutOfBoundsException to the caller.
			String formulaExp = resultArr[1]; //expression for calculation

			System.out.println("formulaExp=====>" + formulaExp);
			
			if (!formulaExp.equals("")) {
			
				// Same operand split as getCalculation; here the operands are trimmed column
				// names.
				String[] fieldExpArray = formulaExp.split("[(--+*/]");

				String[] fieldArray = new String[fieldExpArray.length];
				int j = 0;
				for (int i = 0; i < fieldExpArray.length; i++) {
					if (!fieldExpArray[i].equals("")) {
						System.out.println("fieldExpArray--->" + trim(fieldExpArray[i]));                                                       
						if (!trim(fieldExpArray[i]).equals("")) {
							fieldArray[j] = trim(fieldExpArray[i]);
							j++;
						}
					}
				
				}

				for (int i = 0; i < fieldArray.length; i++) {
					// Numeric constants and names that are not columns stay in the formula. A
					// column operand is replaced by its value: qty*rate with qty~~3 and rate~~2.5
					// becomes 3*2.5.
					if (fieldArray[i] != null && fieldArray[i]!="" && !isNumeric(fieldArray[i]) && dataMap.containsKey(fieldArray[i])) { // the map holds only operands
						
						// replace operand with its value
						formulaExp = replaceOperand(formulaExp, fieldArray[i], dataMap.get(fieldArray[i]) + "");
									
					}
				}
				System.out.println("Final formulaExp===>" + formulaExp);

				try {
					// The true flag lets the bare word undefined through. JavaScript arithmetic
					// with undefined gives NaN, which maps to "0" instead of reaching BigDecimal.
					Object data = evalArithmetic(engine, formulaExp, true);
					if(!"NaN".equals(data.toString())){
						
				
						// 3*2.5 = 7.5 has a point and becomes 7.50; a result whose text has no
						// point keeps scale 0.
						BigDecimal d = new BigDecimal(evalArithmetic(engine, formulaExp, true).toString());

						String s = d.toString();							  
						if (s.indexOf('.') > -1){ 
						// digits after decimal point
						d = d.setScale(DIGITAFTERDECIMAL, RoundingMode.HALF_EVEN); 	      	
						}  
						else { 
						d = d.setScale(0,RoundingMode.HALF_EVEN); 
						}
						
						returnData.put(resultArr[0], String.valueOf(d));
					}
					else{
						returnData.put(resultArr[0], "0");
					}
					
				} catch (ScriptException e) {
					// A rejected or failing formula leaves the result field out, so the returned
					// map is empty.
					e.printStackTrace();
				}
			
				
			}

			return returnData;
		}
	    
	    
	    
	    
	    // replaces an operand of a formula with its value, as a whole name only (field1 is not part of field10)
	    private static String replaceOperand(String exp, String operand, String value) {
	    	// Pattern.quote makes characters such as . in the operand literal, and
	    	// quoteReplacement keeps $ or \ in the value from being read as group references. The
	    	// \b anchors need word characters at both ends of the operand, so in qty*qty2 only the
	    	// first qty is replaced, giving 3*qty2 for qty = 3.
	    	return exp.replaceAll("\\b" + Pattern.quote(operand) + "\\b", Matcher.quoteReplacement(value));
	    }

	    // a formula reaches the script engine only as plain arithmetic: numbers, operators and brackets
	    private static Object evalArithmetic(ScriptEngine engine, String exp) throws ScriptException {
	    	return evalArithmetic(engine, exp, false);
	    }

	    // a section formula may also hold the bare word undefined, which the page sends for a column without a value
	    private static Object evalArithmetic(ScriptEngine engine, String exp, boolean undefinedAllowed) throws ScriptException {
	    	// The allowed characters are digits, '.', e and E for exponents, + - * / %, brackets
	    	// and whitespace, so "3*2.5" passes, while "qty*2" or "null" throws ScriptException
	    	// before the engine runs. With undefinedAllowed, the whole word undefined is accepted
	    	// as well. An empty string also passes and is handed to the engine.
	    	if (!exp.matches(undefinedAllowed ? "([0-9.eE+\\-*/%()\\s]|\\bundefined\\b)*" : "[0-9.eE+\\-*/%()\\s]*")) {
	    		throw new ScriptException("Not an arithmetic expression: " + exp);
	    	}
	    	return engine.eval(exp);
	    }

	    // checks whether the passed argument is a number
	    public static boolean isNumeric(String str)
	    {
	        // Double.parseDouble also accepts "1e3", "NaN" and "Infinity" and ignores surrounding
	        // whitespace, so all of these count as numeric. A null argument throws
	        // NullPointerException instead of returning false.
	        try
	        {
	          Double.parseDouble(str);
	        }
	        catch(NumberFormatException nfe)
	        {
	          return false;
	        }
	        return true;
	    }
	    
	    // ltrim and rtrim of the string
		private static final Pattern LTRIM = Pattern.compile("^\\s+");
		/**
		 * Java's \s covers only space, tab, line feed, carriage return, form feed and vertical
		 * tab, so trim leaves other control characters that String.trim would strip.
		 */
		private static final Pattern RTRIM = Pattern.compile("\\s+$");

		public static String trim(String s) {
			s = LTRIM.matcher(s).replaceAll("");
			s = RTRIM.matcher(s).replaceAll("");
			return s;
		}
		

	    // amount in words
		public static Map<String, String> numberToWord(String rowdata) {

			// Expects "field~~~amount" and returns the amount in words from NumberToWordsCP under
			// the field name; a missing or empty amount gives an empty map.
			String[] data = rowdata.split("~~~");
			Map<String, String> returnData = new HashMap<String, String>();
			NumberToWordsCP obj = new NumberToWordsCP();
			if (data != null && data.length >= 2 && !"".equals(data[1])) {
				returnData.put(data[0], obj.convert(data[1]));
			}
			return returnData;
		}

		// amounts in words for several fields at a time
		public static Map<String, String> numberToWordMap(String rowdata) {

			Map<String, String> returnData = new HashMap<String, String>();
			NumberToWordsCP obj = new NumberToWordsCP();		
			// Pairs are split on "~~~~" first and then each pair on "~~~", because splitting on
			// "~~~" first would cut the four-tilde separators. Pairs without an amount are
			// skipped.
			String[] data=rowdata.split("~~~~");
			for(int i=0;i<data.length;i++){
				  String[] datatemp=data[i].split("~~~");

		            if (datatemp != null && datatemp.length >= 2 && !"".equals(datatemp[1])) {
		                returnData.put(datatemp[0], obj.convert(datatemp[1]));
		            }
		    
			}
		
			
			return returnData;
		}
}
