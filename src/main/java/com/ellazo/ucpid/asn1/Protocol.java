package com.ellazo.ucpid.asn1;

import com.ellazo.security.asn1.DEREncodable;

/**
 * A UCPID protocol message, request (UCPIDRequest) or response (UCPIDResponse): the issuer key
 * hash, the CP code, the status (responses) and the content info it carries.
 */
public interface Protocol {
	/** "REQUEST" or "RESPONSE". */
	String getType();

	byte[] getEncodedData();

	byte[] getIssuerKeyHash();

	String getCpCode();

	UCPIDStatus getStatus();

	DEREncodable getContentInfo();
}
