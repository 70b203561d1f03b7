package com.ellazo.tls;

/** TLS record layer: the content types a record carries. */
public interface RecordLayer {
	short CHANGE_CIPHER_SPEC = 20;
	short ALERT = 21;
	short HANDSHAKE = 22;
	short APPLICATION_DATA = 23;
}
