/*
 * Shows a logout confirmation with two modes, chosen by whether an SSO login id is passed in. When
 * the agree button is pressed in SSO mode with the auto-login-cancel box checked, logout asks the
 * SSO library to log out on its server, then clears the stored SSO auto-login and login data in
 * the callback before running the channel logout. In every other case only LoginUtil.channelLogout
 * runs. The context must be a BaseActivity, because the constructor casts it to one.
 */
package Com.weldano.minit.common.dialog;

import Com.weldano.minit.R;
import Com.weldano.minit.TData;
import Com.weldano.minit.common.activity.BaseActivity;
import Com.weldano.minit.component.login.util.LoginUtil;
import Com.weldano.minit.util.TLog;
import Com.weldano.minit.util.Utils;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import java.util.HashMap;

import tid.sktelecom.ssolib.SSOInterface;

public class LogoutDialog extends TAlertDialog 
							implements DialogInterface.OnClickListener {
	private static final String TAG = LogoutDialog.class.getSimpleName();
	public static final int VIEW_TYPE_SSO_LOGOUT = 0;	// SSO 로그아웃 화면
	public static final int VIEW_TYPE_TWORLD_LOGOUT = 1;	// T-world 로그아웃 화면

	private BaseActivity mActivity;
	private CheckBox mCBAutoLoginCancel;
	private String mSSOLoginID;
	private int mLogoutViewType;

	public LogoutDialog(Context context) {
		// A null login id selects the T world mode, without the extra checkbox view.
		this(context, null);
	}
	
	public LogoutDialog(Context context, String ssoLoginID) {
		super(context);
		// The dialog cannot be cancelled with the back key, so only its two buttons close it.
		setCancelable(false);
		
		// Throws ClassCastException when the context is not a BaseActivity.
		mActivity = (BaseActivity)context;
		setTitle(R.string.info);
		setMessage(mActivity.getString(R.string.logout_popup_message));
		setButton(DialogInterface.BUTTON_NEGATIVE, mActivity.getString(R.string.cancel), this);
		setButton(DialogInterface.BUTTON_POSITIVE, mActivity.getString(R.string.agree), this);
		
		// SSO 로그아웃/T world 로그아웃 화면 구분
		if(TextUtils.isEmpty(ssoLoginID)) {
			mLogoutViewType = VIEW_TYPE_TWORLD_LOGOUT;
		} else {
			mLogoutViewType = VIEW_TYPE_SSO_LOGOUT;
			
			mSSOLoginID = ssoLoginID;
			
			View ssoLogoutView = View.inflate(mActivity, R.layout.dialog_sso_logout, null);
			setView(ssoLogoutView);

			// The checkbox exists only in SSO mode; logout tests the view type first, so the null
			// checkbox of T world mode is never read.
			mCBAutoLoginCancel = (CheckBox)ssoLogoutView.findViewById(R.id.cb_auto_login_cancel);
		}
	}
	
	/**
	 * SSO 서버 로그아웃 처리 요청 후 채널 로그아웃 처리
	 */
	private void logout() {
		if(mLogoutViewType == VIEW_TYPE_SSO_LOGOUT && mCBAutoLoginCancel.isChecked()) {
			HashMap<String, String> param = new HashMap<String, String>();
			param.put("client_id", "YOUR_SSO_CLIENT_ID"); // SSO 연동 client id
			
			// The progress dialog appears before the asynchronous SSO call and is not dismissed in
			// this class.
			mActivity.showProgressDialog("로그아웃 중입니다.");
			
			SSOInterface ssoInterface = new SSOInterface();
			ssoInterface.ssoLogout(mActivity, param, mSSOLoginID, new SSOInterface.ResultCallback() {
				
				@Override
				public void onResult(HashMap<String, String> result) {
					TLog.d(TAG, "onResult, result=" + result);

					// SSO 로그아웃 처리 후 자동로그인 및 SSO 로그인 정보 삭제
					TData tData = Utils.getGlobalData(mActivity);
					tData.removeSSOAutoLoginInfo();
					tData.clearSSOLoginInfo();

					LoginUtil.channelLogout(mActivity);
				}
			});
		} else {
			// Also runs in SSO mode when the checkbox is left unchecked, so the SSO server session
			// and saved auto-login data are kept.
			LoginUtil.channelLogout(mActivity);
		}
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Both buttons dismiss the dialog first; the cancel button does nothing else.
		dialog.dismiss();
		if(which == DialogInterface.BUTTON_POSITIVE) {
			// 로그아웃 처리
			logout();
		}
	}
}
