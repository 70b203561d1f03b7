package com.ellazo.smart.common.util;

/**
 * Text helpers of the smart/common packages.
 */
public class StringUtils {
	private static final char[] HEX = "0123456789ABCDEF".toCharArray();

	/** Bytes as upper-case hex, two digits each, no separator. */
	public static String bin2str(byte[] data) {
		StringBuffer sb = new StringBuffer(data.length * 2);
		for (int i = 0; i < data.length; i++) {
			sb.append(HEX[(data[i] >> 4) & 0x0F]).append(HEX[data[i] & 0x0F]);
		}
		return sb.toString();
	}

	/** Bytes as hex pairs separated by spaces, with the byte count in front, for logs. */
	public static String bin2printstr(byte[] data) {
		if (data == null) {
			return "null";
		}
		StringBuffer sb = new StringBuffer("[" + data.length + "]");
		for (int i = 0; i < data.length; i++) {
			sb.append(' ').append(HEX[(data[i] >> 4) & 0x0F]).append(HEX[data[i] & 0x0F]);
		}
		return sb.toString();
	}

	/** A number below 100 as two digits, e.g. 7 gives "07". */
	public static String d00(int n) {
		return n < 10 ? "0" + n : String.valueOf(n);
	}
}
