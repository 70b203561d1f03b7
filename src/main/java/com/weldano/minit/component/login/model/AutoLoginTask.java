/*
 * Performs a background member login using the ID and password stored in preferences plus the
 * value passed as the first execute argument. A progress dialog is shown before the work and
 * removed in onPostExecute or onCancelled. The outcome is read from the shared global data object
 * and mapped to listener callbacks by result code. On success, credentials are persisted according
 * to the AUTOLOGIN and SAVEID preferences. initVCS broadcasts the auto-login state when the
 * receiving package is installed. The context must be an Activity because it is cast for dialogs.
 */
package Com.weldano.minit.component.login.model;

import Com.weldano.minit.TData;
import Com.weldano.minit.common.dialog.model.DialogInfo;
import Com.weldano.minit.component.login.util.LoginUtil;
import Com.weldano.minit.util.TLog;
import Com.weldano.minit.util.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

public class AutoLoginTask extends AsyncTask<String, Integer, String> {

	private static final String TAG = AutoLoginTask.class.getSimpleName();
	
	private Context mCtx;
	private TData mData;
	private LoginUtil.LoginResultListener mListener;

    private String mId;
    private String mPassword;
    private String mCpw;

	/**
	 * ctx must be an Activity. listener may be null, in which case results are dropped.
	 */
	public AutoLoginTask(Context ctx, LoginUtil.LoginResultListener listener) {
		mCtx = ctx;
		mListener = listener;
	}

	@Override
	protected void onPreExecute() {
		Bundle bundle = new Bundle();
		bundle.putString("message", "로그인 중입니다.");
		((Activity) mCtx).showDialog(DialogInfo.ID_POPUP_PROGRESS, bundle);
		TLog.d(TAG, "회원 로그인을 시도한다.");
	}

	@Override
	protected String doInBackground(String... params) {
		mData = Utils.getGlobalData(mCtx);

		// Certificate and server key are fetched again before logging in, on the same global
		// object.
		mData.getCert(mCtx);
	    mData.getServerkey(mCtx);
		
		 mId = mData.getIDfromPreference();
		 mPassword = mData.getPWfromPreference();
		 // execute must receive at least one argument, or this index throws.
		 mCpw = params[0];

		 mData.doLogin(mCtx, false, mId, mPassword, mCpw);

		// The return value is unused. onPostExecute reads the outcome from the global data
		// instead.
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		// If the activity is finishing, the task returns without removing the dialog or calling
		// the listener.
		if (((Activity) mCtx).isFinishing()) {
			return;
		}

		((Activity) mCtx).removeDialog(DialogInfo.ID_POPUP_PROGRESS);

		mData = Utils.getGlobalData(mCtx);
		// A null or empty code becomes "-1", which matches no specific branch and ends in the
		// generic failure case.
		String resultCode = TextUtils.isEmpty(mData.getResultCode()) ? "-1" : mData.getResultCode();
		String resultMsg  = mData.getResultMsg();

		TLog.d(AutoLoginTask.class.getSimpleName(), "****************************************************************");
		TLog.d(AutoLoginTask.class.getSimpleName(), "id : " + mId);
		TLog.d(AutoLoginTask.class.getSimpleName(), "resultCode : " + resultCode);
		TLog.d(AutoLoginTask.class.getSimpleName(), "resultMsg : " + resultMsg);
		TLog.d(AutoLoginTask.class.getSimpleName(), "****************************************************************");
		
		resultCode = (resultCode != null) ? resultCode : "-1";
		if ("0".equals(resultCode)) {
			initVCS(true);
			//로그인 성공
			mData.strTWorldID = mId;
			mData.strTWorldPW = mPassword;
	        
	        // Credential persistence: with AUTOLOGIN, both ID and password are stored; with only
	        // SAVEID, just the ID; with neither, the stored preference data is removed. PRE_ID is
	        // written in every case.
	        boolean saveId = mData.prefGetBoolean("SAVEID", false);
	        boolean autologin = mData.prefGetBoolean("AUTOLOGIN", false);

	        //로그인 정보 저장.
	        if (autologin) {
	            mData.setID(mId);
	            mData.setPW(mPassword);
	        } else if (saveId) {
	            mData.setID(mId);
	        } else {
	            mData.prefRemoveData();
	        }
	        mData.prefPutString("PRE_ID", mId);
	        
	        // Records whether a non-empty value was supplied, then drops the reference.
	        mData.setIsCPW(!TextUtils.isEmpty(mCpw));
	        mCpw = null;

	        if (mData.isChangedRepNum()) {
	            Toast.makeText(mCtx, "설정된 회선번호가 유효하지 않아 서비스 회선이 대표회선으로 변경되었습니다.", Toast.LENGTH_LONG).show();
	        }
	        mData.resetChangedRepNum();
			
			// dialogId stays -1 unless the message contains either marker substring, in which case
			// the listener receives 40000000.
			int dialogId = -1;
			if (resultMsg.indexOf("3개월") > -1 
					|| resultMsg.indexOf("비밀번호") > -1) {
				dialogId = 40000000;
			}
			
			if (mListener != null) {
				mListener.resultSuccess(dialogId, resultMsg);
			}
		} else if (",3228,3211,".indexOf("," + resultCode + ",") >= 0){
			//비밀번호 오류, 비밀번호1회 초과입력 오류
			initVCS(false);
			mCpw = null;
			if (mListener != null) {
				mListener.resultFail(resultCode, resultMsg, null);
			}
		} else if ("3213".equals(resultCode)){
			//아이디 오류.
			initVCS(false);
			mCpw = null;
			if (mListener != null) {
				mListener.resultFail(resultCode, resultMsg, null);
			}
		} else if ("3154".equals(resultCode)){
            //로그인 차단
			if (mListener != null) {
				// This branch does not call initVCS, unlike the other failure branches.
				mListener.resultFail(resultCode, resultMsg, null);
			}
		} else if ("9102".equals(resultCode)) { // Px중단 상태
            // Auto-login is switched off so the next start will not retry with the stored
            // credentials.
            mData.prefPutBoolean("AUTOLOGIN", false);

			if (mListener != null) {
				mListener.resultFail(resultCode, resultMsg, null);
			}
		} else if ("9180".equals(resultCode)) { // IM503 미해지가 강제종료된 상태

			// OTP 공인인증서만 사용하는 단말이면서 IM-503로 강제종료된 상태 와 T Auth 만 사용하는 단말이면서 IM-503로 강제종료된 상태
			// 자동로그인을 무조건 해지한다.
            mData.prefPutBoolean("AUTOLOGIN", false);

            //기존아이디로 재로그인 해야한다.
			if (mListener != null) {
				// Unlike the other failures, the stored ID is passed so the listener can log in
				// again with it.
				mListener.resultFail(resultCode, resultMsg, mId);
			}
		} else if ("9152".equals(resultCode)) { // TAUTH 인증 실패 상태
			if (mListener != null) {
				mListener.resultFail(resultCode, resultMsg, null);
			}
		}
		else {
			initVCS(false);
			//로그인 실패
			mData.isLogin = false;
			mData.isNonmemberLogin = false;
			if (mListener != null) {
				mListener.resultFail(resultCode, resultMsg, null);
			}
			mCpw = null;
		}
	}

	@Override
	protected void onCancelled() {
		((Activity) mCtx).removeDialog(DialogInfo.ID_POPUP_PROGRESS);
	}

    private void initVCS(boolean isAutoLogin) {
        // The broadcast value is true only when both the argument and the AUTOLOGIN preference are
        // true. For example, initVCS(true) with AUTOLOGIN false sends false.
        boolean ISAUTOLOGIN = mData.prefGetBoolean("AUTOLOGIN", false);
        if (!isAutoLogin) {
            ISAUTOLOGIN = false;
        }

        // The broadcast goes out only if the package check passes, but the log line is written
        // either way.
        if (Utils.isInstallPackage(mCtx.getApplicationContext())) {
            Intent intent = new Intent("com.weldano.vcs.TworldMessage");
            intent.putExtra("ISAUTOLOGIN", ISAUTOLOGIN);
            mCtx.sendBroadcast(intent);
            TLog.d("VCS", "VCS CALL:" + ISAUTOLOGIN);
        }
        TLog.d("VCS", "initialize:" + ISAUTOLOGIN);
    }
}
