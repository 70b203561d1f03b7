package Com.weldano.minit.component.receiver.model;

/**
 * Shared string constants. Each one is used verbatim, so changing its text changes every
 * comparison or key that refers to it.
 */
public class SmsInfo {

	public static final String SKT_HAPPY_MESSAGE = "SKT안내";
	public static final String SKT_HAPPY_MESSAGE_2 = "http://m2.carrier.example/s.jsp";
	public static final String SKT_LIMITED_NUM_USE = "[SKT] 01X 한시적";
	/**
	 * The leading escaped double quote is part of the value.
	 */
	public static final String TALERT_TALERT = "\"T알림:";
	public static final String TALERT_SKT = "[SKT]";
	public static final String TALERT_DENIED = "수신거부1504";
	public static final String TALERT_NOTI_TITLE = "[모바일 T world]";
	
	public static final String LOSS_PHONE = "분실신고된 휴대폰입니다";
	public static final String MOBILE_TWORLD = "모바일티월드";
	public static final String MOTP_AUTH_NO_LOGIN_1 = "상단 알림창";
	public static final String MOTP_AUTH_NO_LOGIN_2 = "인증번호";
	
	public static final String LOGIN_CL_CD = "loginClCd";
	public static final String MTGLINK_CD = "mtglinkCd";
	public static final String HTML_LINK = "htmlLink";
	
	public static final String KEY_SMS_MESSAGE = "key_sms_message";
	public static final String KEY_SMS_DATE = "key_sms_date";
}
