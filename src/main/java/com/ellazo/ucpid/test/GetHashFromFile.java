/*
 * Prints a SHA-256 digest, as hex, for each entry listed in a fixed library directory, one
 * name=hash line per entry.
 */
package com.ellazo.ucpid.test;

import com.ellazo.ucpid.util.FileUtil;
import com.ellazo.ucpid.util.Utils;
import com.sg.welleza.api.crypto.SGMessageDigest;
import com.sg.welleza.api.util.Hex;

import java.io.File;

public class GetHashFromFile {
	public static void main(String args[]) {
		Utils.addProvider();
		File[] f = new File("D:\\UserHome\\Downloads\\upcid_server\\lib")
				.listFiles();
		// listFiles returns null when the path is not a directory or cannot be read, so this check
		// keeps the loop from failing.
		if (f == null) {
			System.err.println("Directory not found or not readable");
			return;
		}

		for (int i = 0; i < f.length; i++) {
			byte[] data = FileUtil
					.readBytes(f[i].getAbsolutePath());
			String hash = getDigest("SHA-256", data);
			System.out.println(f[i].getName() + "=" + hash);
		}
	}

	/**
	 * Returns the hex digest of input, or null when the digest throws or yields nothing; callers
	 * print that null as text.
	 */
	public static String getDigest(String algorithm, byte[] input) {
		String s = null;
		byte[] digestValue;
		try {
			SGMessageDigest md = new SGMessageDigest(algorithm);
			digestValue = md.digest(input);
			md.doFinal();
			if (digestValue == null) {
				return s;
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			return s;
		}
		s = Hex.encode(digestValue);
		return s;
	}
}
