/*
 * Holds one certificate as both its encoded bytes and a parsed SGCertificate, built from either
 * form by re-parsing the bytes through SGCertificateFactory. The accessors read fields from the
 * parsed object, while getEncoded returns the stored bytes.
 */
package com.ellazo.ucpid.asn1.certificateinfo;

import com.sg.welleza.api.key.SGCertificate;
import com.sg.welleza.api.key.SGCertificateFactory;

/**
 * 
 * Certificate structure
 *
 */
public class Certificate {
	private SGCertificate cert = null;
	private byte[] certBytes = null;

	public Certificate(SGCertificate cert) {
		// Because the certificate is re-encoded and re-parsed, both constructors end with the same
		// pair of fields.
		certBytes = cert.getEncoded();
		construct();
	}

	public Certificate(byte[] certBytes) {
		this.certBytes = certBytes;
		construct();
	}

	/**
	 * On any parse failure the stack trace is printed and cert stays null, so only getEncoded
	 * still returns data.
	 */
	private void construct() {
		try {
			cert = SGCertificateFactory.getInstance().generateCertificate(certBytes);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String getSubjectDn() {
		return cert.getSubjectDN();
	}

	public String getIssuerDn() {
		return cert.getIssuerDN();
	}

	public String getSerialNumber() {
		return cert.getSerialNumber();
	}

	public String getSignAlgorithm() {
		return cert.getSigAlgName();
	}

	public byte[] getSignValue() {
		return cert.getX509Certificate().getSignature();
	}

	public SGCertificate getSGCertificate() {
		return cert;
	}

	public byte[] getEncoded() {
		return certBytes;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();

		sb.append("------" + getClass().getName());
		sb.append(String.format(" Structure\n\t1.subjectDN: %s\n", cert.getSubjectDN()));

		String tmp = sb.toString();
		sb.setLength(0);
		return tmp;
	}
}
