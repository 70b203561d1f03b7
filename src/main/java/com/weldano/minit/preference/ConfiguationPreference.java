/*
 * Wraps the app's default SharedPreferences with typed getters and setters for widget appearance
 * settings, cached call, SMS and data usage figures, the widget count and login data. Keys come
 * either from the string constants below or from string resource ids that are resolved through
 * Resources at call time. getInstance caches one instance per Context in a static table. Each
 * write opens an Editor and commits at once. The login id and password are stored encrypted
 * through SecureBiz and decrypted on read, and a plain value found under ID or PW is re-stored
 * encrypted on the first read.
 */
package Com.weldano.minit.preference;

import Com.weldano.minit.R;
import Com.weldano.minit.SecureBiz;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Resources;
import android.preference.PreferenceManager;

import java.util.Hashtable;

public class ConfiguationPreference {

	// Constant
	public final static int TOUCH_FREECALL = 0;
	public final static int TOUCH_REFESH = 1;
	public final static int TOUCH_CONFIG = 2;
	
	/**
	 * Keys for the usage figures and the update date and time, which the widget provider reads
	 * back as display text and graph percentages.
	 */
	public final static String CALL = "CALL";
	public final static String CALL_PERCENT = "CALL_PERCENT";
	public final static String SMS = "SMS";
	public final static String SMS_PERCENT = "SMS_PERCENT";
	public final static String DATA = "DATA";
	public final static String DATA_PERCENT = "DATA_PERCENT";
	public final static String UPDATE_DATE = "UPDATE_DATE";
	public final static String UPDATE_TIME = "UPDATE_TIME";
	public final static String WIDGET_COUNT = "WIDGET_COUNT";
	
	public static final String NOTI_NEW = "noti_new";
	
	public final static String XTVID = "XTVID";
	
	/**
	 * SUID and SUPW hold SecureBiz-encrypted values. The plain ID and PW keys are only read by
	 * getId and getPw, which move their values into these keys.
	 */
	public static final String SUID = "SuId";
	public static final String SUPW = "SuPw";
	
	/**
	 * The number-list keys are only cleared in KeyDelete here. P_NUM is also read by
	 * getMultiPhone_P.
	 */
	public final static String L_NUM = "LIST_NUMBER";
	public final static String L_NUM_KEY = "LIST_NUMBER_KEY";
	public final static String P_NUM = "multi_phone";
	public final static String PW = "PW";
	public final static String ID = "ID";
	
	public final static String CPW = "CPW";
	
	public final static String IS_CUST_PW = "IS_CUST_PW";
	public final static String IS_UOTP = "IS_UOTP";
	
	public final static String ACTION = "ACTION";

	// Hashtable
	protected static Hashtable<Context, ConfiguationPreference> hash = new Hashtable<Context, ConfiguationPreference>();

	private Context context;
	private Resources resources;
	private SharedPreferences preferences;

	/**
	 * Resources and the default SharedPreferences are resolved once per instance. Instances for
	 * different Contexts of the same app still share the same default preferences file.
	 */
	public ConfiguationPreference(Context context) {
		this.context = context;
		this.resources = context.getResources();
		this.preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
	}

	/**
	 * 리소스 아이디 값을 String 데이터로 리턴한다.
	 * 
	 * @param id
	 * @return
	 */
	public String getIntResourcesToString(int id) {
		return this.resources.getString(id);
	}

	/**
	 * SharedPreferences context별 인스턴스를 복수 생성 할 수 있다.
	 * 
	 * @param context
	 * @return
	 */
	public static ConfiguationPreference getInstance(Context context) {

		// The check and the put are two separate calls, so the entry is created on the first
		// request for a Context and reused after that.
		if (!hash.containsKey(context)) {
			hash.put(context, new ConfiguationPreference(context));
		}

		return hash.get(context);
	}

	public void remove(String key) {
		// commit() writes synchronously before returning, so a read right after this call no
		// longer finds the key.
		Editor editor = this.preferences.edit();
		editor.remove(key);
		editor.commit();
	}

	/**
	 * key값을 해당 str값으로 설정한다.
	 * 
	 * @param key
	 * @param str
	 */
	public void set(final String key, final String str) {
		// Every set overload follows this edit, put, commit pattern. A value stored under a key
		// replaces one of any type that was there before.
		Editor editor = this.preferences.edit();
		editor.putString(key, str);
		editor.commit();
	}

	public void set(final String key, final int value) {
		Editor editor = this.preferences.edit();
		editor.putInt(key, value);
		editor.commit();
	}

	/**
	 * 리소스 아이디값과 대응되는 string을 key로하여 value값을 설정한다.
	 * 
	 * @param id
	 * @param value
	 */
	public void set(final int id, final int value) {
		set(this.resources.getString(id), value);
	}

	/**
	 * 리소스 아이디값과 대응되는 string을 key로하여 str값을 설정한다.
	 * 
	 * @param id
	 * @param str
	 */
	public void set(final int id, final String str) {
		set(this.resources.getString(id), str);
	}

	public void set(final String key, final long value) {
		Editor editor = this.preferences.edit();
		editor.putLong(key, value);
		editor.commit();
	}

	/**
	 * key값을 해당 value값으로 설정한다.
	 * 
	 * @param key
	 * @param value
	 */
	public void set(final String key, final boolean value) {
		Editor editor = this.preferences.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	/**
	 * id 아이디에 해당하는 값을 반환한다.
	 * 
	 * @param id
	 * @return
	 */
	public String getString(final int id) {
		// The key is the string text of the resource id, not the number itself. Returns null when
		// nothing is stored.
		return this.preferences.getString(this.resources.getString(id), null);
	}

	/**
	 * (int)id아이디에 해당하는 값이 없을 경우 (int)def를 반환한다.
	 * 
	 * @param id
	 * @param def
	 * @return
	 */
	public String getString(final int id, final int def) {
		// def is also a resource id, and its string is the fallback. For example, the widget style
		// default comes from R.string.widget_style_defaultValue.
		return this.preferences.getString(this.resources.getString(id), this.resources.getString(def));
	}

	/**
	 * id 아이디에 해당하는 값을 반환한다.
	 * 
	 * @param id
	 * @return
	 */
	public boolean getBoolean(final int id) {
		return this.preferences.getBoolean(this.resources.getString(id), false);
	}

	/**
	 * key 아이디에 해당하는 값을 반환한다. key아이디값이 없을 경우는 false값을 반환한다.
	 * 
	 * @param key
	 * @return
	 */
	public boolean getBoolean(final String key) {
		return this.preferences.getBoolean(key, false);
	}

	/**
	 * (String)key아이디에 해당하는 값이 없을 경우 (String)def를 반환한다.
	 * 
	 * @param key
	 * @param def
	 * @return
	 */
	public String getString(final String key, final String def) {
		return this.preferences.getString(key, def);
	}

	/**
	 * id 아이디에 해당하는 값을 반환한다.
	 * 
	 * @param id
	 * @return
	 */
	public int getInt(final int id) {
		// The value is stored as a string and parsed here. A missing key makes getString return
		// null, parseInt throws, and the catch leaves 0. Stored "abc" also gives 0, and stored "2"
		// gives 2.
		int number = 0;
		try {
			number = Integer.parseInt(getString(id));
		} catch (Exception e) {
		}
		return number;
	}

	/**
	 * (int)id아이디에 해당하는 값이 없을 경우 (int)def를 반환한다.
	 * 
	 * @param id
	 * @param def
	 * @return
	 */
	public int getInt(final int id, final int def) {
		// Same as getInt(id) but falls back to def. For example, nothing stored with def 1 gives
		// 1.
		int number = def;
		try {
			number = Integer.parseInt(getString(id));
		} catch (Exception e) {
		}
		return number;
	}

	/**
	 * 현재 위젯 스타일을 반환한다.
	 * 
	 * @return
	 */
	public String getWidgetStyle() {
		return getString(R.string.widget_style_key, R.string.widget_style_defaultValue);
	}

	/**
	 * 현재 위젯 배경을 반환한다.
	 * 
	 * @return
	 */
	public String getWidgetBg() {
		return getString(R.string.widget_background_key, R.string.widget_background_defaultValue);
	}

	/**
	 * 현재 위젯 글자색을 반환한다.
	 * 
	 * @return
	 */
	public String getWidgetFontColor() {
		return getString(R.string.widget_fontcolor_key, R.string.widget_fontcolor_defaultValue);
	}

	/**
	 * 현재 위젯 배경 투명도를 반환한다.
	 * 
	 * @return
	 */
	public String getWidgetTrans() {
		return getString(R.string.widget_trans_key, R.string.widget_trans_defaultValue);
	}

	/**
	 * 현재 위젯 터치 설정값을 반환한다.
	 * 
	 * @return
	 */
	public int getWidgetTouch() {
		// tmp is the stored string or, when none is stored, the default resource string. getInt
		// then parses the stored value and uses tmp's number as the fallback. For example, nothing
		// stored and a default of "1" gives 1.
		String tmp = getString(R.string.widget_touch_key, R.string.widget_touch_defaultValue);
		return getInt(R.string.widget_touch_key, Integer.valueOf(tmp));
	}

	/**
	 * 자동로그인 여부를 반환한다.
	 * 
	 * @return
	 */
	public boolean getAutoLogin() {
		return this.preferences.getBoolean(this.resources.getString(R.string.autologin_key), false);
	}

	public void setAutoLogin(boolean value) {
		set(this.resources.getString(R.string.autologin_key), value);
	}

	/**
	 * 프로그래스바 설정값을 반환한다.
	 * 
	 * @return
	 */
	public boolean isProgressBar() {
		// Unlike the other boolean getters, this one defaults to true, so the progress view is
		// shown until the user turns it off.
		return this.preferences.getBoolean(this.resources.getString(R.string.widget_refreshimg_key), true);
	}

	public void setCall(final String call) {
		set(CALL, call);

	}

	public void setCallPercent(final int percent) {
		set(CALL_PERCENT, percent);
	}

	public void setSms(final String sms) {
		set(SMS, sms);
	}

	public void setSmsPercent(final int percent) {
		set(SMS_PERCENT, percent);
	}

	public void setData(final String data) {
		set(DATA, data);
	}

	public void setDataPercent(final int percent) {
		set(DATA_PERCENT, percent);
	}

	public void setDate(final String date) {
		set(UPDATE_DATE, date);
	}

	public void setTime(final String time) {
		set(UPDATE_TIME, time);
	}

	public void setXtvid(String xtvid) {
		set(XTVID, xtvid);
	}

	public String[] getMultiPhone(String key) {
		// A missing key yields "", and "".split(",") returns a one-element array holding an empty
		// string. "a,b" gives ["a","b"].
		String storeNumber = this.preferences.getString(key, "");
		return storeNumber.split(",");
	}

	public String getMultiPhone_P() {
		return this.preferences.getString(P_NUM, "");
	}

	public String getCall() {
		// The defaults here and in getSms, getData, getDate and getTime are placeholder text that
		// the widget shows before any figures have been stored.
		return this.preferences.getString(CALL, "-분");
	}

	public int getCallPercent() {
		return this.preferences.getInt(CALL_PERCENT, 0);
	}

	public String getSms() {
		return this.preferences.getString(SMS, "-원");
	}

	public int getSmsPercent() {
		return this.preferences.getInt(SMS_PERCENT, 0);
	}

	public String getData() {
		return this.preferences.getString(DATA, "-MB");
	}

	public int getDataPercent() {
		return this.preferences.getInt(DATA_PERCENT, 0);
	}

	public String getDate() {
		return this.preferences.getString(UPDATE_DATE, "--/--");
	}

	public String getTime() {
		return this.preferences.getString(UPDATE_TIME, "--:--");
	}

	public String getXtvid() {
		return this.preferences.getString(XTVID, "");
	}

	public void setWidgetCount(final int count) {
		set(WIDGET_COUNT, count);
	}

	public int getWidgetCount() {
		return this.preferences.getInt(WIDGET_COUNT, 0);
	}

	public int updateWidgetCount(int temp) {
		// Adds a signed delta to the stored count and stores the result. For example, a count of 2
		// with temp -1 stores and returns 1.
		int currentWidgetCount = this.preferences.getInt(WIDGET_COUNT, 0);
		currentWidgetCount += temp;
		setWidgetCount(currentWidgetCount);

		return currentWidgetCount;
	}

	// 로그인 사용자 정보 삭제 (ID,PW)
	public void KeyDelete() {
		// id, pw 초기화
		remove("ID");
		// Clears both the plain ID and PW keys and their encrypted SuId and SuPw forms, then the
		// phone-number keys, "repNum" and "SecureKey".
		remove("PW");
		remove("SuId");
		remove("SuPw");
		remove("SuPw");
		// 번호정보 삭제
		remove(P_NUM);
		remove(L_NUM);
		remove(L_NUM_KEY);
		// single 번호 정보 삭제
		remove("repNum");
		// secure key 초기화
		remove("SecureKey");
	}

	public void setId(String str) {
		String originId = str;
		String secureId;

		try {
			// If encryption throws, nothing is written and the previous SUID value stays in place.
			// setPw follows the same pattern for SUPW.
			secureId = SecureBiz.encrypt(originId);
			set(SUID, secureId);
		} catch (Exception e1) {
			e1.printStackTrace();
		}

	}

	public void setPw(String str) {
		String originPw = str;
		String securePw;

		try {
			securePw = SecureBiz.encrypt(originPw);
			set(SUPW, securePw);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setCpw(String str) {
		set(CPW, str);

	}

	public String getId() {
		String originId = "";

		// A non-empty plain value under ID is encrypted into SUID and the plain key is removed, so
		// later calls go straight to decryption.
		if (this.preferences.getString(ID, "").length() > 0) {
			setId(this.preferences.getString(ID, ""));
			remove(ID);

		}

		try {
			// A decryption failure is only printed, and the method then returns the initial "".
			originId = SecureBiz.decrypt(this.preferences.getString(SUID, ""));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return originId;
	}

	public String getPw() {
		String originPw = "";

		if (this.preferences.getString(PW, "").length() > 0) {
			setPw(this.preferences.getString(PW, ""));
			remove(PW);
		}

		try {
			originPw = SecureBiz.decrypt(this.preferences.getString(SUPW, ""));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return originPw;
	}

	public String getCpw() {
		return this.preferences.getString(CPW, "");
	}

	public void setCustPw(boolean value) {
		set(IS_CUST_PW, value);
	}

	public boolean isCustPw() {
		return this.preferences.getBoolean(IS_CUST_PW, false);
	}

	public void setUOTP(boolean value) {
		set(IS_UOTP, value);
	}

	public boolean isUOTP() {
		return this.preferences.getBoolean(IS_UOTP, false);
	}

	public void initLoginData() {
		// initLoginData writes the encrypted form of "" rather than removing the keys. IS_CUST_PW,
		// IS_UOTP and the auto-login flag are left as they are.
		setId("");
		setPw("");
		setCpw("");
	}

}
