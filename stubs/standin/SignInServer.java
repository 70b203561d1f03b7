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
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the login SDK's sign-in server (OIDC, /oidc/v20/...). A plain stand-in that lets the SDK's code run:
 * authorize and join sign the configured user in at once and redirect to the redirect_uri with a code; the token
 * endpoint exchanges a code (checking client, redirect URI and the PKCE S256 challenge) or a refresh token for a
 * token set; token/valid and userinfo answer the user's claims for a live access token; DELETE token revokes it;
 * services answers the page location of a service; token/clients names the user and the channel asking to sign
 * in; polling confirm/cancel record the answer. Errors come as
 * {"error": code, "error_description": text} with the SDK's codes (4012 invalid token, 4014 invalid access token).
 */
public final class SignInServer {
    public static final String INVALID_TOKEN = "4012";
    public static final String INVALID_ACCESS_TOKEN = "4014";

    private final HttpsServer server;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, String[]> codes = new ConcurrentHashMap<>();      // code -> clientId, redirect, challenge
    private final Map<String, String> accessTokens = new ConcurrentHashMap<>(); // access token -> clientId
    private final Map<String, String> refreshTokens = new ConcurrentHashMap<>(); // refresh token -> clientId
    private final Map<String, String> pollingAnswers = new ConcurrentHashMap<>();
    private volatile String userId = "tester";
    private volatile String subsId = "7000000001";
    private volatile int expiresIn = 3600;
    private volatile String lastError;

    public SignInServer(SSLContext tls) throws IOException {
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The user the next authorize signs in. */
    public void setUser(String userId, String subsId) {
        this.userId = userId;
        this.subsId = subsId;
    }

    /** Lifetime in seconds of the access tokens issued from now on. */
    public void setExpiresIn(int seconds) {
        expiresIn = seconds;
    }

    public boolean isAccessTokenLive(String accessToken) {
        return accessTokens.containsKey(accessToken);
    }

    public String pollingAnswer(String transactionId) {
        return pollingAnswers.get(transactionId);
    }

    /** Why the last refused request was refused. */
    public String lastError() {
        return lastError;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] requestBody = ex.getRequestBody().readAllBytes();
            Map<String, String> q = params(ex, requestBody);
            String method = ex.getRequestMethod();
            if (path.equals("/oidc/v20/authorize") || path.equals("/oidc/v20/join")) {
                authorize(ex, q);
            } else if (path.equals("/oidc/v20/token") && method.equals("POST")) {
                token(ex, q);
            } else if (path.equals("/oidc/v20/token/valid") || path.startsWith("/oidc/v20/userinfo/clients/")) {
                String client = bearer(ex);
                if (client == null) {
                    refuse(ex, 401, INVALID_ACCESS_TOKEN, "invalid access token");
                } else {
                    json(ex, 200, claimsJson(client, null));
                }
            } else if (path.startsWith("/oidc/v20/token/clients/") && method.equals("DELETE")) {
                String token = bearerToken(ex);
                if (token == null || accessTokens.remove(token) == null) {
                    refuse(ex, 401, INVALID_ACCESS_TOKEN, "invalid access token");
                } else {
                    json(ex, 200, "{}");
                }
            } else if (path.equals("/oidc/v20/token/clients") && method.equals("GET")) {
                if (bearer(ex) == null) {
                    refuse(ex, 401, INVALID_ACCESS_TOKEN, "invalid access token");
                } else {
                    String consumer = q.getOrDefault("consumer_client_id", "");
                    json(ex, 200, "{\"login_id\":\"" + userId + "\",\"consumer\":{\"client_id\":\"" + consumer
                            + "\",\"channel_name\":\"" + consumer + "\",\"channel_color\":\"#3617CE\",\"channel_logo_img\":\"\"}}");
                }
            } else if (path.equals("/oidc/v20/services")) {
                if (bearer(ex) == null) {
                    refuse(ex, 401, INVALID_ACCESS_TOKEN, "invalid access token");
                } else {
                    String type = q.getOrDefault("service_type", "");
                    json(ex, 200, "{\"location\":\"https://" + ex.getRequestHeaders().getFirst("Host").split(":")[0]
                            + "/web/" + type + "?callback_url=" + enc(q.getOrDefault("callback_url", "")) + "\"}");
                }
            } else if (path.equals("/oidc/v20/polling/confirm") || path.equals("/oidc/v20/polling/cancel")) {
                String body = new String(requestBody, StandardCharsets.UTF_8);
                String tx = body.replaceAll("(?s).*\"transaction_id\"\\s*:\\s*\"([^\"]*)\".*", "$1");
                if (bearer(ex) == null) {
                    refuse(ex, 401, INVALID_ACCESS_TOKEN, "invalid access token");
                } else {
                    pollingAnswers.put(tx, path.endsWith("confirm") ? "confirm" : "cancel");
                    json(ex, 200, "{\"transaction_id\":\"" + tx + "\"}");
                }
            } else {
                refuse(ex, 404, "4040", "not found: " + path);
            }
        } catch (RuntimeException e) {
            refuse(ex, 500, "5000", String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    private void authorize(HttpExchange ex, Map<String, String> q) throws IOException {
        String client = q.get("client_id");
        String redirect = q.get("redirect_uri");
        if (client == null || redirect == null) {
            refuse(ex, 400, "4000", "client_id and redirect_uri are required");
            return;
        }
        String code = newToken();
        codes.put(code, new String[]{client, redirect, q.get("code_challenge")});
        ex.getResponseHeaders().set("Location", redirect + (redirect.contains("?") ? "&" : "?") + "code=" + code);
        ex.sendResponseHeaders(302, -1);
    }

    private void token(HttpExchange ex, Map<String, String> q) throws IOException {
        String client = q.get("client_id");
        String grant = q.get("grant_type");
        if ("authorization_code".equals(grant)) {
            String[] issued = codes.remove(q.getOrDefault("code", ""));
            if (issued == null || !issued[0].equals(client) || !issued[1].equals(q.get("redirect_uri"))) {
                refuse(ex, 400, INVALID_TOKEN, "invalid code");
                return;
            }
            if (issued[2] != null && !issued[2].equals(s256(q.getOrDefault("code_verifier", "")))) {
                refuse(ex, 400, INVALID_TOKEN, "code_verifier does not match the code_challenge");
                return;
            }
        } else if ("refresh_token".equals(grant)) {
            String owner = refreshTokens.remove(q.getOrDefault("refresh_token", ""));
            if (owner == null || !owner.equals(client)) {
                refuse(ex, 400, INVALID_TOKEN, "invalid refresh token");
                return;
            }
        } else {
            refuse(ex, 400, "4000", "unsupported grant_type " + grant);
            return;
        }
        String access = newToken();
        String refresh = newToken();
        accessTokens.put(access, client);
        refreshTokens.put(refresh, client);
        String idToken = b64("{\"alg\":\"none\"}") + "." + b64(claimsJson(client, q.get("nonce"))) + ".";
        json(ex, 200, "{\"access_token\":\"" + access + "\",\"refresh_token\":\"" + refresh + "\",\"id_token\":\""
                + idToken + "\",\"token_type\":\"Bearer\",\"expires_in\":" + expiresIn + "}");
    }

    private String claimsJson(String client, String nonce) {
        return "{\"sub\":\"" + userId + "\",\"subs_id\":\"" + subsId + "\",\"aud\":\"" + client + "\""
                + (nonce != null ? ",\"nonce\":\"" + nonce + "\"" : "") + "}";
    }

    private String bearerToken(HttpExchange ex) {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        return auth != null && auth.startsWith("Bearer ") ? auth.substring(7) : null;
    }

    /** The client of the request's live access token, or null. */
    private String bearer(HttpExchange ex) {
        String token = bearerToken(ex);
        return token == null ? null : accessTokens.get(token);
    }

    private void refuse(HttpExchange ex, int status, String code, String description) throws IOException {
        lastError = code + " " + description;
        json(ex, status, "{\"error\":\"" + code + "\",\"error_description\":\"" + description.replace("\"", "'") + "\"}");
    }

    private static void json(HttpExchange ex, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Query parameters, and form parameters of a form body. */
    private static Map<String, String> params(HttpExchange ex, byte[] body) {
        Map<String, String> map = new HashMap<>();
        parse(ex.getRequestURI().getRawQuery(), map);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded") && body.length > 0 && body[0] != '{') {
            parse(new String(body, StandardCharsets.UTF_8), map);
        }
        return map;
    }

    private static void parse(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int i = pair.indexOf('=');
            String key = i < 0 ? pair : pair.substring(0, i);
            String value = i < 0 ? "" : pair.substring(i + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private String newToken() {
        byte[] bytes = new byte[24];
        random.nextBytes(bytes);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    private static String s256(String verifier) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(verifier.getBytes(StandardCharsets.US_ASCII));
            return Base64.getUrlEncoder().withoutPadding().encodeToString(digest);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String b64(String text) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    private static String enc(String text) {
        return java.net.URLEncoder.encode(text, StandardCharsets.UTF_8);
    }
}
