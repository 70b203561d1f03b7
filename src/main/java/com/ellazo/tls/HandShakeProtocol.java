package com.ellazo.tls;

/** TLS handshake protocol (record type 22): message types of the RSA handshake. */
public interface HandShakeProtocol {
	short CLIENT_HELLO = 1;
	short SERVER_HELLO = 2;
	short CERTIFICATE = 11;
	short CERTIFICATE_REQUEST = 13;
	short SERVER_HELLO_DONE = 14;
	short CERTIFICATE_VERIFY = 15;
	short CLIENT_KEY_EXCHANGE = 16;
	short FINISHED = 20;
}
