/*
 * Pairs a network header with its body bytes, encodes the pair as header bytes followed by the
 * body, and splits the body into a list of data messages. The header-and-content constructor and
 * appendData overwrite the header's length with the body size. The raw-bytes constructor instead
 * keeps whatever length the six header bytes carry. The header is held by reference, so changes
 * made through getNetHeader affect later encode output.
 */
package com.ellazo.smart.common.net;

import com.ellazo.logging.Logger;
import com.ellazo.logging.LoggerFactory;
import com.ellazo.smart.common.net.data.DataMessage;
import com.ellazo.smart.common.net.data.DataMessageFactory;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NetMessageImpl implements NetMessage {
	public static final Logger log = LoggerFactory.getInstance().getLogger(NetMessageImpl.class);
	
	protected NetHeader header = null;
	protected byte[] contentBytes = null;
	
	protected NetMessageImpl() {
		super();
	}
	
	public NetMessageImpl(NetHeader header, byte[] content) {
		this.header = header;
		this.contentBytes = content;
		
		// The header passed in is modified here, so its length matches this body even if it held a
		// different value before.
		this.header.setLength(content.length);
	}
	
	public NetMessageImpl(byte[] messageBytes) {
		if(messageBytes.length < 6) {
			throw new IllegalArgumentException("illegal data length");
		}
		
		contentBytes = new byte[messageBytes.length - 6];
		// 앞 6바이트가 header, 나머지가 body
		header = new NetHeaderImpl(Arrays.copyOf(messageBytes, 6));
		System.arraycopy(messageBytes, 6, contentBytes, 0, contentBytes.length);
	}
	
	public void appendData(byte[] bodyBytes) {
		byte[] bkup=contentBytes;
		// A null body counts as empty. Otherwise the old and new bytes are copied into a fresh
		// array, so 4 existing bytes plus 3 appended give a 7-byte body.
		if(contentBytes==null) {
			contentBytes=new byte[bodyBytes.length];
			System.arraycopy(bodyBytes, 0, contentBytes, 0, bodyBytes.length);
		}
		else {
			contentBytes=new byte[bkup.length+bodyBytes.length];
			System.arraycopy(bkup, 0, contentBytes, 0, bkup.length);
			System.arraycopy(bodyBytes, 0, contentBytes, bkup.length, bodyBytes.length);
		}
		header.setLength(contentBytes.length);
	}

	
	public byte[] getBodyBytes() {
		return contentBytes;
	}
 
	
	public InputStream getBodyInputStream() {
		return (new ByteArrayInputStream(getBodyBytes()));
	}

	public NetHeader getNetHeader() {
		return header;
	}

	public byte[] encode() {
		if(header==null || getBodyBytes()==null) throw new IllegalStateException("not initialized!!");
		byte[] headerBytes=header.encode();	
		byte[] res=new byte[headerBytes.length+getBodyBytes().length];
		System.arraycopy(headerBytes, 0, res, 0, headerBytes.length);
		System.arraycopy(getBodyBytes(), 0, res, headerBytes.length, getBodyBytes().length);
		
		return res;
	}

	// 더 읽을 DataMessage가 없어 IOException이 나면 지금까지 읽은 목록을 돌려준다.
	public List getDataMessage() {
		ByteArrayInputStream is = new ByteArrayInputStream(contentBytes);
		ArrayList list = new ArrayList();
		
		DataMessage dataMessage;
		// Each pass reads one 5-byte data header plus its content. A trailing fragment that is too
		// short, or a size over the factory's limit, also ends the loop, so those bytes do not
		// appear in the list.
		while (true) {
			try {
				dataMessage = DataMessageFactory.getInstance().getDataMessage(is);
				list.add(dataMessage);
			} catch (IOException e) {
				break;
			}
		}
		
		return list;
	}
}
