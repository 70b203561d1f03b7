package zenvetia.core.crypto.util;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class Base64Util {
	/** Base64 text; with lineBreak, lines of 64 characters. */
	public static String encode(byte[] data, boolean lineBreak) {
		if (!lineBreak) return Base64.getEncoder().encodeToString(data);
		return Base64.getMimeEncoder(64, "\n".getBytes(StandardCharsets.US_ASCII)).encodeToString(data);
	}
}
