/*
 * Reads one data message from a stream: a 5-byte header, then exactly as many content bytes as its
 * length field gives. The array overloads wrap a slice of the array in a stream, so any bytes
 * after the first message are left unread. A single shared instance is created lazily.
 */
package com.ellazo.smart.common.net.data;

import com.ellazo.logging.Logger;
import com.ellazo.logging.LoggerFactory;
import com.ellazo.smart.common.util.StreamUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

public class DataMessageFactory {
	public static final Logger log = LoggerFactory.getInstance().getLogger(DataMessageFactory.class);
	
	private static DataMessageFactory instance = null;

	// 싱글톤(Singleton) 패턴
	public static synchronized DataMessageFactory getInstance() {
		if(instance==null) {
			instance = new DataMessageFactory();
		}
		return instance;
	}
	
	private DataMessageFactory() {
		super();
	}
	
	public DataMessage getDataMessage(DataHeader dataHeader, byte[] content) {
		return new DataMessageImpl(dataHeader, content);
	}

	public DataMessage getDataMessage(byte[] msgBytes) throws IOException {		
		return getDataMessage(msgBytes, 0, msgBytes.length);
	}
	
	public DataMessage getDataMessage(byte[] msgBytes, int offset) throws IOException {
		// The slice runs from offset to the end of the array, so offset 3 in a 20-byte array
		// covers 17 bytes.
		return getDataMessage(msgBytes, offset, msgBytes.length-offset);
	}
	
	public DataMessage getDataMessage(byte[] msgBytes, int offset, int length) throws IOException {		
		return getDataMessage(new ByteArrayInputStream(msgBytes, offset, length));
	}
	
	public DataMessage getDataMessage(InputStream is) throws IOException {
		DataHeader dataHeader;

		// header의 길이는 고정
		byte[] headerBytes=new byte[5];
		int n=StreamUtils.fillBuffer(is, headerBytes);
		if(n<headerBytes.length) {
			throw new IOException("cannot read all header bytes");
		}
		dataHeader = new DataHeaderImpl(headerBytes);
		
		// Lengths below zero or above 102400 bytes are rejected before the content buffer is
		// allocated.
		if(dataHeader.getLength() < 0 || dataHeader.getLength() > 102400) {
			throw new IOException("Illegal data size, size=" + dataHeader.getLength());
		}
		
		byte[] buffer=new byte[dataHeader.getLength()];
		n=StreamUtils.fillBuffer(is, buffer);
		// A short stream is reported as IOException, which NetMessageImpl.getDataMessage treats as
		// the end of its list.
		if(n<buffer.length) {
			throw new IOException("cannot read all content bytes");
		}
		
		return new DataMessageImpl(dataHeader, buffer);
	}
}
