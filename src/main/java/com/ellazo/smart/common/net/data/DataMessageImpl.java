/*
 * Pairs a data header with its content bytes and encodes them as header bytes followed by content;
 * decode does the reverse from one byte array. The header-and-content constructor overwrites the
 * header's length with the content size. decode instead takes the length from the five header
 * bytes as they stand.
 */
package com.ellazo.smart.common.net.data;

import com.ellazo.logging.Logger;
import com.ellazo.logging.LoggerFactory;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Arrays;

public class DataMessageImpl implements DataMessage {
	public static final Logger log = LoggerFactory.getInstance().getLogger(DataMessageImpl.class);
	
	private DataHeader header = null;
	private byte[] contentBytes = null;

	public DataMessageImpl(DataHeader h, byte[] content) {
		header = h;
		contentBytes = content;
		
		h.setLength(content.length);
	}
	
	public DataMessageImpl(byte[] content) {
		// The header comes preset as type 0, with the content's length.
		this(DataHeaderFactory.getInstance().getNewDataHeader(content), content);
	}

	public byte[] getContentBytes() {
		return contentBytes;
	}

	public InputStream getContentInputStream() {
		return (new ByteArrayInputStream(getContentBytes()));
	}

	public DataHeader getDataHeader() {
		return header;
	}
	
	public int length() {
		// A DataHeaderImpl encodes to five bytes, so the total is 5 plus the content size, giving
		// 12 for 7 content bytes.
		int headerLen = header.encode().length;
		int valueLen = (contentBytes == null) ? 0 : contentBytes.length;
		
		return headerLen + valueLen;
	}

	public byte[] encode() {
		if (header == null || getContentBytes() == null)
			throw new IllegalStateException("not initialized!!");
		byte[] headerBytes = header.encode();
		byte[] res = new byte[headerBytes.length + getContentBytes().length];
		System.arraycopy(headerBytes, 0, res, 0, headerBytes.length);
		System.arraycopy(getContentBytes(), 0, res, headerBytes.length, getContentBytes().length);

		return res;
	}

	public void decode(byte[] dataMessageBytes) {
		if (dataMessageBytes.length < 5) {
			throw new IllegalArgumentException("illegal data length");
		}

		// Everything after the first five bytes is content, so an input of exactly 5 bytes gives
		// an empty but non-null body.
		contentBytes = new byte[dataMessageBytes.length - 5];
		// 앞 5바이트가 header, 나머지가 content
		header = new DataHeaderImpl(Arrays.copyOf(dataMessageBytes, 5));
		System.arraycopy(
			dataMessageBytes, 
			5, 
			contentBytes, 
			0,
			contentBytes.length);
	}
}
