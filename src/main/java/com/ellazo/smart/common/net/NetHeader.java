package com.ellazo.smart.common.net;

/**
 * 6-byte header of a net message: type (1 byte), option bits (1 byte: bit 5 compress, 6 encrypt,
 * 7 next), body length (4 bytes).
 */
public interface NetHeader {
	int getType();

	void setType(int type);

	int getLength();

	void setLength(int length);

	boolean isOption(int pos);

	void setOption(int pos, boolean opt);

	boolean isCompress();

	void setCompress(boolean flag);

	boolean isEncrypt();

	void setEncrypt(boolean flag);

	boolean isNext();

	void setNext(boolean flag);

	byte[] encode();

	void decode(byte[] headerBytes);
}
