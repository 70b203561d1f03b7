package com.sg.welleza.api.crypto;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class SGBase64 {
	public static String encode(byte[] data) {
		return Base64.getEncoder().encodeToString(data);
	}

	public static String encode(String data) {
		return encode(data.getBytes(StandardCharsets.UTF_8));
	}

	public static byte[] decode(String data) {
		return Base64.getMimeDecoder().decode(data);
	}
}
