/*
 * Holds a network header's type, eight option bits and body length, and converts them to and from
 * a fixed 6-byte layout. decode fills the fields from the given bytes and keeps that array for
 * getBuffer. encode builds a fresh array from the current fields, so setter changes show up in
 * encode but not in getBuffer. Bits 5, 6 and 7 of the options byte serve as the compress, encrypt
 * and next flags.
 */
package com.ellazo.smart.common.net;

import com.ellazo.logging.Logger;
import com.ellazo.logging.LoggerFactory;
import com.ellazo.smart.common.util.ByteUtils;
import com.ellazo.smart.common.util.StringUtils;

public class NetHeaderImpl implements NetHeader {
	public static final Logger log = LoggerFactory.getInstance().getLogger(NetHeaderImpl.class);
	
	private int length = 0;
	private int type = 0;
	private byte options = 0;
	private byte[] headerBytes = null;
	
	public NetHeaderImpl() {
		super();
		headerBytes = null;
	}
	
	public NetHeaderImpl(byte[] headerData) {
		super();
		decode(headerData);
	}
	
	public void setLength(int i) {
		length = i;
	}

	public int getLength() {
		return length;
	}

	public int getType() {
		return type;
	}

	public boolean isOption(int pos) {
		if(pos>7) {
			throw new IllegalArgumentException("Invalid option position!!");
		}
		// The mask for pos is 2 to the power pos, so pos 5 gives 0x20. For pos 7 the mask is 0x80,
		// which still tests true, because the byte sign-extends to a negative int that keeps its
		// 0x80 bit.
		return (options & ((pos==0)?0X01:(int)Math.pow(2, pos))) > 0;
	}

	public boolean isCompress() {
		return isOption(5);
	}

	public boolean isEncrypt() {
		return isOption(6);
	}

	public boolean isNext() {
		return isOption(7);
	}

	public void setOption(int pos, boolean opt) {
		if(pos>7) {
			throw new IllegalArgumentException("Invalid option position!!");
		}
		if(opt) {
			options |= (byte)((pos==0)?0X01:(int)Math.pow(2, pos));
		}
		else {
			// Clearing XORs the mask with 0xFF, so pos 5 gives 0xDF and the AND zeroes only that
			// bit.
			options &= (byte)((((pos==0)?0X01:(int)Math.pow(2, pos)) ^ 0XFF));
		}
	}
	public void setCompress(boolean flag) {
		setOption(5, flag);
	}

	public void setEncrypt(boolean flag) {
		setOption(6, flag);
	}

	public void setNext(boolean flag) {
		setOption(7, flag);
	}

	public void setType(int i) {
		this.type = i;
	}
	
	public byte[] getBuffer() {
		return headerBytes;
	}

	// [0]: type, [1]: options, [2..5]: body length
	public byte[] encode() {
		byte[] b=new byte[6];
		
		b[0]=(byte)type;
		b[1]=options;
		
		ByteUtils.intToBytes(length, b, 2);
		
		if (log.isDebugEnabled()) {
			log.debug("Encoded NetHeader: " + StringUtils.bin2printstr(b));
		}
		
		return b;
	}
	
	
	public void decode(byte[] headerBytes) {
		this.headerBytes = headerBytes;
		
		if(headerBytes.length!=6) {
			throw new IllegalArgumentException("Illegal header bytes: "+ " length=" +headerBytes.length);
		}
		// The byte is signed, so a wire type of 0x80 or above reads back as -128 to -1. encode
		// casts it back to the same byte.
		type=headerBytes[0];    
		options=headerBytes[1];

		length = ByteUtils.bytesToInt(headerBytes, 2, 4);
		
		if (log.isDebugEnabled()) {
			log.debug("Decoded NetHeader: " + StringUtils.bin2printstr(headerBytes));
		}
	}

}
