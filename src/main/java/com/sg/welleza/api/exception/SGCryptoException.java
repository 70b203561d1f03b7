package com.sg.welleza.api.exception;

public class SGCryptoException extends SGException {
	public SGCryptoException(String key) {
		super(key);
	}

	public SGCryptoException(Exception e) {
		super(e);
	}

	public SGCryptoException(String key, Exception e) {
		super(key, e);
	}

	public SGCryptoException(String key, Object[] args) {
		super(key, args);
	}

	public SGCryptoException(String key, Object[] args, Exception e) {
		super(key, args, e);
	}
}
