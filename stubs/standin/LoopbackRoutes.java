package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the network between the app and its servers: a tunnelling (HTTP CONNECT) proxy on loopback that
 * takes the fixed hosts the code names (names or IPs, with their ports) to the stand-in servers on this machine.
 * {@link #install()} is the one setting: it points the JVM's https/http proxy properties at it, so the code's own
 * URLs stay as written. Hosts without a route are refused. {@link #uninstall()} stops it and gives those properties
 * back their values from before, so the test classes that run later in the same JVM reach their hosts directly.
 * {@link #socks()} also makes it the SOCKS (v5) proxy of plain sockets, for code that opens a socket to a fixed IP.
 */
public final class LoopbackRoutes {
    private static final String[] PROXY_PROPERTIES =
            {"https.proxyHost", "https.proxyPort", "http.proxyHost", "http.proxyPort", "http.nonProxyHosts",
                    "socksProxyHost", "socksProxyPort"};

    private static LoopbackRoutes installed;
    private static final Map<String, String> before = new java.util.HashMap<>();

    private final ServerSocket server;
    private final Map<String, Integer> routes = new ConcurrentHashMap<>();

    private LoopbackRoutes() throws IOException {
        server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(this::acceptLoop, "loopback-routes");
        accept.setDaemon(true);
        accept.start();
    }

    /** The proxy of this JVM, started and set as its https and http proxy on the first call. */
    public static synchronized LoopbackRoutes install() throws IOException {
        if (installed == null) {
            installed = new LoopbackRoutes();
            before.clear();
            for (String key : PROXY_PROPERTIES) {
                before.put(key, System.getProperty(key));
            }
            String port = Integer.toString(installed.server.getLocalPort());
            System.setProperty("https.proxyHost", "127.0.0.1");
            System.setProperty("https.proxyPort", port);
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", port);
            // the stand-in servers on loopback itself are reached directly
            System.setProperty("http.nonProxyHosts", "localhost|127.*|[::1]");
        }
        return installed;
    }

    /** Stops the proxy of this JVM, if any, and restores the proxy properties as they were before install(). */
    public static synchronized void uninstall() {
        if (installed == null) {
            return;
        }
        for (String key : PROXY_PROPERTIES) {
            String value = before.get(key);
            if (value == null) {
                System.clearProperty(key);
            } else {
                System.setProperty(key, value);
            }
        }
        try {
            installed.server.close();
        } catch (IOException e) {
            // already closed
        }
        installed = null;
    }

    /** Sends connections for host:port (as the code names them) to 127.0.0.1:localPort. */
    public LoopbackRoutes route(String host, int port, int localPort) {
        routes.put(host.toLowerCase() + ":" + port, localPort);
        return this;
    }

    /** Plain sockets of this JVM go through this proxy too (SOCKS v5; loopback is still reached directly). */
    public LoopbackRoutes socks() {
        System.setProperty("socksProxyHost", "127.0.0.1");
        System.setProperty("socksProxyPort", Integer.toString(server.getLocalPort()));
        return this;
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                Socket client = server.accept();
                Thread t = new Thread(() -> tunnel(client), "loopback-route");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void tunnel(Socket client) {
        try (Socket c = client) {
            int first = c.getInputStream().read();
            if (first == 5) {
                socks5(c);
                return;
            }
            String head = (char) first + readHead(c.getInputStream());
            String[] requestLine = head.split("\r\n", 2)[0].split(" ");
            Integer localPort = requestLine.length == 3 && requestLine[0].equals("CONNECT")
                    ? routes.get(requestLine[1].toLowerCase()) : null;
            OutputStream toClient = c.getOutputStream();
            if (localPort == null) {
                toClient.write("HTTP/1.1 502 No route\r\nContent-Length: 0\r\n\r\n".getBytes("US-ASCII"));
                return;
            }
            try (Socket target = new Socket(InetAddress.getLoopbackAddress(), localPort)) {
                toClient.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes("US-ASCII"));
                toClient.flush();
                Thread up = new Thread(() -> pipe(c, target), "loopback-route-up");
                up.setDaemon(true);
                up.start();
                pipe(target, c);
                up.join(1000);
            }
        } catch (IOException | InterruptedException e) {
            // the connection ends with its client
        }
    }

    /** SOCKS v5 without authentication: CONNECT to an IPv4 address or a name, sent on along its route. */
    private void socks5(Socket c) throws IOException, InterruptedException {
        java.io.DataInputStream in = new java.io.DataInputStream(c.getInputStream());
        OutputStream out = c.getOutputStream();
        in.readFully(new byte[in.readUnsignedByte()]);
        out.write(new byte[] {5, 0});
        byte[] request = new byte[4];
        in.readFully(request);
        String host;
        if (request[3] == 1) {
            byte[] ip = new byte[4];
            in.readFully(ip);
            host = InetAddress.getByAddress(ip).getHostAddress();
        } else {
            byte[] name = new byte[in.readUnsignedByte()];
            in.readFully(name);
            host = new String(name, "US-ASCII");
        }
        Integer localPort = routes.get(host.toLowerCase() + ":" + in.readUnsignedShort());
        out.write(new byte[] {5, (byte) (localPort == null || request[1] != 1 ? 2 : 0), 0, 1, 0, 0, 0, 0, 0, 0});
        out.flush();
        if (localPort == null || request[1] != 1) {
            return;
        }
        try (Socket target = new Socket(InetAddress.getLoopbackAddress(), localPort)) {
            Thread up = new Thread(() -> pipe(c, target), "loopback-route-up");
            up.setDaemon(true);
            up.start();
            pipe(target, c);
            up.join(1000);
        }
    }

    private static String readHead(InputStream in) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != -1) {
            head.write(b);
            byte[] bytes = head.toByteArray();
            int n = bytes.length;
            if (n >= 4 && bytes[n - 4] == '\r' && bytes[n - 3] == '\n' && bytes[n - 2] == '\r' && bytes[n - 1] == '\n') {
                break;
            }
        }
        return head.toString("US-ASCII");
    }

    private static void pipe(Socket from, Socket to) {
        byte[] buffer = new byte[8192];
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                out.flush();
            }
            to.shutdownOutput();
        } catch (IOException e) {
            // either side closed
        }
    }
}
