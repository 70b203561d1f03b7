/*
 * Creates 5-byte data headers: read from a stream, decoded from an array, or new with type and
 * length preset. A single shared instance is created lazily under a synchronized accessor.
 */
package com.ellazo.smart.common.net.data;

import com.ellazo.logging.Logger;
import com.ellazo.logging.LoggerFactory;
import com.ellazo.smart.common.util.StreamUtils;

import java.io.IOException;
import java.io.InputStream;

public class DataHeaderFactory {
	public static final Logger log = LoggerFactory.getInstance().getLogger(DataHeaderFactory.class);
	private static DataHeaderFactory instance = null;

	public static synchronized DataHeaderFactory getInstance() {
		if(instance == null) {
			instance = new DataHeaderFactory();
		}
		return instance;
	}

	private DataHeaderFactory() {
		super();
	}

	public DataHeader getDataHeader(InputStream is) throws IOException {

		byte[] buf = new byte[5];
		// Exactly five bytes are needed, and a shorter stream raises IOException before any
		// decoding.
		if(StreamUtils.fillBuffer(is, buf) < 5) {
			throw new IOException("cannot read NetHeader bytes!!!");
		}
		return new DataHeaderImpl(buf);
	}
	
	public DataHeader getDataHeader(byte[] headerData) {
		return new DataHeaderImpl(headerData);
	}
	
	public DataHeader getNewDataHeader() {
		return new DataHeaderImpl();
	}

	public DataHeader getNewDataHeader(int type) {
		DataHeader header = new DataHeaderImpl();
		header.setType(type);
		return header;
	}

	public DataHeader getNewDataHeader(byte[] value) {
		DataHeader header = new DataHeaderImpl();
		// Raw bytes are marked as type 0, and the length is the array's size.
		header.setType(0);
		header.setLength(value.length);

		return header;
	}
	
	public DataHeader getNewDataHeader(String str) {
		DataHeader header = new DataHeaderImpl();
		// Text is marked as type 1, and its length counts bytes in the platform default charset,
		// so a character that encodes to three bytes counts as 3.
		header.setType(1);
		header.setLength(str.getBytes().length);

		return header;
	}
}
