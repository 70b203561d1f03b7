/*
 * Holds the app's fixed configuration as static strings and ints: host names, empty port strings,
 * URL paths to be joined to a host, a few complete URLs, intent action and package names,
 * permission request codes and widget setting values. Most URL entries are paths starting with
 * "/". URL_MAIN_NON_LOGIN, URL_DISCONNECTED_SESSION and URL_TID_TERMS_INFO already carry a scheme
 * and host, so they must not be prefixed again. Every field is final except
 * URL_SELECT_LOCATION_LIST.
 */
package Com.weldano.minit.util;

/**
 * Each static final String set from a literal, or from a concatenation of such constants, is a
 * compile-time constant that Java inlines into the classes reading it. After editing one, every
 * class that uses it must be recompiled.
 */
public class Constant {
	// Host연결
	public static final String DOMAIN = "mobile.portal.example";
	/**
	 * Empty, so appending it after DOMAIN leaves the bare host.
	 */
	public static final String PORT = "";
	/**
	 * The test host and port are equal to the production pair, so choosing one pair over the other
	 * gives the same address.
	 */
	public static final String TEST_DOMAIN = "mobile.portal.example";
	public static final String TEST_PORT = "";
	public static final String SERVER_UCP_ID_URL = "/jsp/common/cert/kica/cert_logincheck.jsp";
	
	/**
	 * Request codes run from 1 to 12, each distinct. Phone, SMS and combined phone-plus-SMS
	 * requests have separate codes, and each map kind has a plain and a _PARAM variant.
	 */
	public static final int TWORLD_PERMISSION_REQUEST_PHONE = 1;
	public static final int TWORLD_PERMISSION_REQUEST_SMS = 2;
	public static final int TWORLD_PERMISSION_REQUEST_PHONE_SMS_ALL = 3;
	public static final int TWORLD_PERMISSION_REQUEST_CONTACT = 4;
	public static final int TWORLD_PERMISSION_REQUEST_CONTACT_BUTTON = 5;
	public static final int TWORLD_PERMISSION_REQUEST_SAVE_BUTTON = 6;
	public static final int TWORLD_PERMISSION_REQUEST_LOCATION_EVENT_MAP = 7;
	public static final int TWORLD_PERMISSION_REQUEST_LOCATION_EVENT_MAP_PARAM = 8;
	public static final int TWORLD_PERMISSION_REQUEST_LOCATION_BRANCH_MAP = 9;
	public static final int TWORLD_PERMISSION_REQUEST_LOCATION_BRANCH_MAP_PARAM = 10;
	public static final int TWORLD_PERMISSION_REQUEST_LOCATION_SIMPLE_MAP = 11;
	public static final int TWORLD_PERMISSION_REQUEST_LOCATION_SIMPLE_MAP_PARAM = 12;
	
	public static final String PROTOCOL_HTTPS = "https://";
	public static final String PROTOCOL_HTTP = "http://";
	
	/**
	 * 휴면 사용자 신청
	 */
	public static final String URL_DORMANT_INFO = "/normal.do?serviceId=SDUMMY0001&viewId=V_MEMB1015";

	/**
	 * 로그인 
	 * */
	public static final String URL_LOGIN = "/applogin.do";
	public static final String URL_LOGIN_S = "/appnewseculogin.do";
	/**
	 * Ends in "?", so query parameters can be appended straight after it with no separator.
	 */
	public static final String URL_MOTP_AUTH = "/motp.do?";
	public static final String URL_NONMEMEBER_LOGIN_S = "/appnonmemberseculogin.do";
	
	/**
	 * 비밀번호 변경 권고
	 */
	public static final String URL_RECOMM_CHG_PWD  = "/normal.do?serviceId=SDUMMY0002&viewId=V_MEMB1050&menuId=1,1,6";
	
	
	public static final String URL_AUTH_PASSWORD   = "/jsp/center/global/mask/pwd_cert_chk_tid.jsp";
	/**
	 * menuId values are comma-separated levels written unencoded, such as "1,1" here or "1,1,6" in
	 * URL_RECOMM_CHG_PWD.
	 */
	public static final String URL_SVC_MGMT_CHANGE = "/normal.do?serviceId=SDUMMY0002&viewId=V_MEMB1000&menuId=1,1";
	public static final String URL_SVC_REG_INFO	   = "/normal.do?serviceId=SDUMMY0001&viewId=V_MEMB0001";
	public static final String URL_MEMBER_INFO_MANAGEMENT = "/normal.do?serviceId=SDUMMY0002&viewId=V_MEMB0002";
	
	// KEY
	public static final String CLIENT_NAME = "T world";
	public static final String CLIENT_ID = "YOUR_CLIENT_ID";
	
	// TID
	public static final String URL_TID_LOGIN = "/tidRequestServlet.do";
	/**
	 * A bare host with no scheme or path, in the same form as DOMAIN.
	 */
	public static final String TID_DOMAIN = "auth.account.example";
	
	public static final String URL_MAIN_BANNER = "/jsp/minitworld/notice_info_list.jsp";
	
	// 공지사항
	public static final String URL_MAIN_NOTICE = "/jsp/minitworld/notice_info_list2.jsp";
	
	// 로그인 
	public static final String URL_MAIN_LOGIN = "/normal.do?viewId=V_MAIN0000&serviceId=S_MAIN0001";
	/**
	 * The host is written out in full here and in URL_DISCONNECTED_SESSION, so changing DOMAIN
	 * does not change either of them.
	 */
	public static final String URL_MAIN_NON_LOGIN = "http://mobile.portal.example/html/main/main.html";
	public static final String LOGIN_BANNER_URL = "/normal.do?viewId=V_CMN_0020&serviceId=SDUMMY0001";
	public static final String URL_DISCONNECTED_SESSION = "http://mobile.portal.example/jsp/common/loginout/view/app_login_alert.jsp";
	
	public static final String URL_YEAR_NO_LOGIN = "/normal.do?serviceId=SDUMMY0001&viewId=V_MEMB1010&SiteCd=est";
	
	public static final String URL_OP = "/op.jsp";
	
	/**
	 * Ten page paths. Indexes 0 to 6 differ only in menuId, which is the index plus one, and index
	 * 5 also adds domainVer=m2. Index 7 uses menuId=8,1, and the last two carry no menuId.
	 */
	public static final String [] arrMobileTWorldURLs = {"/normal.do?viewId=V_CMN_1004&serviceId=SDUMMY0001&menuId=1",
														"/normal.do?viewId=V_CMN_1004&serviceId=SDUMMY0001&menuId=2",
														"/normal.do?viewId=V_CMN_1004&serviceId=SDUMMY0001&menuId=3",
														"/normal.do?viewId=V_CMN_1004&serviceId=SDUMMY0001&menuId=4",
														"/normal.do?viewId=V_CMN_1004&serviceId=SDUMMY0001&menuId=5",
														"/normal.do?viewId=V_CMN_1004&serviceId=SDUMMY0001&domainVer=m2&menuId=6",
														"/normal.do?viewId=V_CMN_1004&serviceId=SDUMMY0001&menuId=7",
														"/normal.do?viewId=V_CMN_0004&serviceId=S_ETC_0021&menuId=8,1",
														"/normal.do?viewId=V_CMN_0007&serviceId=SDUMMY0001",
														"/normal.do?viewId=V_CMN_0010&serviceId=SDUMMY0001"};

	
	/**
	 * A charset name in the form that Charset.forName and String.getBytes(String) accept. EUC-KR
	 * covers Korean text but not every Unicode character, so characters it lacks cannot be encoded
	 * faithfully.
	 */
	public static final String ENCODE  = "EUC-KR";
	
	public static final String APP_ID = "YOUR_APP_ID";	
	
	/**
	 * Not final, unlike its neighbours, so any code can reassign it and later readers see the new
	 * value. Because it is not a compile-time constant, every read goes through this class rather
	 * than an inlined copy.
	 */
	public static String URL_SELECT_LOCATION_LIST = "/normal.do?serviceId=S_MBRS0063&viewId=V_MBRS0079";
	
	public static final String URL_SECURE_S = "/secureservlet.do";
	public static final String URL_TNOTI_S  = "/TnoticeData.xml";  
	public static final String URL_VERSION_S = "/App_version.xml";
	public static final String URL_SERVER_CERT = "/cert.do";
	
	/**
	 * 잔액, 실시간 사용량 호출
	 */
	public static final String URL_REALTIME_DETAIL = "/normal.do?serviceId=S_BILL0025&viewId=V_CENT0119&domainVer=m2";
	
	// 잔액 조회 
	public static final String URL_REMAIN = "/normal.do?viewId=V_CENT1114&serviceId=S_BILL1126";
	/**
	 * domainVer=m2 appears on a subset of the /normal.do paths and is part of the exact string, so
	 * it is kept wherever it appears.
	 */
	public static final String URL_REMAIN_DETAIL = "/normal.do?serviceId=S_BILL0070&viewId=V_CENT0261&domainVer=m2";
	
	/**
	 * 실시간 요금조회
	 */
	public static final String URL_REALTIME_BILL01 = "/normal.do?viewId=V_CENT1122&serviceId=S_BILL1025";
	/**
	 * Shares serviceId S_BILL1126 with URL_REMAIN and differs only in viewId.
	 */
	public static final String URL_REALTIME_BILL02 = "/normal.do?viewId=V_CENT1121&serviceId=S_BILL1126";
	
	
	
	/**
	 * The same string as URL_REALTIME_DETAIL.
	 */
	public static final String URL_REALTIME_BTN01 = "/normal.do?serviceId=S_BILL0025&viewId=V_CENT0119&domainVer=m2";
	public static final String URL_REALTIME_BTN02 = "/normal.do?viewId=V_CENT0197&serviceId=S_BILL0048&domainVer=m2&menuId=2,3,1";
	public static final String URL_REALTIME_BTN03 = "/normal.do?viewId=V_CENT3101&serviceId=S_PHON0003";
	public static final String URL_REALTIME_BTN04 = "/normal.do?viewId=V_BILL0035&serviceId=S_BILL0066&menuId=3,5,1";
	
	
	
	// 회선별 알림서비스 상태 조회
	public static final String URL_TALERT_STATE_CHECK = "/normal.do?viewId=V_PUSH1000&serviceId=S_PUSH0002";
	// 회선별 알림서비스 설정
	public static final String URL_TALERT_STATE_SETTING = "/normal.do?viewId=V_PUSH1000&serviceId=S_PUSH0003";
	
	// 실시간 요금조회 알림서비스 메뉴 
	public static final String URL_TALERT_MENU = "/normal.do?viewId=V_PUSH1002&serviceId=S_PUSH0001";
	
	/**
	 * 회원가입
	 * */
	public static final String URL_MEMBERSHIP_MORE = "/normal.do?serviceId=SDUMMY0001&viewId=V_MBRS0012&menuId=4,1,1";
	public static final String URL_MEMBERSHIP_JOIN = "/normal.do?serviceId=SDUMMY0001&viewId=V_MBRS0010&menuId=4,4,1";
	/**
	 * These /jsp/ paths name a page file directly, while the /normal.do entries pick their page
	 * through viewId and serviceId query parameters.
	 */
	public static final String URL_WEB_MEMBERSHIP_TERMS = "/jsp/center/menu/cm8_web_rule.jsp";
	public static final String URL_TERMS_OF_USE = "/jsp/center/menu/cm8_menu_useinfo.jsp";
	public static final String URL_PRIVACY_POLICY = "/jsp/center/menu/cm8_use_rule.jsp";
	
	// 멤버십 / 지점 찾기
	public static final String MEMBERSHIP_MAP_LIST = "/normal.do?serviceId=S_MBRS0064&viewId=V_MBRS0013&menuId=4,2,2";
	/**
	 * Same viewId and serviceId as MEMBERSHIP_MAP_LIST, with the two parameters in the opposite
	 * order and without menuId.
	 */
	public static final String FIND_MEMBERSHIP_URL = "/normal.do?viewId=V_MBRS0013&serviceId=S_MBRS0064";
	public static final String FIND_MEMBERSHIP_POPUP_URL = "/normal.do?viewId=V_MBRS0030&serviceId=S_MBRS0074";
	public static final String FIND_CENTER_URL = "/normal.do?serviceId=S_CMIS0031&viewId=V_CENT0105&domainVer=m2&menuId=7,1";
	public static final String FIND_CENTER_LIST_URL = "/normal.do?serviceId=S_CMIS0017&viewId=V_CENT0099&menuId=7,2&domainVer=m2";
	public static final String FIND_CENTER_POPUP_URL = "/normal.do?serviceId=S_CMIS0032&viewId=V_CENT0115";
	
	public static final String URL_SEARCH = "/jsp/search/search.jsp";
	public static final String URL_SITEMAP = "/jsp/common/menu/app_menu_xml.jsp";
	public static final String URL_ALL_MENU = "/menuinfo.do?reqType=allMenuList";
	public static final String URL_REQCHG_MENU = "/menuinfo.do?reqType=moveMenu&isBottom=1";
	public static final String URL_REQCHG_WIRE_MENU = "/menuwireinfo.do?reqType=moveMenu&isBottom=1";
	public static final String URL_REQCHG_PAGE = "/normal.do?serviceId=S_MAIN0006&viewId=V_GLOB0030";
	public static final String URL_CHANGE_MULTI_LINE = "/jsp/common/appmain/appMainMultiSelect.jsp";
	public static final String URL_BANNER = "/img/common/banner_android_01.png";
	/**
	 * The path that most URL constants here share before their "?".
	 */
	public static final String PAGE_NAME = "/normal.do";
	
	// for VCS
	public static final String URL_T_STORE = "tstore://product_view/0000278445/0";		
	/**
	 * A Play Store market URI. Removing GOOGLE_PLAY_STORE_PREFIX from its front leaves exactly
	 * PACKAGE_VCS.
	 */
	public static final String URL_PLAY_STORE = "market://details?id=com.weldano.vcs";	
	/**
	 * Appending a package name gives a market URI: this prefix plus PACKAGE_VCS equals
	 * URL_PLAY_STORE.
	 */
	public static final String GOOGLE_PLAY_STORE_PREFIX = "market://details?id=";
	/**
	 * Spelled with a capital C, like this file's package declaration. Android package names are
	 * case-sensitive, so the value must stay exactly as written, including inside
	 * FILE_SITEMAP_PATH.
	 */
	public static final String MOBILE_TWORLD_PACKAGE = "Com.weldano.minit";
	public static final String PACKAGE_VCS = "com.weldano.vcs";
	public static final String PACKAGE_TGUARD = "com.weldano.tguard";
	public static final String VCS_ACTION_NAME = "com.weldano.vcs.TworldMessage";	
	public static final String URL_VCS = "/mtglink.jsp";
	public static final String ISALIVESESSIONURL ="/jsp/common/appmain/isLogin.jsp";
	
	/**
	 * Begins with lowercase "com", unlike MOBILE_TWORLD_PACKAGE. Intent actions are matched as
	 * exact strings, so sender and receiver must use this same value.
	 */
	public static final String INTENT_FINISH_ACTIVITY = "com.weldano.minit.FINISH_ACTIVITY";
	/**
	 * Includes the colon, so it can be compared directly against the start of a URI string.
	 */
	public static final String INTENT_PROTOCOL_START = "intent:";

	public static final String URL_VERSION = "/newappversionservlet.do";

	public static final String URL_SVC_MGMT_CHANGE_NEW = "/normal.do?serviceId=SDUMMY0002&viewId=V_MEMB1002&domainVer=m2&menuId=1,1";
	public static final String URL_SVC_MGMT_CHANGE_NEW2 = "/normal.do?serviceId=SDUMMY0002&viewId=V_MEMB1000&domainVer=m2&menuId=1,1,5";
	
	/**
	 * These actions lie outside this app's package prefix. Their values must match the other side
	 * byte for byte, so they stay fixed even if this app's package name changes.
	 */
	public static final String ACTION_AOM_SEND_REGISTER = "com.skt.aom.intent.send.REGISTER";
	public static final String ACTION_AOM_SEND_ACK = "com.skt.aom.intent.send.ACK";
	public static final String ACTION_AOM_SEND_CHECK = "com.skt.aom.intent.send.CHECK_SERVICE_AVAILABILITY";

	/**
	 * Received actions use ".receive." where the sent actions above use ".send.".
	 */
	public static final String ACTION_AOM_RCV_MESSAGE = "com.skt.aom.intent.receive.MESSAGE";
	public static final String ACTION_AOM_RCV_REGIST = "com.skt.aom.intent.receive.REGISTRATION";
	public static final String ACTION_AOM_RCV_AVAILABLE = "com.skt.aom.intent.receive.SERVICE_AVAILABLE";
	public static final String ACTION_AOM_RCV_AVAILABILITY = "com.skt.aom.intent.receive.SERVICE_AVAILABILITY";
	
	public static final String FILE_SITEMAP = "siteMap.xml";
	/**
	 * Resolves to "/data/data/Com.weldano.minit/"; joined with FILE_SITEMAP it gives
	 * "/data/data/Com.weldano.minit/siteMap.xml".
	 */
	public static final String FILE_SITEMAP_PATH = "/data/data/"+MOBILE_TWORLD_PACKAGE+"/";	
	
	/**
	 * URL_SITEMAP plus the query "?csYN=Y".
	 */
	public final static String URL_ASK			  	 	= "/jsp/common/menu/app_menu_xml.jsp?csYN=Y";
	
	public static final String URL_LOGOUT 			 	= "/jsp/common/loginout/control/AppLogoutServlet.jsp";
	/**
	 * Unlike INTENT_FINISH_ACTIVITY, these actions carry no package prefix. Each must still differ
	 * from the others, because a receiver tells them apart only by the exact string.
	 */
	public static final String ACTION_WIDGET_DUMMY			= "TWORLD_WIDGET_DUMMY";
	public static final String ACTION_WIDGET_CLEAR			= "TWORLD_WIDGET_CLEAR";
	public static final String ACTION_WIDGET_TOAST			= "TWORLD_WIDGET_TOAST";
	public static final String ACTION_WIDGET_AUTO_UPDATE	= "TWORLD_WIDGET_AUTO_UPDATE";
	public static final String ACTION_WIDGET_MANUAL_UPDATE	= "TWORLD_WIDGET_MANUAL_UPDATE";
	public static final String ACTION_WIDGET_SETTING_CHANGED= "TWORLD_WIDGET_SETTING_CHANGED";
	public static final String ACTION_WIDGET_SYNC 			= "TWORLD_WIDGET_SYNC";
	public static final String ACTION_WIDGET_SYNC1			= "TWORLD_WIDGET_SYNC1";
	public static final String ACTION_WIDGET_SYNC2			= "TWORLD_WIDGET_SYNC2";
	public static final String ACTION_WIDGET_FINISH			= "TWORLD_WIDGET_FINISH";
	public static final String ACTION_WIDGET_FINISH1		= "TWORLD_WIDGET_FINISH1";
	public static final String ACTION_WIDGET_FINISH2		= "TWORLD_WIDGET_FINISH2";
	public static final String ACTION_WIDGET_REFRESH_ONLY	= "TWORLD_WIDGET_REFRESH_ONLY";
	public static final String URL_TID_TERMS_INFO 			= "http://www.account.example/member/terms/termsInfo.do"; //약관동의 
	
	// 위젯 설정값
	public static final int WIDGET_CONTENT_CALL = 0;
	/**
	 * Each widget group numbers its options from 0, and the groups overlap. The value 1 means
	 * DATA, CIRCLE, WHITE, 12HOURS or HALF depending on which setting it is read as.
	 */
	public static final int WIDGET_CONTENT_DATA = 1;
	public static final int WIDGET_CONTENT_SMS = 2;
	public static final int WIDGET_DESIGN_BASIC = 0;
	public static final int WIDGET_DESIGN_CIRCLE = 1;
	public static final int WIDGET_FONTCOLOR_BLACK = 0;
	public static final int WIDGET_FONTCOLOR_WHITE = 1;
	public static final int WIDGET_REFRESH_TIME_MANUAL = 0;
	public static final int WIDGET_REFRESH_TIME_12HOURS = 1;
	public static final int WIDGET_REFRESH_TIME_24HOURS = 2;
	/**
	 * Same values as WIDGET_DESIGN_BASIC and WIDGET_DESIGN_CIRCLE.
	 */
	public static final int WIDGET_SETTING_DESIGN_BASIC = 0;
	public static final int WIDGET_SETTING_DESIGN_CIRCLE = 1;
	public static final int WIDGET_TRANSPARENT_ZERO = 0;
	public static final int WIDGET_TRANSPARENT_HALF = 1;
	public static final int WIDGET_TRANSPARENT_FULL = 2;
}
