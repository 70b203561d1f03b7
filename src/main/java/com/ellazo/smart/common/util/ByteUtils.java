/*
 * Converts between big-endian byte sequences and int or long values, compares arrays, and cuts the
 * head or tail off an array. Readers fold bytes most significant first by shifting left 8 bits per
 * byte; writers emit the most significant byte first.
 */
package com.ellazo.smart.common.util;

public class ByteUtils {
	
	/**
	 * Reads eight bytes from srcOff, so src needs srcOff+8 bytes; masking with 0xFF stops sign
	 * extension, so byte -1 adds 255.
	 */
	public static long bytesToLong(byte src[], int srcOff) {
		long word = 0;

		for (int i = 0; i <= 7; i++) {
			word = (word << 8) + (src[i + srcOff] & 0xFF);
		}
		return word;
	}

	public static void longToBytes(byte dest[], int destOff, long value) {
		int size = 8;
		for (int i = 0; i < size; i++) {
			// Byte i takes bits from (7-i)*8 upward, so 0x0102030405060708L is written as 01 02
			// through 08.
			dest[i + destOff] = (byte) (value >> (size - 1 - i) * 8);
		}
	}
	
	
	/**
	 * When len exceeds 4 the earliest bytes are shifted out and only the last four survive; len 0
	 * yields 0.
	 */
	public static final int bytesToInt(byte [] bytes, int offset, int len) {
		int retval = 0;
		for (int j = 0; j < len; j++) {
			retval = retval << 8 | bytes[j + offset] & 0xFF;
		}
		return retval;
	}
	
	public static final byte[] intToBytes(int in) {
		byte [] b = new byte[4];
		intToBytes(in, b, 0);
		return b;
	}
	
	public static final void intToBytes(int in, byte [] output) {
		intToBytes(in, output, 0);
	}

	public static final void intToBytes(int in, byte [] output, int offset) {
		for (int i = offset; i < offset + 4; i++) {
			output[i] = (byte) 0x00;
		}
		// The hex digit count gives the significant byte count: 0x1234 has 4 digits, so length 2
		// puts 12 and 34 at offset+2 and offset+3 after the zero fill, while any negative value
		// fills all four.
		int length = (Integer.toHexString(in).length() + 1) / 2;
		for (int p = offset + 4 - length, j = 0; j < length; j++, p++) {
			output[p] = (byte) (in >>> (length - 1 - j) * 8 & 0xFF);
		}
	}

	/**
	 * False on a length mismatch or at the first differing byte; a null argument throws
	 * NullPointerException.
	 */
	public static boolean equals(byte[] source, byte[] dest) {

		boolean result = false;
		if (source.length == dest.length) {
			for (int i = 0; i < source.length; i++) {
				if (source[i] != dest[i]) {
					return result;
				}
			}
			
			result = true;
		}

		return result;

	}
	
	public static int bytesToInt(byte src[], int srcOff) {
		int word = 0;
		for (int i = 0; i <= 3; i++) {
			word = (word << 8) + (src[i + srcOff] & 0xFF);
		}

		return word;
	}
	
	/**
	 * Uses every byte, so arrays longer than four keep only the last four and an empty array gives
	 * 0.
	 */
	public static int bytesToInt(byte src[]) {
		int word = 0;
		for (int i = 0; i < src.length; i++) {
			word = (word << 8) + (src[i] & 0xFF);
		}

		return word;
	}
	
    /**
     * For 5 bytes and cnt 2, "start" returns bytes 0-2 and "end" bytes 3-4; null comes back for a
     * null array, cnt not below the length, or any other state.
     */
    public static byte[] resultByte (byte []inByte, int cnt, String state)
    {
        byte []result = null;
        if ( state.equals("start") ) {
            if (inByte != null && (inByte.length-cnt) > 0 ) {
                result = new byte[inByte.length-cnt];
                System.arraycopy(inByte, 0, result, 0, (inByte.length-cnt));
            }
        }
        else 
        	if (state.equals("end")){
        		if (inByte != null && (inByte.length-cnt) > 0 ) {
        			result = new byte[cnt];
        			System.arraycopy(inByte, (inByte.length-cnt), result, 0, cnt);
        		}
        }
        return result;
    }	
	
}
