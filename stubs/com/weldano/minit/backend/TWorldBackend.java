// Stand-in for the current app's backends, which cannot be had here: the app server (REST endpoints of
// com.weldano.minit.model.ApiList and ApiSktList and the main web pages), the log collector (Xtractor) and the push-log
// server (FCM). One HTTP server on this machine answers all of them; the app reaches it through the setting
// BackendHostInterceptor.PROPERTY ("minit.backend.url"). Answers are computed from the requests: the app version in
// the request's TWM_DEVICE cookie against the lowest version still served, the request time against an inspection
// window, the session cookie against the sessions this server handed out.
package com.weldano.minit.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class TWorldBackend {
    private static final Pattern APP_VERSION = Pattern.compile("appVersion:([0-9.]+)");
    private static final Pattern SESSION = Pattern.compile("TWM=([\\w-]+)");

    private final HttpServer server;
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private final Set<String> sessions = Collections.synchronizedSet(new HashSet<>());
    private volatile String lowestVersion = "1.0.0";
    private volatile String latestVersion = "6.1.1";
    private volatile String blockedBelowVersion = "";
    private volatile long inspectionFrom;
    private volatile long inspectionTo;

    public TWorldBackend(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    public TWorldBackend start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** The base URL to put in the setting "minit.backend.url". */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Method and path of every request received, in order. */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** App versions below [version] get the flow-control block answer (respCode 1019 with the block page). */
    public void blockVersionsBelow(String version) {
        blockedBelowVersion = version;
    }

    /** App versions up to [version] must update (app-version answer). */
    public void requireVersionAbove(String version) {
        lowestVersion = version;
    }

    /** A system inspection from [from] to [to] (epoch millis): requests in that window get the inspection answers. */
    public void inspection(long from, long to) {
        inspectionFrom = from;
        inspectionTo = to;
    }

    private void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String path = uri.getPath();
        String method = exchange.getRequestMethod();
        requests.add(method + " " + path);
        String cookie = String.valueOf(exchange.getRequestHeaders().getFirst("Cookie"));
        byte[] body;
        try (InputStream in = exchange.getRequestBody()) {
            body = in.readAllBytes();
        }
        JsonObject answer;
        if (path.startsWith("/xtractor/") || path.startsWith("/mgw/")) {
            answer = ok();
        } else if (path.equals("/api/v6/flow-control")) {
            answer = flowControl(cookie);
        } else if (path.equals("/api/renewal/open")) {
            answer = inInspection() ? inspectionAnswer() : ok();
            if (!answer.has("result")) answer.addProperty("result", "N");
        } else if (path.equals("/api/app-notice")) {
            answer = notices();
        } else if (path.equals("/api/app-version") || path.equals("/api/v6/common/app-version")) {
            answer = appVersion();
        } else if (path.equals("/api/v2/user/login") || path.equals("/native/v1/user/sessions")) {
            String session = UUID.randomUUID().toString();
            sessions.add(session);
            exchange.getResponseHeaders().add("Set-Cookie", "TWM=" + session + "; Path=/");
            answer = ok();
            answer.add("result", signIn(session, new String(body, StandardCharsets.UTF_8), cookie));
        } else if (path.equals("/native/v1/common/sessions")) {
            answer = sessionInformation(cookie);
        } else if (method.equals("POST") && path.equals("/api/uploads")) {
            answer = upload(exchange.getRequestHeaders().getFirst("Content-Type"), body);
        } else if (path.equals("/native/v1/cert/info")) {
            answer = CertInfoVerifier.answer(new String(body, StandardCharsets.UTF_8));
        } else if (path.startsWith("/api/widget/") || path.startsWith("/api/banner/") || path.equals("/api/home/notice")
                || path.startsWith("/native/core-recharge/")) {
            answer = widget(path, uri, exchange.getRequestHeaders());
        } else if (method.equals("GET") && !path.startsWith("/api/") && !path.startsWith("/native/")) {
            send(exchange, 200, "text/html", page(path));
            return;
        } else {
            answer = new JsonObject();
            answer.addProperty("code", "NOT_FOUND");
            answer.addProperty("msg", "No such API: " + path);
            send(exchange, 404, "application/json", answer.toString());
            return;
        }
        send(exchange, 200, "application/json", new Gson().toJson(answer));
    }

    private JsonObject flowControl(String cookie) {
        JsonObject answer = new JsonObject();
        String version = appVersion(cookie);
        if (!blockedBelowVersion.isEmpty() && compare(version, blockedBelowVersion) < 0) {
            answer.addProperty("respCode", "1019");
            answer.addProperty("respMsg", "App version " + version + " is no longer served");
            JsonObject block = new JsonObject();
            block.addProperty("fromDtm", "0");
            block.addProperty("toDtm", "0");
            block.addProperty("url", url() + "/common/block?version=" + version);
            answer.add("block", block);
        } else {
            answer.addProperty("respCode", "0");
            answer.addProperty("respMsg", "OK");
        }
        return answer;
    }

    private JsonObject notices() {
        JsonObject answer = ok();
        JsonArray list = new JsonArray();
        if (inInspection()) {
            JsonObject notice = new JsonObject();
            notice.addProperty("osType", "A");
            notice.addProperty("title", "System inspection");
            notice.addProperty("cont", "The service is being inspected.");
            notice.addProperty("startDt", minutes(inspectionFrom));
            notice.addProperty("endDt", minutes(inspectionTo));
            list.add(notice);
        }
        answer.add("notice", list);
        return answer;
    }

    private JsonObject appVersion() {
        JsonObject answer = ok();
        JsonObject result = new JsonObject();
        JsonArray versions = new JsonArray();
        JsonObject android = new JsonObject();
        android.addProperty("osType", "A");
        android.addProperty("newVer", latestVersion);
        android.addProperty("upVer", latestVersion);
        android.addProperty("endVer", lowestVersion);
        android.addProperty("popYn", false);
        versions.add(android);
        result.add("ver", versions);
        result.addProperty("cdn", url());
        result.addProperty("splashImgYn", false);
        answer.add("result", result);
        return answer;
    }

    private JsonObject sessionInformation(String cookie) {
        Matcher m = SESSION.matcher(cookie);
        if (m.find() && sessions.contains(m.group(1))) {
            JsonObject answer = ok();
            answer.add("result", lines(m.group(1)));
            return answer;
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("code", "ATH0030");
        answer.addProperty("msg", "No session");
        return answer;
    }

    /** T ID web login: the member is the one the id token (tokenId) names by its "sub" and "subs_id" claims. */

    private JsonObject inspectionAnswer() {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", "BFF0006");
        answer.addProperty("title", "System inspection");
        answer.addProperty("msg", "The service is being inspected.");
        answer.addProperty("fromDtm", Long.parseLong(minutes(inspectionFrom)));
        answer.addProperty("toDtm", Long.parseLong(minutes(inspectionTo)));
        return answer;
    }

    private boolean inInspection() {
        long now = System.currentTimeMillis();
        return inspectionFrom != 0 && now >= inspectionFrom && now <= inspectionTo;
    }

    /** The web's file upload (multipart: text part "dest", file part "file"): the stored file under dest. */
    private static JsonObject upload(String contentType, byte[] body) {
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + "boundary=".length());
        String dest = "";
        String name = "";
        long size = 0;
        for (String part : new String(body, java.nio.charset.StandardCharsets.ISO_8859_1).split(java.util.regex.Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) continue;
            String headers = part.substring(0, headerEnd);
            String content = part.substring(headerEnd + 4, Math.max(headerEnd + 4, part.length() - 2));
            java.util.regex.Matcher file = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            if (file.find()) {
                name = file.group(1);
                size = content.length();
            } else if (headers.contains("name=\"dest\"")) {
                dest = content;
            }
        }
        JsonObject answer = ok();
        JsonArray result = new JsonArray();
        JsonObject stored = new JsonObject();
        stored.addProperty("name", name);
        stored.addProperty("size", String.valueOf(size));
        stored.addProperty("path", dest + "/" + name);
        stored.addProperty("originalName", name);
        result.add(stored);
        answer.add("result", result);
        return answer;
    }

    private static JsonObject ok() {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", "00");
        answer.addProperty("msg", "OK");
        return answer;
    }

    private static String page(String path) {
        String title = path.contains("/en/") ? "T world (English)" : "T world";
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1><p>" + path + "</p></body></html>";
    }

    private static String appVersion(String cookie) {
        Matcher m = APP_VERSION.matcher(cookie);
        return m.find() ? m.group(1) : "0";
    }

    private static String minutes(long millis) {
        return new SimpleDateFormat("yyyyMMddHHmm", Locale.KOREA).format(new Date(millis));
    }

    /** Compares dotted versions number by number: "6.1.1" is below "6.2". */
    static int compare(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parse(x[i]) : 0;
            int q = i < y.length ? parse(y[i]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    // Widgets (scene/widget through WidgetAPI and the sign-in): who signed in (the id token's "sub"), that user's
    // lines, and per line (header svcMgmtNum / T-svcMgmtNum) its remains, 5G data-time coupon and the banners.
    private static final Pattern DEVICE = Pattern.compile("\\|id:([^|;]*)");
    private final java.util.Map<String, String> sessionUsers = new java.util.concurrent.ConcurrentHashMap<>();
    private final java.util.Map<String, String> deviceUsers = new java.util.concurrent.ConcurrentHashMap<>();
    private volatile JsonObject widgetNotice;
    /** svcMgmtNum, number, nickname; remains: data (value, short value, rate) or none, voice (value, rate), SMS. */
    private static final String[][] LINES = {
            {"7100000001", "010-1234-5678", "My phone", "3.5GB", "3.5G", "0.35", "120min", "0.6", "Unlimited"},
            {"7100000002", "010-9876-5432", "Tablet", "", "", "", "45min", "0.45", "100"}};

    /** A widget notice shown from an hour ago to an hour from now. */
    public void widgetNotice(String id, String title, String text) {
        JsonObject notice = new JsonObject();
        notice.addProperty("ntcId", id);
        notice.addProperty("ntcTitNm", title);
        notice.addProperty("ntcCtt", text);
        notice.addProperty("bltnStaDtm", minutes(System.currentTimeMillis() - 3_600_000));
        notice.addProperty("bltnEndDtm", minutes(System.currentTimeMillis() + 3_600_000));
        widgetNotice = notice;
    }

    private JsonObject signIn(String session, String body, String cookie) {
        // Without an id token (the widget's token refresh) the user is the one who last signed in on this device.
        Matcher device = DEVICE.matcher(cookie);
        String deviceId = device.find() ? device.group(1) : "";
        String user = deviceUsers.getOrDefault(deviceId, "guest");
        String channel = "";
        try {
            String idToken = new Gson().fromJson(body, JsonObject.class).get("tokenId").getAsString();
            String claims = new String(Base64.getUrlDecoder().decode(idToken.split("\\.")[1]), StandardCharsets.UTF_8);
            JsonObject claimed = new Gson().fromJson(claims, JsonObject.class);
            user = claimed.get("sub").getAsString();
            channel = claimed.has("subs_id") ? claimed.get("subs_id").getAsString() : "";
            deviceUsers.put(deviceId, user);
        } catch (RuntimeException e) {
            // no id token: a guest session
        }
        sessionUsers.put(session, user);
        JsonObject result = new JsonObject();
        result.addProperty("userId", user);
        result.addProperty("mbrNm", user);
        result.addProperty("mbrChlId", channel);
        result.addProperty("loginType", "T");
        result.addProperty("totalSvcCnt", String.valueOf(LINES.length));
        result.addProperty("expsSvcCnt", String.valueOf(LINES.length));
        return result;
    }

    private JsonObject lines(String session) {
        JsonObject result = new JsonObject();
        String user = sessionUsers.getOrDefault(session, "guest");
        result.addProperty("userId", user);
        result.addProperty("totalSvcCnt", String.valueOf(LINES.length));
        result.addProperty("expsSvcCnt", String.valueOf(LINES.length));
        JsonArray mobile = new JsonArray();
        for (String[] line : LINES) {
            JsonObject l = new JsonObject();
            l.addProperty("repSvcYn", line == LINES[0]);
            l.addProperty("svcMgmtNum", line[0]);
            l.addProperty("svcNum", line[1]);
            l.addProperty("nickNm", line[2]);
            l.addProperty("svcAttrCd", "M1");
            mobile.add(l);
        }
        result.add("m", mobile);
        return result;
    }

    private JsonObject widget(String path, URI uri, com.sun.net.httpserver.Headers headers) {
        JsonObject answer = ok();
        String svcMgmtNum = String.valueOf(headers.getFirst(path.startsWith("/api/") ? "svcMgmtNum" : "T-svcMgmtNum"));
        String[] line = null;
        for (String[] l : LINES) if (l[0].equals(svcMgmtNum)) line = l;
        String query = String.valueOf(uri.getQuery());
        JsonObject result = new JsonObject();
        if (path.equals("/api/home/notice")) {
            if (widgetNotice != null) result.add("wdgNotice", widgetNotice);
        } else if (path.equals("/api/banner/tos")) {
            result.addProperty("bltnYn", "Y");
            result.addProperty("tosLnkgYn", "N");
        } else if (path.equals("/api/banner/admin")) {
            JsonObject banner = new JsonObject();
            String menuId = query.replaceAll(".*menuId=([^&]*).*", "$1");
            banner.addProperty("menuId", menuId);
            banner.addProperty("chnlClCd", "01,03");
            banner.addProperty("expsStaDtm", minutes(System.currentTimeMillis() - 3_600_000));
            banner.addProperty("expsEndDtm", minutes(System.currentTimeMillis() + 3_600_000));
            banner.addProperty("bnnrFilePathNm", "/img/" + menuId + ".png");
            banner.addProperty("imgLinkUrl", "/v6/event/" + menuId);
            banner.addProperty("imgLinkTrgtClCd", "01");
            banner.addProperty("bgColor", "3617CE");
            JsonArray banners = new JsonArray();
            banners.add(banner);
            result.add("banners", banners);
        } else if (line == null) {
            answer.addProperty("code", "BLN0001");
            answer.addProperty("msg", "No such line: " + svcMgmtNum);
            return answer;
        } else if (path.equals("/api/widget/remains")) {
            result.addProperty("svcMgmtNum", line[0]);
            result.add("data", remains(line[3], line[4], line[5], headers.getFirst("dataCode")));
            result.add("voice", remains(line[6], "", line[7], headers.getFirst("voiceCode")));
            result.add("sms", remains(line[8], "", "1", headers.getFirst("smsCode")));
        } else if (path.endsWith("/5g-data-conversions")) {
            // Only the first line's plan has the 5G data-time coupon.
            JsonArray coupons = new JsonArray();
            if (line == LINES[0]) {
                JsonObject coupon = new JsonObject();
                coupon.addProperty("scrbPsblYn", "Y");
                coupon.addProperty("currUseYn", "N");
                coupons.add(coupon);
            }
            answer.add("result", coupons);
            return answer;
        } else if (path.endsWith("/5g-convertible-data")) {
            // The first ask (reqCnt=0) finds the amount still being computed; the next ones get it.
            boolean ready = !query.contains("reqCnt=0");
            result.addProperty("cnvtPsblYn", ready ? "Y" : "");
            result.addProperty("dataRemQty", ready ? "125" : "0");
            result.addProperty("reqCnt", query.replaceAll(".*reqCnt=([^&]*).*", "$1"));
        }
        answer.add("result", result);
        return answer;
    }

    private static JsonObject remains(String value, String small, String rate, String code) {
        JsonObject r = new JsonObject();
        r.addProperty("isValid", !value.isEmpty());
        r.addProperty("remainedValue", value);
        r.addProperty("remainedValueSmall", small);
        r.addProperty("remainedPercentage", rate);
        r.addProperty("sharedRemainedPercentage", "0");
        r.addProperty("skipId", code == null || code.isEmpty() ? "ALL" : code);
        return r;
    }

    /** Runs the stand-in on the port given (default 8088) until the process ends. */
    public static void main(String[] args) throws IOException {
        TWorldBackend backend = new TWorldBackend(args.length > 0 ? Integer.parseInt(args[0]) : 8088).start();
        System.out.println("T world backend stand-in on " + backend.url());
    }
}
