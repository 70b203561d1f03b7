package wb;

import java.util.Base64;

/**
 * Stands in for the obfuscated Base64 class wb.a_2 that com.weldano.mpomr.common.MPOMRUtil reaches by reflection
 * (field "o", static decodeBase64/encodeBase64 on byte arrays); it hands the work on to java.util.Base64.
 */
public class a_2 {
	public static int o;

	public static byte[] decodeBase64(byte[] bytes) {
		return Base64.getMimeDecoder().decode(bytes);
	}

	public static byte[] encodeBase64(byte[] bytes) {
		return Base64.getEncoder().encode(bytes);
	}
}
