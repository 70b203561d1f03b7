/*
 * A plain TCP connection. connect opens the socket and exposes its raw streams to CommonAction's
 * length-framed send and receive. connect must come before setTimeout, send or receive.
 */
package com.ellazo.ucpid.net;

import com.ellazo.ucpid.exception.NetException;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public class SocketConnection extends CommonAction implements Connection {

    public SocketConnection(String ip, int port) {
        super();
        this.ip = ip;
        this.port = port;
        this.className = this.getClass().getName();
    }

    @Override
    public void setTimeout(int timeout) throws NetException {
        this.timeout = timeout;
        try {
            // Throws before connect because the socket is still null; the catch then closes and
            // reports 2002.
            this.socket.setSoTimeout(this.timeout);
        }
        catch(Exception e) {
            close();
            throw new NetException(2002, new Object[]{className, ip, port}, e);
        }
    }

    @Override
    public void connect() throws NetException {
        try {
            this.socket = new Socket(this.ip, this.port);
            this.socket.setTcpNoDelay(true);
            
            if(socket != null) {
                // The raw socket streams go straight to CommonAction, with no layer in between.
                this.inputStream = this.socket.getInputStream();
                this.outputStream = this.socket.getOutputStream();
            }
        }
        catch(Exception e) {
            close();
            // Any failure here, such as an unknown host or a refused connection, closes the
            // connection and becomes code 2001.
            throw new NetException(2001, new Object[]{className, ip, port}, e);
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
    public byte[]  receive() throws NetException {
        return super.receive();
    }
}
