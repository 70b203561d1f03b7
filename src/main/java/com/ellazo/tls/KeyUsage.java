package com.ellazo.tls;

import com.sg.welleza.api.key.SGCertificate;

/**
 * Key usage check of a peer certificate: usage bit 0 digitalSignature (a client's signing
 * certificate), 2 keyEncipherment. A certificate without the extension allows every use.
 */
public class KeyUsage {
	public static boolean validateKeyUsage(SGCertificate cert, int usage) {
		boolean[] ku = cert.getX509Certificate().getKeyUsage();
		return ku == null || (usage < ku.length && ku[usage]);
	}
}
