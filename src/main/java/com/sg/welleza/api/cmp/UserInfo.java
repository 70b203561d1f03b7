package com.sg.welleza.api.cmp;

import com.sg.welleza.api.key.SGCertificate;
import com.sg.welleza.api.key.SGKeyPair;
import com.sg.welleza.api.key.SGPrivateKey;

/**
 * The subscriber of a CMP exchange: the reference number and authorization code the CA handed out (for issue
 * and recovery), the password that will protect the new key files, the identity number for the VID (optional),
 * the current certificate and key (for update and revocation), and the key pairs made for the new certificates.
 */
public class UserInfo {
	private final String refNum;
	private final String authCode;
	private final String password;
	private String idn;
	private SGCertificate signCert;
	private SGPrivateKey signKey;
	private SGKeyPair signKeyPair;
	private SGKeyPair kmKeyPair;
	private byte[] random;

	public UserInfo(String refNum, String authCode, String password) {
		this.refNum = refNum;
		this.authCode = authCode;
		this.password = password;
	}

	public String getRefNum() {
		return refNum;
	}

	public String getAuthCode() {
		return authCode;
	}

	public String getPassword() {
		return password;
	}

	public String getIdn() {
		return idn;
	}

	public void setIdn(String idn) {
		this.idn = idn;
	}

	/** The certificate and key in use, for key update and revocation. */
	public void setCurrent(SGCertificate signCert, SGPrivateKey signKey) {
		this.signCert = signCert;
		this.signKey = signKey;
	}

	public SGCertificate getSignCert() {
		return signCert;
	}

	public SGPrivateKey getSignKey() {
		return signKey;
	}

	public SGKeyPair getSignKeyPair() {
		return signKeyPair;
	}

	public void setSignKeyPair(SGKeyPair signKeyPair) {
		this.signKeyPair = signKeyPair;
	}

	public SGKeyPair getKmKeyPair() {
		return kmKeyPair;
	}

	public void setKmKeyPair(SGKeyPair kmKeyPair) {
		this.kmKeyPair = kmKeyPair;
	}

	/** The random value bound into the VID; kept with the signing key. */
	public byte[] getRandom() {
		return random;
	}

	public void setRandom(byte[] random) {
		this.random = random;
	}
}
