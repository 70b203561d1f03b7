package com.ellazo.km;

import com.sg.welleza.api.key.SGPrivateKey;

/**
 * Handles (KMPrivateKey) of the key manager's private keys of the default entry
 * (KeyStore.SIGN_CERT or KM_CERT); the keys stay in the KeyStore.
 */
public class KMKeyFactory {
	private static final KMKeyFactory instance = new KMKeyFactory();

	public static KMKeyFactory getInstance() {
		return instance;
	}

	public KMPrivateKey getPrivateKey(int type) {
		return KeyStore.getInstance().getPrivateKey(type);
	}

	/** The private key itself of the configured certificate id (SGKeyFactory.generatePrivate(id, type)). */
	public SGPrivateKey getPrivateKey(String id, int type) {
		KeyStore store = KeyStore.getInstance();
		return store.transform(store.getPrivateKey(id, type));
	}
}
