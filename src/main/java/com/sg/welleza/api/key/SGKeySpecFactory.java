package com.sg.welleza.api.key;

/** Describes a stored private key (type, encoded bytes, password) for SGKeyFactory.generatePrivate. */
public class SGKeySpecFactory {
	private static final SGKeySpecFactory INSTANCE = new SGKeySpecFactory();

	public static SGKeySpecFactory getInstance() {
		return INSTANCE;
	}

	public PrivateKeySpec getPrivateKeySpec(int type, byte[] encoded, String password) {
		return new PrivateKeySpec(type, encoded, password);
	}

	public static class PrivateKeySpec {
		final int type;
		final byte[] encoded;
		final String password;

		PrivateKeySpec(int type, byte[] encoded, String password) {
			this.type = type;
			this.encoded = encoded;
			this.password = password;
		}
	}
}
