package com.sg.welleza.api.crypto;

import com.sg.welleza.api.exception.SGCryptoException;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SGMessageDigest {
	private final MessageDigest md;

	public SGMessageDigest(String algorithm) throws SGCryptoException {
		try {
			md = MessageDigest.getInstance(jcaName(algorithm));
		} catch (NoSuchAlgorithmException e) {
			throw new SGCryptoException(e);
		}
	}

	/** "SHA1"/"SHA256" are the names the OID table gives; the JDK knows them as "SHA-1"/"SHA-256". */
	static String jcaName(String algorithm) {
		String a = algorithm.toUpperCase();
		if (a.startsWith("SHA") && !a.startsWith("SHA-") && a.length() > 3) {
			return a.equals("SHA1") ? "SHA-1" : a.equals("SHA2") ? "SHA-256" : "SHA-" + a.substring(3);
		}
		return algorithm;
	}

	public void update(byte[] data) {
		md.update(data);
	}

	public void update(byte[] data, int off, int len) {
		md.update(data, off, len);
	}

	public byte[] digest() {
		return md.digest();
	}

	public byte[] digest(byte[] data) {
		return md.digest(data);
	}

	public byte[] doFinal() {
		return md.digest();
	}

	public void reset() {
		md.reset();
	}
}
