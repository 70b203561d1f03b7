/*
 * Checks that a Name built from a certificate's subject DN encodes and decodes consistently. The
 * encoding is printed beside the platform's X500Principal encoding, and the bytes are then decoded
 * back into a Name and printed.
 */
package com.ellazo.ucpid.test;

import com.ellazo.ucpid.asn1.certificateinfo.Name;
import com.ellazo.ucpid.util.FileUtil;
import com.sg.welleza.api.key.SGCertificate;
import com.sg.welleza.api.key.SGCertificateFactory;
import com.sg.welleza.api.util.Hex;

public class NameTest {
	public static void main(String args[]) {
		try {
			SGCertificate cert = SGCertificateFactory.getInstance()
					.generateCertificate(
							FileUtil
									.readBytes("d:\\kica\\svr_cert\\web\\signCert.der"));
			System.out.println(cert.getSubjectDN());
			Name name = new Name(cert.getSubjectDN());
			byte[] bytes = name.getEncoded();
			System.out.println(Hex.encode(bytes));
			// Printing the platform's own subject encoding right after Name's allows a
			// byte-for-byte comparison of the two encodings.
			System.out.println(Hex.encode(cert.getX509Certificate()
					.getSubjectX500Principal().getEncoded()));
			Name name2 = new Name(bytes);
			System.out.println(name2.getName());
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
}
