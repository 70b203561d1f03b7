package com.ellazo.ucpid.util;

/**
 * Certificate status words of OPP user-view responses. Only a certificate in force ("정상",
 * "valid" or "good", any case) is valid for an institution; revoked, suspended or expired ones
 * are not.
 */
public class CertStatus {
	public static boolean isValid(String status) {
		if (status == null) {
			return false;
		}
		String s = status.trim();
		return s.equals("정상") || s.equalsIgnoreCase("valid") || s.equalsIgnoreCase("good");
	}
}
