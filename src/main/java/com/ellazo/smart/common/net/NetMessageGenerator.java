/*
 * Assembles an outgoing network message. Header fields are set through pass-through accessors,
 * body bytes are collected in a buffer, and generate wraps both into a NetMessageImpl. Every
 * content change rewrites the header length to the buffer's total size. The generated message
 * holds this generator's own header object, so later setter calls on the generator also change
 * that message's header.
 */
package com.ellazo.smart.common.net;

import com.ellazo.logging.Logger;
import com.ellazo.logging.LoggerFactory;
import com.ellazo.smart.common.net.data.DataMessage;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class NetMessageGenerator {
	public static final Logger log = LoggerFactory.getInstance().getLogger(NetMessageGenerator.class);
	
	private NetHeader header = null;
	private ByteArrayOutputStream contentBuffer;
	
	public NetMessageGenerator() {
		header = NetHeaderFactory.getInstance().getNewNetHeader();
		contentBuffer = new ByteArrayOutputStream();
	}
	
    //type
	public int getType() {
		return header.getType();
	}

	public void setType(int type) {
		header.setType(type);
	}

    //option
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

	public boolean isNext() {
		return header.isNext();
	}

	public void setNext(boolean flag) {
		header.setNext(flag);
	}
	
    //length
	public int getLength() {
		return header.getLength();
	}
	
	public void setLength(int i) {
		header.setLength(i);
	}

    //option
	public boolean isOption(int pos) {
		return header.isOption(pos);
	}
	
	public void setOption(int pos, boolean opt) {
		header.setOption(pos, opt);
	}
	
	private void addContentBytes(byte[] data) {
		try {
			// ByteArrayOutputStream does not throw here in practice; the catch only satisfies the
			// checked signature inherited from OutputStream.
			contentBuffer.write(data);
			// Length tracks the whole buffer, not just the piece written last, so adding 10 bytes
			// and then 15 leaves length 25.
			header.setLength(contentBuffer.size());
		} catch (IOException e) {
			
		}
	}
	
	private void resetContent() {
		// A new buffer replaces the old one, so bytes from earlier setContentData or
		// addDataMessage calls are dropped.
		contentBuffer = new ByteArrayOutputStream(1024);
		header.setLength(0);
	}
	
	public void setContentData(byte[] data) {
		resetContent();
		addContentBytes(data);		
	}
	
	public void addDataMessage(DataMessage dataMessage) {
		addContentBytes(dataMessage.encode());
	}
	
	public NetMessage generate() {
		header.isEncrypt();
		return new NetMessageImpl(header, contentBuffer.toByteArray());
	}
	
	public byte[] generateEncode() {
		return generate().encode();
	}
}
