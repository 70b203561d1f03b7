package com.ellazo.smart.common.util;

import com.ellazo.smart.common.net.NetHeader;
import com.ellazo.smart.common.net.NetHeaderFactory;
import com.ellazo.smart.common.net.NetMessage;
import com.ellazo.smart.common.net.NetMessageFactory;
import com.ellazo.smart.common.net.NetMessageGenerator;
import com.ellazo.smart.common.net.data.DataMessage;
import com.ellazo.smart.common.net.data.DataMessageGenerator;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;

/**
 * Net을 통해 전문 주고 받기 위한 함수 모음
 */
public class NetUtils {

    /**
     * 전문 하나를 서버로 보낸다. 따로 응답을 기다리는 로직이 없으며 2초 후에 자동으로 socket을 종료한다.
     * @param addr      서버 IP
     * @param port      서버 Port
     * @param type      전문 Type
     * @param message   서버로 전송할 메시지
     * @throws IOException
     */
    public static void sendNetMessage(String addr, int port, int type, String message) throws IOException {
        // Opens one connection per call and reads no reply. The 2-second sleep keeps the socket
        // open so the server can read before the close. An interrupt during the sleep is swallowed
        // and the socket closes at once.
        Socket socket = null;
        try {
            socket = new Socket(addr, port);
            // header
            NetMessageGenerator gen = new NetMessageGenerator();
            gen.setType(type);
            // data
            gen.addDataMessage(DataMessageGenerator.generate(message));
            // write
            socket.getOutputStream().write(gen.generateEncode());
            // wait server handle
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
            }
        } finally {
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * 전문 하나를 서버로 보내고 그 응답을 기다린다.
     * @param addr      서버 IP
     * @param port      서버 Port
     * @param type      전문 Type
     * @param message   서버로 전송할 msg
     * @return 서버에서 전송되어 오는 response message(plainText)
     * @throws IOException
     */
    public static String sendAndReceiveNetMessage(String addr, int port, int type, String message) throws IOException {
        Socket socket = null;
        try {
            socket = new Socket(addr, port);
            // header
            NetMessageGenerator gen = new NetMessageGenerator();
            gen.setType(type);
            // data
            gen.addDataMessage(DataMessageGenerator.generate(message));
            // send
            InputStream is = socket.getInputStream();
            socket.getOutputStream().write(gen.generateEncode());
            // read
            NetHeader header = NetHeaderFactory.getInstance().getNetHeader(is);
            byte[] buffer = readContent(is, header.getLength());
            int readed = buffer.length;
            if (readed != header.getLength()) {
                throw new IOException("received data size is mismatched !");
            }
            NetMessage nm = NetMessageFactory.getInstance().getNetMessage(header, buffer);
            // Only the first data message is returned. Its bytes are decoded with the platform
            // default charset.
            DataMessage dm = (DataMessage) nm.getDataMessage().get(0);
            return new String(dm.getContentBytes());
        } finally {
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * A negative length is rejected. The body is read in 8 KB chunks up to length. Initial
     * capacity is capped at 8192 so a large claimed length is not preallocated. Fewer bytes come
     * back if the stream ends first.
     */
    private static byte[] readContent(InputStream is, int length) throws IOException {
        if (length < 0) {
            throw new IOException("received data size is mismatched !");
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(length, 8192));
        byte[] chunk = new byte[8192];
        int remaining = length;
        while (remaining > 0) {
            int n = is.read(chunk, 0, Math.min(chunk.length, remaining));
            if (n <= 0) {
                break;
            }
            out.write(chunk, 0, n);
            remaining -= n;
        }
        return out.toByteArray();
    }

    public static void main(String[] args) throws IOException {
        String result = sendAndReceiveNetMessage("localhost", 9014, 23, "shutdown");
        System.out.println("RESULT: " + result);
    }
}
