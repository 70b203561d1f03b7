package com.ellazo.km;

import com.sg.welleza.api.key.SGCertificate;

/**
 * The key manager's certificates of the default entry (KeyStore.SIGN_CERT or KM_CERT), once
 * KMInit has loaded the store.
 */
public class KMCertificateFactory {
	private static final KMCertificateFactory instance = new KMCertificateFactory();

	public static KMCertificateFactory getInstance() {
		return instance;
	}

	public SGCertificate getCertificate(int type) {
		return KeyStore.getInstance().getCertificate(type);
	}

	/** The certificate of the configured certificate id (SGCertificateFactory.generateCertificate(id, type)). */
	public SGCertificate getCertificate(String id, int type) {
		return KeyStore.getInstance().getCertificate(id, type);
	}
}
