// Stand-in for the outside com.sg.welleza.common.util library: byte arrays as text.
package com.sg.welleza.common.util;

public class StringUtils {
    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    /** Hex digits, no separators. */
    public static String bin2str(byte[] data) {
        if (data == null) return null;
        StringBuilder sb = new StringBuilder();
        for (byte b : data) sb.append(HEX[(b >> 4) & 0xF]).append(HEX[b & 0xF]);
        return sb.toString();
    }

    /** Hex bytes separated by spaces, 16 a line. */
    public static String bin2printstr(byte[] data) {
        if (data == null) return "null";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < data.length; i++) {
            if (i > 0) sb.append(i % 16 == 0 ? '\n' : ' ');
            sb.append(HEX[(data[i] >> 4) & 0xF]).append(HEX[data[i] & 0xF]);
        }
        return sb.toString();
    }
}
