package com.ellazo.km;

/**
 * Handle of a private key held by the key manager: only its alias ("id_type") leaves the
 * KeyStore; KeyStore.transform gives the key back.
 */
public class KMPrivateKey {
	private final String alias;

	public KMPrivateKey(String alias) {
		this.alias = alias;
	}

	public String getAlias() {
		return alias;
	}
}
