package com.sg.welleza.api.util;

public class Hex {
	private static final char[] DIGITS = "0123456789ABCDEF".toCharArray();

	public static String encode(byte[] data) {
		if (data == null) return null;
		StringBuilder sb = new StringBuilder(data.length * 2);
		for (byte b : data) sb.append(DIGITS[(b >> 4) & 0xF]).append(DIGITS[b & 0xF]);
		return sb.toString();
	}

	/** Big-endian four bytes. */
	public static byte[] intToByteArray(int value) {
		return new byte[] {(byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value};
	}
}
