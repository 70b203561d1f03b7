package com.ellazo.km;

import com.sg.welleza.api.crypto.SGBlockCipher;
import com.sg.welleza.api.crypto.SGMessageDigest;
import com.sg.welleza.api.crypto.SGRsaCipher;
import com.sg.welleza.api.crypto.SGSecretKey;
import com.sg.welleza.api.exception.SGCryptoException;
import com.sg.welleza.api.key.SGCertificate;
import com.sg.welleza.api.key.SGPrivateKey;

import javax.crypto.Cipher;

/**
 * Cipher steps of the key manager (KeyStore): block encryption with a prepared cipher or a
 * secret key ("ARIA/CBC/PKCS5", the key store's cipher), RSA wrapping to a certificate and
 * unwrapping with its private key, SHA-1.
 */
abstract class CipherFunctions {
	static final String BLOCK_CIPHER = "ARIA/CBC/PKCS5";

	final byte[] encrypt(SGBlockCipher cipher, byte[] data) throws SGCryptoException {
		synchronized (cipher) {
			return cipher.doFinal(data);
		}
	}

	final byte[] decrypt(SGBlockCipher cipher, byte[] data) throws SGCryptoException {
		synchronized (cipher) {
			return cipher.doFinal(data);
		}
	}

	final byte[] decrypt(SGSecretKey key, byte[] data) throws SGCryptoException {
		SGBlockCipher cipher = new SGBlockCipher(BLOCK_CIPHER);
		cipher.init(Cipher.DECRYPT_MODE, key);
		return cipher.doFinal(data);
	}

	final byte[] encryptRSA(SGCertificate cert, byte[] data) throws SGCryptoException {
		SGRsaCipher rsa = new SGRsaCipher();
		rsa.init(cert);
		return rsa.doFinal(data);
	}

	/** RSA unwrap; a failure is an IllegalArgumentException (the data does not fit the key). */
	final byte[] decryptRSA(SGPrivateKey key, byte[] data) {
		try {
			SGRsaCipher rsa = new SGRsaCipher();
			rsa.init(key);
			return rsa.doFinal(data);
		} catch (SGCryptoException e) {
			throw new IllegalArgumentException("RSA decryption failure: " + e.getMessage());
		}
	}

	final byte[] getSHA1Digest(byte[] data) throws SGCryptoException {
		return new SGMessageDigest("SHA1").digest(data);
	}
}
