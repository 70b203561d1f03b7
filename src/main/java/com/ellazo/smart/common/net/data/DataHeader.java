package com.ellazo.smart.common.net.data;

/**
 * 5-byte header of a data message: type (high 4 bits) and option bits (low 4 bits) in one byte,
 * then the content length (4 bytes).
 */
public interface DataHeader {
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

	byte[] encode();

	void decode(byte[] headerBytes);
}
