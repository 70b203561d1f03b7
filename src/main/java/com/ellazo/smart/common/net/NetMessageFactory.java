/*
 * Parses a network message from a stream: six header bytes, then as many body bytes as the
 * header's length field gives, both returned together as a NetMessageImpl. Every overload funnels
 * into the stream version, so byte-array input and header-plus-content input are re-read through
 * the same path. getInstance returns a new factory on each call rather than a shared one.
 */
package com.ellazo.smart.common.net;

import com.ellazo.logging.Logger;
import com.ellazo.logging.LoggerFactory;
import com.ellazo.smart.common.util.StreamUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class NetMessageFactory {
	public static final Logger log = LoggerFactory.getInstance().getLogger(NetMessageFactory.class);
	
	public static NetMessageFactory getInstance() {
		return (new NetMessageFactory());
	}
	
	private NetMessageFactory() {
		super();
	}
	
	public NetMessage getNetMessage(byte[] messageBytes) throws IOException {
		return getNetMessage(messageBytes, true);
	}
	
	public NetMessage getNetMessage(byte[] messageBytes, boolean isDecrypt) throws IOException {
		return getNetMessage(new ByteArrayInputStream(messageBytes), isDecrypt);
	}

	public NetMessage getNetMessage(NetHeader header, byte[] content) throws IOException {
		return getNetMessage(header, content, true);
	}
	
	public NetMessage getNetMessage(NetHeader header, byte[] content, boolean isDecrypt) throws IOException {
		// The header is re-encoded with its own length field, so that many bytes of content are
		// read back as the body. Extra content is left unread, and a length beyond content.length
		// ends in IllegalStateException.
		byte[] headerBytes=header.encode();
		byte[] ret=new byte[headerBytes.length+content.length];
		System.arraycopy(headerBytes, 0, ret, 0, headerBytes.length);
		System.arraycopy(content, 0, ret, headerBytes.length, content.length);
		return getNetMessage(new ByteArrayInputStream(ret), isDecrypt);
	}
	
	public NetMessage getNetMessage(InputStream is) throws IOException {
		return getNetMessage(is, true);
	}
	
	public NetMessage getNetMessage(InputStream is, boolean isDecrypt) throws IOException {
		NetHeader netHeader;
		
		// header의 길이는 고정
		byte[] headerBytes=new byte[6];
		int n=StreamUtils.fillBuffer(is, headerBytes);
		if(n<headerBytes.length) {
			throw new IOException("cannot read all header bytes");
		}
		netHeader = new NetHeaderImpl(headerBytes);

		// netHeader에서 얻는 length값을 가지고 body 영역을 버퍼에 읽는다.
		int bodyLength=netHeader.getLength();
		if(bodyLength<0) {
			throw new IOException("Illegal body size, size=" + bodyLength);
		}
		// Both buffers are capped at 8192 bytes, so a large declared length is not allocated all
		// at once. A length of 0 gives empty buffers, skips the loop and yields an empty body.
		ByteArrayOutputStream bodyBuf=new ByteArrayOutputStream(Math.min(bodyLength, 8192));
		byte[] xbuf=new byte[Math.min(bodyLength, 8192)];
		int remaining=bodyLength;
		// Reads in chunks until the declared length is met or the stream ends; for example, 20000
		// bytes arrive as at most 8192, 8192 and 3616.
		while(remaining>0) {
			int cnt=is.read(xbuf, 0, Math.min(remaining, xbuf.length));
			if(cnt<0) {
				break;
			}
			bodyBuf.write(xbuf, 0, cnt);
			remaining-=cnt;
		}
		bodyBuf.flush();
		// 버퍼에 읽은 body 영역을 byte[]로 만든다.(Netmessage 객체를 만들기 위해)
		byte[] bodyBytes=bodyBuf.toByteArray();
		// A stream that ended early leaves fewer bytes than declared, and this is reported as
		// IllegalStateException rather than IOException.
		if(bodyBytes.length<netHeader.getLength()) {
			throw new IllegalStateException("cannot read all data!");
		}
		// 암호화 플래그가 있어도 복호화는 하지 않는다.
		if(netHeader.isEncrypt()) {
		}
		
		return new NetMessageImpl(netHeader, bodyBytes);
	}
}
