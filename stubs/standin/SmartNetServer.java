// Stands in for the smart/common message server that NetUtils talks to (localhost:9014 in NetUtils.main), which
// cannot be had here: it reads one net message per connection (6-byte net header, then data messages) and answers
// with a net message of the same type holding one data message per request data message, its content the request
// content; type 23 ("shutdown") is answered "OK" and stops the server.
package standin;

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
import java.util.List;

public class SmartNetServer implements Closeable {
    public static final int SHUTDOWN = 23;

    private final ServerSocket server;
    private final Thread thread;

    /** Listens on 127.0.0.1 at port (0 for any free one). */
    public SmartNetServer(int port) throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        thread = new Thread(this::serve, "SmartNetServer");
        thread.setDaemon(true);
        thread.start();
    }

    public int getPort() {
        return server.getLocalPort();
    }

    public boolean isRunning() {
        return !server.isClosed();
    }

    private void serve() {
        while (!server.isClosed()) {
            try (Socket s = server.accept()) {
                NetMessage request = NetMessageFactory.getInstance().getNetMessage(s.getInputStream(), false);
                int type = request.getNetHeader().getType();
                NetMessageGenerator reply = new NetMessageGenerator();
                reply.setType(type);
                List data = request.getDataMessage();
                if (type == SHUTDOWN) {
                    reply.addDataMessage(DataMessageGenerator.generate("OK"));
                } else {
                    for (int i = 0; i < data.size(); i++) {
                        reply.addDataMessage(DataMessageGenerator.generate(((DataMessage) data.get(i)).getContentBytes()));
                    }
                }
                s.getOutputStream().write(reply.generateEncode());
                s.getOutputStream().flush();
                if (type == SHUTDOWN) {
                    server.close();
                }
            } catch (IOException e) {
                // a broken connection ends only that exchange
            }
        }
    }

    @Override
    public void close() throws IOException {
        server.close();
    }

    public static void main(String[] args) throws Exception {
        SmartNetServer s = new SmartNetServer(args.length > 0 ? Integer.parseInt(args[0]) : 9014);
        System.out.println("SmartNetServer on 127.0.0.1:" + s.getPort());
        s.thread.join();
    }
}
