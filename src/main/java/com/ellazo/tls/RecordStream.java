package com.ellazo.tls;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * TLS 1.0 records (type, version 3.1, 2-byte length, fragment) over the connection's streams:
 * each record read is decrypted with readSuite (once set) and handed to the protocol; each
 * message written is encrypted with writeSuite (once set). Handshake messages read by the
 * protocol and written here go into the running handshake hashes: hash1 (all), hash2 (all but
 * Finished), hash3 (all but Finished and CertificateVerify); the protocol updates them for the
 * messages it reads.
 */
public class RecordStream {
	private final TlsProtocol handler;
	private final InputStream is;
	private final OutputStream os;

	TlsCipherSuite readSuite = null;
	TlsCipherSuite writeSuite = null;
	CombinedHash hash1 = new CombinedHash();
	CombinedHash hash2 = new CombinedHash();
	CombinedHash hash3 = new CombinedHash();

	public RecordStream(TlsProtocol handler, InputStream is, OutputStream os) {
		this.handler = handler;
		this.is = is;
		this.os = os;
	}

	public void readData() throws IOException {
		short type = TlsUtils.readUint8(is);
		int major = TlsUtils.readUint8(is);
		int minor = TlsUtils.readUint8(is);
		if (major != 3) {
			throw new IOException("unsupported record version " + major + "." + minor);
		}
		int len = TlsUtils.readUint16(is);
		byte[] buf = new byte[len];
		TlsUtils.readFully(buf, is);
		if (readSuite != null) {
			buf = readSuite.decodeCiphertext(type, buf, 0, buf.length);
		}
		handler.processData(type, buf, 0, buf.length);
	}

	public void writeMessage(short type, byte[] message, int offset, int len) throws IOException {
		writeMessage(type, message, offset, len, true);
	}

	public void writeMessage(short type, byte[] message, int offset, int len, boolean calculateChecksum)
			throws IOException {
		if (type == RecordLayer.HANDSHAKE && calculateChecksum) {
			hash1.update(message, offset, len);
			hash2.update(message, offset, len);
			if (message[offset] != HandShakeProtocol.CERTIFICATE_VERIFY) {
				hash3.update(message, offset, len);
			}
		}
		byte[] fragment = new byte[len];
		System.arraycopy(message, offset, fragment, 0, len);
		if (writeSuite != null) {
			fragment = writeSuite.encodePlaintext(type, fragment, 0, len);
		}
		byte[] record = new byte[5 + fragment.length];
		record[0] = (byte) type;
		record[1] = 3;
		record[2] = 1;
		record[3] = (byte) (fragment.length >> 8);
		record[4] = (byte) fragment.length;
		System.arraycopy(fragment, 0, record, 5, fragment.length);
		os.write(record);
		os.flush();
	}

	public void flush() throws IOException {
		os.flush();
	}

	public void close() throws IOException {
		try {
			is.close();
		} finally {
			os.close();
		}
	}
}
