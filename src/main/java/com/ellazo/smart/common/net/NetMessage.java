package com.ellazo.smart.common.net;

import java.io.InputStream;
import java.util.List;

/**
 * A net message: NetHeader plus a body made of DataMessages.
 */
public interface NetMessage {
	NetHeader getNetHeader();

	void appendData(byte[] bodyBytes);

	byte[] getBodyBytes();

	InputStream getBodyInputStream();

	byte[] encode();

	/** The DataMessages of the body, in order. */
	List getDataMessage();
}
