package com.sg.welleza.api.key.impl;

import com.sg.welleza.api.key.SGPrivateKey;

import java.security.PrivateKey;

/** An unencrypted private key. */
public class RAWPrivateKey extends SGPrivateKey {
	private final PrivateKey key;
	private final byte[] random;

	public RAWPrivateKey(PrivateKey key, byte[] random) {
		this.key = key;
		this.random = random;
	}

	public PrivateKey getPrivateKey() {
		return key;
	}

	public byte[] getEncoded() {
		return key.getEncoded();
	}

	public byte[] getRandom() {
		return random;
	}

	public String getKeyType() {
		return "RAW";
	}
}
