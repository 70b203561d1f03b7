// Stand-in for the outside com.sg.welleza.common.util library: Base64 text by java.util.Base64.
package com.sg.welleza.common.util;

import java.nio.charset.StandardCharsets;

public class Base64 {
    public static String encode(byte[] data) {
        return encode(data, true);
    }

    /** With lineBreak, lines of 64 characters. */
    public static String encode(byte[] data, boolean lineBreak) {
        if (!lineBreak) return java.util.Base64.getEncoder().encodeToString(data);
        return java.util.Base64.getMimeEncoder(64, "\n".getBytes(StandardCharsets.US_ASCII)).encodeToString(data);
    }

    public static byte[] decode(String data) {
        return java.util.Base64.getMimeDecoder().decode(data);
    }
}
