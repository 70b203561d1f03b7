package com.sg.welleza.api.exception;

public class CertValidatorException extends SGException {
	public CertValidatorException(String key) {
		super(key);
	}

	public CertValidatorException(Exception e) {
		super(e);
	}

	public CertValidatorException(String key, Exception e) {
		super(key, e);
	}

	public CertValidatorException(String key, Object[] args) {
		super(key, args);
	}

	public CertValidatorException(String key, Object[] args, Exception e) {
		super(key, args, e);
	}
}
