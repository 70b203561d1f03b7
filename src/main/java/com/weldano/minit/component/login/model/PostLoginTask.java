/*
 * Completes a member login. In the background it calls doLogin with the login ID, state and ID
 * token already held in TData, plus an optional customer password. On the UI thread it then saves
 * the ID, updates the VCS flag and the login flags according to the result, and passes TData's
 * result code and message to the callback.
 */
package Com.weldano.minit.component.login.model;

import Com.weldano.minit.TData;
import Com.weldano.minit.common.activity.BaseActivity;
import Com.weldano.minit.util.TLog;
import Com.weldano.minit.util.Utils;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * 로그인 요청 후 결과를 처리하는 task
 *
 */
public class PostLoginTask extends AsyncTask<String, Void, String> {
	private static final String TAG = PostLoginTask.class.getSimpleName();

	private BaseActivity mActivity;
	private TData mData;
	private Callback mCallback;
	private String mCPW;

	public interface Callback {
		void onResult(String resultCode, String resultMsg);
	}

	public PostLoginTask(BaseActivity activity, Callback callback) {
		mActivity = activity;
		mCallback = callback;
		mData = Utils.getGlobalData(mActivity);
	}

	@Override
	protected void onPreExecute() {
		mActivity.showProgressDialog("로그인 중입니다.");
	}

	@Override
	protected String doInBackground(String... params) {
		// Only an array of exactly one element supplies the customer password; zero or two
		// elements leave it null.
		mCPW = params.length == 1? params[0] : null;
		return mData.doLogin(mActivity, false, mData.mLoginID, mData.mState, mData.mIDToken, mCPW);
	}

	@Override
	protected void onPostExecute(String resultCode) {
		TLog.d(TAG, "onPostExecute, resultCode=" + resultCode);

		if (mActivity.isFinishing())
			return;

		mActivity.removeProgressDialog();

		if ("0".equals(resultCode)) {
			// The ID is saved as PRE_ID only on success, and the VCS broadcast is asked to carry
			// true.
			mData.prefPutString("PRE_ID", mData.mLoginID);
			Utils.initVCS(mActivity, true);

			// Records whether a customer password was used: a non-empty value gives true, and null
			// or empty gives false.
			mData.setIsCPW(!TextUtils.isEmpty(mCPW));

			//대표회선 변경된 경우 Toast
			if(mData.isChangedRepNum()){
				Toast.makeText(mActivity, "설정된 회선번호가 유효하지 않아 서비스 회선이 대표회선으로 변경되었습니다.", Toast.LENGTH_LONG).show();
			}
			// Resets the flag after checking it, so the toast is shown once per change.
			mData.resetChangedRepNum();
		} else {
			Utils.initVCS(mActivity, false);
			// On failure both login flags are cleared; codes "9102" and "9103" also remove the
			// saved SSO auto-login information.
			mData.isLogin = false;
			mData.isNonmemberLogin = false;
			if("9102".equals(resultCode)||"9103".equals(resultCode)){
				mData.removeSSOAutoLoginInfo();
			}
		}

		if (mCallback != null) {
			// Reports the code stored in TData rather than the resultCode argument this method
			// received.
			mCallback.onResult(mData.getResultCode(), mData.getResultMsg());
		}
	}

}
