package com.sg.welleza.api.pkcs12;

import com.sg.welleza.api.exception.SGCryptoException;

public class SGPKCS12Exception extends SGCryptoException {
	public SGPKCS12Exception(String key) {
		super(key);
	}

	public SGPKCS12Exception(Exception e) {
		super(e);
	}

	public SGPKCS12Exception(String key, Exception e) {
		super(key, e);
	}

	public SGPKCS12Exception(String key, Object[] args) {
		super(key, args);
	}

	public SGPKCS12Exception(String key, Object[] args, Exception e) {
		super(key, args, e);
	}
}
