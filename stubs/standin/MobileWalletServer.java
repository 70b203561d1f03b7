// Stands in for the mobile-wallet backend (https://{dev|www}.mobile-wallet.example), which cannot be
// had here: POST /webapp-backend/web/v1/{appId}/{regist|service|serviceDebug} with the wallet form
// (MwMobileWalletInfo.getPostData) answers the wallet page built from that form, GET /settings the
// settings page. Bad forms get 400, a service call without authorization 401.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public final class MobileWalletServer implements Closeable {
    private static final String WALLET_PATH = "/webapp-backend/web/v1/";
    private final HttpServer server;

    public MobileWalletServer(InetSocketAddress address) throws IOException {
        server = HttpServer.create(address, 0);
        server.createContext(WALLET_PATH, this::wallet);
        server.createContext("/settings", this::settings);
        server.start();
    }

    /** Base URL of this server, standing for https://{host}.mobile-wallet.example. */
    public String baseUrl() {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
    }

    private void wallet(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().substring(WALLET_PATH.length()).split("/");
        if (!"POST".equals(exchange.getRequestMethod())) {
            send(exchange, 405, "POST only");
            return;
        }
        if (path.length != 2 || !path[1].matches("regist|service|serviceDebug")) {
            send(exchange, 404, "no such wallet page");
            return;
        }
        Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        for (String key : new String[]{"transactionId", "appUid", "appId", "target"}) {
            if (form.get(key) == null) {
                send(exchange, 400, "missing " + key);
                return;
            }
        }
        if (!path[0].equals(form.get("appId"))) {
            send(exchange, 400, "appId of path and form differ");
            return;
        }
        if (form.get("authorization") == null) {
            send(exchange, "regist".equals(path[1]) ? 400 : 401, "missing authorization");
            return;
        }
        StringBuilder page = new StringBuilder("<!DOCTYPE html><html><body data-page=\"").append(path[1]).append("\">");
        for (Map.Entry<String, String> field : form.entrySet()) {
            if (field.getKey().equals("authorization")) continue;
            page.append("<p id=\"").append(escape(field.getKey())).append("\">").append(escape(field.getValue())).append("</p>");
        }
        send(exchange, 200, page.append("</body></html>").toString());
    }

    private void settings(HttpExchange exchange) throws IOException {
        if (!"GET".equals(exchange.getRequestMethod())) {
            send(exchange, 405, "GET only");
            return;
        }
        send(exchange, 200, "<!DOCTYPE html><html><body data-page=\"setting\"></body></html>");
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) continue;
            form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return form;
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static void send(HttpExchange exchange, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", status == 200 ? "text/html; charset=utf-8" : "text/plain; charset=utf-8");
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
