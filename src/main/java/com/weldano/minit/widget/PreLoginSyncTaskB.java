/*
 * Fetches a certificate, a server key and a state/nonce pair on the shared TData object in a
 * background thread, in that fixed order, and stops at the first step whose result code is not
 * "0". On the main thread it then logs the widget in through SSOInterface, using either the stored
 * ID and password or the saved SSO login ID depending on the AUTOLOGIN preference. On success it
 * stores the login ID and ID token in TData and starts WidgetCommon.widgetSyncPostLoginTask. On
 * failure it increments the static WidgetCommon.sLoginRetryCount and either starts the pre-login
 * sequence again or, after the limit, calls WidgetCommon.notifyWidgetLoginError.
 */
package Com.weldano.minit.widget;

import Com.weldano.minit.R;
import Com.weldano.minit.SSOError;
import Com.weldano.minit.TData;
import Com.weldano.minit.util.TLog;
import Com.weldano.minit.util.Utils;

import android.content.Context;
import android.os.AsyncTask;

import java.util.HashMap;

import tid.sktelecom.ssolib.SSOInterface;

class PreLoginSyncTaskB extends AsyncTask<Void, Void, Boolean>
{
	/**
	 * The data object is taken from Utils.getGlobalData at construction; the login callbacks later
	 * write mLoginID and mIDToken into it.
	 */
	TData tData;
	private final Context context;
	/**
	 * Decides whether failure notices carry text: true passes a message, false passes null.
	 */
	private final boolean isManual;
	
	PreLoginSyncTaskB(Context context, boolean isManual) {
		this.context = context;
		this.isManual = isManual;
		tData = Utils.getGlobalData(context);
	}
	
	@Override
	protected Boolean doInBackground(Void... params)
	{
		String resultCode;

		// The order matters because each step's status is read from the single result code in
		// tData; a check done later would only see the last step's code.
		tData.getCert(context, true);

		resultCode = tData.getResultCode();
		if ("0".equals(resultCode) != true)
		{
			return false;
		}

		tData.getServerkey(context, true);

		resultCode = tData.getResultCode();
		if ("0".equals(resultCode) != true)
		{
			return false;
		}

		tData.getStateAndNonce(context, true);

		resultCode = tData.getResultCode();
		if ("0".equals(resultCode) != true)
		{
			return false;
		}

		// True only after all three calls reported "0".
		return true;
	}

	@Override
	protected void onPostExecute(Boolean result)
	{
		// Executes on the main thread with the Boolean returned by doInBackground.
		TLog.d("WIDGET_COMMON_LOG", "widgetSyncPreLoginTask.onPostExecute, result=" + result);
		
		if (result == true)
		{
			// Nonce, State를 성공적으로 얻은 경우 실행
			HashMap<String, String> param = new HashMap<String, String>();
			param.put("client_id", "YOUR_CLIENT_ID");
			// State and nonce come from tData fields rather than from the background result, which
			// carries only success or failure.
			param.put("client_secret", tData.mClientSecretForWidget);
			param.put("state", tData.mStateForWidget);
			param.put("nonce", tData.mNonceForWidget);
			param.put("redirect_uri", Utils.encodeURL("http://m2.mobile.example/html/main/main.html", "utf-8"));
			param.put("scope", Utils.encodeURL("openid", "utf-8"));
			param.put("response_type", Utils.encodeURL("id_token", "utf-8"));

			SSOInterface oSSOInterface = new SSOInterface();
			// An unset AUTOLOGIN preference counts as false and leads to the ssoAutoLogin branch.
			final boolean isASISAutoLogin = tData.prefGetBoolean("AUTOLOGIN", false);
			
			if (isASISAutoLogin == true)
			{
				// 기존 사용자인 경우
				final String id = tData.getIDfromPreference();
				final String pw = tData.getPWfromPreference();
				oSSOInterface.tworldLogin(context, param, id, pw, true, new SSOInterface.ResultCallback() {
					@Override
					public void onResult(HashMap<String, String> result) {
						TLog.d("WIDGET_COMMON_LOG", "SSOInterface.onResult, error=" + result.get("error"));
						
						int nErrorCode = SSOError.convertToInt(result.get("error")) ;
						if (nErrorCode == 0)
						{
							// 로그인 성공
							final String loginId = result.get("sso_login_id");
							final String idToken = result.get("id_token");
							// A successful ID/password login removes the stored ID/password info
							// and records the returned SSO login ID as auto-login info.
							tData.removeAsIsLoginInfo();
							tData.setSSOAutoLoginInfo(true, loginId);
							tData.mLoginID = loginId;
							tData.mIDToken = idToken;
							TLog.d("WIDGET_COMMON_LOG", "위젯 SSO 로그인 성공.");
							WidgetCommon.widgetSyncPostLoginTask(context, isManual);
						}
						else
						{
							// 로그인 실패
							WidgetCommon.sLoginRetryCount++;
							if (WidgetCommon.sLoginRetryCount > 2)
							{
								// 로그인 에러 알림
								String errStr = null;
								
								switch (nErrorCode)
								{
									case 5301 :				// 5301 기존에 등록된 아이디가 아닙니다.
									case 5311 :				// 회원 인증정보 조회 실패
									case 5312 :				// 단말 인증정보 조회 실패
									case 5313 :				// 로그인 ID/Password 조회 실패
										// Codes 5301, 5311, 5312 and 5313 remove the stored
										// ID/password info, but only when the retry limit is
										// passed.
										tData.removeAsIsLoginInfo();
										break;
										
									default :
										break;
								}
								errStr = (isManual) ? result.get("error_description") : null ;
								WidgetCommon.notifyWidgetLoginError(context, errStr);
								TLog.d("WIDGET_COMMON_LOG", "위젯 SSO 로그인 실패.");
							}
							else
							{
								// 재시도 한도 전까지는 다시 Nonce, State, 서버키 조회부터 시작
								WidgetCommon.widgetSyncPreLoginTask(context, isManual);
							}
						}
					}
				});
			}
			else
			{
				// SS 신규 사용자인 경우
				final String ssoAutoLoginId = tData.getSSOLoginID();  
				oSSOInterface.ssoAutoLogin(context, param, ssoAutoLoginId, true, new SSOInterface.ResultCallback() {
					@Override
					public void onResult(HashMap<String, String> result) {
						TLog.d("WIDGET_COMMON_LOG", "onResult, error=" + result.get("error"));
						
						int nErrorCode = SSOError.convertToInt(result.get("error")) ;
						if (nErrorCode == 0)
						{
							// 로그인 성공
							final String loginId = result.get("sso_login_id");
							final String idToken = result.get("id_token");
							// The ssoAutoLogin success path does not call removeAsIsLoginInfo; it
							// only saves the SSO login info and the in-memory ID and token.
							tData.setSSOAutoLoginInfo(true, loginId);
							tData.mLoginID = loginId;
							tData.mIDToken = idToken;
							TLog.d("WIDGET_COMMON_LOG", "위젯 SSO 로그인 성공.");
							WidgetCommon.widgetSyncPostLoginTask(context, isManual);
						}
						else
						{
							// 로그인 실패
							WidgetCommon.sLoginRetryCount++;
							if (WidgetCommon.sLoginRetryCount > 2)
							{
								// 로그인 에러 알림
								String errStr = null;

								switch(nErrorCode)
								{
									case 1201 :				// 자동로그인 플래그가 off
									case 5301 :				// 5301 기존에 등록된 아이디가 아닙니다.
										// On the final failure, only codes 1201 and 5301 remove
										// the SSO auto-login info.
										tData.removeSSOAutoLoginInfo();
										break;
										
									default :
										break;
								}
								errStr = (isManual) ? result.get("error_description") : null ;
								WidgetCommon.notifyWidgetLoginError(context, errStr);
								TLog.d("WIDGET_COMMON_LOG", "위젯 SSO 로그인 실패.");
							}
							else
							{
								// 재시도 한도 전까지는 다시 Nonce, State, 서버키 조회부터 시작
								WidgetCommon.widgetSyncPreLoginTask(context, isManual);
							}
						}
					}
				});
			}
		}
		else
		{
			// The background failure shares the login retry counter, so setup failures and login
			// failures together use up the same limit of two restarts.
			WidgetCommon.sLoginRetryCount++;
			if (WidgetCommon.sLoginRetryCount > 2)
			{
				// 로그인 에러 알림
				String errStr = context.getString(R.string.app_name) + " " + context.getString(R.string.error_widget_login_error);
				errStr = (isManual == true) ? errStr : null ;
				WidgetCommon.notifyWidgetLoginError(context, errStr);
				TLog.d("WIDGET_COMMON_LOG", "위젯 SSO 로그인 실패.");
			}
			else
			{
				// 재시도 한도 전까지는 다시 Nonce, State, 서버키 조회부터 시작
				WidgetCommon.widgetSyncPreLoginTask(context, isManual);
			}
		}
	}
}
