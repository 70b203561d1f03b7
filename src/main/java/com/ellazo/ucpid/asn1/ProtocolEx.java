package com.ellazo.ucpid.asn1;

/**
 * The extended UCPID message (UCPIDRequestEx, UCPIDResponseEx): version, nonce, CA key hash and
 * CA request number around a Protocol message.
 */
public interface ProtocolEx {
	String getType();

	byte[] getEncodedData();

	int getVersion();

	byte[] getNonce();

	byte[] getCaKeyHash();

	String getCaRequestNumber();

	Protocol getProtocol();
}
