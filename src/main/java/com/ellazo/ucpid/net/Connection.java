package com.ellazo.ucpid.net;

import com.ellazo.ucpid.exception.NetException;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * A UCPID server connection: plain socket (SocketConnection) or TLS (SSLSocketConnection).
 * Messages go out as given and come back with a 4-byte length in front.
 */
public interface Connection {
	void connect() throws NetException;

	void setTimeout(int timeout) throws NetException;

	InputStream getInputStream();

	OutputStream getOutputStream();

	void send(byte[] data) throws NetException;

	byte[] receive() throws NetException;

	void close();
}
