package com.sg.welleza.api.key;

import com.sg.welleza.api.exception.SGException;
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

	public SGPrivateKey generatePrivate(int type, byte[] encoded, String password) throws SGException {
		return new NPKIPrivateKey(encoded, type, password);
	}

	public SGPrivateKey generatePrivate(byte[] encoded, String password) throws SGException {
		return generatePrivate(0, encoded, password);
	}
}
