package com.ellazo.tls;

import java.io.IOException;
import java.io.OutputStream;

/** Application data written to a TLS connection. */
public class TlsOuputStream extends OutputStream {
	private final TlsProtocol protocol;

	public TlsOuputStream(TlsProtocol protocol) {
		this.protocol = protocol;
	}

	@Override
	public void write(byte[] buf, int offset, int len) throws IOException {
		protocol.writeData(buf, offset, len);
	}

	@Override
	public void write(int b) throws IOException {
		write(new byte[] { (byte) b }, 0, 1);
	}

	@Override
	public void flush() throws IOException {
		protocol.flush();
	}

	@Override
	public void close() throws IOException {
		protocol.close();
	}
}
