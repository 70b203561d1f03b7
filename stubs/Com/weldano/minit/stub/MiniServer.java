package Com.weldano.minit.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stands in for the mini T world backend (Tdata.Loginurl and the XML pages beside it: login, free,
 * real, detail, month, myinfo, sms, smscheck, version, notice, noticech, noticenew, and the mobile
 * page mtworld). It keeps accounts, sessions (cookie JSESSIONID) and notices, and works every
 * answer out of the request and the account it names. Listens on 127.0.0.1 only.
 */
public class MiniServer {

	/** One usage item of a plan: total -1 is unlimited. */
	public static class Usage {
		public final String code, prodNm, billNm, unit;
		public final int total, used;

		public Usage(String code, String prodNm, String billNm, String unit, int total, int used) {
			this.code = code; this.prodNm = prodNm; this.billNm = billNm; this.unit = unit;
			this.total = total; this.used = used;
		}
	}

	public static class Account {
		public final String id, pw, cpw, svcNum, custNm, prodNm;
		public String grade = "S", lines;
		public final List<Usage> usage = new ArrayList<Usage>();
		public final Map<String, Integer> bill = new java.util.LinkedHashMap<String, Integer>();
		public final Map<String, Integer> lastBill = new java.util.LinkedHashMap<String, Integer>();
		public int freeSms = 100;

		public Account(String id, String pw, String cpw, String svcNum, String custNm, String prodNm) {
			this.id = id; this.pw = pw; this.cpw = cpw; this.svcNum = svcNum; this.custNm = custNm; this.prodNm = prodNm;
			this.lines = svcNum;
		}
	}

	private final HttpServer server;
	private final Map<String, Account> accounts = new HashMap<String, Account>();
	private final Map<String, String> sessions = new HashMap<String, String>();
	private final Map<String, Long> realAsked = new HashMap<String, Long>();
	/** Notices: id, title, date (yyyy.MM.dd), content, newYn. */
	public final List<String[]> notices = new ArrayList<String[]>();
	public String latestVersion = "1.0";
	public String smsNoticeTitle, smsNoticeContent;

	public MiniServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/mini/", this::handle);
	}

	public MiniServer start() {
		server.start();
		return this;
	}

	public void stop() {
		server.stop(0);
	}

	/** The URL of a page, e.g. url("login.jsp") for Tdata.Loginurl. */
	public String url(String page) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/mini/" + page;
	}

	public Account addAccount(Account a) {
		synchronized (accounts) {
			accounts.put(a.id, a);
		}
		return a;
	}

	/** A demo account with calls, messages and data, for the start command. */
	public static Account demoAccount() {
		Account a = new Account("tworld", "pass1234", null, "01012345678", "홍길동", "T플랜 에센스");
		a.usage.add(new Usage("V", "T플랜 에센스", "음성통화", "분", 300, 120));
		a.usage.add(new Usage("S", "T플랜 에센스", "문자", "원", 5000, 1000));
		a.usage.add(new Usage("D", "T플랜 에센스", "데이터", "MB", 2048, 1536));
		a.bill.put("월정액", 55000);
		a.bill.put("부가서비스", 3300);
		a.bill.put("할인", -5000);
		a.lastBill.put("월정액", 55000);
		a.lastBill.put("부가서비스", 3300);
		return a;
	}

	public static void main(String[] args) throws Exception {
		MiniServer s = new MiniServer();
		s.addAccount(demoAccount());
		s.notices.add(new String[] { "N1", "[주요] 미니 T world 안내", "2026.12.01", "미니 T world를 이용해 주셔서 감사합니다.", "Y" });
		s.start();
		System.out.println(s.url("login.jsp"));
	}

	private void handle(HttpExchange ex) throws IOException {
		Map<String, String> p = new HashMap<String, String>();
		parse(ex.getRequestURI().getRawQuery(), p);
		parse(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), p);
		String path = ex.getRequestURI().getPath();
		String page = path.substring(path.lastIndexOf('/') + 1).replace(".jsp", "");
		String session = cookie(ex, "JSESSIONID");
		Account a;
		synchronized (accounts) {
			a = session == null ? null : accounts.get(sessions.get(session));
		}
		StringBuilder xml = new StringBuilder();
		String type = "text/xml; charset=UTF-8";
		if ("login".equals(page)) {
			xml.append(login(ex, p));
		} else if ("version".equals(page)) {
			xml.append(version(p.get("version")));
		} else if ("mtworld".equals(page)) {
			type = "text/html; charset=UTF-8";
			xml.append("<html><body><h1>mobile T world</h1><p>menu ").append(esc(p.get("menu")))
					.append("</p><p>").append(esc(p.get("ID"))).append("</p></body></html>");
		} else if (a == null) {
			xml.append(result(page, "0004", "로그인이 필요합니다.", ""));
		} else {
			xml.append(page(page, a, session, p));
		}
		byte[] body = xml.toString().getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	private String login(HttpExchange ex, Map<String, String> p) {
		String id = p.get("ID");
		if (id == null || id.length() == 0) {
			return result("login", "1000", "ID를 입력해 주세요.", "");
		}
		Account a;
		synchronized (accounts) {
			a = accounts.get(id);
		}
		if (a == null || !a.pw.equals(p.get("PASSWORD"))) {
			return result("login", "1001", "ID 또는 Password가 일치하지 않습니다.", "");
		}
		String cpw = p.get("CPASSWORD");
		if (a.cpw != null && (cpw == null || cpw.length() == 0)) {
			return result("login", "3211", "고객비밀번호를 입력해 주세요.", "");
		}
		if (a.cpw != null && !a.cpw.equals(cpw)) {
			return result("login", "3212", "고객비밀번호가 일치하지 않습니다.", "");
		}
		String session = UUID.randomUUID().toString();
		synchronized (accounts) {
			sessions.put(session, a.id);
		}
		ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + session + "; Path=/");
		if (cookie(ex, "XTVID") == null) {
			ex.getResponseHeaders().add("Set-Cookie", "XTVID=" + Integer.toHexString(a.id.hashCode()) + "; Path=/");
		}
		return result("login", "0", "", info(a) + tag("lineList", a.lines) + tag("spUpdate", "N"));
	}

	private String version(String version) {
		boolean upgrade = compare(version == null ? "" : version, latestVersion) < 0;
		String msg = upgrade ? "새 버전(" + latestVersion + ")이 있습니다. 업데이트 하시겠습니까?" : "";
		return result("version", "0", "", tag("msg", msg) + tag("upgradeYn", upgrade ? "Y" : "N") + tag("serviceYn", "N")
				+ tag("downUrl", "market://details?id=Com.weldano.minit") + tag("lastVer", latestVersion));
	}

	private String page(String page, Account a, String session, Map<String, String> p) {
		Calendar now = Calendar.getInstance();
		SimpleDateFormat day = new SimpleDateFormat("yyyy.MM.dd");
		StringBuilder b = new StringBuilder();
		if ("free".equals(page)) {
			b.append(info(a)).append(tag("today", String.valueOf(now.get(Calendar.DAY_OF_MONTH))))
					.append(tag("monthday", String.valueOf(now.getActualMaximum(Calendar.DAY_OF_MONTH))));
			b.append(tag("freeBillMsgYn", a.usage.isEmpty() ? "Y" : "N"))
					.append(tag("freeBillMsg", a.usage.isEmpty() ? "고객님의 요금제는 잔여량 조회를 지원하지 않습니다." : ""));
			for (Usage u : a.usage) {
				boolean unlimited = u.total < 0;
				int remain = unlimited ? 0 : Math.max(0, u.total - u.used);
				int rate = unlimited ? 100 : (u.total == 0 ? 0 : remain * 100 / u.total);
				b.append("<item>").append(tag("code", u.code)).append(tag("total", unlimited ? "무제한" : u.total + u.unit))
						.append(tag("unit", u.unit)).append(tag("used", u.used + u.unit))
						.append(tag("remain", unlimited ? "무제한" : remain + u.unit)).append(tag("rate", String.valueOf(rate)))
						.append(tag("billNm", u.billNm)).append(tag("prodNm", u.prodNm)).append("</item>");
			}
		} else if ("real".equals(page)) {
			synchronized (accounts) {
				realAsked.put(session, now.getTimeInMillis());
			}
		} else if ("detail".equals(page) || "month".equals(page)) {
			Map<String, Integer> bill = "detail".equals(page) ? a.bill : a.lastBill;
			Calendar m = (Calendar) now.clone();
			if ("month".equals(page)) {
				m.add(Calendar.MONTH, -1);
			} else {
				Long asked;
				synchronized (accounts) {
					asked = realAsked.get(session);
				}
				b.append(tag("searchDate", new SimpleDateFormat("yyyy.MM.dd HH:mm").format(asked == null ? now.getTime()
						: new java.util.Date(asked))));
				b.append(tag("searchTermDate", new SimpleDateFormat("yyyy.MM.01").format(now.getTime()) + " ~ "
						+ day.format(now.getTime())));
			}
			int total = 0;
			for (Map.Entry<String, Integer> e : bill.entrySet()) {
				total += e.getValue();
				b.append("<item>").append(tag("title", e.getKey())).append(tag("amount", won(e.getValue()))).append("</item>");
			}
			b.append(tag("month", (m.get(Calendar.MONTH) + 1) + "월")).append(tag("totalval", won(total)));
		} else if ("myinfo".equals(page)) {
			b.append(info(a));
		} else if ("sms".equals(page)) {
			b.append(tag("noticeId", smsNoticeTitle == null ? "" : "S" + Math.abs(smsNoticeTitle.hashCode())))
					.append(tag("noticeTitle", smsNoticeTitle)).append(tag("noticeContent", smsNoticeContent));
		} else if ("smscheck".equals(page)) {
			if (!a.svcNum.equals(p.get("MIN"))) {
				return result(page, "2001", "무료문자는 로그인한 회선의 휴대폰에서만 이용하실 수 있습니다.", "");
			}
			b.append(tag("freeCnt", String.valueOf(a.freeSms)));
		} else if ("notice".equals(page)) {
			int no = 1;
			try {
				no = Integer.parseInt(p.get("page"));
			} catch (NumberFormatException e) {
			}
			for (int i = (no - 1) * 10; i >= 0 && i < notices.size() && i < no * 10; i++) {
				String[] n = notices.get(i);
				b.append("<item>").append(tag("title", n[1])).append(tag("id", n[0])).append(tag("date", n[2]))
						.append(tag("newYn", n[4])).append("</item>");
			}
			b.append(tag("nextPageYn", notices.size() > no * 10 ? "Y" : "N"));
		} else if ("noticech".equals(page)) {
			for (String[] n : notices) {
				if (n[0].equals(p.get("id"))) {
					return result(page, "0", "", tag("content", n[3]));
				}
			}
			return result(page, "1", "공지사항을 찾을 수 없습니다.", "");
		} else if ("noticenew".equals(page)) {
			for (String[] n : notices) {
				if ("Y".equals(n[4])) {
					b.append("<item>").append(tag("id", n[0])).append("</item>");
				}
			}
		} else {
			return result("system", "9999", "없는 페이지입니다.", "");
		}
		return result(page, "0", "", b.toString());
	}

	private static String info(Account a) {
		return tag("svcNum", a.svcNum) + tag("custNm", a.custNm) + tag("prodNm", a.prodNm) + tag("grade", a.grade);
	}

	private static String won(int v) {
		return String.format("%,d원", v);
	}

	private static String result(String root, String code, String msg, String body) {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><" + root + ">" + tag("resultCode", code) + tag("resultMsg", msg)
				+ body + "</" + root + ">";
	}

	private static String tag(String name, String value) {
		return "<" + name + ">" + esc(value) + "</" + name + ">";
	}

	private static String esc(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/** Compares dotted versions number by number. */
	static int compare(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int p = i < x.length ? num(x[i]) : 0, q = i < y.length ? num(y[i]) : 0;
			if (p != q) {
				return p < q ? -1 : 1;
			}
		}
		return 0;
	}

	private static int num(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static String cookie(HttpExchange ex, String name) {
		List<String> headers = ex.getRequestHeaders().get("Cookie");
		if (headers != null) {
			for (String h : headers) {
				for (String c : h.split(";")) {
					String[] kv = c.trim().split("=", 2);
					if (kv.length == 2 && kv[0].equals(name)) {
						return kv[1];
					}
				}
			}
		}
		return null;
	}

	private static void parse(String q, Map<String, String> into) {
		if (q == null || q.length() == 0) {
			return;
		}
		for (String kv : q.split("&")) {
			String[] s = kv.split("=", 2);
			try {
				into.put(URLDecoder.decode(s[0], "UTF-8"), s.length > 1 ? URLDecoder.decode(s[1], "UTF-8") : "");
			} catch (java.io.UnsupportedEncodingException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}
}
