// Stand-in for the older app's backend (the m2.*.example XML steps that Com.weldano.minit.TData calls), which
// cannot be had. It listens on loopback only and computes each answer from the request and its own small state:
// members with passwords and lines, the latest app version and notice, the menu tree, the T alert push switch and
// the usage rows of the widget, the free SMS counts of a line, the membership card, and the partner stores, branches
// and areas of the map screens (map/ServerAPIManager's XML). Point the app at it with the system property "tworld.oldapp.server"
// (TData.SERVER_SETTING) set to url(). The certificate login (cert_logincheck.jsp) checks the signed consent.
package oldbackend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class OldBackendServer {
	/** One member: password, customer password (null = none asked), lines, grade. */
	public static class Member {
		public final String password;
		public final String cpw;
		public final String[] lines;
		public final String birth;
		public String grade = "G";

		public Member(String password, String cpw, String birth, String... lines) {
			this.password = password;
			this.cpw = cpw;
			this.birth = birth;
			this.lines = lines;
		}
	}

	public final Map<String, Member> members = new LinkedHashMap<String, Member>();
	public String lastVersion = "5.0.0";
	public String noServiceVersions = "";
	public String announceTitle = "";
	public String announce = "";
	public String downUrl = "market://details?id=Com.weldano.minit";
	/** Menu rows: id, name, depth, url, non-member Y/N. */
	public final String[][] menus = {
			{"M1", "요금", "1", "", "Y"},
			{"M11", "실시간 요금", "2", "http://m2.portal.example/normal.do?viewId=V_BILL0001", "Y"},
			{"M12", "청구 요금", "2", "http://m2.portal.example/normal.do?viewId=V_BILL0002", "N"},
			{"M2", "멤버십", "1", "", "Y"},
			{"M21", "멤버십 카드", "2", "toapp:membershipcard", "N"},
			{"M22", "주변 매장", "2", "toapp:searchmembership", "Y"}};
	/** T alert notices (TnoticeData.xml): push phrase, login class, link, meeting link code, message. */
	public final String[][] notices = {
			{"[SKT] \"T알림: 이번 달 요금 안내\" 무료수신거부1504", "W", "http://m2.portal.example/normal.do?viewId=V_BILL0001", "w1", "이번 달 요금을 확인하세요."}};
	/** Free SMS (/app/sms.jsp): the count each member line starts with, its web message products and the notice. */
	public String smsFreeCount = "50";
	public String smsFlat = "";
	public String smsNoticeTitle = "";
	public String smsNotice = "";
	private final Map<String, Boolean> pushOn = new HashMap<String, Boolean>();
	private final Map<String, String> sessions = new HashMap<String, String>();
	private final SecureRandom random = new SecureRandom();
	private HttpServer server;

	public OldBackendServer() {
		members.put("tworld", new Member("pass1234", null, "900101", "010-1234-5678", "010-2222-3333"));
		members.put("guarded", new Member("pass5678", "1357", "850505", "010-5555-6666"));
	}

	public void start() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public void stop() {
		if (server != null) server.stop(0);
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	private void handle(HttpExchange ex) throws IOException {
		Map<String, String> p = new HashMap<String, String>();
		parse(ex.getRequestURI().getRawQuery(), p);
		p.put("_query", String.valueOf(ex.getRequestURI().getRawQuery()));
		parse(new String(readAll(ex.getRequestBody()), "UTF-8"), p);
		String path = ex.getRequestURI().getPath();
		String xml;
		try {
			xml = answer(path, p, ex.getRequestHeaders().getFirst("Cookie"));
		} catch (RuntimeException e) {
			xml = result("9999", "서버 오류: " + e.getMessage(), "");
		}
		if (xml == null) {
			ex.sendResponseHeaders(404, -1);
			ex.close();
			return;
		}
		byte[] body = xml.getBytes("UTF-8");
		ex.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
		String session = p.get("_newSession");
		if (session != null) ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + session + "; Path=/");
		ex.sendResponseHeaders(200, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	private String answer(String path, Map<String, String> p, String cookie) {
		switch (path) {
			case "/app/version.jsp": return version(p);
			case "/TnoticeData.xml": return noticeData();
			case "/app/cert.jsp": return result("0", "", el("cert", token()));
			case "/app/serverkey.jsp":
				return p.get("cert") == null ? result("1001", "인증서가 없습니다.", "") : result("0", "", el("serverKey", token()));
			case "/app/state.jsp": return result("0", "", el("state", token()) + el("nonce", token()) + el("clientSecret", token()));
			case "/app/login.jsp": return login(p);
			case "/app/nonmemberLogin.jsp": return nonmemberLogin(p);
			case "/app/logout.jsp": return result("0", "", "");
			case "/app/allmenu.jsp": return allMenu(p);
			case "/app/talarm.jsp": return talarm(p, cookie);
			case "/app/widgetData.jsp": return widgetData(p);
			case "/app/sms.jsp": return sms(p);
			case "/app/memberInfo.jsp":
			case "/app/dormantFree.jsp":
			case "/app/authPassword.jsp":
				return empty(p.get("ID_TOKEN")) ? result("3101", "로그인 정보가 없습니다.", "") : result("0", "", "");
			case "/app/motp.jsp":
				return p.get("CODE") != null && p.get("CODE").matches("\\d{6}") ? result("0", "", "") : result("3301", "인증번호가 올바르지 않습니다.", "");
			case "/normal.do": return "V_MBRS0011".equals(p.get("viewId")) ? card(p, cookie) : partners(p);
			case "/jsp/center/info/i_sale/app_market_list01.jsp": return branches(p);
			case "/jsp/center/info/i_sale/local_xml.jsp": return branchAreas();
			case "/jsp/common/cert/kica/cert_logincheck.jsp": return certLogin(p);
			default: return null;
		}
	}

	/** NPKI_Password's login: TRUE when the signed consent (personinfo_req) verifies with the certificate sent. */
	private String certLogin(Map<String, String> p) {
		com.google.gson.JsonObject req = new com.google.gson.JsonObject();
		req.addProperty("userSignCertSrc", p.get("userSignCertsrc"));
		req.addProperty("personInfoReq", p.get("personinfo_req"));
		return "00".equals(com.weldano.minit.backend.CertInfoVerifier.answer(req.toString()).get("code").getAsString()) ? "TRUE" : "FALSE";
	}

	// ---------------------------------------------------------------- membership card and maps
	/** Membership partner stores: name, address, phone, latitude, longitude, area1, area2, category. */
	public final String[][] partners = {
			{"카페 소공", "서울 중구 소공로 1", "0212345678", "37.5640", "126.9810", "서울", "중구", "1"},
			{"베이커리 명동", "서울 중구 명동길 2", "0223456789", "37.5630", "126.9850", "서울", "중구", "2"},
			{"시네마 강남", "서울 강남구 테헤란로 3", "0234567890", "37.5000", "127.0360", "서울", "강남구", "4"},
			{"해운대 카페", "부산 해운대구 해운대로 4", "0514567890", "35.1630", "129.1630", "부산", "해운대구", "1"}};
	/** Operator branches: name, address, phone, latitude, longitude, area1, area2, kinds (comma list). */
	public final String[][] branches = {
			{"을지로 지점", "서울 중구 을지로 10", "0211112222", "37.5660", "126.9850", "서울", "중구", "지점,AS센터"},
			{"명동 대리점", "서울 중구 명동길 20", "0233334444", "37.5610", "126.9860", "서울", "중구", "대리점"},
			{"서면 지점", "부산 부산진구 중앙대로 30", "0515556666", "35.1570", "129.0590", "부산", "부산진구", "지점"}};

	/** The card of the session's member for the line key svc_mgmt_num (V_MBRS0011); empty fields are left out. */
	private String card(Map<String, String> p, String cookie) {
		String id = cookie == null ? null : sessions.get(cookie.replaceAll(".*JSESSIONID=([^;]*).*", "$1"));
		if (id == null) return cardXml("A999", null, "로그인이 필요합니다.", null, null);
		Member m = members.get(id);
		String key = p.get("svc_mgmt_num");
		int line = empty(key) ? 0 : Integer.parseInt(digits(key)) - 1;
		if (line < 0 || line >= m.lines.length) return cardXml("0", "9004", "등록되지 않은 회선입니다.", null, null);
		if ("N".equals(m.grade)) return cardXml("0", "9003", "멤버십 가입 후 이용하실 수 있습니다.", null, null);
		long n = Long.parseLong(digits(m.lines[line]));
		return cardXml("0", null, null, String.format("9410%012d", n), String.valueOf(n % 9000 + 1000));
	}

	private static String cardXml(String code, String dataCode, String dataMessage, String ebcNum, String points) {
		String[][] fields = {{"resultCode", code}, {"dataCode", dataCode}, {"dataMessage", dataMessage}, {"ebc_num", ebcNum}, {"remain_point", points}};
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><result>");
		for (String[] f : fields) if (!empty(f[1])) sb.append(el(f[0], f[1]));
		return sb.append("</result>").toString();
	}

	/** Partner stores (flag partnerList) near x/y or in area1/area2, of one category; or the area lists. */
	private String partners(Map<String, String> p) {
		String flag = p.get("flag"), area1 = eucKr(p, "area1"), area2 = eucKr(p, "area2"), cate = p.get("cate_cd");
		StringBuilder sb = new StringBuilder();
		java.util.Set<String> areas = new java.util.LinkedHashSet<String>();
		int n = 0;
		for (String[] s : partners) {
			if ("area1List".equals(flag)) areas.add(s[5]);
			else if ("area2List".equals(flag)) { if (s[5].equals(area1)) areas.add(s[6]); }
			else if ((empty(cate) || cate.equals(s[7])) && (empty(area1) || area1.equals(s[5])) && (empty(area2) || area2.equals(s[6]))) {
				double d = empty(p.get("x")) ? 0 : meters(p.get("x"), p.get("y"), s[3], s[4]);
				if (d > 5000) continue;
				sb.append("<item>").append(el("RNUM", String.valueOf(n + 1))).append(el("MRCHT_NM", s[0])).append(el("ADDR", s[1]))
						.append(el("TEL_NO", s[2])).append(el("GOOGLE_MAP_COORD_X", s[3])).append(el("GOOGLE_MAP_COORD_Y", s[4]))
						.append(el("DISTANCE", String.valueOf((int) d))).append(el("AREA1", s[5])).append(el("AREA2", s[6]))
						.append(el("CATE_CD", s[7])).append("</item>");
				n++;
			}
		}
		for (String a : areas) sb.append("<item>").append(el("AREA", a)).append("</item>");
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><root><header>" + el("code", "0") + el("message", "")
				+ "</header><body><page>" + el("total_cnt", String.valueOf(areas.isEmpty() ? n : areas.size()))
				+ "</page><list>" + sb + "</list></body></root>";
	}

	/** Branches within dist metres of locationGeoY/X (searchGubun D) or in ctPvcNm/ctGunGuNm (L). */
	private String branches(Map<String, String> p) {
		boolean near = "D".equals(p.get("searchGubun"));
		String area1 = eucKr(p, "ctPvcNm"), area2 = eucKr(p, "ctGunGuNm");
		StringBuilder sb = new StringBuilder();
		int n = 0;
		for (String[] b : branches) {
			double d = empty(p.get("locationGeoX")) ? 0 : meters(p.get("locationGeoY"), p.get("locationGeoX"), b[3], b[4]);
			if (near ? d > Double.parseDouble(p.get("dist")) : !(b[5].equals(area1) && (empty(area2) || b[6].equals(area2)))) continue;
			StringBuilder agents = new StringBuilder();
			for (String k : b[7].split(",")) agents.append(el("ITEM", k));
			sb.append("<CON>").append(el("IDX", String.valueOf(n + 1))).append(el("NAME", b[0])).append(el("ADDR", b[1]))
					.append(el("TEL", b[2])).append(el("GEOY", b[3])).append(el("GEOX", b[4])).append(el("DISTANCE", String.valueOf((int) d)))
					.append(el("AREA1", b[5])).append(el("AREA2", b[6])).append("<AGENT>").append(agents).append("</AGENT><ICON>")
					.append(agents).append("</ICON></CON>");
			n++;
		}
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><root><RESULT>" + el("RESULTCODE", "0") + el("RESULTMSG", "")
				+ el("total_cnt", String.valueOf(n)) + "</RESULT><LIST>" + sb + "</LIST></root>";
	}

	/** The branch areas (local_xml.jsp): code, name and the districts of each. */
	private String branchAreas() {
		Map<String, java.util.Set<String>> areas = new LinkedHashMap<String, java.util.Set<String>>();
		for (String[] b : branches) {
			if (!areas.containsKey(b[5])) areas.put(b[5], new java.util.LinkedHashSet<String>());
			areas.get(b[5]).add(b[6]);
		}
		StringBuilder sb = new StringBuilder();
		int code = 1;
		for (Map.Entry<String, java.util.Set<String>> a : areas.entrySet()) {
			sb.append("<AREA>").append(el("CODE", String.valueOf(code++))).append(el("AREANAME", a.getKey())).append("<LIST>");
			for (String name : a.getValue()) sb.append(el("NAME", name));
			sb.append("</LIST></AREA>");
		}
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><root>" + sb + "</root>";
	}

	/** A parameter the map pages send percent-encoded in EUC-KR. */
	private static String eucKr(Map<String, String> p, String name) {
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("(?:^|&)" + name + "=([^&]*)").matcher(p.get("_query"));
		try {
			return m.find() ? URLDecoder.decode(m.group(1), "EUC-KR") : null;
		} catch (IOException e) {
			return null;
		}
	}

	/** Great-circle distance in metres between two latitude/longitude pairs given as text. */
	private static double meters(String lat1, String lon1, String lat2, String lon2) {
		double a1 = Math.toRadians(Double.parseDouble(lat1)), a2 = Math.toRadians(Double.parseDouble(lat2));
		double dl = Math.toRadians(Double.parseDouble(lon2) - Double.parseDouble(lon1));
		return 6371000 * Math.acos(Math.min(1, Math.sin(a1) * Math.sin(a2) + Math.cos(a1) * Math.cos(a2) * Math.cos(dl)));
	}

	private String version(Map<String, String> p) {
		String v = p.get("version");
		if (empty(v)) return result("1100", "버전 정보가 없습니다.", "");
		StringBuilder sb = new StringBuilder();
		sb.append(android("lastVer", lastVersion)).append(android("downUrl", downUrl))
				.append(android("noServiceListVer", noServiceVersions)).append(android("settingVer", lastVersion));
		if (!announce.isEmpty()) sb.append(el("announceTitle", announceTitle)).append(el("announce", announce));
		return result("0", "", sb.toString());
	}

	private String login(Map<String, String> p) {
		String id = p.get("ID");
		Member m;
		if (id != null) {
			m = members.get(id);
			if (m == null) return result("3213", "등록되지 않은 아이디입니다.", "");
			if (!m.password.equals(p.get("PASSWORD"))) return result("3222", "비밀번호가 일치하지 않습니다.", "");
		} else {
			id = p.get("LOGIN_ID");
			m = id == null ? null : members.get(id);
			if (m == null || empty(p.get("ID_TOKEN"))) return result("3101", "로그인 정보가 없습니다.", "");
		}
		if (m.cpw != null && empty(p.get("CPW"))) return result("3211", "고객비밀번호를 입력하세요.", "");
		if (m.cpw != null && !m.cpw.equals(p.get("CPW"))) return result("3228", "고객비밀번호가 일치하지 않습니다.", "");
		String key = p.get("LINE_KEY");
		int line = 0;
		boolean changed = false;
		if (!empty(key)) {
			line = Integer.parseInt(key.replaceAll("[^0-9]", "0")) - 1;
			if (line < 0 || line >= m.lines.length) {
				line = 0;
				changed = true;
			}
		}
		StringBuilder keys = new StringBuilder();
		for (int i = 0; i < m.lines.length; i++) keys.append(i == 0 ? "" : ",").append(i + 1);
		String session = token();
		sessions.put(session, id);
		p.put("_newSession", session);
		return result("0", "", el("svcNum", m.lines[line]) + el("repSvcNum", m.lines[0]) + el("svcNumList", String.join(",", m.lines))
				+ el("svcNumKeyList", keys.toString()) + el("repNumChanged", changed ? "Y" : "N") + el("custGrade", m.grade));
	}

	private String nonmemberLogin(Map<String, String> p) {
		String mdn = digits(p.get("MDN"));
		String birth = p.get("BIRTH");
		if (birth == null || !birth.matches("\\d{6}")) return result("3401", "생년월일 6자리를 입력하세요.", "");
		for (Member m : members.values()) {
			for (String line : m.lines) {
				if (digits(line).equals(mdn)) {
					return m.birth.equals(birth) ? result("0", "", el("svcNum", line))
							: result("3402", "생년월일이 일치하지 않습니다.", "");
				}
			}
		}
		return result("3403", "가입되지 않은 번호입니다.", "");
	}

	private String noticeData() {
		StringBuilder sb = new StringBuilder();
		for (String[] n : notices) {
			sb.append("<List>").append(el("pushPhrs", n[0])).append(el("loginClCd", n[1])).append(el("htmlLink", n[2]))
					.append(el("mtglinkCode", n[3])).append(el("notiMessage", n[4])).append("</List>");
		}
		return result("0", "", sb.toString());
	}

	private String allMenu(Map<String, String> p) {
		boolean nonmember = "Y".equals(p.get("NONMEMBER_YN"));
		StringBuilder sb = new StringBuilder("<MENU_LIST>");
		for (String[] m : menus) {
			if (nonmember && !"Y".equals(m[4])) continue;
			sb.append("<MENU_INFO>").append(el("MENU_ID", m[0])).append(el("MENU_NM", m[1])).append(el("MENU_DEPTH", m[2]))
					.append(el("MENU_URL", m[3])).append(el("NONMEMBER_YN", m[4])).append("</MENU_INFO>");
		}
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><result>" + sb.append("</MENU_LIST>") + "</result>";
	}

	private String talarm(Map<String, String> p, String cookie) {
		String id = cookie == null ? null : sessions.get(cookie.replaceAll(".*JSESSIONID=([^;]*).*", "$1"));
		if (id == null) return result("A999", "로그인이 필요합니다.", "");
		if ("SET".equals(p.get("MODE"))) {
			// a change is answered "true" (TalertStateUpdateTask flips the switch on it), a query "1"/"0"
			pushOn.put(id, "1".equals(p.get("PUSH_YN")));
			return result("true", "", "");
		}
		Boolean on = pushOn.get(id);
		return result(on != null && on ? "1" : "0", "", "");
	}

	private String widgetData(Map<String, String> p) {
		String line = p.get("SVC_NUM");
		if (empty(line)) return result("A998", "회선 등록이 필요합니다.", "");
		int seed = Math.abs(digits(line).hashCode());
		String[][] rows = {
				{"G1", "기본 제공", "V01", "음성 통화", "300분", "분", String.valueOf(seed % 300) + "분", "V", "분", "음성"},
				{"G1", "기본 제공", "S01", "문자", "250건", "건", String.valueOf(seed % 250) + "건", "S", "건", "문자"},
				{"G2", "데이터", "D01", "데이터", "6144MB", "MB", String.valueOf(seed % 6144) + "MB", "D", "MB", "데이터"}};
		StringBuilder sb = new StringBuilder();
		for (String[] r : rows) {
			sb.append("<row>");
			for (String c : r) sb.append(el("col", c));
			sb.append("</row>");
		}
		return result("0", "", sb.toString());
	}

	private String sms(Map<String, String> p) {
		String min = digits(p.get("MIN"));
		for (Member m : members.values()) {
			for (String line : m.lines) {
				if (!min.isEmpty() && digits(line).equals(min)) {
					return result("0", "", el("freeCnt", smsFreeCount) + el("totalCnt", smsFlat)
							+ el("noticeTitle", smsNoticeTitle) + el("noticeContent", smsNotice));
				}
			}
		}
		return result("3501", "무료문자를 사용할 수 없는 회선입니다.", "");
	}

	private static String result(String code, String msg, String inner) {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><result>" + el("resultCode", code) + el("resultMessage", msg) + inner + "</result>";
	}

	/** A value of the Android part of the version answer: <name><Android>value</Android></name>. */
	private static String android(String name, String value) {
		return "<" + name + ">" + el("Android", value) + "</" + name + ">";
	}

	private static String el(String name, String text) {
		return "<" + name + ">" + (text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;")) + "</" + name + ">";
	}

	private String token() {
		byte[] b = new byte[12];
		random.nextBytes(b);
		StringBuilder sb = new StringBuilder();
		for (byte x : b) sb.append(String.format("%02x", x));
		return sb.toString();
	}

	private static boolean empty(String s) {
		return s == null || s.isEmpty();
	}

	private static String digits(String s) {
		return s == null ? "" : s.replaceAll("[^0-9]", "");
	}

	private static void parse(String query, Map<String, String> into) throws IOException {
		if (query == null || query.isEmpty()) return;
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			if (eq <= 0) continue;
			into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
		return out.toByteArray();
	}
}
