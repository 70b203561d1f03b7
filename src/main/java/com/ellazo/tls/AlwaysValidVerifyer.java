/*
 * Certificate verifier that accepts every chain, whatever certificates it is given.
 */
package com.ellazo.tls;

import com.sg.welleza.api.key.SGCertificate;

public class AlwaysValidVerifyer implements CertificateVerifyer
{
	public boolean isValid(SGCertificate[] certs)
	{
		return true;	
	}
}
