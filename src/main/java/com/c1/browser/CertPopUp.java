/*
 * Validates a certificate chosen by alias from a given KeyStore and, when it passes, copies its
 * details into string fields that are read back through the getters, while failures are reported
 * through the message field instead. Every lookup and check is a call to C1Signer. getCertList
 * separately builds a delimited string of serial numbers from C1Signer's certificate beans.
 */
package com.c1.browser;

import com.c1.domain.CertBean;

import java.security.KeyStore;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CertPopUp {

	private static Logger logger = LoggerFactory.getLogger(CertPopUp.class);

	private static final long serialVersionUID = 1L;

	private String alias = null;

	private String publicKey = null;

	private String certSrNo = null;

	private String issuerDN = null;

	private String subjectDN = null;

	private String expiryDate = null;

	private String validFrom = null;
	
	private String thumbPrint = null;

	private String keyUses = null;

	private boolean expired = false;
	
	/**
	 * Class filter read by getCertificateDetail: "3" accepts only certificates that C1Signer
	 * reports as class 3, "23" rejects those it reports as class 1, and any other value or null
	 * skips both checks.
	 */
	private String certClassCheck = null;
	
	/**
	 * Holds the last failure text; the success path of getCertificateDetail does not set it, so a
	 * message from an earlier call remains.
	 */
	private String message = null;

	
	/**
	 * The checks run in a fixed order and stop at the first failure: null or empty alias, expiry
	 * via validateExp, the class filter, then the trimmed issuer via validateIssuer. Only when all
	 * of them pass are the detail fields filled from the keystore.
	 */
	public void getCertificateDetail(String aliasName, KeyStore ks){
		
		logger.info("Source of event:>>");
		if (aliasName != null && !aliasName.equals("")) {
			if (C1Signer.validateExp(aliasName, ks)) {
				String issuer = C1Signer.getIssuer(aliasName, ks);
				try {

					logger.info("certClassCheck actionPerformed::::"+certClassCheck);

					if (certClassCheck != null 	&& certClassCheck.equalsIgnoreCase("3")
							&& !C1Signer.IsClass3(aliasName, ks)) {
						setMessage("Please Select Class-3 Certificate Only!");
					} else if (certClassCheck != null
							&& certClassCheck.equalsIgnoreCase("23")
							&& C1Signer.IsClass1(aliasName, ks)) {
						setMessage("Please Select Class-3 or Class-2 Certificate Only!");
					} else if (C1Signer.validateIssuer(issuer.trim())) {
						setAlias(aliasName);
						setPublicKey(C1Signer.getPublicKey(aliasName, ks));
						setCertSrNo(C1Signer.getCertSrNo(aliasName, ks));
						setIssuerDN(C1Signer.getIssuerDN(aliasName, ks));
						setSubjectDN(C1Signer.getSubjectDN(aliasName, ks));
						setExpiryDate(C1Signer.getExpiryDate(aliasName, ks));
						setValidFrom(C1Signer.getValidFrom(aliasName, ks));
						setThumbPrint(C1Signer.getThumbprint(aliasName, ks));
						setKeyUses(C1Signer.getKeyUses(aliasName, ks));
					} else {
						setMessage("Certificate Not Valid!");
					}
				} catch (Exception e1) {
					e1.printStackTrace();

				}

			} else {
				setMessage("Certificate Has Been Expired");
			}
		} else{
			setMessage("Please Select Certificate.");
		}
	
	}
		
	/**
	 * Appends each serial number followed by "|~~|", so serials A and B give "A|~~|B|~~|" with a
	 * trailing separator, and no certificates give an empty string. keyType is passed through
	 * unchanged to getCertDetails.
	 */
	public String getCertList(KeyStore ks, String keyType){
		 C1Signer c1sign = new C1Signer();
		CertBean[] certBean =  c1sign.getCertDetails(ks, keyType);
		String strArrCertList = "";
		for (int i = 0; i < certBean.length; i++)
		{
			strArrCertList+=certBean[i].getSerialNo()+"|~~|";
		}
		return strArrCertList;
	}
	
	public String getThumbPrint() {
		return thumbPrint;
	}

	public void setThumbPrint(String thumbPrint) {
		this.thumbPrint = thumbPrint;
	}

	private void setAlias(String alias) {
		this.alias = alias;
	}

	public String getAlias() {
		return alias;
	}

	private void setPublicKey(String publicKey) {
		this.publicKey = publicKey;
	}

	public String getPublicKey() {
		return publicKey;
	}

	private void setCertSrNo(String certSrNo) {
		this.certSrNo = certSrNo;
	}

	public String getCertSrNo() {
		return certSrNo;
	}

	private void setIssuerDN(String issuerDN) {
		this.issuerDN = issuerDN;
	}

	public String getIssuerDN() {
		return issuerDN;
	}

	private void setSubjectDN(String subjectDN) {
		this.subjectDN = subjectDN;
	}

	public String getSubjectDN() {
		return subjectDN;
	}

	private void setExpiryDate(String expiryDate) {
		this.expiryDate = expiryDate;
	}

	public String getExpiryDate() {
		return expiryDate;
	}

	private void setValidFrom(String validFrom) {
		this.validFrom = validFrom;
	}

	public String getValidFrom() {
		return validFrom;
	}

	private void setKeyUses(String keyUses) {
		this.keyUses = keyUses;
	}

	public String getKeyUses() {
		return keyUses;
	}

	public boolean getExpired() {
		return expired;
	}

	public void setExpired(boolean expired) {
		this.expired = expired;
	}

	public String getMessage()
	{
		return message;
	}

	public void setMessage(String message)
	{
		this.message = message;
	}

	
}
