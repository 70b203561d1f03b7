package com.sg.welleza.api.crypto;

import com.sg.welleza.api.exception.SGCryptoException;
import com.sg.welleza.api.key.SGCertificate;
import com.sg.welleza.api.key.SGPrivateKey;

import java.security.PrivateKey;
import java.security.Signature;

/** Signs with a private key; without an algorithm name, the signer certificate's algorithm is used. */
public class SGSigner {
	private String algorithm;
	private Signature signature;

	public SGSigner() {
	}

	public SGSigner(String algorithm) {
		this.algorithm = algorithm;
	}

	/** "SHA2withRSA" / "SHA1withRSA" as the SG names give them, in the JDK's form. */
	static String jcaName(String algorithm) {
		int i = algorithm.toUpperCase().indexOf("WITH");
		if (i < 0) return algorithm;
		String digest = SGMessageDigest.jcaName(algorithm.substring(0, i)).replace("-", "");
		return digest + "with" + algorithm.substring(i + 4);
	}

	public void init(PrivateKey key) throws SGCryptoException {
		try {
			signature = Signature.getInstance(jcaName(algorithm == null ? "SHA256withRSA" : algorithm));
			signature.initSign(key);
		} catch (Exception e) {
			throw new SGCryptoException(e);
		}
	}

	public void init(SGPrivateKey key) throws SGCryptoException {
		init(key.getPrivateKey());
	}

	public void init(SGPrivateKey key, SGCertificate cert) throws SGCryptoException {
		if (algorithm == null) algorithm = cert.getSigAlgName();
		init(key.getPrivateKey());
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

	public byte[] sign() throws SGCryptoException {
		try {
			return signature.sign();
		} catch (Exception e) {
			throw new SGCryptoException(e);
		}
	}
}
