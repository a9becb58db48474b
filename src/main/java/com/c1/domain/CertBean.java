/*
 * Serializable holder for certificate details, with each detail kept as a plain string and filled
 * through setters. Every field stays null until set, and toString prints all seven fields in
 * declaration order.
 */
package com.c1.domain;

import java.io.Serializable;

public class CertBean implements Serializable{


	/**
	 * A fixed serial version lets serialized instances stay readable as long as the field layout
	 * stays compatible.
	 */
	private static final long serialVersionUID = 8977118006005693460L;

	private String issuedTo;

	private String issuedBy;

	private String serialNo;

	/**
	 * The expiry date is kept as text, so no date parsing or comparison happens here.
	 */
	private String expDate;

	private String issuerDetail;

	private String aliasName;
	
	/**
	 * The public key is stored as a string, and toString includes it in full.
	 */
	private String publicKey;

	public String getExpDate() {
		return expDate;
	}

	public void setExpDate(String expDate) {
		this.expDate = expDate;
	}

	public String getPublicKey() {
		return publicKey;
	}

	public void setPublicKey(String publicKey) {
		this.publicKey = publicKey;
	}

	

	public String getIssuedBy() {
		return issuedBy;
	}

	public void setIssuedBy(String issuedBy) {
		this.issuedBy = issuedBy;
	}

	public String getIssuedTo() {
		return issuedTo;
	}

	public void setIssuedTo(String issuedTo) {
		this.issuedTo = issuedTo;
	}

	public String getIssuerDetail() {
		return issuerDetail;
	}

	public void setIssuerDetail(String issuerDetail) {
		this.issuerDetail = issuerDetail;
	}

	public String getSerialNo() {
		return serialNo;
	}

	public void setSerialNo(String serialNo) {
		this.serialNo = serialNo;
	}

	

	public String getAliasName() {
		return aliasName;
	}

	public void setAliasName(String aliasName) {
		this.aliasName = aliasName;
	}

	public String toString() {
		return "CertBean [issuedTo=" + issuedTo + ", issuedBy=" + issuedBy + ", serialNo=" + serialNo + ", expDate="
				+ expDate + ", issuerDetail=" + issuerDetail + ", aliasName=" + aliasName + ", publicKey=" + publicKey
				+ "]";
	}



}
