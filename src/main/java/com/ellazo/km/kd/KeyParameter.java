package com.ellazo.km.kd;

/** A derived key: len bytes of the given array from off, copied. */
public class KeyParameter implements CipherParameters {
	private final byte[] key;

	public KeyParameter(byte[] key) {
		this(key, 0, key.length);
	}

	public KeyParameter(byte[] key, int off, int len) {
		this.key = new byte[len];
		System.arraycopy(key, off, this.key, 0, len);
	}

	public byte[] getKey() {
		return key;
	}
}
