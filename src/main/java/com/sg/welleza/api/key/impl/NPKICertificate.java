package com.sg.welleza.api.key.impl;

import com.sg.welleza.api.exception.SGCertificateException;
import com.sg.welleza.api.key.SGCertificate;

/** A certificate file of an NPKI store (signCert.der / kmCert.der). */
public class NPKICertificate extends SGCertificate {
	public NPKICertificate(byte[] encoded) throws SGCertificateException {
		super(encoded);
	}
}
