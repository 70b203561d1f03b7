package com.sg.welleza.api.crypto.impl;

import com.sg.welleza.api.key.SGCertificate;

import java.security.cert.X509Certificate;

/**
 * Checks a certificate chain, leaf first: each certificate is within its validity and signed by the next one;
 * the last one, when self-signed, by itself.
 */
public class CertChainValidator {
	public boolean validator(SGCertificate[] chain) {
		if (chain == null || chain.length == 0) return false;
		try {
			for (int i = 0; i < chain.length; i++) {
				X509Certificate c = chain[i].getX509Certificate();
				c.checkValidity();
				if (i + 1 < chain.length) {
					c.verify(chain[i + 1].getX509Certificate().getPublicKey());
				} else if (c.getIssuerX500Principal().equals(c.getSubjectX500Principal())) {
					c.verify(c.getPublicKey());
				}
			}
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
