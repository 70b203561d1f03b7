package com.sg.welleza.api.key;

import com.sg.welleza.api.exception.SGCertificateException;
import com.sg.welleza.api.key.impl.NPKICertificate;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class SGCertificateFactory {
	private static final SGCertificateFactory INSTANCE = new SGCertificateFactory();

	public static SGCertificateFactory getInstance() {
		return INSTANCE;
	}

	public static SGCertificateFactory getInstance(String type) {
		return INSTANCE;
	}

	public SGCertificate generateCertificate(byte[] encoded) throws SGCertificateException {
		return new NPKICertificate(encoded);
	}

	/** The certificate of a certificate id of the crypto configuration, loaded by CryptoInit; type 0 sign, 1 KM. */
	public SGCertificate generateCertificate(String id, int type) throws SGCertificateException {
		SGCertificate cert = com.ellazo.km.KMCertificateFactory.getInstance().getCertificate(id, type);
		if (cert == null) throw new SGCertificateException("no certificate of id " + id);
		return cert;
	}

	public SGCertificate generateCertificate(InputStream in) throws SGCertificateException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;) out.write(buf, 0, n);
			return generateCertificate(out.toByteArray());
		} catch (IOException e) {
			throw new SGCertificateException("sg.common.ioexception", e);
		}
	}
}
