/*
 * Opens a TCP connection to a given host and port and adds the read paths used during login.
 * connect creates the socket with Nagle's algorithm off and caches its streams in the inherited
 * fields that send and receive rely on. setTimeout works only after connect. receiveLoginData
 * reads the login reply, whose length prefix also counts a one-byte command code. isValid reports
 * the live socket state, while isConnected reports the flag that receive clears on failure.
 */
package com.ellazo.ucpid.opp;

import com.ellazo.ucpid.exception.NetException;
import com.ellazo.ucpid.util.Hex;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 * @FileName	: OppConnection.java
 */
public class OppConnection extends CommonNetAction {
	
	public OppConnection(String ip, int port) {
		this.ip = ip;
		this.port = port;
		// The runtime class name is passed into every NetException to identify the failing
		// connection type.
		this.className = this.getClass().getName();
	}
	
	public void setTimeout(int timeout) throws NetException {
		this.timeout = timeout;
		try {
			// Before connect, socket is null, so this fails and is reported as code 2002 after
			// closing; after connect it bounds each blocking read.
			socket.setSoTimeout(this.timeout);
		} catch (Exception e) {
			close();
			throw new NetException(2002, new Object[] { className, ip, port }, e);
		}
	}
	
	public void connect() throws NetException {
		try {
			this.socket = new Socket(ip, port);
			// Turning Nagle's algorithm off sends small request frames at once instead of holding
			// them for coalescing.
			this.socket.setTcpNoDelay(true);
			
			if (socket != null) {
				is = socket.getInputStream();
				os = socket.getOutputStream();
			}
		} catch (Exception e) {
			close();
			throw new NetException(2001, new Object[] { className, ip, port }, e);
		}
	}
	
	@Override
	public InputStream getInputStream() {
		return super.getInputStream();
	}
	
	@Override
	public OutputStream getOutputStream() {
		return super.getOutputStream();
	}
	
	@Override
	public void send(byte[] data) throws NetException {
		super.send(data);
	}
	
	@Override
	public byte[] receive() throws NetException {
		return super.receive();
	}
	
	public byte[] receiveLoginData() throws NetException {
		byte[] databuf = null;
		ByteArrayOutputStream buf = null;
		try {
			databuf = new byte[1024];
			buf = new ByteArrayOutputStream();
			dis = new DataInputStream(new BufferedInputStream(is));
			byte[] totalLenBuf = new byte[4];
			dis.readFully(totalLenBuf);
			// Command Code 1Byte 는 버리고 한다.
			dis.read();
			// The prefix includes the command byte already consumed above, so 1 is subtracted; a
			// prefix of 300 leaves 299 payload bytes to read.
			int totalLen = Hex.byteArrayToInt(totalLenBuf) - 1;
			
			int totReadLen = 0;
			do {
				int readLen = dis.read(databuf, 0, Math.min(databuf.length, totalLen - totReadLen));
				buf.write(databuf, 0, readLen);
				totReadLen += readLen;
			} while (totReadLen != totalLen);
		} catch (Exception e) {
			close();
			throw new NetException(2005, new Object[] { className, ip, port }, e);
		}
		return buf.toByteArray();
	}
	
	public boolean isValid() {
		boolean retVal = false;
		try {
			// True only when the socket has connected and is not yet closed; before connect,
			// socket is null, the exception is printed, and false is returned.
			if (socket.isConnected() && !socket.isClosed())
				retVal = true;
		} catch (Exception e) {
			System.out.println(this.getClass().getName());
			e.printStackTrace();
		}
		return retVal;
	}
	
	/**
	 * This reflects the flag set by receive, not the current socket state.
	 */
	public boolean isConnected() {
		return isConnected;
	}
}
