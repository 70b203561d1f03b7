/*
 * Provides the stream handling shared by both connection types. Subclasses open the socket and
 * fill inputStream and outputStream. Then send writes raw bytes and receive reads one message made
 * of a 4-byte length header followed by that many bytes. Any failure closes the connection and is
 * rethrown as a NetException.
 */
package com.ellazo.ucpid.net;

import com.ellazo.ucpid.constants.Conts;
import com.ellazo.ucpid.exception.NetException;
import com.ellazo.ucpid.util.Hex;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public class CommonAction {

    protected String ip                         = Conts.IP;
    protected int port                          = Conts.PORT;
    /**
     * Read timeout in milliseconds. It reaches the socket only through a subclass's setTimeout.
     */
    protected int timeout                       = 15000;
    protected Socket socket                     = null;
    protected InputStream inputStream           = null;
    protected OutputStream outputStream         = null;
    protected DataInputStream dis               = null;
    protected DataOutputStream dos              = null;
    protected String className                  = null;

    public InputStream getInputStream() {
        return this.inputStream;
    }

    public OutputStream getOutputStream() {
        return this.outputStream;
    }

    /**
     * 패킷을 전송한다
     * @param data
     * @throws NetException
     */
    public void send(byte[] data) throws NetException {
        try {
            // The bytes go out exactly as given, with no length header added, even though receive
            // expects one. Any framing the peer needs must already be in data.
            dos = new DataOutputStream(new BufferedOutputStream(outputStream, 1024));
            dos.write(data);
            dos.flush();
        }
        catch(Exception e) {
            close();
            throw new NetException(2004, new Object[]{className, ip, port}, e);
        }
    }

    /**
     * 패킷을 수신한다
     * @throws NetException
     */
    public byte[]  receive() throws NetException {
        byte[] buf            = new byte[1024];
        byte[] tmpBytes       = null;
        int numRead           = 0;
        
        int length            = 0;
        ByteArrayOutputStream bas = null;
        try {
            bas = new ByteArrayOutputStream();
            dis = new DataInputStream(new BufferedInputStream(inputStream));
            
            // 4바이트 길이 헤더 뒤에 데이터를 읽는다
            tmpBytes = new byte[4];
            dis.readFully(tmpBytes);
            length = Hex.byteArrayToInt(tmpBytes);

            // Zero length is thrown inside the try, so the catch below closes the connection and
            // wraps it in a second 2005 exception.
            if(length == 0) {
                throw new NetException(2005, new Object[]{className, ip, port});
            }

            int onceLen = 0;
            do{
                // Reads at most the remaining count or 1024 bytes, so a length of 2500 takes reads
                // of up to 1024, 1024 and 452. At end of stream read returns -1, and bas.write
                // then throws, which ends in close and 2005.
                numRead = dis.read(buf, 0, Math.min(buf.length, length - onceLen));
                bas.write(buf, 0, numRead);
                onceLen = onceLen + numRead;
            }while(onceLen != length);
        }
        catch(Exception e) {
            close();
            throw new NetException(2005, new Object[]{className, ip, port}, e);
        }

        return bas.toByteArray();
    }

    /**
     * 연결을 종료한다
     */
    public void close() {
        // Each close has its own catch, so a null field (dis before any receive) or a failing
        // close does not skip the rest.
        try { this.socket.close(); }            catch(Exception ign) { }
        try { this.dis.close(); }               catch(Exception ign) { }
        try { this.dos.close(); }               catch(Exception ign) { }
    }
}
