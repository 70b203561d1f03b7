// Stands in for the AI-layer service, which cannot be had here: the service check
// GET /api/v1/max/flow-control (maintenance window -> 503, over capacity -> 429, else 200) and the
// APIs that pages call through requestApi (any other path echoes the request back as JSON).
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.Date;
import javax.net.ssl.SSLContext;

public final class AiLayerServer implements Closeable {
    private final HttpServer server;
    private volatile int capacity;
    private final long windowMillis;
    private final ArrayDeque<Long> admitted = new ArrayDeque<>();
    private volatile String maintenanceFrom;
    private volatile String maintenanceTo;

    /** Admits at most {@code capacity} service checks per {@code windowMillis}; ssl null serves plain HTTP. */
    public AiLayerServer(InetSocketAddress address, SSLContext ssl, int capacity, long windowMillis) throws IOException {
        if (ssl != null) {
            HttpsServer https = HttpsServer.create(address, 0);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            server = https;
        } else {
            server = HttpServer.create(address, 0);
        }
        this.capacity = capacity;
        this.windowMillis = windowMillis;
        server.createContext("/api/v1/max/flow-control", this::flowControl);
        server.createContext("/", this::echo);
        server.start();
    }

    /** Service checks admitted per window from now on. */
    public void setCapacity(int capacity) {
        this.capacity = capacity;
    }

    /** Maintenance window, both ends yyyyMMddHHmm and inclusive; nulls end it. */
    public void setMaintenance(String from, String to) {
        maintenanceFrom = from;
        maintenanceTo = to;
    }

    private void flowControl(HttpExchange exchange) throws IOException {
        String now = new SimpleDateFormat("yyyyMMddHHmm").format(new Date());
        String from = maintenanceFrom;
        String to = maintenanceTo;
        JsonObject data = new JsonObject();
        JsonObject block = new JsonObject();
        int status;
        if (from != null && to != null && from.compareTo(now) <= 0 && now.compareTo(to) <= 0) {
            status = 503;
            block.addProperty("fromDtm", from);
            block.addProperty("toDtm", to);
            data.add("block", block);
        } else if (!admit(System.currentTimeMillis())) {
            status = 429;
            data.add("block", block);
        } else {
            status = 200;
            data.addProperty("funnelUseYn", "N");
        }
        JsonObject body = new JsonObject();
        body.addProperty("respCode", status == 200 ? 0 : status);
        body.addProperty("respMsg", status == 200 ? "OK" : "blocked");
        body.add("data", data);
        send(exchange, status, body);
    }

    private synchronized boolean admit(long now) {
        while (!admitted.isEmpty() && admitted.peekFirst() <= now - windowMillis) {
            admitted.pollFirst();
        }
        if (admitted.size() >= capacity) {
            return false;
        }
        admitted.addLast(now);
        return true;
    }

    private void echo(HttpExchange exchange) throws IOException {
        String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JsonObject body = new JsonObject();
        body.addProperty("method", exchange.getRequestMethod());
        body.addProperty("path", exchange.getRequestURI().getPath());
        body.addProperty("bridgeToken", exchange.getRequestHeaders().getFirst("bridge-token"));
        if (!text.isEmpty()) {
            body.add("body", JsonParser.parseString(text));
        }
        send(exchange, 200, body);
    }

    private static void send(HttpExchange exchange, int status, JsonObject body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
