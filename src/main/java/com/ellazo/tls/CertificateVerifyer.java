package com.ellazo.tls;

import com.sg.welleza.api.key.SGCertificate;

/**
 * Decides whether the certificate chain the peer sent in the handshake is accepted.
 */
public interface CertificateVerifyer
{
	boolean isValid(SGCertificate[] certs);
}
