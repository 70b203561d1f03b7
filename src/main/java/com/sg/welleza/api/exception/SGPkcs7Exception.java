package com.sg.welleza.api.exception;

public class SGPkcs7Exception extends SGException {
	public SGPkcs7Exception(String key) {
		super(key);
	}

	public SGPkcs7Exception(Exception e) {
		super(e);
	}

	public SGPkcs7Exception(String key, Exception e) {
		super(key, e);
	}

	public SGPkcs7Exception(String key, Object[] args) {
		super(key, args);
	}

	public SGPkcs7Exception(String key, Object[] args, Exception e) {
		super(key, args, e);
	}
}
