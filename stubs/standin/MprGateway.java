package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the free SMS/MMS gateway (MPOMR, https://mpr.example:8443/OPENIF/ and https://203.0.113.197:8443/).
 * mpr_getSessionKey_em.xcg checks the registered app key and the auth value BasicAuth made from it, and issues a
 * one-time session key (SK) with the URL to send to; mpr_send.xcg checks the auth value made from that SK and the
 * request (operation, sender line, recipients, message, attached files) and answers RC/RM with the free count left
 * for the sender (FREE_CNT), each recipient using one; an INIT request answers the free count, the web message
 * products (FLAT) and the line (USER_MDN) without sending. An MMS holds files or text (a long message). Answers are XML: a RESULT element holding one element a value.
 */
public final class MprGateway {
    public static final String SEND_PATH = "/OPENIF/mpr_send.xcg";

    private final HttpsServer server;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> appKeys = new ConcurrentHashMap<>();      // app key -> host the client reached
    private final Map<String, String> sessionKeys = new ConcurrentHashMap<>();  // SK -> app key
    private final Map<String, Integer> freeCounts = new ConcurrentHashMap<>();
    private final List<Map<String, String>> sent = new ArrayList<>();
    private volatile int freeCountPerLine = 50;
    private volatile String flat = "";

    public MprGateway(SSLContext tls) throws IOException {
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/OPENIF/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public void registerAppKey(String appKey) {
        appKeys.put(appKey, "");
    }

    public void setFreeCountPerLine(int count) {
        freeCountPerLine = count;
    }

    /** The web message products each line holds, as the gateway's FLAT value ("lite|30|premium|5"). */
    public void setFlat(String flat) {
        this.flat = flat;
    }

    /** The messages accepted so far: their fields, with "FILES" the number of attached files. */
    public synchronized List<Map<String, String>> sent() {
        return new ArrayList<>(sent);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            Map<String, String> fields = new HashMap<>();
            int files = readFields(ex, fields);
            String path = ex.getRequestURI().getPath();
            if (path.equals("/OPENIF/mpr_getSessionKey_em.xcg")) {
                sessionKey(ex, fields);
            } else if (path.equals(SEND_PATH)) {
                send(ex, fields, files);
            } else {
                answer(ex, result("5900", "unknown operation", null));
            }
        } finally {
            ex.close();
        }
    }

    private void sessionKey(HttpExchange ex, Map<String, String> f) throws IOException {
        String ak = f.get("AK");
        if (ak == null || !appKeys.containsKey(ak)) {
            answer(ex, result("2001", "등록되지 않은 앱 키입니다", null));
            return;
        }
        if (!authValueOf(ak, f.get("AV"))) {
            answer(ex, result("2002", "인증에 실패하였습니다", null));
            return;
        }
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        String sk = java.util.HexFormat.of().formatHex(bytes);
        sessionKeys.put(sk, ak);
        String host = ex.getRequestHeaders().getFirst("Host");
        Map<String, String> extra = new HashMap<>();
        extra.put("SK", sk);
        extra.put("URL", "https://" + host + SEND_PATH);
        answer(ex, result("0", "성공", extra));
    }

    private void send(HttpExchange ex, Map<String, String> f, int files) throws IOException {
        String ak = f.get("AK");
        String sessionAk = null;
        for (Map.Entry<String, String> e : sessionKeys.entrySet()) {
            if (e.getValue().equals(ak) && authValueOf(e.getKey(), f.get("AV"))) {
                sessionAk = e.getValue();
                sessionKeys.remove(e.getKey());
                break;
            }
        }
        if (sessionAk == null) {
            answer(ex, result("2002", "인증에 실패하였습니다", null));
            return;
        }
        String oc = f.getOrDefault("OC", "");
        String mn = f.getOrDefault("MN", "");
        String message = f.getOrDefault("MESSAGE", "");
        List<String> recipients = new ArrayList<>();
        for (String n : f.getOrDefault("RECV_MDN_LIST", "").split(";")) {
            if (!n.isBlank()) {
                recipients.add(n.trim());
            }
        }
        int bytes = message.getBytes(java.nio.charset.Charset.forName("EUC-KR")).length;
        String rc = null;
        String rm = null;
        if (oc.equals("INIT")) {
            // the free count and the web message products (FLAT: "name|count|...") left for the line
            Map<String, String> extra = new HashMap<>();
            extra.put("FREE_CNT", Integer.toString(freeCounts.getOrDefault(mn, freeCountPerLine)));
            extra.put("FLAT", flat);
            extra.put("USER_MDN", mn);
            answer(ex, result(mn.isEmpty() ? "2104" : "0", mn.isEmpty() ? "발신 번호를 확인할 수 없습니다" : "성공", mn.isEmpty() ? null : extra));
            return;
        }
        if (!oc.equals("SEND_SMS") && !oc.equals("SEND_MMS")) {
            rc = "2100";
            rm = "지원하지 않는 요청입니다";
        } else if (mn.isEmpty()) {
            rc = "2104";
            rm = "발신 번호를 확인할 수 없습니다";
        } else if (recipients.isEmpty()) {
            rc = "2102";
            rm = "수신자 번호를 넣어주세요";
        } else if (oc.equals("SEND_SMS") && (bytes == 0 || bytes > 320)) {
            rc = bytes == 0 ? "1300" : "1401";
            rm = bytes == 0 ? "전송할 메시지가 없습니다" : "정해진 메시지 길이를 초과하였습니다";
        } else if (oc.equals("SEND_MMS") && ((files == 0 && bytes == 0) || bytes > 2000)) {
            rc = bytes == 0 ? "2105" : "1401";
            rm = files == 0 ? "첨부 파일이 없습니다" : "정해진 메시지 길이를 초과하였습니다";
        }
        if (rc != null) {
            answer(ex, result(rc, rm, null));
            return;
        }
        int left = freeCounts.getOrDefault(mn, freeCountPerLine);
        if (left < recipients.size()) {
            Map<String, String> extra = new HashMap<>();
            extra.put("FREE_CNT", Integer.toString(left));
            answer(ex, result("3001", "무료 발송 건수를 초과하였습니다", extra));
            return;
        }
        left -= recipients.size();
        freeCounts.put(mn, left);
        Map<String, String> record = new HashMap<>(f);
        record.put("FILES", Integer.toString(files));
        synchronized (this) {
            sent.add(record);
        }
        Map<String, String> extra = new HashMap<>();
        extra.put("FREE_CNT", Integer.toString(left));
        extra.put("NOTICE", "");
        answer(ex, result("0", "전송되었습니다", extra));
    }

    private static boolean authValueOf(String key, String av) {
        return av != null && (av.equals(BasicAuthLibrary.authValue(key, false)) || av.equals(BasicAuthLibrary.authValue(key, true)));
    }

    private static String result(String rc, String rm, Map<String, String> extra) {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><MPOMR><RESULT>");
        xml.append("<RC>").append(rc).append("</RC><RM>").append(rm).append("</RM>");
        if (extra != null) {
            for (Map.Entry<String, String> e : extra.entrySet()) {
                xml.append('<').append(e.getKey()).append('>').append(e.getValue()).append("</").append(e.getKey()).append('>');
            }
        }
        return xml.append("</RESULT></MPOMR>").toString();
    }

    private static void answer(HttpExchange ex, String xml) throws IOException {
        byte[] body = xml.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** Reads a form or multipart body into fields; answers the number of file parts. */
    private static int readFields(HttpExchange ex, Map<String, String> fields) throws IOException {
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
            return readMultipart(body, boundary, fields);
        }
        for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
        return 0;
    }

    private static int readMultipart(byte[] body, String boundary, Map<String, String> fields) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int files = 0;
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0) {
                continue;
            }
            String head = part.substring(0, headEnd);
            String value = part.substring(headEnd + 4);
            if (value.endsWith("\r\n")) {
                value = value.substring(0, value.length() - 2);
            }
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (!name.find()) {
                continue;
            }
            if (head.contains("filename=")) {
                if (!value.isEmpty()) {
                    files++;
                }
            } else {
                fields.put(name.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        return files;
    }
}
