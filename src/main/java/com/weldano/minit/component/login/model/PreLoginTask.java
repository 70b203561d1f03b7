/*
 * Runs three setup requests in order (certificate, server key, then state and nonce) and stops at
 * the first one whose TData result code is not "0". The callback receives success or failure
 * together with the result code and message that TData holds at that point.
 */
package Com.weldano.minit.component.login.model;

import Com.weldano.minit.TData;
import Com.weldano.minit.util.TLog;
import Com.weldano.minit.util.Utils;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

/**
 * login 요청전에 실행할 task
 * 
 */
public class PreLoginTask extends AsyncTask<Void, Void, Boolean> {
	private static final String TAG = PreLoginTask.class.getSimpleName();
	
	private Context mContext;
	private Callback mCallback;
	private TData mData;
	
	public interface Callback {
		void onResult(boolean success, String resultCode, String resultMsg);	
	}
	
	public PreLoginTask(Context context, Callback callback) {
		mCallback = callback;
		mData = Utils.getGlobalData(context);
		mContext = context;
	}
	
	@Override
	protected void onPreExecute() {
		
	}
	
	@Override
	protected Boolean doInBackground(Void... params) {

		//인증서 요청
		mData.getCert(mContext,false);
		// Each step checks the code the preceding call left in TData; if the server key step
		// fails, state and nonce are never requested and the callback gets false with that step's
		// code.
		if(!"0".equals(mData.getResultCode())){
			return false;
		}
		
		//서버키 요청
		mData.getServerkey(mContext,false);
		if(!"0".equals(mData.getResultCode())){
			return false;
		}
		
		//state, nonce 요청
		mData.getStateAndNonce(mContext,false);
		if (!"0".equals(mData.getResultCode())) {
			return false;
		}
		
		return true;
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
		TLog.d(TAG, "onPostExecute, result=" + result);
		
		// A context that is not an Activity always reaches the callback; a finishing Activity gets
		// no callback at all.
		if(mContext instanceof Activity && ((Activity)mContext).isFinishing())
			return;
		
		if (mCallback != null) {
			mCallback.onResult(result, mData.getResultCode(), mData.getResultMsg());
		}
	}
}
