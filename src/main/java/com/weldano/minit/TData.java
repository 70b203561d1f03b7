package Com.weldano.minit;

import Com.weldano.minit.common.database.DBManager;
import Com.weldano.minit.common.model.OtherApp;
import Com.weldano.minit.common.model.ReqChgMenu;
import Com.weldano.minit.common.model.ViewInfo;
import Com.weldano.minit.common.model.VersionCheckRs;
import Com.weldano.minit.common.util.SaxParser;
import Com.weldano.minit.component.allmenu.http.model.AllMenuRs;
import Com.weldano.minit.component.setting.model.TalertPushDataRs;
import Com.weldano.minit.util.TLog;
import com.weldano.mpomr.service.MPOMRClient;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.webkit.CookieSyncManager;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Session, preference and network singleton of the older app. Every server step is synchronous (callers run it
 * off the UI thread) and leaves its outcome in getResultCode() ("0" = done) and getResultMsg(). The older backend
 * answers XML: a root element holding resultCode, resultMessage and the step's own elements.
 *
 * The hosts in the code stay as written; the system property "tworld.oldapp.server" (e.g. http://127.0.0.1:8090)
 * sends every request of this generation to that server instead (see toServer).
 */
public class TData {
	private static final String TAG = "TData";
	public static final String SERVER_SETTING = "tworld.oldapp.server";
	private static final String PREF_NAME = "tworld_pref";
	private static final String HOST = "https://m2.portal.example";
	private static final int TIMEOUT = 15000;

	private static TData instance;
	public static Context serviceContext;

	public String ANNOUNCE;
	public String ANNOUNCE_TITLE;
	public String DOWN_URL;
	public String SERVICE_YN;
	public String UPGRADE_YN;
	public String SETTING_VER;

	public boolean bRepNum;
	public String currentLoginNumber;
	public boolean isLogin;
	public boolean isNonmemberLogin;
	public boolean mainTalertClose;
	public boolean mIsFirstLogin;
	public String tAlertAttrId;
	public String mIDToken;
	public String mLoginID;
	public String mState;
	public String mStateForWidget;
	public String mNonceForWidget;
	public String mClientSecretForWidget;
	public String mNonce;
	public String strCustomerGrade;
	public String strTWorldID;
	public String strTWorldPW;
	public MPOMRClient mct; // the SMS gateway client of the session, set up by prepareSMS

	private final Context context;
	private final SharedPreferences pref;
	private String resultCode = "";
	private String resultMsg = "";
	private List<OtherApp> otherAppList;
	private String cert;
	private String serverKey;
	private String certSMS;
	private boolean changedRepNum;
	private boolean isCPW;
	private boolean ssoLogin;
	private String[][] widgetData;
	private CookieManager cookies;
	private String mpomrNotiTitle, mpomrNotiMsg, mpomrFreeCount, mpomrTotalCount;

	private TData(Context context) {
		this.context = context;
		this.pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		// the web screens sync the session cookies through it (WebActivity.onResume)
		CookieSyncManager.createInstance(context);
		initHttpClient();
	}

	public static synchronized TData getInstance(Context context) {
		if (instance == null) {
			instance = new TData(context.getApplicationContext() != null ? context.getApplicationContext() : context);
		}
		return instance;
	}

	/** The URL as written, or its path and query on the server named by the setting SERVER_SETTING. */
	public static String toServer(String url) {
		String server = System.getProperty(SERVER_SETTING);
		if (TextUtils.isEmpty(server) || url == null) return url;
		int scheme = url.indexOf("://");
		if (scheme < 0) return url;
		int path = url.indexOf('/', scheme + 3);
		return server + (path < 0 ? "/" : url.substring(path));
	}

	// ---------------------------------------------------------------- results

	public String getResultCode() {
		return resultCode;
	}

	public String getResultMsg() {
		return resultMsg;
	}

	private void setResult(String code, String msg) {
		resultCode = code == null ? "" : code;
		resultMsg = msg == null ? "" : msg;
	}

	// ---------------------------------------------------------------- preferences

	public String prefGetString(String key, String def) {
		return pref.getString(key, def);
	}

	public void prefPutString(String key, String value) {
		pref.edit().putString(key, value).commit();
	}

	public boolean prefGetBoolean(String key, boolean def) {
		return pref.getBoolean(key, def);
	}

	public void prefPutBoolean(String key, boolean value) {
		pref.edit().putBoolean(key, value).commit();
	}

	public int prefGetInt(String key, int def) {
		return pref.getInt(key, def);
	}

	public void prefPutInt(String key, int value) {
		pref.edit().putInt(key, value).commit();
	}

	public long prefGetLong(String key, long def) {
		return pref.getLong(key, def);
	}

	public void prefPutLong(String key, long value) {
		pref.edit().putLong(key, value).commit();
	}

	public void prefRemoveData() {
		pref.edit().clear().commit();
	}

	// ---------------------------------------------------------------- HTTP

	public void initHttpClient() {
		cookies = new CookieManager();
	}

	public void clearCookies(Context ctx, Object unused) {
		cookies.getCookieStore().removeAll();
	}

	public void clearData() {
		isLogin = false;
		isNonmemberLogin = false;
		mLoginID = null;
		mIDToken = null;
		mState = null;
		currentLoginNumber = null;
		strCustomerGrade = null;
		widgetData = null;
		setResult("", "");
	}

	private HttpURLConnection open(String url) throws Exception {
		HttpURLConnection con = (HttpURLConnection) new URL(toServer(url)).openConnection();
		con.setConnectTimeout(TIMEOUT);
		con.setReadTimeout(TIMEOUT);
		String cookie = cookieHeader(url);
		if (cookie.length() > 0) con.setRequestProperty("Cookie", cookie);
		return con;
	}

	private String cookieHeader(String url) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (java.net.HttpCookie c : cookies.getCookieStore().get(new URL(toServer(url)).toURI())) {
			if (sb.length() > 0) sb.append("; ");
			sb.append(c.getName()).append('=').append(c.getValue());
		}
		return sb.toString();
	}

	private byte[] read(String url, HttpURLConnection con) throws Exception {
		cookies.put(new URL(toServer(url)).toURI(), con.getHeaderFields());
		InputStream in = null;
		try {
			in = con.getResponseCode() >= 400 ? con.getErrorStream() : con.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while (in != null && (n = in.read(buf)) > 0) out.write(buf, 0, n);
			return out.toByteArray();
		} finally {
			if (in != null) in.close();
			con.disconnect();
		}
	}

	/** GET: the body of the page, or null when it cannot be had. */
	public InputStream getPage(Context ctx, String url) {
		try {
			HttpURLConnection con = open(url);
			return new ByteArrayInputStream(read(url, con));
		} catch (Exception e) {
			TLog.e(TAG, "getPage " + url + " : " + e);
			setResult("-1", "네트워크가 불안정합니다.");
			return null;
		}
	}

	/** POST of form fields through the Apache client: the answer's entity, or null. */
	public HttpEntity getPage_Post_HttpEntity(Context ctx, String url, List<BasicNameValuePair> params) {
		try {
			DefaultHttpClient client = new DefaultHttpClient();
			HttpPost post = new HttpPost(toServer(url));
			post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			HttpResponse res = client.execute(post);
			return res.getEntity();
		} catch (Exception e) {
			TLog.e(TAG, "getPage_Post_HttpEntity " + url + " : " + e);
			setResult("-1", "네트워크가 불안정합니다.");
			return null;
		}
	}

	/** POST of form fields to a backend step; the body as text, or null with result -1 set. */
	private String post(String path, Map<String, String> params) {
		String url = HOST + path;
		try {
			StringBuilder body = new StringBuilder();
			for (Map.Entry<String, String> e : params.entrySet()) {
				if (e.getValue() == null) continue;
				if (body.length() > 0) body.append('&');
				body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
			}
			HttpURLConnection con = open(url);
			con.setDoOutput(true);
			con.setRequestMethod("POST");
			con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = con.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			return new String(read(url, con), "UTF-8");
		} catch (Exception e) {
			TLog.e(TAG, "post " + url + " : " + e);
			setResult("-1", "네트워크가 불안정합니다.");
			return null;
		}
	}

	private Map<String, String> params(String... kv) {
		Map<String, String> m = new LinkedHashMap<String, String>();
		for (int i = 0; i + 1 < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
		m.put("APP_VER", appVersion());
		m.put("OS_TYPE", "A");
		return m;
	}

	private String appVersion() {
		try {
			return context.getString(R.string.app_version);
		} catch (Exception e) {
			return "";
		}
	}

	/** Posts a step and reads its answer: the root element (result code and message set), or null. */
	private Element call(String path, Map<String, String> params) {
		String body = post(path, params);
		if (body == null) return null;
		Element root = getRoot(new ByteArrayInputStream(body.getBytes()));
		if (root == null) {
			setResult("-1", "서버 응답을 읽을 수 없습니다.");
			return null;
		}
		setResult(child(root, "resultCode"), child(root, "resultMessage"));
		return root;
	}

	public Element getRoot(InputStream in) {
		try {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setExpandEntityReferences(false);
			return f.newDocumentBuilder().parse(in).getDocumentElement();
		} catch (Exception e) {
			TLog.e(TAG, "getRoot : " + e);
			return null;
		}
	}

	/** Text of an element (its text children joined), "" for none. */
	public String getNodeValue(Element e) {
		if (e == null) return "";
		StringBuilder sb = new StringBuilder();
		NodeList nl = e.getChildNodes();
		for (int i = 0; i < nl.getLength(); i++) {
			Node n = nl.item(i);
			if (n.getNodeType() == Node.TEXT_NODE || n.getNodeType() == Node.CDATA_SECTION_NODE) sb.append(n.getNodeValue());
		}
		return sb.toString().trim();
	}

	private String child(Element parent, String name) {
		NodeList nl = parent.getElementsByTagName(name);
		return nl.getLength() == 0 ? null : getNodeValue((Element) nl.item(0));
	}

	private boolean ok() {
		return "0".equals(resultCode);
	}

	// ---------------------------------------------------------------- version

	/** Version check: notices, upgrade, other apps and setting version from the server; resultMsg set only on failure. */
	public void isLastVersion(Context ctx, String version, boolean isWidget) {
		String body = post("/app/version.jsp", params("version", version, "WIDGET", isWidget ? "Y" : "N"));
		if (body == null) return;
		VersionCheckRs rs = new VersionCheckRs();
		try {
			new SaxParser().parseString(body, rs);
		} catch (Exception e) {
			setResult("-1", "서버 응답을 읽을 수 없습니다.");
			return;
		}
		String code = TextUtils.isEmpty(rs.getErrorCode()) ? "0" : rs.getErrorCode();
		setResult(code, "0".equals(code) ? "" : rs.getResultMessage());
		if (!"0".equals(code)) return;
		ANNOUNCE = rs.getAnnounce();
		ANNOUNCE_TITLE = rs.getAnnounceTitle();
		DOWN_URL = rs.getDownUrl();
		SETTING_VER = rs.getSettingVer();
		otherAppList = rs.getApp();
		String last = rs.getLastVer();
		UPGRADE_YN = !TextUtils.isEmpty(last) && compareVersion(version, last) < 0 ? "Y" : "N";
		String noService = rs.getNoServiceListVer();
		SERVICE_YN = noService != null && ("," + noService + ",").contains("," + version + ",") ? "N" : "Y";
		if (!TextUtils.isEmpty(rs.getServerKey())) serverKey = rs.getServerKey();
		prefPutString("LAST_VER", last);
		prefPutString("DOWN_URL", DOWN_URL);
		prefPutString("UPGRADE_YN", UPGRADE_YN);
		prefPutString("WEB_BACK_VIEWS_LIST", rs.getViewIdList());
		prefPutString("WEB_BACK_VIEWS_LIST2", rs.getViewIdList2());
		// the footer reads this one from the default preferences
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString("NEW_REQ_CHG_METHOD", rs.getNewReqMethod()).commit();
		DBManager db = new DBManager(context).open();
		try {
			if (rs.getData() != null) {
				db.deleteReqChgMenuList();
				for (ReqChgMenu m : rs.getData()) db.insertReqChgMenu(m);
			}
			if (!rs.getViewInfo().isEmpty()) {
				db.deleteWebBackViewIdList();
				for (ViewInfo v : rs.getViewInfo()) db.insertWebBackViewId(v);
			}
		} finally {
			db.close();
		}
	}

	static int compareVersion(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int p = i < x.length ? parseInt(x[i]) : 0, q = i < y.length ? parseInt(y[i]) : 0;
			if (p != q) return p < q ? -1 : 1;
		}
		return 0;
	}

	private static int parseInt(String s) {
		try {
			return Integer.parseInt(s.replaceAll("[^0-9]", ""));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public List<OtherApp> getOtherAppList() {
		return otherAppList;
	}

	// ---------------------------------------------------------------- sign-in steps

	public void getCert(Context ctx) {
		getCert(ctx, false);
	}

	public void getCert(Context ctx, boolean isWidget) {
		Element root = call("/app/cert.jsp", params("WIDGET", isWidget ? "Y" : "N"));
		if (root != null && ok()) cert = child(root, "cert");
	}

	public void getServerkey(Context ctx) {
		getServerkey(ctx, false);
	}

	public void getServerkey(Context ctx, boolean isWidget) {
		Element root = call("/app/serverkey.jsp", params("cert", cert, "WIDGET", isWidget ? "Y" : "N"));
		if (root != null && ok()) serverKey = child(root, "serverKey");
	}

	public void getStateAndNonce(Context ctx, boolean isWidget) {
		Element root = call("/app/state.jsp", params("WIDGET", isWidget ? "Y" : "N"));
		if (root == null || !ok()) return;
		if (isWidget) {
			mStateForWidget = child(root, "state");
			mNonceForWidget = child(root, "nonce");
			mClientSecretForWidget = child(root, "clientSecret");
		} else {
			mState = child(root, "state");
			mNonce = child(root, "nonce");
		}
	}

	public HashMap<String, String> makeSSOParameter() {
		HashMap<String, String> p = new HashMap<String, String>();
		p.put("state", mState);
		p.put("nonce", mNonce);
		if (mLoginID != null) p.put("login_id", mLoginID);
		return p;
	}

	/** Member login with ID and password (cpw: customer password, may be null). */
	public void doLogin(Context ctx, boolean isWidget, String id, String pw, String cpw) {
		Element root = call("/app/login.jsp", params("ID", id, "PASSWORD", pw, "CPW", cpw,
				"LINE_KEY", getMultiLineNumberKey(), "WIDGET", isWidget ? "Y" : "N"));
		if (root != null && ok()) {
			mLoginID = id;
			setID(id);
			setPW(pw);
		}
		afterLogin(root, false);
	}

	/** Channel login with the SSO login id, state and id token; returns the result code. */
	public String doLogin(Context ctx, boolean isWidget, String loginId, String state, String idToken, String cpw) {
		Element root = call("/app/login.jsp", params("LOGIN_ID", loginId, "STATE", state, "ID_TOKEN", idToken,
				"CPW", cpw, "LINE_KEY", getMultiLineNumberKey(), "WIDGET", isWidget ? "Y" : "N"));
		afterLogin(root, false);
		return resultCode;
	}

	public void doNonmemberLogin(Context ctx, String mdn, String birth) {
		Element root = call("/app/nonmemberLogin.jsp", params("MDN", mdn, "BIRTH", birth));
		afterLogin(root, true);
	}

	private void afterLogin(Element root, boolean nonmember) {
		boolean done = root != null && ok();
		isLogin = done && !nonmember;
		isNonmemberLogin = done && nonmember;
		if (!done) return;
		mIsFirstLogin = "Y".equals(child(root, "firstLogin"));
		strCustomerGrade = child(root, "custGrade");
		String numbers = child(root, "svcNumList"), keys = child(root, "svcNumKeyList");
		if (numbers != null) {
			prefPutString("NUMBER_LIST", numbers);
			prefPutString("NUMBER_LIST_KEY", keys);
		}
		currentLoginNumber = child(root, "svcNum");
		if (!TextUtils.isEmpty(child(root, "repSvcNum"))) prefPutString("REPRESENT_NUMBER", child(root, "repSvcNum"));
		changedRepNum = "Y".equals(child(root, "repNumChanged"));
		if (!TextUtils.isEmpty(child(root, "lineKey"))) setMultiLineNumberKey(child(root, "lineKey"));
	}

	public void doLogout(Context ctx) {
		call("/app/logout.jsp", params("LOGIN_ID", mLoginID));
		isLogin = false;
		isNonmemberLogin = false;
		clearCookies(ctx, null);
	}

	public boolean updateMemberInfo(Context ctx, String state, String idToken) {
		call("/app/memberInfo.jsp", params("STATE", state, "ID_TOKEN", idToken));
		return ok();
	}

	public boolean requestDormantFree(Context ctx, String state, String idToken) {
		call("/app/dormantFree.jsp", params("STATE", state, "ID_TOKEN", idToken));
		return ok();
	}

	public boolean authPassword(Context ctx, String type, String certViewID) {
		call("/app/authPassword.jsp", params("TYPE", type, "CERT_VIEW_ID", certViewID, "ID_TOKEN", mIDToken));
		return ok();
	}

	public void authMOTP(Context ctx, String code) {
		String mdn = getMdnEnc(ctx, "N");
		try {
			mdn = URLDecoder.decode(mdn, "UTF-8");
		} catch (java.io.UnsupportedEncodingException e) {
			// the value stays as it is
		}
		call("/app/motp.jsp", params("CODE", code, "MDN", mdn));
	}

	// ---------------------------------------------------------------- stored login info

	public void setID(String id) {
		strTWorldID = id;
		prefPutString("SuId", encrypt(id));
	}

	public void setPW(String pw) {
		strTWorldPW = pw;
		prefPutString("SuPw", encrypt(pw));
	}

	public String getIDfromPreference() {
		return decrypt(prefGetString("SuId", null));
	}

	public String getPWfromPreference() {
		return decrypt(prefGetString("SuPw", null));
	}

	private static String encrypt(String s) {
		try {
			return s == null ? null : SecureBiz.encrypt(s);
		} catch (Exception e) {
			return null;
		}
	}

	private static String decrypt(String s) {
		try {
			return s == null ? null : SecureBiz.decrypt(s);
		} catch (Exception e) {
			return null;
		}
	}

	public void removeAsIsLoginInfo() {
		pref.edit().remove("SuId").remove("SuPw").remove("AUTOLOGIN").commit();
		strTWorldID = null;
		strTWorldPW = null;
	}

	public boolean isSSOAutoLogin() {
		return prefGetBoolean("SSO_AUTO_LOGIN", false) && !TextUtils.isEmpty(getSSOLoginID());
	}

	public void setSSOAutoLoginInfo(boolean auto, String ssoLoginId) {
		prefPutBoolean("SSO_AUTO_LOGIN", auto);
		prefPutString("SSO_LOGIN_ID", ssoLoginId);
	}

	public void removeSSOAutoLoginInfo() {
		pref.edit().remove("SSO_AUTO_LOGIN").remove("SSO_LOGIN_ID").commit();
	}

	public String getSSOLoginID() {
		return prefGetString("SSO_LOGIN_ID", null);
	}

	public void clearSSOLoginInfo() {
		mLoginID = null;
		mIDToken = null;
		mState = null;
		ssoLogin = false;
	}

	public void setSSOLogin(boolean on) {
		ssoLogin = on;
	}

	public void setIDToken(String idToken) {
		mIDToken = idToken;
	}

	public void setStateForWidget(String state) {
		mStateForWidget = state;
	}

	public void setIsCPW(boolean on) {
		isCPW = on;
	}

	public boolean getIsCPW() {
		return isCPW;
	}

	public boolean isChangedRepNum() {
		return changedRepNum;
	}

	public void resetChangedRepNum() {
		changedRepNum = false;
	}

	public void setCertSMS(String code) {
		certSMS = code;
	}

	public String getCertSMS() {
		return certSMS;
	}

	// ---------------------------------------------------------------- lines

	public String getCurrentLineNumber() {
		return currentLoginNumber;
	}

	/** The comma list stored under key ("NUMBER_LIST" numbers, "NUMBER_LIST_KEY" their keys, same order). */
	public String[] getMultiLineNumbers(String key) {
		String list = prefGetString(key, null);
		return TextUtils.isEmpty(list) ? new String[0] : list.split(",");
	}

	/** Index of value in array, 0 when it is not there. */
	public int getIndex(String[] array, String value) {
		for (int i = 0; i < array.length; i++) {
			if (array[i].equals(value)) return i;
		}
		return 0;
	}

	public String getMultiLineNumberKey() {
		return prefGetString("LINE_KEY", "");
	}

	public void setMultiLineNumberKey(String key) {
		prefPutString("LINE_KEY", key);
	}

	/** Whether number is this phone's own line (digits compared). */
	public boolean compareWithDeviceNumber(Context ctx, String number) {
		String own = deviceNumber(ctx);
		return number != null && own.length() > 0 && own.equals(number.replaceAll("[^0-9]", ""));
	}

	private static String deviceNumber(Context ctx) {
		try {
			TelephonyManager tm = (TelephonyManager) ctx.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
			String n = tm.getLine1Number();
			if (n == null) return "";
			n = n.replaceAll("[^0-9]", "");
			return n.startsWith("82") ? "0" + n.substring(2) : n;
		} catch (SecurityException e) {
			return "";
		}
	}

	/** The encrypted line number handed to the web pages (cryptVal); type "Y"/"N"/"toapp" names the caller. */
	public String getMdnEnc(Context ctx, String type) {
		String mdn = deviceNumber(ctx);
		if (mdn.length() == 0 && currentLoginNumber != null) mdn = currentLoginNumber.replaceAll("[^0-9]", "");
		String enc = encrypt(mdn + "|" + type);
		try {
			return enc == null ? "" : URLEncoder.encode(enc, "UTF-8");
		} catch (java.io.UnsupportedEncodingException e) {
			return enc;
		}
	}

	// ---------------------------------------------------------------- menus, T alert

	public boolean getAllMenuList(Context ctx, AllMenuRs rs) {
		return parse(post("/app/allmenu.jsp", params("NONMEMBER_YN", isNonmemberLogin ? "Y" : "N")), rs);
	}

	public boolean getServerTalarmState(Context ctx, TalertPushDataRs rs) {
		return parse(post("/app/talarm.jsp", params("MODE", "GET")), rs);
	}

	public boolean getServerTalarmStateUpdate(Context ctx, TalertPushDataRs rs, String on) {
		return parse(post("/app/talarm.jsp", params("MODE", "SET", "PUSH_YN", on)), rs);
	}

	private boolean parse(String body, Com.weldano.minit.common.http.model.BaseResponse rs) {
		if (body == null) return false;
		try {
			boolean done = new SaxParser().parseString(body, rs);
			setResult(done ? "0" : "-1", done ? "" : "서버 응답이 없습니다.");
			return done;
		} catch (Exception e) {
			setResult("-1", "서버 응답을 읽을 수 없습니다.");
			return false;
		}
	}

	// ---------------------------------------------------------------- widget

	/** Usage rows for the widget of the chosen line: see getWidgetDataArray. */
	public void getDataForWidget(Context ctx, boolean isWidget) {
		Element root = call("/app/widgetData.jsp", params("SVC_NUM", prefGetString("W_SERVICE_NUMBER", currentLoginNumber),
				"LOGIN_ID", mLoginID, "WIDGET", isWidget ? "Y" : "N"));
		if (root == null || !ok()) return;
		NodeList rows = root.getElementsByTagName("row");
		String[][] data = new String[rows.getLength()][];
		for (int i = 0; i < rows.getLength(); i++) {
			NodeList cols = ((Element) rows.item(i)).getElementsByTagName("col");
			data[i] = new String[Math.max(10, cols.getLength())];
			for (int j = 0; j < data[i].length; j++) {
				data[i][j] = j < cols.getLength() ? getNodeValue((Element) cols.item(j)) : "";
			}
		}
		widgetData = data.length == 0 ? null : data;
	}

	/**
	 * Rows of the last widget data: [0] group id, [1] group name, [2] item id, [3] item name, [4] total,
	 * [5] unit, [6] remaining (summary), [7] kind "V" voice / "S" SMS / "D" data, [8] popup unit, [9] popup text.
	 * Null when nothing was received.
	 */
	public String[][] getWidgetDataArray() {
		return widgetData;
	}

	// ---------------------------------------------------------------- free SMS

	/**
	 * Free-SMS screen set-up (off the UI thread): the session's SMS gateway client, then the
	 * server's notice and the line's free / total counts; resultCode "0" when sending may go on.
	 */
	public void prepareSMS(Activity act) {
		if (mct == null) {
			mct = new MPOMRClient("MINITWORLD", act.getApplicationContext());
		}
		Element root = call("/app/sms.jsp", params("MIN", currentLoginNumber));
		if (root != null && ok()) {
			mpomrNotiTitle = child(root, "noticeTitle");
			mpomrNotiMsg = child(root, "noticeContent");
			mpomrFreeCount = child(root, "freeCnt");
			mpomrTotalCount = child(root, "totalCnt");
		}
	}

	/** Free-SMS screen shown: the gateway client stays ready for the sends that follow. */
	public void doSMS(Activity act) {
		if (mct == null) {
			mct = new MPOMRClient("MINITWORLD", act.getApplicationContext());
		}
	}

	public String getMPOMRNotiTitle() {
		return mpomrNotiTitle;
	}

	public String getMPOMRNotiMsg() {
		return mpomrNotiMsg;
	}

	public String getMPOMRFreeCount() {
		return mpomrFreeCount == null ? "" : mpomrFreeCount;
	}

	/** Flat counts as "name|count|..." (parsed by SMSActivity.setFreeCount), "" for none. */
	public String getMPOMRTotalCount() {
		return mpomrTotalCount == null ? "" : mpomrTotalCount;
	}
}
