package com.ellazo.ucpid.util;

/**
 * Hex text, big-endian int framing and status bit strings of the UCPID messages.
 */
public class Hex {
	private static final char[] DIGITS = "0123456789abcdef".toCharArray();

	/** Lower-case hex text of the bytes. */
	public static String encode(byte[] data) {
		if (data == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(data.length * 2);
		for (int i = 0; i < data.length; i++) {
			sb.append(encodeOne(data[i]));
		}
		return sb.toString();
	}

	public static String encodeOne(byte b) {
		return new String(new char[] { DIGITS[(b >> 4) & 0x0F], DIGITS[b & 0x0F] });
	}

	public static byte[] decode(String hex) {
		byte[] out = new byte[hex.length() / 2];
		for (int i = 0; i < out.length; i++) {
			out[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
		}
		return out;
	}

	/** First four bytes, big-endian. */
	public static int byteArrayToInt(byte[] b) {
		return ((b[0] & 0xFF) << 24) | ((b[1] & 0xFF) << 16) | ((b[2] & 0xFF) << 8) | (b[3] & 0xFF);
	}

	public static byte[] intToByteArray(int value) {
		return new byte[] { (byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value };
	}

	/** Bytes needed for a bit string whose bit number bit (0 = first) is set. */
	public static int getNeedByte(int bit) {
		return bit / 8 + 1;
	}

	/** A bit string of getNeedByte(bit) * 8 characters, '1' at position bit, '0' elsewhere. */
	public static String getBitString(int bit) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < getNeedByte(bit) * 8; i++) {
			sb.append(i == bit ? '1' : '0');
		}
		return sb.toString();
	}

	/** Bytes of a bit string, eight characters a byte, first character the high bit. */
	public static byte[] toByteArrayFromBitString(String bits) {
		byte[] out = new byte[(bits.length() + 7) / 8];
		for (int i = 0; i < bits.length(); i++) {
			if (bits.charAt(i) == '1') {
				out[i / 8] |= (byte) (0x80 >> (i % 8));
			}
		}
		return out;
	}
}
