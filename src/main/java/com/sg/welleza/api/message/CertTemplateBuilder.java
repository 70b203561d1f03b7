/*
 * Wraps a single CertTemplate that the setters fill in place; getTemplate returns that same
 * instance, so setter calls made after it was handed out still change it.
 */
package com.sg.welleza.api.message;

import com.ellazo.security.asn1.ASN1InputStream;
import com.ellazo.security.asn1.DERInteger;
import com.ellazo.security.asn1.crmf.CertTemplate;
import com.ellazo.security.asn1.x509.SubjectPublicKeyInfo;

import java.io.IOException;
import java.security.PublicKey;

public final class CertTemplateBuilder {
	private CertTemplate template;
	
	public CertTemplateBuilder() {
		template = new CertTemplate();
	}
	
	public final CertTemplate getTemplate() {
		return template;
	}
	
	public final void setSerialNumber(int serialNumber) {
		template.setSerialNumber(new DERInteger(serialNumber));
	}
	
	/**
	 * The key's encoded form is parsed back into a SubjectPublicKeyInfo; an IOException from
	 * parsing is rethrown as an IllegalArgumentException that carries only its message.
	 */
	public final void setPublicKey(PublicKey pk) {
		try {
			template.setPublicKey(SubjectPublicKeyInfo.getInstance(new ASN1InputStream(pk.getEncoded()).readObject()));
		}catch(IOException e) {
			throw new IllegalArgumentException(e.getMessage());
		}
	}
}
