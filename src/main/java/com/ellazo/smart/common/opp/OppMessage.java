/*
 * Frames binary payloads for the socket as a 4-byte length, a 1-byte flag and the data, where the
 * length counts the flag byte plus the data. A frame is read from a stream or from a whole array
 * through getInstance, and encode writes the same layout. The length field holds only the data
 * size, and the flag byte is added to it on the wire.
 */
package com.ellazo.smart.common.opp;

import com.sg.welleza.common.util.ByteUtils;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

public class OppMessage
{
	public static final int FLAG_FIELD_SIZE = 1;
	public static final int LENGTH_FIELD_SIZE = 4;

	private int length = 0;
	private byte flag;
	private byte[] data;

	public static OppMessage getInstance(byte[] encodedData)
	{
		if (encodedData == null || encodedData.length < LENGTH_FIELD_SIZE + FLAG_FIELD_SIZE)
		{
			throw new IllegalArgumentException("Illegal Data!");
		}

		byte flag = encodedData[LENGTH_FIELD_SIZE];
		// The header length includes the flag byte, so one is subtracted to size the data array.
		byte[] data = new byte[ByteUtils.bytesToInt(encodedData, 0, LENGTH_FIELD_SIZE) - FLAG_FIELD_SIZE];
		
		System.arraycopy(encodedData, FLAG_FIELD_SIZE + LENGTH_FIELD_SIZE, data, 0, data.length);

		return new OppMessage(flag, data);
	}

	/**
	 * Reads the bytes big-endian: {0, 0, 1, 2} gives 1*256 + 2 = 258.
	 */
	static int bytesToInt(byte[] b)
	{
		int size = b.length;
		int value = 0;
		for (int i = 0; i < size; i++)
		{
			value <<= 8;
			value += b[i] & 0xff;
		}
		
		return value;
	}

	public static OppMessage getInstance(InputStream inputStream) throws IOException
       	{
		byte[] lengthData = new byte[LENGTH_FIELD_SIZE];

		if (readFully(lengthData, inputStream) < LENGTH_FIELD_SIZE)
		{
			throw new IOException("cannot read header data");
		}
		
		int length = bytesToInt(lengthData);
		// Rejects a zero length, which leaves no room for the flag, and any length over 81920
		// bytes, before a buffer is allocated.
		if ((length == 0) || (length > 80 * 1024))
		{
			throw new IOException("Data length is too big");
		}

		byte flag = (byte)(inputStream.read() & 0xff);
		byte[] data = new byte[length - FLAG_FIELD_SIZE];

		if (readFully(data, inputStream) < data.length)
		{
			throw new IOException("cannot read full data");
		}
		
		return new OppMessage(flag, data);
    }

	protected static int readFully(byte[] data, InputStream input) throws IOException
	{
		int totalRead = 0;

		// InputStream.read may return fewer bytes than requested, so the loop runs until the array
		// is full. If the stream ends first, it throws EOFException.
		while (totalRead != data.length)
		{
			int read = input.read(data, totalRead, data.length-totalRead);

			if (read == -1)
				throw new EOFException();
			totalRead += read;
		}

		return totalRead;
	}

	public OppMessage(byte flag, byte[] data)
	{
		this.flag = flag;
		this.data = data;
		length = (data!=null) ? data.length : 0;
	}

	public void setData(byte[] data)
	{
		this.data = data;
		length = (data==null) ? 0 : data.length;
	}

	public void setFlag(byte flag)
	{
		this.flag = flag;
	}

	public byte[] getData()
	{
		return data;
	}
	
	public byte getFlag()
	{
		return flag;
	}

	public byte[] encode()
	{
		// For 3 data bytes this allocates 8 bytes and writes 4 into the length field.
		byte[] result = new byte[LENGTH_FIELD_SIZE + length + FLAG_FIELD_SIZE];

		ByteUtils.intToBytes(result, 0, length + FLAG_FIELD_SIZE);
		result[LENGTH_FIELD_SIZE] = flag;

		System.arraycopy(data, 0, result, FLAG_FIELD_SIZE + LENGTH_FIELD_SIZE, data.length);
		
		return result;
	}
}
