package com.sg.welleza.api.crypto;

import com.sg.welleza.api.exception.SGCryptoException;
import com.sg.welleza.api.key.SGCertificate;
import com.sg.welleza.api.key.SGPrivateKey;

import javax.crypto.Cipher;

/** RSA (PKCS#1 v1.5): encrypts to a certificate, decrypts with a private key. */
public class SGRsaCipher {
	private final String algorithm;
	private Cipher cipher;

	public SGRsaCipher() {
		this("RSA");
	}

	public SGRsaCipher(String algorithm) {
		this.algorithm = algorithm.indexOf('/') < 0 ? algorithm + "/ECB/PKCS1Padding" : algorithm;
	}

	public void init(SGCertificate cert) throws SGCryptoException {
		try {
			cipher = Cipher.getInstance(algorithm);
			cipher.init(Cipher.ENCRYPT_MODE, cert.getX509Certificate().getPublicKey());
		} catch (Exception e) {
			throw new SGCryptoException(e);
		}
	}

	public void init(SGPrivateKey key) throws SGCryptoException {
		try {
			cipher = Cipher.getInstance(algorithm);
			cipher.init(Cipher.DECRYPT_MODE, key.getPrivateKey());
		} catch (Exception e) {
			throw new SGCryptoException(e);
		}
	}

	public byte[] doFinal(byte[] data) throws SGCryptoException {
		try {
			return cipher.doFinal(data);
		} catch (Exception e) {
			throw new SGCryptoException(e);
		}
	}
}
