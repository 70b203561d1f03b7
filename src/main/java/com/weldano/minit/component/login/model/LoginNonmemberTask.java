/*
 * Performs a non-member login off the UI thread, using the number and date passed to execute,
 * through the shared global TData. A progress dialog is shown first. The background step fetches
 * the certificate and server key and then runs the login. Back on the UI thread, the task reads
 * the result code and message that TData stored, sends an auto-login flag broadcast, and reports
 * success or failure to the listener. The context must be an Activity, because every UI callback
 * casts it to one.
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

public class LoginNonmemberTask extends AsyncTask<String,Integer, String>{
	private static final String TAG = LoginNonmemberTask.class.getSimpleName();
	private Context mCtx;
	private String mMdn;
	private String mDate;
	private LoginUtil.LoginResultListener mListener;
	private TData mData;

	public LoginNonmemberTask(Context ctx, Intent intent, LoginUtil.LoginResultListener listener) {
		mCtx = ctx;
		mListener = listener;
		mData = Utils.getGlobalData(ctx);
	}
	
	@Override
	protected void onPreExecute() {
		Bundle bundle = new Bundle();
		bundle.putString("message", "로그인 중입니다.");
		((Activity)mCtx).showDialog(DialogInfo.ID_POPUP_PROGRESS, bundle);
		TLog.d(TAG, "비회원 로그인을 시도한다.");
	}

	@Override
	protected String doInBackground(String... params) {
		// Expects the number first and the date second; fewer than two params throws
		// ArrayIndexOutOfBoundsException on the background thread.
		mMdn = params[0];
		mDate = params[1];
		
		// Certificate and server key are requested before the login, but their results are not
		// checked here; only whatever result code TData holds afterwards is read.
		mData.getCert(mCtx,false);
		mData.getServerkey(mCtx,false);
		mData.doNonmemberLogin(mCtx, mMdn, mDate);		
		mData.mainTalertClose=false;
		
		return null;
	}
	
	@Override
	protected void onPostExecute(String result) {
		// A finishing Activity returns early, so the dialog is not removed and the listener is
		// never called.
		if(((Activity)mCtx).isFinishing()) return;
		
		((Activity)mCtx).removeDialog(DialogInfo.ID_POPUP_PROGRESS);
		
		// Fetches the global data again before reading the results the background step left in it.
		mData = Utils.getGlobalData(mCtx);
		
		// A null or empty code becomes "-1", so a missing result always reaches the listener as a
		// failure.
		String resultCode = TextUtils.isEmpty(mData.getResultCode())? "-1" : mData.getResultCode();
		String resultMsg = mData.getResultMsg();
		TLog.d(LoginNonmemberTask.class.getSimpleName(), "****************************************************************");
		TLog.d(LoginNonmemberTask.class.getSimpleName(), "mdn : " + mMdn);
		TLog.d(LoginNonmemberTask.class.getSimpleName(), "Date of birth : " + mDate);
		TLog.d(LoginNonmemberTask.class.getSimpleName(), "resultCode : " + resultCode);
		TLog.d(LoginNonmemberTask.class.getSimpleName(), "resultMsg : " + resultMsg);
		TLog.d(LoginNonmemberTask.class.getSimpleName(), "****************************************************************");
		
		if(resultCode == null){
			resultCode = "-1";
		}
		
		initVCS(false);
		
		// Only "0" counts as success; success passes -1 as the dialog id and no message.
		if("0".equals(resultCode)){
			if(mListener!=null){
				mListener.resultSuccess(-1, null);
			}
			
		}else{
			if(mListener!=null){
				mListener.resultFail(resultCode,resultMsg,null);
			}
			
		}
	}
	@Override
	protected void onCancelled() {
		((Activity)mCtx).removeDialog(DialogInfo.ID_POPUP_PROGRESS);
	}
	
	/**
	 * Reads the AUTOLOGIN preference, but a false argument overrides it. For example,
	 * initVCS(false) sends ISAUTOLOGIN=false even when the preference is true. The broadcast goes
	 * out only when Utils.isInstallPackage returns true, while the final log line runs either way.
	 */
	private void initVCS(boolean auto) {
		boolean bAuto = mData.prefGetBoolean("AUTOLOGIN", false);
		
		if(!auto)
			bAuto = auto;
		
		if(Utils.isInstallPackage(mCtx.getApplicationContext())){
			Intent intent = new Intent("com.weldano.vcs.TworldMessage");
			intent.putExtra("ISAUTOLOGIN", bAuto);
			mCtx.sendBroadcast(intent);
		
			TLog.d("VCS", "VCS CALL:" + bAuto);
		}
		
		TLog.d("VCS", "initialize:" + bAuto);
	}
}
