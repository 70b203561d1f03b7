// Stands in for the certificate relay server of the older app's NPKI import (npki/NPKI_Import and NPKI_Import_password
// reach it through com.ellazo.android.util.RequestServerConnection at R.string.relayserverIP/relayserverPort), which
// cannot be had here. It speaks the same net-message protocol on loopback, one connection a session: an auth code
// request (idn, MAC, operator, phone) gets a new 12-digit code and its lifetime in seconds; the PC side hands in the
// PKCS#12 for a code (pushFromPc); a certificate request (code, MAC) from the phone that asked for that code gets those
// bytes, otherwise an empty answer; a confirm (code, SHA-1 of the bytes) is kept when the digest matches.
package standin;

import com.ellazo.android.util.RequestServerConnection;
import com.ellazo.smart.common.net.NetMessage;
import com.ellazo.smart.common.net.NetMessageFactory;
import com.ellazo.smart.common.net.NetMessageGenerator;
import com.ellazo.smart.common.net.data.DataMessage;
import com.ellazo.smart.common.net.data.DataMessageGenerator;

import java.io.Closeable;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class CertRelaySocketServer implements Closeable {
    /** Seconds an auth code stays valid. */
    public static final int LIFETIME = 180;

    private final ServerSocket server;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> macOfCode = new ConcurrentHashMap<>();
    private final Map<String, byte[]> certOfCode = new ConcurrentHashMap<>();
    /** Auth codes whose import the phone confirmed. */
    public final Set<String> confirmed = ConcurrentHashMap.newKeySet();

    /** Listens on 127.0.0.1 at port (0 for any free one). */
    public CertRelaySocketServer(int port) throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(this::acceptLoop, "CertRelaySocketServer");
        accept.setDaemon(true);
        accept.start();
    }

    public int getPort() {
        return server.getLocalPort();
    }

    /** The PC side: hands in the PKCS#12 bytes for an auth code the phone was given. */
    public boolean pushFromPc(String authCode, byte[] pkcs12) {
        if (!macOfCode.containsKey(authCode)) return false;
        certOfCode.put(authCode, pkcs12);
        return true;
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                Socket s = server.accept();
                Thread t = new Thread(() -> session(s), "CertRelaySocketServer-session");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                // closed
            }
        }
    }

    private void session(Socket s) {
        try (Socket socket = s) {
            while (true) {
                NetMessage request = NetMessageFactory.getInstance().getNetMessage(socket.getInputStream(), false);
                int type = request.getNetHeader().getType();
                if (type == RequestServerConnection.TYPE_CLOSE) return;
                List data = request.getDataMessage();
                NetMessageGenerator reply = new NetMessageGenerator();
                reply.setType(type);
                for (byte[] value : answer(type, data)) reply.addDataMessage(DataMessageGenerator.generate(value));
                socket.getOutputStream().write(reply.generateEncode());
                socket.getOutputStream().flush();
            }
        } catch (IOException e) {
            // the phone closed the session
        }
    }

    private byte[][] answer(int type, List data) {
        if (type == RequestServerConnection.TYPE_AUTHCODE && data.size() >= 2) {
            StringBuilder code = new StringBuilder();
            for (int i = 0; i < 12; i++) code.append(random.nextInt(10));
            macOfCode.put(code.toString(), new String(value(data, 1)));
            return new byte[][] {code.toString().getBytes(), Integer.toString(LIFETIME).getBytes()};
        }
        if (type == RequestServerConnection.TYPE_CERTIFICATE && data.size() >= 2) {
            String code = new String(value(data, 0)).trim();
            byte[] cert = certOfCode.get(code);
            boolean samePhone = new String(value(data, 1)).equals(macOfCode.get(code));
            return cert != null && samePhone ? new byte[][] {cert} : new byte[0][];
        }
        if (type == RequestServerConnection.TYPE_CONFIRM && data.size() >= 2) {
            String code = new String(value(data, 0)).trim();
            byte[] cert = certOfCode.get(code);
            try {
                if (cert != null && Arrays.equals(MessageDigest.getInstance("SHA-1").digest(cert), value(data, 1))) {
                    confirmed.add(code);
                    certOfCode.remove(code);
                    return new byte[][] {"OK".getBytes()};
                }
            } catch (Exception e) {
                // no SHA-1: nothing confirmed
            }
            return new byte[][] {"FAIL".getBytes()};
        }
        return new byte[0][];
    }

    private static byte[] value(List data, int i) {
        return ((DataMessage) data.get(i)).getContentBytes();
    }

    @Override
    public void close() throws IOException {
        server.close();
    }
}
