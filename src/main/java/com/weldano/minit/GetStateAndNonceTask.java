/*
 * Calls TData.getStateAndNonce off the UI thread behind a progress dialog. It reports success only
 * for result code "0", and hands the callback TData's result code and message.
 */
package Com.weldano.minit;

import Com.weldano.minit.common.activity.BaseActivity;
import Com.weldano.minit.util.TLog;
import Com.weldano.minit.util.Utils;

import android.os.AsyncTask;

public class GetStateAndNonceTask extends AsyncTask<Void, Void, Boolean> {
	private static final String TAG = GetStateAndNonceTask.class.getSimpleName();

	private BaseActivity mActivity;
	private Callback mCallback;
	private TData mData;

	public interface Callback {
		public void onResult(boolean success, String resultCode, String resultMessage);
	}

	public GetStateAndNonceTask(BaseActivity activity, Callback callback) {
		mActivity = activity;
		mCallback = callback;
		mData = Utils.getGlobalData(mActivity);
	}

	@Override
	protected void onPreExecute() {
		mActivity.showProgressDialog("페이지를 불러오는 중입니다.");
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		mData.getStateAndNonce(mActivity, false);
		if (!"0".equals(mData.getResultCode())) {
			return false;
		} else {
			return true;
		}
	}

	@Override
	protected void onPostExecute(Boolean result) {
		TLog.d(TAG, "onPostExecute, result=" + result);
		// If the activity is finishing, the dialog is left alone and the callback is never called.
		if (!mActivity.isFinishing()) {
			mActivity.removeProgressDialog();
			if (mCallback != null) {
				mCallback.onResult(result, mData.getResultCode(), mData.getResultMsg());
			}
		}
	}
}
