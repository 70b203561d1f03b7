package com.sg.welleza.api.crypto;

import com.sg.welleza.api.key.SGCertificate;

import java.security.cert.CertPathBuilderException;
import java.util.ArrayList;
import java.util.List;

/** Builds the certificate chain to send for a certificate: the certificate, leaf first (no CA store is kept). */
public class SGCertPath {
	public List getCetficiateChain(SGCertificate cert) throws CertPathBuilderException {
		if (cert == null) throw new CertPathBuilderException("no certificate");
		List<SGCertificate> chain = new ArrayList<SGCertificate>();
		chain.add(cert);
		return chain;
	}
}
