/*
 * Opens a TCP socket and then runs a TLS handshake with TlsClient over the socket's streams.
 * Afterwards CommonAction's send and receive go through the TLS streams instead of the raw socket.
 * connect must run before setTimeout, send or receive, because they use fields it sets.
 */
package com.ellazo.ucpid.net;

import com.ellazo.tls.AlwaysValidVerifyer;
import com.ellazo.tls.TlsClient;
import com.ellazo.tls.TlsSession;
import com.ellazo.ucpid.exception.NetException;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public class SSLSocketConnection extends CommonAction implements Connection {

	private TlsClient tls     = null;
	/**
	 * Starts as null and is handed to setSession before each handshake, then replaced by the
	 * session that connect returns.
	 */
	private TlsSession session = null;

	public SSLSocketConnection(String ip, int port) {
		super();
		
        this.ip = ip;
        this.port = port;
        this.className = this.getClass().getName();
	}

	@Override
	public void setTimeout(int timeout) throws NetException {
		this.timeout = timeout;
		try {
			// Before connect the socket is null, so the call throws. It ends in close and error
			// 2002.
			this.socket.setSoTimeout(this.timeout);
		}
		catch(Exception e) {
			close();
			throw new NetException(2002, new Object[]{className, ip, port}, e);
		}
	}

    /**
     * 서버와 연결한다
     * @throws NetException
     */
    @Override
    public void connect() throws NetException {
        try {
            this.socket = new Socket(this.ip, this.port);
            this.socket.setTcpNoDelay(true);
            // A 2003 failure from the handshake is caught just below and rethrown as 2001, with
            // the 2003 exception as its cause.
            getTlsClient();
        }
        catch(Exception e) {
            close();
            throw new NetException(2001, new Object[]{className, ip, port}, e);
        }
    }
    
	private void getTlsClient() throws NetException {
		try {
			this.socket.setKeepAlive(true);
			this.tls = new TlsClient(this.socket.getInputStream(), this.socket.getOutputStream());
			// The stored session must be set before tls.connect, so it is in place for the
			// handshake.
			this.tls.setSession(session);
			this.session = this.tls.connect(null, new AlwaysValidVerifyer());
		} catch (Exception e) {
			throw new NetException(2003, new Object[]{className, ip, port}, e);
		}
		// These are set only after the handshake succeeds, so a failed handshake leaves both
		// streams unset.
		this.inputStream = this.tls.getInputStream();
		this.outputStream = this.tls.getOutputStream();
	}

    @Override
    public InputStream getInputStream() {
        return super.getInputStream();
    }

    @Override
    public OutputStream getOutputStream() {
        return super.getOutputStream();
    }

    /**
     * Plain delegation; framing and error handling live in CommonAction.
     */
    @Override
    public void send(byte[] data) throws NetException {
        super.send(data);
    }

    @Override
    public byte[]  receive() throws NetException {
        return super.receive();
    }
}
