/*
 * Builds the CMS recipient identifier, issuer name plus serial number, for a certificate; used
 * both to label new recipient entries and to find a matching one.
 */
package com.sg.welleza.api.cms;

import com.ellazo.security.asn1.cms.IssuerAndSerialNumber;
import com.ellazo.security.asn1.x509.X509Name;
import com.sg.welleza.api.key.SGCertificate;

public class CMSUtillities {

	public static IssuerAndSerialNumber getIssuerAndSerialNumber(SGCertificate certificate){
		return new IssuerAndSerialNumber((X509Name)certificate.getX509Certificate().getIssuerDN(), certificate.getX509Certificate().getSerialNumber());

	}

}
