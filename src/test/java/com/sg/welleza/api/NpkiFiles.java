package com.sg.welleza.api;

import com.ellazo.security.provider.PKCS8Util;
import com.sg.welleza.api.crypto.SGFile;

import org.bouncycastle.asn1.x509.KeyUsage;

import java.security.KeyPair;

/** NPKI certificate and key files (xxxCert.der, xxxPri.key) made for a test. */
public final class NpkiFiles {
	private NpkiFiles() {
	}

	/** Writes dir/{kind}Cert.der and dir/{kind}Pri.key (kind "sign" or "km") for subject, issued by a fresh CA. */
	public static KeyPair write(String dir, String kind, String subject, String password) throws Exception {
		KeyPair keys = TestCerts.keyPair();
		KeyPair ca = TestCerts.keyPair();
		int usage = kind.equals("km") ? KeyUsage.keyEncipherment : KeyUsage.digitalSignature | KeyUsage.nonRepudiation;
		SGFile.writeBytes(TestCerts.cert(subject, keys, "CN=CA,O=KICA,C=KR", ca, System.nanoTime() & 0xffffff, usage).getEncoded(), dir + "/" + kind + "Cert.der");
		PKCS8Util p8 = new PKCS8Util(keys.getPrivate());
		p8.encrypt(password, new byte[] {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20});
		SGFile.writeBytes(p8.getEncoded(), dir + "/" + kind + "Pri.key");
		return keys;
	}
}
