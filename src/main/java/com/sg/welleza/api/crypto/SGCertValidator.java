package com.sg.welleza.api.crypto;

import com.sg.welleza.api.crypto.impl.CertChainValidator;
import com.sg.welleza.api.exception.CertValidatorException;
import com.sg.welleza.api.key.SGCertificate;

/** Validates certificate chains (leaf first); the type selects the checks, 0 being the chain signatures and dates. */
public class SGCertValidator {
	private final short type;

	public SGCertValidator(short type) {
		this.type = type;
	}

	public void validate(SGCertificate[] chain) throws CertValidatorException {
		if (!new CertChainValidator().validator(chain)) {
			throw new CertValidatorException("certificate chain is not valid (type " + type + ")");
		}
	}
}
