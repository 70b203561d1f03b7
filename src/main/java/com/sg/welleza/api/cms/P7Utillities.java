package com.sg.welleza.api.cms;

import com.sg.welleza.api.exception.SGPkcs7Exception;

/** PKCS#7 helpers: the PEM text of a DER PKCS#7, framed by the PKCS7 header and footer as SGPKCS7Data writes it. */
public class P7Utillities {
	public static String toPEM(byte[] der) {
		if (der == null) return null;
		try {
			return new String(new SGPKCS7Data().toPEMString(der));
		} catch (SGPkcs7Exception e) {
			throw new IllegalArgumentException(e.getMessage(), e);
		}
	}
}
