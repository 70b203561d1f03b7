package com.sg.welleza.api.crypto;

import com.sg.welleza.api.exception.CertValidatorException;
import com.sg.welleza.api.key.SGCertificate;

import java.util.List;

/** A certificate status checker (e.g. OCSP): set up with its parameters, then asked about certificates. */
public interface CertValidatorSPI {
	void init(ValidateParameter param) throws CertValidatorException;

	void validate(List certs) throws CertValidatorException;

	void validate(SGCertificate cert) throws CertValidatorException;
}
