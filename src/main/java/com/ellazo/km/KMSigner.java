package com.ellazo.km;

import com.sg.welleza.api.crypto.SGSigner;
import com.sg.welleza.api.exception.SGCryptoException;
import com.sg.welleza.api.key.SGCertificate;

/**
 * Signature with a private key held by the key manager, in the named algorithm (e.g. the
 * certificate's SHA256withRSA).
 */
public class KMSigner {
	private final SGSigner signer;

	public KMSigner(String algorithm) {
		signer = new SGSigner(algorithm);
	}

	public void init(KMPrivateKey key, SGCertificate cert) throws SGCryptoException {
		signer.init(KeyStore.getInstance().transform(key), cert);
	}

	public byte[] sign(byte[] data) throws SGCryptoException {
		signer.update(data);
		return signer.sign();
	}
}
