package com.sg.welleza.api.key;

import java.security.PrivateKey;

/** A private key of the SG API: its JCA key, its stored form and the NPKI random value (VID). */
public abstract class SGPrivateKey {
	public abstract PrivateKey getPrivateKey();

	public abstract byte[] getEncoded();

	public abstract byte[] getRandom();

	public abstract String getKeyType();
}
