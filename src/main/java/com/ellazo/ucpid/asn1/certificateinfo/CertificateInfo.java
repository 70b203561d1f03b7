/*
 * Parses a certificate's DER encoding into its top-level ASN.1 sequence; the SGCertificate
 * overload encodes the certificate first and delegates to the byte-array version.
 */
package com.ellazo.ucpid.asn1.certificateinfo;

import com.ellazo.security.asn1.ASN1InputStream;
import com.ellazo.security.asn1.ASN1Sequence;
import com.ellazo.security.asn1.DEREncodable;
import com.ellazo.ucpid.exception.ASN1Exception;
import com.sg.welleza.api.key.SGCertificate;

import java.io.ByteArrayInputStream;

/**
 * 
 * CertificateInfo structure
 *
 */
public class CertificateInfo {
	public static DEREncodable getCertificateInfo(byte[] encoding) throws ASN1Exception {
		ASN1InputStream ais = null;
		ASN1Sequence info = null;

		try {
			try {
				ais = new ASN1InputStream(new ByteArrayInputStream(encoding));
				info = (ASN1Sequence) ais.readObject();
			} catch (Exception e) {
				// Any read error, including a top-level object that is not a sequence, surfaces as
				// ASN1Exception 1005 naming this class.
				throw new ASN1Exception(1005, new Object[] { CertificateInfo.class.getName() }, e);
			}
		} finally {
			if (ais != null)
				try {
					// Close errors are ignored so they cannot replace the returned result or the
					// exception already being thrown.
					ais.close();
				} catch (Exception e) {
				}
		}

		return info;
	}

	public static DEREncodable getCertificateInfo(SGCertificate cert) throws ASN1Exception {
		return getCertificateInfo(cert.getEncoded());
	}

}
