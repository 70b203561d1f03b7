/*
 * Reads, checks and writes the two-byte protocol version 3.1, raising a fatal alert through the
 * connection whenever a received version differs.
 */
package com.ellazo.tls;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class TlsVersion {


	// fails with a fatal (2) protocol_version (70) alert unless the version is 3.1
	protected static void checkVersion(byte[] buf, TlsProtocol conn) 
		throws IOException
	{
		if (buf[0] != 3 || buf[1] != 1) 
			conn.failWithError(Alert.FATAL, 
						(short) 70);
	}

	protected static void checkVersion(InputStream inStream, TlsProtocol conn) 
			throws IOException
	{
		// At end of stream read() returns -1, which never matches and so also raises the alert.
		int b0 = inStream.read();
		int b1 = inStream.read();
		if (b0 != 0x03 || b1 != 0x01) {
			conn.failWithError(Alert.FATAL,
					(short) 70);
		}
	}

	protected static void writeVersion(OutputStream os) 
		throws IOException
	{
		os.write(0x03); os.write(0x01);
	}

}
