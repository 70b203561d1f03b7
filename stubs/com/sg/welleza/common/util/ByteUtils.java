// Stand-in for the outside com.sg.welleza.common.util library: byte-array helpers.
package com.sg.welleza.common.util;

public class ByteUtils {
    /** len bytes big-endian from offset. */
    public static int bytesToInt(byte[] src, int offset, int len) {
        int v = 0;
        for (int i = 0; i < len; i++) v = (v << 8) | (src[offset + i] & 0xFF);
        return v;
    }

    /** value as 4 bytes big-endian at offset. */
    public static void intToBytes(byte[] dest, int offset, int value) {
        for (int i = 0; i < 4; i++) dest[offset + i] = (byte) (value >>> (24 - 8 * i));
    }

    public static boolean equals(byte[] a, byte[] b) {
        return java.util.Arrays.equals(a, b);
    }
}
