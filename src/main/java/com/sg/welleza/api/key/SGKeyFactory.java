package com.sg.welleza.api.key;

import com.sg.welleza.api.exception.SGCryptoException;
import com.sg.welleza.api.key.impl.NPKIPrivateKey;

/** Reads private keys; type 0 is an NPKI key file. */
public class SGKeyFactory {
	private static final SGKeyFactory INSTANCE = new SGKeyFactory();

	public static SGKeyFactory getInstance() {
		return INSTANCE;
	}

	public static SGKeyFactory getInstance(String type) {
		return INSTANCE;
	}

	public SGPrivateKey generatePrivate(int type, byte[] encoded, String password) throws SGCryptoException {
		return new NPKIPrivateKey(encoded, type, password);
	}

	/** The private key of a certificate id of the crypto configuration, loaded by CryptoInit; type 0 sign, 1 KM. */
	public SGPrivateKey generatePrivate(String id, int type) throws SGCryptoException {
		SGPrivateKey key = com.ellazo.km.KMKeyFactory.getInstance().getPrivateKey(id, type);
		if (key == null) throw new SGCryptoException("no private key of id " + id);
		return key;
	}

	public SGPrivateKey generatePrivate(SGKeySpecFactory.PrivateKeySpec spec) throws SGCryptoException {
		return generatePrivate(spec.type, spec.encoded, spec.password);
	}

	public SGPrivateKey generatePrivate(byte[] encoded, String password) throws SGCryptoException {
		return generatePrivate(0, encoded, password);
	}
}
