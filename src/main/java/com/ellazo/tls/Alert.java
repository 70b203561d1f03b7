package com.ellazo.tls;

/** TLS alert protocol (record type 21): levels warning 1 and fatal 2; descriptions in AlertMessage. */
public interface Alert {
	short WARNING = 1;
	short FATAL = 2;
}
