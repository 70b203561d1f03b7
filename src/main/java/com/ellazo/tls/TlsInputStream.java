package com.ellazo.tls;

import java.io.IOException;
import java.io.InputStream;

/** Application data read from a TLS connection (the handshake runs on the first read). */
public class TlsInputStream extends InputStream {
	private final TlsProtocol protocol;

	public TlsInputStream(TlsProtocol protocol) {
		this.protocol = protocol;
	}

	@Override
	public int read(byte[] buf, int offset, int len) throws IOException {
		return protocol.readApplicationData(buf, offset, len);
	}

	@Override
	public int read() throws IOException {
		byte[] b = new byte[1];
		return read(b, 0, 1) < 0 ? -1 : b[0] & 0xFF;
	}

	@Override
	public void close() throws IOException {
		protocol.close();
	}
}
