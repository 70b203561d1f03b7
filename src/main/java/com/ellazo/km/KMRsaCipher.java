package com.ellazo.km;

import com.sg.welleza.api.crypto.SGRsaCipher;
import com.sg.welleza.api.exception.SGCryptoException;

/**
 * RSA decryption with a private key held by the key manager.
 */
public class KMRsaCipher {
	private final SGRsaCipher cipher = new SGRsaCipher();

	public void init(KMPrivateKey key) throws SGCryptoException {
		cipher.init(KeyStore.getInstance().transform(key));
	}

	public byte[] doFinal(byte[] data) throws SGCryptoException {
		return cipher.doFinal(data);
	}
}
