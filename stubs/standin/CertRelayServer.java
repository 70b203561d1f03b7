// Stand-in for the certificate relay server (https://www.telecom-relay.example:9014/web-relay/cert/), which cannot
// be had here. It is the meeting point of the PC and the phone: the phone asks for an auth code (sid.sg), the PC
// side hands in a PKCS#12 under that code (upload), the phone fetches it by the code (cert_dn.sg) and confirms the
// import with the SHA-256 of the container (confirm.sg), after which the relay drops it. Answers are the
// "{key=value}" pairs NpkiViewModel reads.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import javax.net.ssl.SSLContext;

public final class CertRelayServer {
    /** How long an auth code stays valid, in seconds (the validTime of the sid.sg answer). */
    public static final int VALID_SECONDS = 180;

    private final HttpsServer server;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Long> codes = new ConcurrentHashMap<>();
    private final Map<String, byte[]> containers = new ConcurrentHashMap<>();
    private final List<String> confirmed = Collections.synchronizedList(new ArrayList<>());

    public CertRelayServer(SSLContext tls, int port) throws IOException {
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/web-relay/cert/", this::handle);
    }

    public CertRelayServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** The PC's part: hands in a PKCS#12 under an auth code the relay issued; false for an unknown or expired code. */
    public boolean upload(String authCode, byte[] pkcs12) {
        if (!valid(authCode)) return false;
        containers.put(authCode, pkcs12.clone());
        return true;
    }

    /** The auth codes issued so far that are still valid. */
    public List<String> issuedCodes() {
        List<String> list = new ArrayList<>();
        for (String code : codes.keySet()) if (valid(code)) list.add(code);
        return list;
    }

    /** The auth codes whose container was confirmed (and dropped). */
    public List<String> confirmedCodes() {
        synchronized (confirmed) {
            return new ArrayList<>(confirmed);
        }
    }

    private boolean valid(String code) {
        Long issued = code == null ? null : codes.get(code);
        return issued != null && System.currentTimeMillis() - issued < VALID_SECONDS * 1000L;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> form = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String answer;
        if (path.endsWith("/sid.sg")) {
            String code = String.format("%012d", Math.floorMod(random.nextLong(), 1_000_000_000_000L));
            codes.put(code, System.currentTimeMillis());
            answer = "{resultCode=2000}{authcode=" + code + "}{validTime=" + VALID_SECONDS + "}";
        } else if (path.endsWith("/cert_dn.sg")) {
            String code = form.get("authcode");
            byte[] pfx = valid(code) ? containers.get(code) : null;
            if (!valid(code)) answer = "{resultCode=4001}{message=The auth code is unknown or has expired.}";
            else if (pfx == null) answer = "{resultCode=4002}{message=No certificate has been sent from the PC yet.}";
            else answer = "{resultCode=2000}{pkcs12=" + Base64.getEncoder().encodeToString(pfx) + "}";
        } else if (path.endsWith("/confirm.sg")) {
            String hash = String.valueOf(form.get("hash"));
            String match = null;
            for (Map.Entry<String, byte[]> e : containers.entrySet()) {
                if (hex(sha256(e.getValue())).equalsIgnoreCase(hash)) match = e.getKey();
            }
            if (match == null) {
                answer = "{resultCode=4003}{message=No certificate with this hash.}";
            } else {
                containers.remove(match);
                codes.remove(match);
                confirmed.add(match);
                answer = "{resultCode=2000}";
            }
        } else {
            send(exchange, 404, "not found");
            return;
        }
        send(exchange, 200, answer);
    }

    private static Map<String, String> form(String body) {
        Map<String, String> map = new ConcurrentHashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    private static byte[] sha256(byte[] data) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(data);
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) sb.append(String.format("%02x", b));
        return sb.toString();
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
