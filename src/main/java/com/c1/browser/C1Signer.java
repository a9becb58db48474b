/*
 * Wraps JCA calls for RSA work: making key pairs, reading certificate details out of a KeyStore,
 * signing and verifying, encrypting and decrypting text as C1Base64 strings, hashing, and storing
 * keys or objects with Java serialization. Most methods catch every exception, log its message and
 * print the stack trace, then return null, false, an empty string or an empty array rather than
 * throwing. One flow runs across several methods: writeEncString encrypts each line of issuer.ini
 * and serializes the joined result to ENCSTRING, readEncString decrypts it back, and
 * validateIssuer checks an issuer name against that list. Writes go to paths under the working
 * directory, but reads go through the class loader, so a written file is read back only when it is
 * reachable as a classpath resource under the same name.
 */
package com.c1.browser;

import com.c1.domain.CertBean;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.math.BigInteger;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.StringTokenizer;

import javax.crypto.Cipher;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class C1Signer {
	/**
	 * Static so that the static certificate helpers near the end of the class can log through it
	 * too.
	 */
	private static Logger logger = LoggerFactory.getLogger(C1Signer.class);

	/**
	 * Returns {public, private}, each as "modulus#exponent" in decimal; for example a key with
	 * modulus 3233 and exponent 17 would give "3233#17". Both halves share the modulus and differ
	 * only in the exponent. On any failure both elements stay null rather than the method
	 * throwing.
	 */
	public String[] generateKeyPair() {
		String[] keyPair = new String[2];
		try {
			KeyPair kp = null;
			KeyPairGenerator keyGen = KeyPairGenerator.getInstance("RSA");
			keyGen.initialize(2048);
			kp = keyGen.generateKeyPair();
			PublicKey pubKey = kp.getPublic();
			RSAPublicKey rPub = (RSAPublicKey) pubKey;
			keyPair[0] = rPub.getModulus() + "#" + rPub.getPublicExponent();
			logger.info("====PublicKey=Str Mode===" + keyPair[0]);
			java.security.PrivateKey priKey = kp.getPrivate();
			RSAPrivateKey rPri = (RSAPrivateKey) priKey;
			keyPair[1] = rPri.getModulus() + "#" + rPri.getPrivateExponent();
			logger.info("====PrivateKey Str Mode===" + rPri.getModulus());
		} catch (Exception e) {
			logger.info(e.getMessage());
			e.printStackTrace();
		}
		return keyPair;
	}

	/**
	 * Unlike generateKeyPair and getRSAKeyPair, this never calls initialize, so the key size is
	 * whatever the chosen provider uses by default. Returns null if generation fails.
	 */
	public KeyPair gereateKeyPair() {
		KeyPair kp = null;
		try {
			KeyPairGenerator keyGen = KeyPairGenerator.getInstance("RSA");
			kp = keyGen.generateKeyPair();
			PublicKey pubKey = kp.getPublic();
			logger.info("====PublicKey====" + pubKey);
			java.security.PrivateKey priKey = kp.getPrivate();
			logger.info("====PrivateKey====" + priKey.getAlgorithm());
		} catch (Exception e) {
			logger.info(e.getMessage());
			e.printStackTrace();
		}
		return kp;
	}

	/**
	 * Keeps certificates by key usage: "DS" keeps those with bit 0 set, "ENC" those with bit 2
	 * set, and null or "" keeps every certificate. Any other keyType keeps none. Matching entries
	 * are packed from index 0 of a scratch array sized to the whole store, then copied into an
	 * array of exactly the matched count. An empty store, no matches or a failure outside the
	 * per-alias block all give a zero-length array, never null.
	 */
	public CertBean[] getCertDetails(KeyStore ks, String keyType) {
		CertBean[] retVal = null;
		X509Certificate xCert;
		CertBean[] retValN = new CertBean[0];
		try {
			retVal = new CertBean[ks.size()];
			Enumeration alenum = ks.aliases();
			boolean boolKeyUses[];
			boolean DSEnabled = false;
			boolean keyEncEnabled = false;
			int e = 0;
			while (alenum.hasMoreElements()) {
				String aliasName = (String) alenum.nextElement();
				try {
					xCert = (X509Certificate) ks.getCertificate(aliasName);
					boolKeyUses = xCert.getKeyUsage();
					DSEnabled = false;
					keyEncEnabled = false;
					// Only indices 0 and 2 are read. A certificate without a key usage extension
					// returns null here and leaves both flags false, so it is dropped for "DS" and
					// "ENC" but still kept when keyType is null or empty.
					for (int i = 0; ((boolKeyUses != null) && (boolKeyUses.length > 0) && (i < boolKeyUses.length)); i++) {
						if (i == 0) {
							DSEnabled = boolKeyUses[i];
						}

						if (i == 2) {
							keyEncEnabled = boolKeyUses[i];
						}
					}
					logger.info("keyType = " + keyType + ", DSEnabled = " + DSEnabled + ", keyEncEnabled = " + keyEncEnabled);
					// Example: keyType "ENC" with key usage {true, false, false} sets DSEnabled
					// true and keyEncEnabled false, so no branch holds and the alias is skipped.
					if ((((keyType != null) && "DS".equals(keyType)) && DSEnabled)
							|| (((keyType != null) && "ENC".equals(keyType)) && keyEncEnabled) || (keyType == null)
							|| "".equals(keyType)) {
						String issuerDN = xCert.getIssuerDN().getName();
						String subjectDN = xCert.getSubjectDN().getName();
						// Issued-to and issued-by are the value of the first RDN of each DN as
						// getName renders it; "CN=Test User, O=Org" splits on "," to "CN=Test
						// User" and then on "=" to "Test User". An RDN with no value after "="
						// makes index 1 throw, and the inner catch then drops only this alias.
						String issuerD[] = splitStr(issuerDN, ",");
						String subjectD[] = splitStr(subjectDN, ",");
						String issuerD1[] = splitStr(issuerD[0], "=");
						String subjectD1[] = splitStr(subjectD[0], "=");
						String issuedTo = subjectD1[1];
						String issurdBy = issuerD1[1];
						String serialNo = xCert.getSerialNumber() + "";
						// Deprecated Date getters in the default time zone: getMonth is zero-based
						// and getYear counts from 1900, hence the +1 and +1900. Fields are not
						// zero padded, so the ninth day of the third month shows as "9-3-" before
						// the year.
						String expDate = xCert.getNotAfter().getDate() + "-" + (xCert.getNotAfter().getMonth() + 1) + "-"
								+ (xCert.getNotAfter().getYear() + 1900);
						String validFrom = xCert.getNotBefore().getDate() + "-" + (xCert.getNotBefore().getMonth() + 1)
								+ "-" + (xCert.getNotBefore().getYear() + 1900);
						// A certificate whose key is not RSA fails this cast, and the inner catch
						// drops just that alias.
						RSAPublicKey rspK = (RSAPublicKey) xCert.getPublicKey();
						String strPubKey = rspK.getModulus() + "#" + rspK.getPublicExponent();
						logger.info("=======SubjectDN======" + subjectDN);
						logger.info("=======Public Key======" + strPubKey);
						logger.info("=======issurdBy======" + issurdBy);
						logger.info("=======aliasName======" + aliasName);
						// Serials that fit a signed 64-bit long go through Long.toHexString.
						// Larger ones make the Long constructor throw NumberFormatException and
						// fall back to BigInteger.toString(16); for example 255 gives "ff" either
						// way. Both paths give lower-case hex, unlike getCertSrNo, which
						// upper-cases.
						try {
							Long i = new Long(serialNo);
							serialNo = Long.toHexString(i);
						} catch (Exception ie) {
							logger.info(ie.getMessage());
							BigInteger bn = new BigInteger(serialNo);
							serialNo = bn.toString(16);
							logger.info("=======serialNo=EX=====" + serialNo);
						}
						logger.info("=======serialNo======" + serialNo);
						logger.info("=======issuerDN======" + issuerDN);
						logger.info("=======Expiry Date======" + expDate);
						logger.info("=======Valid Date======" + validFrom);
						logger.info("Valid From>>" + validFrom.replace("-", "/"));
						logger.info("Issued To:>>" + issuedTo);
						// e counts accepted aliases and is also the next free slot, so filled
						// entries stay contiguous whatever aliases were skipped in between.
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
					logger.info(ce.getMessage());
				}
			}
			logger.info("Value e = " + e);
			// Only the first e slots can be filled, so copying exactly e entries drops the unused
			// tail of the scratch array.
			if (e > 0) {
				retValN = new CertBean[e];
				for (int i = 0; i < e; i++) {
					if ((retVal != null) && (retVal[i] != null) && (retVal[i].getSerialNo() != null)) {
						retValN[i] = retVal[i];
					}
				}
			}
		} catch (Exception e) {
			logger.info(e.getMessage());
			e.printStackTrace();
		}
		return retValN;
	}

	/**
	 * getCertificate gives null for an unknown alias; the following dereference then throws, and
	 * the catch turns that into a null result.
	 */
	public PublicKey getCertPublicKey(String aliasName, KeyStore ks) {
		PublicKey retVal = null;
		try {
			X509Certificate userCert = (X509Certificate) ks.getCertificate(aliasName);
			PublicKey pubKey = userCert.getPublicKey();
			retVal = pubKey;
		} catch (Exception e) {
			logger.info(e.getMessage());
			e.printStackTrace();
		}
		return retVal;
	}

	/**
	 * storePass is used as the key password for the entry. An alias with no key entry returns null
	 * from getKey, and the cast passes null through; a wrong password or a null storePass throws
	 * and also ends as null.
	 */
	public PrivateKey getCertPrivateKey(String aliasName, String storePass, KeyStore ks) {
		PrivateKey retVal = null;
		try {
			Key certKeys = ks.getKey(aliasName, storePass.toCharArray());
			java.security.PrivateKey pvtKey = (java.security.PrivateKey) certKeys;
			retVal = pvtKey;
		} catch (Exception e) {
			logger.info(e.getMessage());
			e.printStackTrace();
		}
		return retVal;
	}

	/**
	 * Signs data.getBytes() in the platform default charset, so verifySignature must be given the
	 * same string on a platform with the same default to match. Returns the Base64 signature, or
	 * null on any failure, such as a provider lacking MD5withRSA.
	 */
	public String getSignature(java.security.PrivateKey pvtKey, String data, Provider provider) {
		String retVal = null;
		try {
			java.security.Signature mySign = java.security.Signature.getInstance("MD5withRSA", provider);
			mySign.initSign(pvtKey);
			mySign.update(data.getBytes());
			byte[] bytesignedData = mySign.sign();
			String signedData = C1Base64.encodeBytes(bytesignedData);
			retVal = signedData;
		} catch (Exception e) {
			logger.info(e.getMessage());
			e.printStackTrace();
		}
		return retVal;
	}

	/**
	 * Re-decoding the default-charset bytes as UTF-8 leaves ASCII text, such as Base64, unchanged
	 * on any ASCII-compatible platform charset. The input must decode to exactly one RSA block,
	 * 256 bytes for a 2048-bit key, and the plaintext is read back as UTF-8 to mirror encryptData.
	 * A missing "SUN" provider, bad padding or a wrong key all give null.
	 */
	public String decryptData(String ciphertext, java.security.PrivateKey pvtkey) {
		String retval = null;
		try {
			ciphertext = new String(ciphertext.getBytes(), "UTF-8");
			Cipher cp = Cipher.getInstance("RSA/ECB/PKCS1PADDING");
			SecureRandom secureRandom = SecureRandom.getInstance("SHA1PRNG", "SUN");
			cp.init(Cipher.DECRYPT_MODE, pvtkey, secureRandom);
			byte bytestrEncryptWithPublicKey[] = C1Base64.decode(ciphertext);
			byte plaintext[] = cp.doFinal(bytestrEncryptWithPublicKey);
			retval = new String(plaintext, "UTF-8");
		} catch (Exception e) {
			logger.info(e.getMessage());
			e.printStackTrace();
		}
		return retval;
	}

	/**
	 * PKCS#1 v1.5 padding allows at most the modulus length minus 11 bytes of input, 245 UTF-8
	 * bytes for a 2048-bit key; longer input throws and gives null. The padding is random, so the
	 * same text encrypts to a different Base64 string each call; a 256-byte block becomes 344
	 * Base64 characters.
	 */
	public String encryptData(String rawData, java.security.PublicKey pubkey) {
		String retval = null;
		try {
			byte rawByteData[] = rawData.getBytes("UTF-8");
			Cipher cp = Cipher.getInstance("RSA/ECB/PKCS1PADDING");
			SecureRandom secureRandom = SecureRandom.getInstance("SHA1PRNG", "SUN");
			cp.init(Cipher.ENCRYPT_MODE, pubkey, secureRandom);
			byte getDat[] = cp.doFinal(rawByteData);
			retval = C1Base64.encodeBytes(getDat);
			retval = new String(retval.getBytes(), "UTF-8");
		} catch (Exception e) {
			logger.info(e.getMessage());
			e.printStackTrace();
		}
		return retval;
	}

	/**
	 * Only the algorithm "RSA" is named here, so mode and padding come from whichever installed
	 * provider is selected. Ciphertext from the PKCS1PADDING encryptors decrypts only if that
	 * provider applies the same padding.
	 */
	public String decryptData(String ciphertext, java.security.PrivateKey pvtkey, Provider provider) {
		String retval = null;
		try {
			ciphertext = new String(ciphertext.getBytes(), "UTF-8");
			Cipher cp = Cipher.getInstance("RSA");
			SecureRandom secureRandom = SecureRandom.getInstance("SHA1PRNG", "SUN");
			logger.info("DECRYPT_MODE==========>2");
			cp.init(Cipher.DECRYPT_MODE, pvtkey, secureRandom);
			byte bytestrEncryptWithPublicKey[] = C1Base64.decode(ciphertext);
			logger.info("bytestrEncryptWithPublicKey====>" + bytestrEncryptWithPublicKey.length);
			byte plaintext[] = cp.doFinal(bytestrEncryptWithPublicKey);
			retval = new String(plaintext, "UTF-8");
		} catch (Exception e) {
			logger.info(e.getMessage());
			e.printStackTrace();
		}
		return retval;
	}

	/**
	 * Same contract as encryptData(String, PublicKey), but the Cipher comes from the given
	 * provider, while the SecureRandom still comes from "SUN".
	 */
	public String encryptData(String rawData, java.security.PublicKey pubkey, Provider provider) {
		String retval = null;
		try {
			logger.info("=======Public Key======" + pubkey);
			byte rawByteData[] = rawData.getBytes("UTF-8");
			logger.info("rawByteData======>" + rawByteData.length);
			Cipher cp = Cipher.getInstance("RSA/ECB/PKCS1PADDING", provider);
			SecureRandom secureRandom = SecureRandom.getInstance("SHA1PRNG", "SUN");
			logger.info("ENCRYPT_MODE=============>1");
			cp.init(Cipher.ENCRYPT_MODE, pubkey, secureRandom);
			byte getDat[] = cp.doFinal(rawByteData);
			retval = C1Base64.encodeBytes(getDat);
			retval = new String(retval.getBytes(), "UTF-8");
		} catch (Exception e) {
			logger.info(e.getMessage());
			e.printStackTrace();
		}
		return retval;
	}

	/**
	 * Every algoType, including the default branch, selects SHA-256, so the argument does not
	 * change the result. The 32-byte digest of the default-charset bytes becomes a 44-character
	 * Base64 string. Unlike most methods here, failures propagate to the caller.
	 */
	public String getDataHash(String msg, int algoType) throws Exception {
		String retval = "false";
		byte msgTd[] = msg.getBytes();
		String hsdVal = null;
		MessageDigest md = null;
		switch (algoType) {
		case 1:
			md = MessageDigest.getInstance("SHA-256");
			break;
		case 2:
			md = MessageDigest.getInstance("SHA-256");
			break;
		case 3:
			md = MessageDigest.getInstance("SHA-256");
			break;
		default:
			md = MessageDigest.getInstance("SHA-256");
			break;
		}
		md.update(msgTd);
		byte genHashval[] = md.digest();
		hsdVal = C1Base64.encodeBytes(genHashval);
		retval = hsdVal;
		return retval;
	}

	/**
	 * algoType 1 gives MD5 (16 bytes, 24 Base64 characters), 2 gives SHA1 (20 bytes, 28
	 * characters), 3 gives SHA-256 (32 bytes, 44 characters), and any other value falls back to
	 * SHA1.
	 */
	public String getFileHash(byte msgTd[], int algoType) throws Exception {
		String retval = "false";
		String hsdVal = null;
		MessageDigest md = null;
		switch (algoType) {
		case 1:
			md = MessageDigest.getInstance("MD5");
			break;
		case 2:
			md = MessageDigest.getInstance("SHA1");
			break;
		case 3:
			md = MessageDigest.getInstance("SHA-256");
			break;
		default:
			md = MessageDigest.getInstance("SHA1");
			break;
		}
		md.update(msgTd);
		byte genHashval[] = md.digest();
		hsdVal = C1Base64.encodeBytes(genHashval);
		retval = hsdVal;
		return retval;
	}

	/**
	 * Despite its name, dataHash is fed as its default-charset bytes, the same way getSignature
	 * feeds data, so the pair round-trips when both get the same string. A mismatch and any
	 * exception, such as a wrong key type or a provider without the algorithm, both return false.
	 */
	public boolean verifySignature(java.security.PublicKey pubKey, String signedData, String dataHash, Provider provider) {
		boolean retVal = false;
		try {
			java.security.Signature myVerifySign = java.security.Signature.getInstance("MD5withRSA", provider);
			myVerifySign.initVerify(pubKey);
			myVerifySign.update(dataHash.getBytes());
			boolean verifySign = myVerifySign.verify(C1Base64.decode(signedData));
			logger.info("=======myVerifySign======" + myVerifySign.toString());
			retVal = verifySign;
		} catch (Exception e) {
			logger.info(e.getMessage());
			e.printStackTrace();
		}
		return retVal;
	}

	/**
	 * Verifies over the raw bytes with the default provider, so it matches a signature made over
	 * the same bytes with MD5withRSA.
	 */
	public boolean verifyFileSignature(java.security.PublicKey pubKey, String signedData, byte[] dataHash) {
		boolean retVal = false;
		try {
			java.security.Signature myVerifySign = java.security.Signature.getInstance("MD5withRSA");
			myVerifySign.initVerify(pubKey);
			myVerifySign.update(dataHash);
			boolean verifySign = myVerifySign.verify(C1Base64.decode(signedData));
			retVal = verifySign;
		} catch (Exception e) {
			logger.info(e.getMessage());
			e.printStackTrace();
		}
		return retVal;
	}

	/**
	 * StringTokenizer treats each character of del as a separate delimiter, not del as a whole
	 * string, and never returns empty tokens. So "~~~~" acts like "~", and "~~~~a~~~~b" gives
	 * {"a", "b"}; with ",", "CN=A, O=B" gives {"CN=A", " O=B"} with the space kept. A null str
	 * throws inside the try, and null is returned.
	 */
	public static String[] splitStr(String str, String del) throws Exception {
		/**
		 * This function is used to split the given string based on given delimiter.
		 */
		String tokens[] = null;
		try {
			// To split using delimiter
			StringTokenizer st = new StringTokenizer(str, del);
			// The array is sized from countTokens before iterating, so it is filled exactly with
			// no trailing nulls.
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
	 * Same 2048-bit RSA generation as generateKeyPair, but returns the KeyPair object and lets
	 * failures propagate.
	 */
	public java.security.KeyPair getRSAKeyPair() throws Exception {
		java.security.KeyPair keyPair = null;
		KeyPairGenerator keygen = KeyPairGenerator.getInstance("RSA");
		keygen.initialize(2048);
		keyPair = keygen.generateKeyPair();
		return keyPair;
	}

	/**
	 * Uses the platform default charset for plaintext, not UTF-8 as encryptData does;
	 * decryptWithKeypair uses the same default, so the two round-trip on one platform. The
	 * 245-byte limit for a 2048-bit key applies here as well.
	 */
	public String encryptWithKeypair(String plaintext, java.security.KeyPair keyPair) throws Exception {
		java.security.Key key = keyPair.getPublic();
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		SecureRandom secureRandom = SecureRandom.getInstance("SHA1PRNG", "SUN");
		cipher.init(Cipher.ENCRYPT_MODE, key, secureRandom);
		byte ciphertext[] = cipher.doFinal(plaintext.getBytes());
		return C1Base64.encodeBytes(ciphertext);
	}

	public String decryptWithKeypair(String ciphertext, java.security.KeyPair keyPair) throws Exception {
		java.security.Key key = keyPair.getPrivate();
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		SecureRandom secureRandom = SecureRandom.getInstance("SHA1PRNG", "SUN");
		cipher.init(Cipher.DECRYPT_MODE, key, secureRandom);
		byte plaintext[] = cipher.doFinal(C1Base64.decode(ciphertext));
		return new String(plaintext);
	}

	/**
	 * Opens a JKS store at a backslash-separated relative path, which resolves against the working
	 * directory, and reads the certificate under alias "issuercert". A missing file, wrong
	 * password or missing alias all end as null.
	 */
	public PublicKey getCertPublicKey() {
		PublicKey retVal = null;
		String aliasName = "issuercert";
		try {
			KeyStore ks = KeyStore.getInstance("JKS");
			FileInputStream fis = new FileInputStream(".\\issuer.ks");
			ks.load(fis, "KEYSTORE_PASSWORD".toCharArray());
			fis.close();
			X509Certificate userCert = (X509Certificate) ks.getCertificate(aliasName);
			PublicKey pubKey = userCert.getPublicKey();
			retVal = pubKey;
		} catch (Exception e) {
			logger.info(e.getMessage());
			e.printStackTrace();
		}
		return retVal;
	}

	/**
	 * Same store and alias as the no-argument getCertPublicKey; the key password is the store
	 * password.
	 */
	public PrivateKey getCertPrivateKey() {
		PrivateKey retVal = null;
		String aliasName = "issuercert";
		try {
			KeyStore ks = KeyStore.getInstance("JKS");
			FileInputStream fis = new FileInputStream(".\\issuer.ks");
			ks.load(fis, "KEYSTORE_PASSWORD".toCharArray());
			fis.close();
			Key certKeys = ks.getKey(aliasName, "KEYSTORE_PASSWORD".toCharArray());
			java.security.PrivateKey pvtKey = (java.security.PrivateKey) certKeys;
			retVal = pvtKey;
		} catch (Exception e) {
			logger.info(e.getMessage());
			e.printStackTrace();
		}
		return retVal;
	}

	/**
	 * Serializes the key to "Private" in the working directory, replacing any existing file;
	 * readPvtKeyFromFile looks for it on the classpath, not at this path.
	 */
	public void writePvtKeyToFile(PrivateKey pvtKey) {
		try {
			File objFile = new File("Private");
			FileOutputStream fos = new FileOutputStream(objFile);
			ObjectOutputStream objStream = new ObjectOutputStream(fos);
			objStream.writeObject(pvtKey);
			objStream.close();
		} catch (Exception e) {
			logger.info(e.getMessage());
			e.printStackTrace();
		}
	}

	public void writePubKeyToFile(PublicKey pubKey) {
		try {
			File objFile = new File("Public");
			FileOutputStream fos = new FileOutputStream(objFile);
			ObjectOutputStream objStream = new ObjectOutputStream(fos);
			objStream.writeObject(pubKey);
			objStream.close();
		} catch (Exception e) {
			logger.info(e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * When the resource is not found, in is null and the ObjectInputStream constructor throws
	 * NullPointerException, so the method returns null.
	 */
	public PrivateKey readPvtKeyFromFile() {
		PrivateKey pvtKey = null;
		try {
			InputStream in = getClass().getClassLoader().getResourceAsStream("Private");
			logger.info("Input stream in read file obj in C1Signer ::>>"+in);
			ObjectInputStream objStream = new ObjectInputStream(in);
			pvtKey = (PrivateKey) objStream.readObject();
			objStream.close();
		} catch (Exception e) {
			logger.info(e.getMessage());
			e.printStackTrace();
		}
		return pvtKey;
	}

	/**
	 * Counterpart of writePubKeyToFile, read as the classpath resource "Public"; null if it is
	 * missing or does not hold a PublicKey.
	 */
	public PublicKey readPubKeyFromFile() {
		PublicKey pubKey = null;
		try {
			InputStream in = getClass().getClassLoader().getResourceAsStream("Public");
			ObjectInputStream objStream = new ObjectInputStream(in);
			pubKey = (PublicKey) objStream.readObject();
			objStream.close();
		} catch (Exception e) {
			logger.info(e.getMessage());
			e.printStackTrace();
		}
		return pubKey;
	}

	/**
	 * A null fileLocation writes fileName relative to the working directory; otherwise the two are
	 * joined with a backslash. The output stream is opened, truncating the file, before
	 * writeObject, so a non-serializable obj can leave an empty or partial file behind.
	 */
	public void writeFileObj(Object obj, String fileLocation, String fileName) {
		try {
			File theFile;
			if (fileLocation == null) {
				theFile = new File(fileName);
			} else
				theFile = new File(fileLocation + "\\" + fileName);

			FileOutputStream outStream = new FileOutputStream(theFile);
			ObjectOutputStream objStream = new ObjectOutputStream(outStream);
			objStream.writeObject(obj);
			objStream.close();
		} catch (Exception e) {
			logger.info(e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * Resolves the same name as writeFileObj but loads it as a classpath resource, so it finds
	 * what writeFileObj wrote only if that location is on the classpath.
	 */
	public Object readFileObj(String fileLocation, String fileName) {
		Object retVal = null;
		try {
			String file = "";
			if (fileLocation == null) {
				file = fileName;
			} else {
				file = fileLocation + "\\" + fileName;
			}
			logger.info("file=====>"+file);

			InputStream in = getClass().getClassLoader().getResourceAsStream(file);
			logger.info("Input stream in read file obj ::>>"+in);
			ObjectInputStream objStream = new ObjectInputStream(in);
			retVal = objStream.readObject();
			objStream.close();
		} catch (Exception e) {
			logger.info(e.getMessage());
			e.printStackTrace();
		}
		return retVal;
	}

	/**
	 * Both keys are loaded from classpath resources first. Each issuer.ini line is encrypted and
	 * prefixed with "~~~~", giving "~~~~<enc1>~~~~<enc2>". The leading delimiter is harmless
	 * because splitStr skips empty tokens. A line that fails to encrypt adds the text "null". The
	 * private key is then written back to the file "Private".
	 */
	public void writeEncString() {
		try {
			PublicKey pubKey = readPubKeyFromFile();
			PrivateKey pvtKey = readPvtKeyFromFile();
			ArrayList strArray = readIssuer();
			String encString = "";
			for (int i = 0; i < strArray.size(); i++) {
				encString = encString + "~~~~" + encryptData((String) strArray.get(i), pubKey);
			}
			logger.info("Encrypted String::" + encString);
			writeFileObj(encString, null, "ENCSTRING");
			writePvtKeyToFile(pvtKey);
		} catch (Exception e) {
			logger.info(e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * Decrypts the entries that writeEncString stored. Any entry that fails to decrypt becomes
	 * null in the result. If ENCSTRING cannot be read, splitStr receives null and returns null,
	 * and the length access throws, so the whole result is null.
	 */
	public String[] readEncString() {
		String[] plainIssuer = null;
		try {
			PrivateKey pvtKey = readPvtKeyFromFile();
			String encString = (String) readFileObj(null, "ENCSTRING");
			String encIssuer[] = splitStr(encString, "~~~~");
			plainIssuer = new String[encIssuer.length];
			for (int i = 0; i < encIssuer.length; i++) {
				String plainString = decryptData(encIssuer[i], pvtKey);
				plainIssuer[i] = plainString;
			}
		} catch (Exception e) {
			logger.info(e.getMessage());
			e.printStackTrace();
		}
		return plainIssuer;
	}

	/**
	 * Reads issuer.ini from the working directory, one entry per line, keeping blank lines. A
	 * missing file gives an empty list rather than null.
	 */
	public ArrayList readIssuer() {
		ArrayList strArray = new ArrayList();
		try {
			FileReader fr = new FileReader("issuer.ini");
			BufferedReader br = new BufferedReader(fr);
			String thisLine = null;
			while ((thisLine = br.readLine()) != null) {
				logger.info("line by line string:>>" + thisLine);
				strArray.add(thisLine);
			}
			br.close();
		} catch (Exception e) {
			logger.info(e.getMessage());
			e.printStackTrace();
		}
		return strArray;
	}

	/**
	 * Compares only the text after the first "=" on both sides; "CN=Some CA" becomes "Some CA",
	 * and a string with no "=" is kept whole because indexOf returns -1. Only the stored entries
	 * are trimmed. Null entries are skipped. A null issuer throws NullPointerException out of the
	 * method. Each call reloads and decrypts the whole list.
	 */
	public static boolean validateIssuer(String issuer) {
		boolean retVal = false;
		String[] issuerList = new C1Signer().readEncString();
		issuer = issuer.substring(issuer.indexOf("=") + 1);
		logger.info("issuer in validateIssuer ++++++++++++++++++++++:>>" + issuer);
		for (int i = 0; issuerList != null && i < issuerList.length; i++) {
			if (issuerList[i] == null) {
				continue;
			}
			issuerList[i] = issuerList[i].substring(issuerList[i].indexOf("=") + 1);
			logger.info("issuerList[i] in validateIssuer ++++++++++++++++++++++:>>" + issuerList[i]);
			if (issuerList[i].trim().equals(issuer)) {
				retVal = true;
				break;
			}
		}
		logger.info("retVal in validateIssuer ++++++++++++++++++++++:>>" + retVal);
		return retVal;
	}

	/**
	 * Both bounds are inclusive and compared in epoch milliseconds, so the exact notBefore and
	 * notAfter instants count as valid. An unknown alias throws inside the try, and the method
	 * returns false.
	 */
	public static boolean validateExp(String alias, KeyStore ks) {
		boolean retVal = false;
		try {
			X509Certificate xCert = (X509Certificate) ks.getCertificate(alias);
			long issueDate = xCert.getNotBefore().getTime();
			long expDate = xCert.getNotAfter().getTime();
			long currDate = new java.util.Date().getTime();
			logger.info(
					"issue Date ::>>" + issueDate + "::expDate::>>" + expDate + "::currdate::>>" + currDate);
			if (currDate >= issueDate && currDate <= expDate) {
				retVal = true;
			}
		} catch (Exception e) {
			logger.info(e.getMessage());
			e.printStackTrace();
		}
		return retVal;
	}

	/**
	 * Returns the first comma-separated piece of the issuer DN, such as "CN=Some CA", the form
	 * validateIssuer strips to its value. Any failure gives "".
	 */
	public static String getIssuer(String alias, KeyStore ks) {
		String retVal = "";
		try {
			X509Certificate xCert = (X509Certificate) ks.getCertificate(alias);
			retVal = splitStr(xCert.getIssuerDN().getName(), ",")[0];
			logger.info("IssuerDn::>>" + retVal);
		} catch (Exception e) {
			logger.info(e.getMessage());
			e.printStackTrace();
		}
		return retVal;
	}

	/**
	 * Same "modulus#exponent" decimal format as generateKeyPair, so the strings can be compared
	 * directly; "" on failure or a non-RSA key.
	 */
	public static String getPublicKey(String alias, KeyStore ks) {
		String strPubKey = "";
		try {
			X509Certificate xCert = (X509Certificate) ks.getCertificate(alias);
			RSAPublicKey rspK = (RSAPublicKey) xCert.getPublicKey();
			strPubKey = rspK.getModulus() + "#" + rspK.getPublicExponent();
			logger.info("=======Public Key======" + strPubKey);
		} catch (Exception e) {
			logger.info(e.getMessage());
			e.printStackTrace();
		}
		return strPubKey;
	}

	/**
	 * Same long-or-BigInteger hex conversion as getCertDetails, but upper-cased, so serial 255
	 * gives "FF". Any failure gives "".
	 */
	public static String getCertSrNo(String alias, KeyStore ks) {
		String serialNo = "";
		try {
			X509Certificate xCert = (X509Certificate) ks.getCertificate(alias);
			serialNo = xCert.getSerialNumber() + "";
			try {
				Long i = new java.lang.Long(serialNo);
				serialNo = Long.toHexString(i);
			} catch (Exception ie) {
				logger.info(ie.getMessage());
				java.math.BigInteger bn = new java.math.BigInteger(serialNo);
				serialNo = bn.toString(16);
				logger.info("=======serialNo=EX=====" + serialNo);
			}
			logger.info("=======serialNo======" + serialNo);
		} catch (Exception e) {
			logger.info(e.getMessage());
			e.printStackTrace();
		}
		return serialNo.toUpperCase();
	}

	public static String getIssuerDN(String alias, KeyStore ks) {
		String issuerDN = "";
		try {
			X509Certificate xCert = (X509Certificate) ks.getCertificate(alias);
			issuerDN = xCert.getIssuerDN().getName();
			logger.info("=======issuerDN======" + issuerDN);
		} catch (Exception e) {
			logger.info(e.getMessage());
			e.printStackTrace();
		}
		return issuerDN;
	}

	public static String getSubjectDN(String alias, KeyStore ks) {
		String subjectDN = "";
		try {
			X509Certificate xCert = (X509Certificate) ks.getCertificate(alias);
			subjectDN = xCert.getSubjectDN().getName();
			logger.info("=======subjectDN======" + subjectDN);
		} catch (Exception e) {
			logger.info(e.getMessage());
			e.printStackTrace();
		}
		return subjectDN;
	}

	/**
	 * Formats notAfter as day/month/year hour:minute:second in the default time zone, with no zero
	 * padding, so seven minutes prints as 7 rather than 07.
	 */
	public static String getExpiryDate(String alias, KeyStore ks) {
		String expDate = "";
		try {
			X509Certificate xCert = (X509Certificate) ks.getCertificate(alias);
			expDate = xCert.getNotAfter().getDate() + "/" + (xCert.getNotAfter().getMonth() + 1) + "/"
					+ (xCert.getNotAfter().getYear() + 1900) + " " + xCert.getNotAfter().getHours() + ":"
					+ xCert.getNotAfter().getMinutes() + ":" + xCert.getNotAfter().getSeconds();
			logger.info("=======expDate======" + expDate);
		} catch (Exception e) {
			logger.info(e.getMessage());
			e.printStackTrace();
		}
		return expDate;
	}

	/**
	 * Same format and padding rules as getExpiryDate, applied to notBefore.
	 */
	public static String getValidFrom(String alias, KeyStore ks) {
		String validFrom = "";
		try {
			X509Certificate xCert = (X509Certificate) ks.getCertificate(alias);
			validFrom = xCert.getNotBefore().getDate() + "/" + (xCert.getNotBefore().getMonth() + 1) + "/"
					+ (xCert.getNotBefore().getYear() + 1900) + " " + xCert.getNotBefore().getHours() + ":"
					+ xCert.getNotBefore().getMinutes() + ":" + xCert.getNotBefore().getSeconds();
			logger.info("=======validFrom======" + validFrom);
		} catch (Exception e) {
			logger.info(e.getMessage());
			e.printStackTrace();
		}
		return validFrom;
	}

	/**
	 * SHA-1 over the DER-encoded certificate, returned as 28 Base64 characters rather than the hex
	 * form often shown for thumbprints.
	 */
	public static String getThumbprint(String alias, KeyStore ks) {
		String thumbprint = "";
		try {
			X509Certificate xCert = (X509Certificate) ks.getCertificate(alias);
			byte certEnc[] = xCert.getEncoded();
			MessageDigest md = MessageDigest.getInstance("SHA1");
			md.update(certEnc);
			byte genHashval[] = md.digest();
			thumbprint = C1Base64.encodeBytes(genHashval);
			logger.info("Thumb Print :::>>>>>>>" + thumbprint);
		} catch (Exception e) {
			logger.info(e.getMessage());
			e.printStackTrace();
		}
		return thumbprint;
	}

	/**
	 * Reads KeyUsage bits 0 (digitalSignature) and 2 (keyEncipherment) and returns "SE" when both
	 * are set, "DS" or "ENC" when one is set, and "" when neither is set or the extension is
	 * absent.
	 */
	public static String getKeyUses(String alias, KeyStore ks) {
		String keyUses = "";
		boolean dsEnabled = false;
		boolean encEnabled = false;
		try {
			X509Certificate xCert = (X509Certificate) ks.getCertificate(alias);
			boolean bolKeyUses[] = xCert.getKeyUsage();
			for (int i = 0; ((bolKeyUses != null) && (bolKeyUses.length > 0) && (i < bolKeyUses.length)); i++) {
				if (i == 0) {
					dsEnabled = bolKeyUses[i];
				}

				if (i == 2) {
					encEnabled = bolKeyUses[i];
				}
			}
			if (dsEnabled && encEnabled) {
				keyUses = "SE";
			} else if (dsEnabled) {
				keyUses = "DS";
			} else if (encEnabled) {
				keyUses = "ENC";
			}
			logger.info("Key Uses :::>>>>>>>" + keyUses);
		} catch (Exception e) {
			logger.info(e.getMessage());
			e.printStackTrace();
		}
		return keyUses;
	}

	/**
	 * Same encryption as encryptData with a provider, without its logging; returns null on any
	 * failure.
	 */
	public String encryptDataForKeySubmit(String rawData, java.security.PublicKey pubkey, Provider provider) {
		String retval = null;
		try {
			byte rawByteData[] = rawData.getBytes("UTF-8");
			Cipher cp = Cipher.getInstance("RSA/ECB/PKCS1PADDING", provider);
			SecureRandom secureRandom = SecureRandom.getInstance("SHA1PRNG", "SUN");
			cp.init(Cipher.ENCRYPT_MODE, pubkey, secureRandom);
			byte getDat[] = cp.doFinal(rawByteData);
			retval = C1Base64.encodeBytes(getDat);
			retval = new String(retval.getBytes(), "UTF-8");
			return retval;
		} catch (Exception e) {
			logger.info(e.getMessage());
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * getExtensionValue returns the raw DER bytes of the extension named by the OID, or null when
	 * the certificate lacks it, which gives false. Each byte is boxed and compared through its
	 * signed decimal text. The first position where two consecutive bytes are 100 decides the
	 * result: true if the byte three positions after that first one is 3, otherwise false. Later
	 * matches are never examined. An unknown alias makes the first dereference throw
	 * NullPointerException to the caller.
	 */
	public static boolean IsClass3(String aliasName, KeyStore ks) throws java.security.KeyStoreException {
		X509Certificate xCert = (X509Certificate) ks.getCertificate(aliasName);
		byte[] certPolicies = xCert.getExtensionValue("2.5.29.32");
		if (certPolicies == null) {
			return false;
		}
		ArrayList byteArray = new ArrayList();
		for (int i = 0; i < certPolicies.length; i++) {
			byteArray.add(certPolicies[i]);
		}
		for (int i = 0; i < byteArray.size(); i++) {
			if (byteArray.get(i).toString().trim().equals("100")
					&& byteArray.get(i + 1).toString().trim().equals("100")) {
				if (byteArray.get(i + 3).toString().trim().equals("3")) {
					logger.info("Class 3 certificate==========>");
					return true;
				} else {
					return false;
				}
			}
		}
		return false;
	}

	/**
	 * Same scan as IsClass3; the only difference is that the byte three positions after the first
	 * 100 must be 1 for the method to return true.
	 */
	public static boolean IsClass1(String aliasName, KeyStore ks) throws java.security.KeyStoreException {
		X509Certificate xCert = (X509Certificate) ks.getCertificate(aliasName);
		byte[] certPolicies = xCert.getExtensionValue("2.5.29.32");
		if (certPolicies == null) {
			return false;
		}
		ArrayList byteArray = new ArrayList();
		for (int i = 0; i < certPolicies.length; i++) {
			byteArray.add(certPolicies[i]);
		}
		for (int i = 0; i < byteArray.size(); i++) {
			if (byteArray.get(i).toString().trim().equals("100")
					&& byteArray.get(i + 1).toString().trim().equals("100")) {
				if (byteArray.get(i + 3).toString().trim().equals("1")) {
					logger.info("Class 1 certificate==========>");
					return true;
				} else {
					return false;
				}
			}
		}
		return false;
	}
}
