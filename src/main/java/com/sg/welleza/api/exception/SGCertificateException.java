package com.sg.welleza.api.exception;

public class SGCertificateException extends SGCryptoException {
	public SGCertificateException(String key) {
		super(key);
	}

	public SGCertificateException(Exception e) {
		super(e);
	}

	public SGCertificateException(String key, Exception e) {
		super(key, e);
	}

	public SGCertificateException(String key, Object[] args) {
		super(key, args);
	}

	public SGCertificateException(String key, Object[] args, Exception e) {
		super(key, args, e);
	}
}
