/*
 * Builds an outgoing data message. Header fields are set through the generator, content bytes are
 * replaced with setValue or added with appendValue, and generate pairs the header with a copy of
 * the buffered bytes. The length field follows the buffered size after each content change. The
 * static helpers build a one-off message from raw bytes or a string, leaving the header type at 0.
 */
package com.ellazo.smart.common.net.data;

import com.ellazo.logging.Logger;
import com.ellazo.logging.LoggerFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class DataMessageGenerator {
	static final Logger log = LoggerFactory.getInstance().getLogger(DataMessageGenerator.class);
	
	private DataHeader header = null;
	private ByteArrayOutputStream contentBuffer = new ByteArrayOutputStream();
	
	public DataMessageGenerator() {
		header = DataHeaderFactory.getInstance().getNewDataHeader();
	}

	public int getType() {
		return header.getType();
	}

	public void setType(int type) {
		header.setType(type);
	}

	public boolean isCompress() {
		return header.isCompress();
	}

	public void setCompress(boolean flag) {
		header.setCompress(flag);
	}

	public boolean isEncrypt() {
		return header.isEncrypt();
	}

	public void setEncrypt(boolean flag) {
		header.setEncrypt(flag);
	}

	public int getLength() {
		return header.getLength();
	}

	public boolean isOption(int pos) {
		return header.isOption(pos);
	}

	public void setOption(int pos, boolean opt) {
		header.setOption(pos, opt);
	}
	
	public void setValue(byte[] data) {
		reset();
		
		try {
			contentBuffer.write(data);
			// After reset the buffer holds only this array, so the length equals data.length.
			header.setLength(contentBuffer.size());
		}
		catch (IOException e) {
		}
	}
	
	public void reset() {
		contentBuffer = new ByteArrayOutputStream();
		header.setLength(0);
	}

	public void appendValue(byte[] data) {
		try {
			if(contentBuffer==null) {
				contentBuffer = new ByteArrayOutputStream();
			}
			contentBuffer.write(data);
			header.setLength(contentBuffer.size());
		}
		catch (IOException e) {
		}
	}
	
	public DataMessage generate() {
		// The message shares this generator's header object, so later setter calls here also
		// change that message's header.
		return new DataMessageImpl(header, contentBuffer.toByteArray());
	}
	
	public byte[] generateEncode() {
		return generate().encode();
	}

	public static DataMessage generate(String msg) {
		DataMessage message;
		try {
			// Java platforms must support UTF-8, so the default-charset fallback is not reached in
			// practice.
			message = generate(msg.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			message = generate(msg.getBytes());
		}

		return message;
	}
	
	public static DataMessage generate(byte[] data) {
		DataMessageGenerator gen = new DataMessageGenerator();
		gen.setValue(data);

		return gen.generate();
	}
}
