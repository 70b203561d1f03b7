/*
 * Certificate verifier whose check returns true for any certificate array.
 */
package com.ellazo.tls;

import com.sg.welleza.api.key.SGCertificate;

public class ServerValidVerifyer implements CertificateVerifyer
{
	public boolean isValid(SGCertificate[] certs)
	{
		return true;	
	}
}
