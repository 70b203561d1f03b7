package com.sg.welleza.api.crypto;

import java.security.SecureRandom;

public class SGRandom {
	private static final SecureRandom RANDOM = new SecureRandom();

	public static byte[] generateRandom(int length) {
		byte[] b = new byte[length];
		RANDOM.nextBytes(b);
		return b;
	}

	public byte[] generate(int length) {
		return generateRandom(length);
	}
}
