/*
 * Opens nothing itself but wraps an already connected socket and its streams, and moves
 * length-framed messages over them. send writes the given bytes unchanged and flushes them, while
 * receive reads a 4-byte length prefix and then collects exactly that many payload bytes. A
 * subclass must set socket and is before these methods are used. Every failure closes the
 * connection and is rethrown as a NetException whose arguments are className, ip and port, so
 * callers can tell which endpoint failed.
 */
package com.ellazo.ucpid.opp;

import com.ellazo.ucpid.constants.Conts;
import com.ellazo.ucpid.exception.NetException;
import com.ellazo.ucpid.util.Hex;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 * @FileName	: CommonNetAction.java
 */
public class CommonNetAction {

	protected String ip = Conts.IP;
	protected int port = Conts.PORT;
	/**
	 * Read timeout in milliseconds (15 * 1000 = 15 seconds); it takes effect only once a subclass
	 * passes it to the socket.
	 */
	protected int timeout = 15*1000;
	protected Socket socket = null;
	protected InputStream is = null;
	protected OutputStream os = null;
	protected DataInputStream dis = null;
	protected DataOutputStream dos = null;
	protected String className = null;
	/**
	 * Starts true and is cleared by receive when the stream ends or any read fails; close does not
	 * clear it.
	 */
	protected boolean isConnected = true;
	
	public InputStream getInputStream() {
		return is;
	}

	public OutputStream getOutputStream() {
		return os;
	}

	public void send(byte[] data) throws NetException {
		try {
			// A new buffered wrapper is built on every call; if socket is still null, the
			// resulting NullPointerException is caught and reported as a send failure.
			os = socket.getOutputStream();
			dos = new DataOutputStream(new BufferedOutputStream(os, 1024));
			dos.write(data);
			dos.flush();
		} catch (Exception e) {
			close();
			throw new NetException(2004, new Object[] { className, ip, port }, e);
		}
	}
	
	public byte[] receive() throws NetException {
		byte[] databuf = null;
		ByteArrayOutputStream buf = null;
		try {
			databuf = new byte[1024];
			buf = new ByteArrayOutputStream();
			// Reads from is rather than from the socket, so is must already hold the socket's
			// input stream.
			dis = new DataInputStream(new BufferedInputStream(is));
			byte[] totalLenBuf = new byte[4];
			int readLen;
			dis.readFully(totalLenBuf);
			// The prefix counts only the payload bytes that follow it, not the 4 prefix bytes
			// themselves.
			int totalLen = Hex.byteArrayToInt(totalLenBuf);
			
			int totReadLen = 0;
			do {
				// Each read is capped at the 1024-byte buffer and at the bytes still owed; for
				// totalLen 2500 the reads ask for at most 1024, 1024 and 452. When totalLen is 0,
				// a zero-length read returns 0, the loop exits, and an empty array is returned.
				readLen = dis.read(databuf, 0, Math.min(databuf.length, totalLen - totReadLen));
				
				if (readLen == -1) {
					isConnected = false;
					throw new EOFException();
				}
				
				buf.write(databuf, 0, readLen);
				totReadLen += readLen;
			} while (totReadLen < totalLen);
		} catch (Exception e) {
			close();
			isConnected = false;
			throw new NetException(2005, new Object[] { className, ip, port }, e);
		}
		return buf.toByteArray();
	}

	/**
	 * Each close runs in its own try block, so a failure in one close still lets the others run.
	 */
	public void close() {
		try {
			if (socket != null)
				socket.close();
		} catch (Exception ignored) {
		}
		try {
			if (dis != null)
				dis.close();
		} catch (Exception ignored) {
		}
		try {
			if (dos != null)
				dos.close();
		} catch (Exception ignored) {
		}
	}
}
