package com.sg.welleza.api.crypto;

/** A symmetric key with its initial vector. */
public class SGSecretKey {
	private final byte[] key;
	private final byte[] iv;

	public SGSecretKey(byte[] key, byte[] iv) {
		this.key = key;
		this.iv = iv;
	}

	public byte[] getKey() {
		return key;
	}

	public byte[] getIv() {
		return iv;
	}

	public byte[] getEncoded() {
		return key;
	}
}
