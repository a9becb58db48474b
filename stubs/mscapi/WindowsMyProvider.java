/*
 * Stand-in for the Windows certificate store (SunMSCAPI's "Windows-MY" key store),
 * which exists only on Windows. Not the Windows store: its entries are read from
 * the PKCS12 file that the security property windows-my.file names (made by
 * stubs/make-store.sh), opened with windows-my.password. As on Windows, the
 * password that a caller gives to load or getKey is ignored. Installed by
 * stubs/windows-my.security (-Djava.security.properties, set in the pom).
 */
package mscapi;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.Security;
import java.security.cert.Certificate;
import java.util.Date;
import java.util.Enumeration;

public class WindowsMyProvider extends Provider {

	private static final long serialVersionUID = 1L;

	public WindowsMyProvider() {
		super("WindowsMyStandIn", "1.0", "Windows-MY key store read from a PKCS12 file");
		put("KeyStore.Windows-MY", Store.class.getName());
	}

	public static class Store extends KeyStoreSpi {

		private KeyStore file;

		private char[] password;

		public void engineLoad(InputStream stream, char[] ignored) throws java.io.IOException {
			password = Security.getProperty("windows-my.password").toCharArray();
			try (InputStream in = new FileInputStream(Security.getProperty("windows-my.file"))) {
				file = KeyStore.getInstance("PKCS12");
				file.load(in, password);
			} catch (java.security.GeneralSecurityException e) {
				throw new java.io.IOException(e);
			}
		}

		public Key engineGetKey(String alias, char[] ignored) {
			try {
				return file.getKey(alias, password);
			} catch (java.security.GeneralSecurityException e) {
				return null;
			}
		}

		public Certificate engineGetCertificate(String alias) {
			try {
				return file.getCertificate(alias);
			} catch (java.security.KeyStoreException e) {
				return null;
			}
		}

		public Enumeration<String> engineAliases() {
			try {
				return file.aliases();
			} catch (java.security.KeyStoreException e) {
				throw new IllegalStateException(e);
			}
		}

		public int engineSize() {
			try {
				return file.size();
			} catch (java.security.KeyStoreException e) {
				throw new IllegalStateException(e);
			}
		}

		// the project's code calls none of these
		public Certificate[] engineGetCertificateChain(String alias) {
			throw new UnsupportedOperationException();
		}

		public Date engineGetCreationDate(String alias) {
			throw new UnsupportedOperationException();
		}

		public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
			throw new UnsupportedOperationException();
		}

		public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) {
			throw new UnsupportedOperationException();
		}

		public void engineSetCertificateEntry(String alias, Certificate cert) {
			throw new UnsupportedOperationException();
		}

		public void engineDeleteEntry(String alias) {
			throw new UnsupportedOperationException();
		}

		public boolean engineContainsAlias(String alias) {
			throw new UnsupportedOperationException();
		}

		public boolean engineIsKeyEntry(String alias) {
			throw new UnsupportedOperationException();
		}

		public boolean engineIsCertificateEntry(String alias) {
			throw new UnsupportedOperationException();
		}

		public String engineGetCertificateAlias(Certificate cert) {
			throw new UnsupportedOperationException();
		}

		public void engineStore(OutputStream stream, char[] password) {
			throw new UnsupportedOperationException();
		}
	}
}
