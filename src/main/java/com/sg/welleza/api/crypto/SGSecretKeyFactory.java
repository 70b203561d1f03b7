package com.sg.welleza.api.crypto;

import java.util.Arrays;

public class SGSecretKeyFactory {
	private static final SGSecretKeyFactory INSTANCE = new SGSecretKeyFactory();

	public static SGSecretKeyFactory getInstance() {
		return INSTANCE;
	}

	/** Random key of keyLength bytes with a random IV of ivLength bytes. */
	public SGSecretKey generate(int keyLength, int ivLength) {
		return new SGSecretKey(SGRandom.generateRandom(keyLength), SGRandom.generateRandom(ivLength));
	}

	public SGSecretKey generate(byte[] key, byte[] iv) {
		return new SGSecretKey(key, iv);
	}

	/** Key and IV packed together: the first 16 bytes are the key, the rest the IV. */
	public SGSecretKey generate(byte[] keyAndIv) {
		return generate(keyAndIv, 0, Math.min(16, keyAndIv.length));
	}

	/** keyLength bytes from offset are the key; the bytes after it, if any, the IV. */
	public SGSecretKey generate(byte[] data, int offset, int keyLength) {
		byte[] key = Arrays.copyOfRange(data, offset, offset + keyLength);
		byte[] iv = data.length > offset + keyLength ? Arrays.copyOfRange(data, offset + keyLength, data.length) : null;
		return new SGSecretKey(key, iv);
	}
}
