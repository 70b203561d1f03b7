package com.ellazo.smart.common.net.data;

import java.io.InputStream;

/**
 * One data item of a net message body: DataHeader plus content bytes.
 */
public interface DataMessage {
	DataHeader getDataHeader();

	byte[] getContentBytes();

	InputStream getContentInputStream();

	int length();

	byte[] encode();

	void decode(byte[] dataMessageBytes);
}
