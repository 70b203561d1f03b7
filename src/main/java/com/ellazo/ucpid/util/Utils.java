package com.ellazo.ucpid.util;

import com.sg.welleza.api.SGAPI;

import java.security.SecureRandom;

/**
 * Start-up and dump helpers of the UCPID messages and tools.
 */
public class Utils {
	private static final SecureRandom random = new SecureRandom();

	/** Registers the crypto providers the messages use (SGAPI.init). */
	public static void addProvider() {
		SGAPI.init();
	}

	/** The ASN.1 dump of a message under a title line naming its class. */
	public static String getDecoration(String className, String dump) {
		StringBuilder sb = new StringBuilder();
		sb.append("==================== ").append(className).append(" ====================\n");
		sb.append(dump);
		if (!dump.endsWith("\n")) {
			sb.append('\n');
		}
		return sb.toString();
	}

	public static byte[] getRandomBytes(int length) {
		byte[] b = new byte[length];
		random.nextBytes(b);
		return b;
	}
}
