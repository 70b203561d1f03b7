package Com.weldano.minit;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The mini screens' session and data: it reads the mini server's XML pages (login, remaining usage,
 * real-time bill, monthly bill, my info, free SMS, notices, version) and keeps their results.
 * Every page answers a root element (the page's name, or "system" on a server error) holding
 * resultCode, resultMsg and the page's values.
 */
public class Tdata {

	public static Tdata tdata = null;

	/**
	 * The login page; the other pages lie beside it. The setting "mini.loginurl" (system property)
	 * points it at another server.
	 */
	public static String Loginurl = System.getProperty("mini.loginurl", "https://m.widgetservice.example/mini/login.jsp");
	public static String tparam = "MINI";
	public static String appKey = "MINITWORLD";

	public static int PageCode = 0;
	public static int subCode = -1;
	public static int status = 0;
	public static boolean islogin = false;
	public static boolean SP_update = false;
	public static String id, pw, cpw, buf_id;

	public static final int ERR_UnsupportedEncodingException = 1;
	public static final int ERR_ClientProtocolException = 2;
	public static final int ERR_IOException = 3;
	public static final int ERR_Exception4w = 4;

	public String resultCode, resultMsg;
	public String LResultCode, LResultMsg; // login
	public String FResultCode, FResultMsg; // remaining usage, notices
	public String DResultCode, DResultMsg; // real-time bill
	public String MResultCode, MResultMsg; // monthly bill
	public String CResultCode, CResultMsg; // new notices
	public String SResultCode, SResultMsg; // free SMS
	public String VResultMsg, UPGRADE_YN, SERVICE_YN, DOWN_URL; // version

	public String svcNum, custNm, prodNm, grade, MIN;
	public String month, totalval, searchDate, searchTermDate;
	public String freeBillMsgYn, freeBillMsg, nextPageYn;
	public String SMS_NOTICE, SNOTI_TITLE, SNOTI_CONTENT, freeCnt;
	public int Fcnt, today, monthday, Noticnt;
	public int[] Fpay;
	public String[][] Frsdata, Drsdata, Mrsdata;
	public List<String> Notidata = new ArrayList<String>();
	public List<String> NotiChdata = new ArrayList<String>();
	public List<String> NotiDate = new ArrayList<String>();
	public List<String> NewYn = new ArrayList<String>();
	public Element recentEle;
	public DefaultHttpClient httpclient = new DefaultHttpClient();
	public com.weldano.mpomr.service.MPOMRClient mct; // the SMS gateway client that ProcSMS sets up

	private String rootName = "";
	private boolean multiLine = false;
	private Context context;

	public void init(Context ctx) {
		context = ctx.getApplicationContext();
	}

	/**
	 * Ends the session: drops its cookies.
	 */
	public void clear() {
		httpclient.getCookieStore().clear();
		islogin = false;
	}

	public String getRootName() {
		return rootName;
	}

	/**
	 * Parses a page; its resultCode and resultMsg go to resultCode/resultMsg.
	 */
	public Element getRoot(InputStream in) {
		try {
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
			rootName = root.getTagName();
			resultCode = value(root, "resultCode");
			resultMsg = value(root, "resultMsg");
			return root;
		} catch (Exception e) {
			setSystemError(ERR_Exception4w, e.getMessage());
			return null;
		}
	}

	public String getNodeValue(Element e) {
		if (e == null || e.getFirstChild() == null) {
			return "";
		}
		String v = e.getFirstChild().getNodeValue();
		return v == null ? "" : v.trim();
	}

	private String value(Element root, String tag) {
		NodeList l = root.getElementsByTagName(tag);
		return l.getLength() == 0 ? "" : getNodeValue((Element) l.item(0));
	}

	private int intValue(Element root, String tag) {
		try {
			return Integer.parseInt(value(root, tag));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * The rows of the page's item elements, each row the values of the given child tags.
	 */
	private String[][] rows(Element root, String... tags) {
		NodeList items = root.getElementsByTagName("item");
		String[][] rows = new String[items.getLength()][tags.length];
		for (int i = 0; i < items.getLength(); i++) {
			for (int j = 0; j < tags.length; j++) {
				rows[i][j] = value((Element) items.item(i), tags[j]);
			}
		}
		return rows;
	}

	public void setNetworkError(int err, String msg) {
		rootName = "";
		resultCode = "-1";
		resultMsg = "네트워크 연결이 원활하지 않습니다. 잠시 후 다시 이용해 주세요.(" + err + ")";
	}

	public void setSystemError(int err, String msg) {
		rootName = "system";
		resultCode = "-2";
		resultMsg = "일시적인 오류가 발생했습니다. 잠시 후 다시 이용해 주세요.(" + err + ")";
	}

	String page(String name) {
		return Loginurl.substring(0, Loginurl.lastIndexOf('/') + 1) + name + ".jsp";
	}

	/**
	 * Posts the form to the url and parses the answer; null (with resultCode set) when it fails.
	 */
	private Element post(String url, String... params) {
		resultCode = null;
		resultMsg = null;
		try {
			List<NameValuePair> form = new ArrayList<NameValuePair>();
			for (int i = 0; i + 1 < params.length; i += 2) {
				form.add(new BasicNameValuePair(params[i], params[i + 1] == null ? "" : params[i + 1]));
			}
			HttpPost httpPost = new HttpPost(url);
			httpPost.setEntity(new UrlEncodedFormEntity(form, "UTF-8"));
			HttpResponse response = httpclient.execute(httpPost);
			InputStream in = response.getEntity().getContent();
			try {
				return getRoot(in);
			} finally {
				in.close();
			}
		} catch (java.io.UnsupportedEncodingException e) {
			setSystemError(ERR_UnsupportedEncodingException, e.getMessage());
		} catch (org.apache.http.client.ClientProtocolException e) {
			setNetworkError(ERR_ClientProtocolException, e.getMessage());
		} catch (java.io.IOException e) {
			setNetworkError(ERR_IOException, e.getMessage());
		} catch (Exception e) {
			setSystemError(ERR_Exception4w, e.getMessage());
		}
		return null;
	}

	private String versionName() {
		return context == null ? "" : context.getString(R.string.versionName);
	}

	private SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	public void doLogin() {
		Element root = post(Loginurl + "?version=" + versionName() + "&ACTION=", "ID", id, "PASSWORD", pw,
				"CPASSWORD", cpw, "tParam", tparam);
		LResultCode = resultCode;
		LResultMsg = resultMsg;
		if (root != null && "0".equals(LResultCode)) {
			recentEle = root;
			svcNum = value(root, "svcNum");
			custNm = value(root, "custNm");
			prodNm = value(root, "prodNm");
			grade = value(root, "grade");
			SP_update = "Y".equals(value(root, "spUpdate"));
			String lines = value(root, "lineList");
			multiLine = lines.indexOf(',') > 0;
			if (context != null) {
				prefs().edit().putString("LIST_NUMBER", lines).putString("LIST_NUMBER_KEY", lines).commit();
			}
			islogin = true;
		}
	}

	private void readFree(Element root) {
		FResultCode = resultCode;
		FResultMsg = resultMsg;
		if (root == null || !"0".equals(FResultCode)) {
			return;
		}
		svcNum = value(root, "svcNum");
		custNm = value(root, "custNm");
		prodNm = value(root, "prodNm");
		today = intValue(root, "today");
		monthday = intValue(root, "monthday");
		freeBillMsgYn = value(root, "freeBillMsgYn");
		freeBillMsg = value(root, "freeBillMsg");
		// Columns: code, total, unit, used, remaining, rate, bill name, product name.
		Frsdata = rows(root, "code", "total", "unit", "used", "remain", "rate", "billNm", "prodNm");
		Fcnt = Frsdata.length;
		Fpay = new int[Fcnt];
		for (int i = 0; i < Fcnt; i++) {
			try {
				Fpay[i] = Integer.parseInt(Frsdata[i][5]);
			} catch (NumberFormatException e) {
				Fpay[i] = 0;
			}
		}
	}

	public void doFree() {
		readFree(post(page("free")));
	}

	public void doFree4Widget() {
		readFree(post(page("free"), "ACTION", "WIDGET"));
	}

	/**
	 * Asks for the real-time bill to be worked out; "0" when accepted.
	 */
	public String doReal() {
		post(page("real"));
		DResultCode = resultCode;
		DResultMsg = resultMsg;
		return DResultCode;
	}

	public String doDetail() {
		return doDetail(false);
	}

	/**
	 * Reads the real-time bill (refresh: right after doReal).
	 */
	public String doDetail(boolean refresh) {
		Element root = post(page("detail"), "REFRESH", refresh ? "Y" : "N");
		DResultCode = resultCode;
		DResultMsg = resultMsg;
		if (root != null && "0".equals(DResultCode)) {
			searchDate = value(root, "searchDate");
			searchTermDate = value(root, "searchTermDate");
			month = value(root, "month");
			totalval = value(root, "totalval");
			Drsdata = rows(root, "title", "amount");
		}
		return DResultCode;
	}

	public void doMonth() {
		Element root = post(page("month"));
		MResultCode = resultCode;
		MResultMsg = resultMsg;
		if (root != null && "0".equals(MResultCode)) {
			month = value(root, "month");
			totalval = value(root, "totalval");
			Mrsdata = rows(root, "title", "amount");
		}
	}

	public void doMyinfo() {
		Element root = post(page("myinfo"));
		if (root != null && "0".equals(resultCode)) {
			svcNum = value(root, "svcNum");
			custNm = value(root, "custNm");
			prodNm = value(root, "prodNm");
			grade = value(root, "grade");
		}
	}

	public boolean multiSelectflag() {
		return multiLine;
	}

	/**
	 * Reads the free-SMS notice.
	 */
	public void doSMS() {
		Element root = post(page("sms"));
		SResultCode = resultCode;
		SResultMsg = resultMsg;
		if (root != null && "0".equals(SResultCode)) {
			SMS_NOTICE = value(root, "noticeId");
			SNOTI_TITLE = value(root, "noticeTitle");
			SNOTI_CONTENT = value(root, "noticeContent");
		}
	}

	/**
	 * True when this phone's number (MIN) is the logged-in line.
	 */
	public boolean chkMin() {
		String a = digits(MIN);
		String b = digits(svcNum);
		return a.length() > 0 && a.equals(b);
	}

	private static String digits(String num) {
		if (num == null) {
			return "";
		}
		String d = num.replaceAll("[^0-9]", "");
		if (d.startsWith("82")) {
			d = "0" + d.substring(2);
		}
		return d;
	}

	/**
	 * Asks whether free SMS may be sent from this line; SResultCode "0" when so.
	 */
	public void chkSMS() {
		Element root = post(page("smscheck"), "MIN", digits(MIN));
		SResultCode = resultCode;
		SResultMsg = resultMsg;
		if (root != null) {
			freeCnt = value(root, "freeCnt");
		}
	}

	/**
	 * Asks for the newest version. Its values are also kept in the preferences (UPGRADE_YN,
	 * DOWN_URL, LAST_VER) for the settings screens.
	 */
	public void chkVersion() {
		Element root = post(page("version"), "version", versionName());
		VResultMsg = "";
		if (root == null || !"0".equals(resultCode)) {
			return;
		}
		VResultMsg = value(root, "msg");
		UPGRADE_YN = value(root, "upgradeYn");
		SERVICE_YN = value(root, "serviceYn");
		DOWN_URL = value(root, "downUrl");
		if (context != null) {
			prefs().edit().putString("UPGRADE_YN", UPGRADE_YN).putString("DOWN_URL", DOWN_URL)
					.putString("LAST_VER", value(root, "lastVer")).commit();
		}
	}

	/**
	 * Reads one page of notices; "0" when read.
	 */
	public String readNotice(int pageNo) {
		Element root = post(page("notice"), "page", String.valueOf(pageNo));
		FResultCode = resultCode;
		FResultMsg = resultMsg;
		Notidata.clear();
		NotiChdata.clear();
		NotiDate.clear();
		NewYn.clear();
		Noticnt = 0;
		nextPageYn = "N";
		if (root == null || !"0".equals(FResultCode)) {
			return FResultCode == null ? "-1" : FResultCode;
		}
		for (String[] row : rows(root, "title", "id", "date", "newYn")) {
			Notidata.add(row[0]);
			NotiChdata.add(row[1]);
			NotiDate.add(row[2]);
			NewYn.add(row[3]);
		}
		Noticnt = Notidata.size();
		nextPageYn = value(root, "nextPageYn");
		return FResultCode;
	}

	/**
	 * The body of one notice.
	 */
	public String readNoticeCH(String notiId) {
		Element root = post(page("noticech"), "id", notiId);
		FResultCode = resultCode;
		FResultMsg = resultMsg;
		if (root == null || !"0".equals(FResultCode)) {
			return FResultMsg;
		}
		return value(root, "content");
	}

	/**
	 * Adds the ids of new notices to the preference "noti_new" (comma-separated; read ones end in
	 * "_read").
	 */
	public void readNoticeNew() {
		Element root = post(page("noticenew"));
		CResultCode = resultCode;
		CResultMsg = resultMsg;
		if (root == null || !"0".equals(CResultCode)) {
			return;
		}
		String list = prefs().getString("noti_new", "");
		for (String[] row : rows(root, "id")) {
			if (row[0].length() > 0 && !("," + list + ",").contains("," + row[0] + ",")
					&& !("," + list + ",").contains("," + row[0] + "_read,")) {
				list = list.length() == 0 ? row[0] : list + "," + row[0];
			}
		}
		prefs().edit().putString("noti_new", list).commit();
	}

	/**
	 * True when the notice is new and not yet read.
	 */
	public boolean chkNewNoti(String notiId) {
		String list = context == null ? "" : prefs().getString("noti_new", "");
		return ("," + list + ",").contains("," + notiId + ",");
	}

	/**
	 * True when some new notice is not yet read.
	 */
	public boolean chkNewNotiFlag() {
		String list = context == null ? "" : prefs().getString("noti_new", "");
		for (String notiId : list.split(",")) {
			if (notiId.length() > 0 && !notiId.endsWith("_read") && !"null".equals(notiId)) {
				return true;
			}
		}
		return false;
	}
}
