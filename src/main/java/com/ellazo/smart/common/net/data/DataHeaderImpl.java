/*
 * Holds a data header's type, four option bits and content length, and converts them to and from a
 * 5-byte layout. The first byte packs type and options into one nibble each. decode keeps the
 * given array for getBuffer and derives the fields from it, while encode builds a new array from
 * the current fields. Option bits 2 and 3 stand for compress and encrypt, and main prints two
 * sample encodings.
 */
package com.ellazo.smart.common.net.data;

import com.ellazo.logging.Logger;
import com.ellazo.logging.LoggerFactory;
import com.ellazo.smart.common.util.ByteUtils;
import com.ellazo.smart.common.util.StringUtils;

public class DataHeaderImpl implements DataHeader {
	public static final Logger log = LoggerFactory.getInstance().getLogger(DataHeaderImpl.class);
	
	private int length = 0;
	private int type = 0;
	private byte options = 0;
	private byte[] headerBytes = null;
	
	public DataHeaderImpl() {
		super();
		headerBytes = null;
	}
	
	public DataHeaderImpl(byte[] headerData) {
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
		if(pos > 3) {
			throw new IllegalArgumentException("Invalid option position!!");
		}

		// The masks are 0x01, 0x02, 0x04 and 0x08 for positions 0 to 3, which matches the low
		// nibble that encode keeps.
		return (options & ((pos==0)?0X01:(int)Math.pow(2, pos))) > 0;
	}

	public boolean isCompress() {
		return isOption(2);
	}

	public boolean isEncrypt() {
		return isOption(3);
	}

	public void setOption(int pos, boolean opt) {
		if(pos > 3) {
			throw new IllegalArgumentException("Invalid option position!!");
		}

		if(opt) {
			options |= (byte)((pos==0)?0X01:(int)Math.pow(2, pos));
		}
		else {
			options &= (byte)((((pos==0)?0X01:(int)Math.pow(2, pos)) ^ 0XFF));
		}
	}

	public void setCompress(boolean flag) {
		setOption(2, flag);
	}

	public void setEncrypt(boolean flag) {
		setOption(3, flag);
	}

	public void setType(int i) {
		// The value is narrowed to a byte here, but only its low four bits survive the shift into
		// the upper nibble during encode.
		this.type = (byte)i;
	}

	// [0]: 상위 4비트 type, 하위 4비트 options, [1..4]: length
	public byte[] encode() {
		byte[] b = new byte[5];

		// Type 1 with the encrypt bit (0x08) set gives 0x18, and type 14 with no options gives
		// 0xE0.
		b[0] = (byte)((type << 4) | (options & 0X0F));
		ByteUtils.intToBytes(length, b, 1);
		
		if (log.isDebugEnabled()) {
			log.debug("Encoded DataHeader: " + StringUtils.bin2printstr(b));
		}
		
		return b;
	}

	public void decode(byte[] headerBytes) {
		this.headerBytes = headerBytes;
		
		if(log.isDebugEnabled()) {
			log.debug("Decoded DataHeader: " + StringUtils.bin2printstr(headerBytes));
		}
			
		if(headerBytes.length != 5) {
			throw new IllegalArgumentException("Illegal header bytes: "+ " length=" +headerBytes.length);
		}
		// Masking with 0xF0 before the shift drops the sign extension, so 0xE0 decodes to type 14
		// rather than to a negative value.
		type = (headerBytes[0] & 0XF0) >> 4;
		options = (byte)(headerBytes[0] & 0X0F);

		length = ByteUtils.bytesToInt(headerBytes, 1, 4);
	}

	public static void main(String[] args) {
		DataHeaderImpl im = new DataHeaderImpl();
		im.setType(1);
		im.setLength(65535);
		im.setEncrypt(true);

		if(im.isEncrypt()) {
			System.out.println("true");
		}

		System.out.println(StringUtils.bin2printstr(im.encode()));
		im.setEncrypt(false);
		im.setType(14);
		System.out.println(StringUtils.bin2printstr(im.encode()));		
	}

	public byte[] getBuffer() {
		return headerBytes;
	}

}
