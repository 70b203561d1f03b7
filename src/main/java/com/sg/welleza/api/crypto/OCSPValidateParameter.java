package com.sg.welleza.api.crypto;

import com.sg.welleza.api.key.SGCertificate;
import com.sg.welleza.api.key.SGPrivateKey;

import java.util.HashMap;
import java.util.Map;

/**
 * Where and how to ask an OCSP responder: its URL (one for all, or one per issuer DN), the timeout in
 * milliseconds, and the requester's login: 1 = requests signed with a certificate and key, 2 = id and password.
 */
public class OCSPValidateParameter extends ValidateParameter {
	private String url;
	private final Map<String, String> issuerUrls = new HashMap<String, String>();
	private int timeout;
	private int loginType;
	private SGCertificate ocspCertificate;
	private SGPrivateKey ocspPrivateKey;
	private String id;
	private String password;

	public OCSPValidateParameter(String url) {
		this.url = url;
	}

	public void setURL(String issuerDN, String url) {
		issuerUrls.put(issuerDN.toUpperCase(), url);
	}

	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	public void setSigner(SGCertificate cert, SGPrivateKey key) {
		this.loginType = 1;
		this.ocspCertificate = cert;
		this.ocspPrivateKey = key;
	}

	public void setAccount(String id, String password) {
		this.loginType = 2;
		this.id = id;
		this.password = password;
	}

	public String getURL() {
		return url;
	}

	/** The URL set for this issuer, else the common one. */
	public String getURL(String issuerDN) {
		String u = issuerDN == null ? null : issuerUrls.get(issuerDN.toUpperCase());
		return u != null ? u : url;
	}

	public int getTimeout() {
		return timeout;
	}

	public int getLoginType() {
		return loginType;
	}

	public SGCertificate getOcspCertificate() {
		return ocspCertificate;
	}

	public SGPrivateKey getOscpPrivateKey() {
		return ocspPrivateKey;
	}

	public String getId() {
		return id;
	}

	public String getPassword() {
		return password;
	}
}
