package com.sg.welleza.api.crypto;

import com.sg.welleza.api.exception.SGCryptoException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/** HMAC by name "HMACwithSHA1"/"HMACwithSHA256". */
public class SGHMac {
	private final String algorithm;
	private Mac mac;

	public SGHMac(String algorithm) {
		this.algorithm = "Hmac" + algorithm.substring(algorithm.toUpperCase().indexOf("WITH") + 4).toUpperCase();
	}

	public void init(SGSecretKey key) throws SGCryptoException {
		try {
			mac = Mac.getInstance(algorithm);
			mac.init(new SecretKeySpec(key.getKey(), algorithm));
		} catch (Exception e) {
			throw new SGCryptoException(e);
		}
	}

	public void update(byte[] data) {
		mac.update(data);
	}

	public byte[] digest() {
		return mac.doFinal();
	}
}
