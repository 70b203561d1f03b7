package com.sg.welleza.api.stream;

import java.io.ByteArrayOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

/** Writes what it is given as PEM: the header line, Base64 in 64-column lines, the footer line (on close). */
public class PEMOutputStream extends FilterOutputStream {
	private final String header;
	private final String footer;
	private final ByteArrayOutputStream data = new ByteArrayOutputStream();
	private boolean closed;

	public PEMOutputStream(OutputStream out, String header, String footer) {
		super(out);
		this.header = header;
		this.footer = footer;
	}

	public void write(int b) {
		data.write(b);
	}

	public void write(byte[] b, int off, int len) {
		data.write(b, off, len);
	}

	/** Writes the PEM text of what was given so far; later writes are not written. */
	public void flush() throws IOException {
		if (!closed) {
			closed = true;
			String body = Base64.getMimeEncoder(64, "\n".getBytes(StandardCharsets.US_ASCII)).encodeToString(data.toByteArray());
			out.write((header + "\n" + body + "\n" + footer + "\n").getBytes(StandardCharsets.US_ASCII));
		}
		out.flush();
	}
}
