package com.sg.welleza.api.crypto;

import com.sg.welleza.api.exception.SGCryptoException;
import com.sg.welleza.api.key.SGCertificate;

import java.security.Signature;

/** Verifies a signature with a certificate's public key; without an algorithm name, the certificate's one. */
public class SGSignVerifier {
	private String algorithm;
	private Signature signature;

	public SGSignVerifier() {
	}

	public SGSignVerifier(String algorithm) {
		this.algorithm = algorithm;
	}

	public void init(SGCertificate cert) throws SGCryptoException {
		try {
			signature = Signature.getInstance(SGSigner.jcaName(algorithm == null ? cert.getSigAlgName() : algorithm));
			signature.initVerify(cert.getX509Certificate().getPublicKey());
		} catch (Exception e) {
			throw new SGCryptoException(e);
		}
	}

	public void update(byte[] data) throws SGCryptoException {
		update(data, 0, data.length);
	}

	public void update(byte[] data, int off, int len) throws SGCryptoException {
		try {
			signature.update(data, off, len);
		} catch (Exception e) {
			throw new SGCryptoException(e);
		}
	}

	public boolean verify(byte[] sig) throws SGCryptoException {
		try {
			return signature.verify(sig);
		} catch (Exception e) {
			throw new SGCryptoException(e);
		}
	}
}
