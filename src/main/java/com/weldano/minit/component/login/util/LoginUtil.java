package Com.weldano.minit.component.login.util;

import Com.weldano.minit.R;
import Com.weldano.minit.TData;
import Com.weldano.minit.common.activity.BaseActivity;
import Com.weldano.minit.component.login.model.GetSecurityKeyTask;
import Com.weldano.minit.component.login.model.LoginNonmemberTask;
import Com.weldano.minit.component.login.model.LoginTask;
import Com.weldano.minit.component.login.model.LogoutTask;
import Com.weldano.minit.util.TLog;
import Com.weldano.minit.util.Utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class LoginUtil {	
	private static final String TAG = LoginUtil.class.getSimpleName();
	
	public static final int SUCCESS = 0;
	
	/**
	 * 로그인 결과를 전달받는 listener
	 *
	 */
	public interface LoginResultListener {
		public void resultSuccess(int dialogId, String message);
		public void resultFail(String code, String msg, String data);
	}

	public static int checkedValid(String id, String pass) {
		
		boolean bID = !TextUtils.isEmpty(id);
		boolean bPW = !TextUtils.isEmpty(pass);

		int returnValue = R.string.error_login_no_input;
		
		if (!bID || !bPW) {
			if (bID)
				returnValue = R.string.error_login_pw_empty;
			else if (bPW)
				returnValue = R.string.error_login_id_empty;
		}
		else {
			returnValue = SUCCESS;
		}
			
		return returnValue;
	}
	
	/**
	 * 이전 버전의 자동 로그인 정보를 체크한다.
	 * @param context context
	 * @return true : 자동 로그인 가능 / false : 자동 로그인 불가능 
	 */
	public static boolean isSavedASISAutoLoginInfo(Context context) {
		TData t = Utils.getGlobalData(context);
		boolean bSaveID = t.prefGetBoolean("SAVEID", false);
		boolean bAutoLogin = t.prefGetBoolean("AUTOLOGIN", false);
		
		return bSaveID&&bAutoLogin;
	}
	
	/**
	 * SSO 자동 로그인 정보를 체크한다.
	 * @param context context
	 * @return true : 자동 로그인 가능 / false : 자동 로그인 불가능 
	 */
	public static boolean isSavedSSOAutoLoginInfo(Context context) {
		TData t = Utils.getGlobalData(context);
		
		return t.isSSOAutoLogin();
	}
	
	/**
	 * 각 버젼별 자동 로그인 정보를 체크한다.
	 * @param context context
	 * @return true : 자동 로그인 가능 / false : 자동 로그인 불가능 
	 */
	public static boolean isSavedAutoLoginInfo(Context context) {		
		return isSavedASISAutoLoginInfo(context) || isSavedSSOAutoLoginInfo(context);
	}
	
	/**
	 * 앱에 회원 로그인되어 있는 유저인지 체크한다.
	 * 
	 */
	public static boolean isMemberLoginUser(Context context){
		TData mData = Utils.getGlobalData(context);
		return mData.isLogin;
	} 
	
	/**
	 * 회원 로그인 세션이 살아 있는지 체크한다.
	 * 
	 */
	public static boolean isAliveSession(Context context){			
		String url = "https://m2.service.example/jsp/common/appmain/isLogin.jsp";
		TData t = TData.getInstance(context);

		try {
			InputStream is = t.getPage(context, url+"?tt=tt");

			URL _url = new URL(url);
			URLConnection conn = _url.openConnection();
	        conn.setDoOutput( true );
	        conn.setRequestProperty( "Content-Type", "application/x-www-form-urlencoded" );
	        
			DocumentBuilderFactory mdbf = DocumentBuilderFactory.newInstance();
			mdbf.setExpandEntityReferences(false);
			DocumentBuilder mdb = mdbf.newDocumentBuilder();
			Document mDoc = mdb.parse(is);
			Element result = (Element) mDoc.getDocumentElement().getElementsByTagName("RESULT").item(0);
			String strResult = t.getNodeValue(result).toLowerCase();
			if(strResult != null && !"false".equals(strResult)){
				return true;
			}
			
		} catch (Exception e) {
			TLog.e(TAG.concat("topMenuListener"), e.toString());
		}
		
		return false;
	}
	
	/**
	 * 비회원 로그인을 수행한다.
	 * 
	 */
	/**
	 * 보안키 정보(인증서, 서버키)를 가져온 후 listener로 결과를 전달한다.
	 */
	public interface SecurityKeyListener {
		public void resultSuccess(int dialogId, String message);
		public void resultFail(String code, String msg);
	}

	public static void getSecurityInfo(Context context, SecurityKeyListener listener) {
		new GetSecurityKeyTask(context, listener).execute();
	}

	/**
	 * 회원 로그인(ID/PW, 고객비밀번호)을 수행한다.
	 */
	public static void memberLogin(Context context, String id, String pw, String cpw, LoginResultListener listener) {
		new LoginTask(context, listener).execute(id, pw, cpw);
	}

	public static void nonmemberLogin(Context context, String mdn, String date, LoginResultListener listener){
		LoginNonmemberTask task = new LoginNonmemberTask(context, null, listener);
		task.execute(mdn, date);
	}
	
	/**
	 * 채널 로그아웃을 수행한다.
	 * 
	 */
	public static void channelLogout(BaseActivity activity) {
		LogoutTask task = new LogoutTask(activity);
		task.execute();
	}
}
