/*
 * Logs the user out through the shared TData on a background thread and clears cookies. Then, on
 * the UI thread, it removes the progress dialog, broadcasts "footerFilter" and brings WebActivity
 * forward with the logout extra set to true.
 */
package Com.weldano.minit.component.login.model;

import Com.weldano.minit.R;
import Com.weldano.minit.TData;
import Com.weldano.minit.common.activity.BaseActivity;
import Com.weldano.minit.component.web.activity.WebActivity;
import Com.weldano.minit.util.TLog;
import Com.weldano.minit.util.Utils;

import android.content.Intent;
import android.os.AsyncTask;

public class LogoutTask extends AsyncTask<String, Integer, String> {

	private static final String TAG = LogoutTask.class.getSimpleName();
	
	private TData mData;
	private BaseActivity mActivity;
	
	public LogoutTask(BaseActivity activity) {
		mActivity = activity;
		mData = Utils.getGlobalData(mActivity);
	}

	@Override
	protected void onPreExecute() {
		mActivity.showProgressDialog("로그아웃 중입니다.");
	}

	@Override
	protected String doInBackground(String... params) {
		mData.doLogout(mActivity);
		mData.mainTalertClose = false;
		mData.clearCookies(mActivity, null);

		return null;
	}
	
	@Override
	protected void onPostExecute(String result) {
		TLog.d(TAG, "onPostExecute");
		
		// If the activity is finishing, the dialog removal, the broadcast and the navigation are
		// all skipped.
		if(!mActivity.isFinishing()){
			mActivity.removeProgressDialog();
			
			mActivity.sendBroadcast(new Intent("footerFilter"));
			
			Intent i = new Intent(mActivity, WebActivity.class);
			i.putExtra(mActivity.getString(R.string.ID_EXTRA_LOGOUT), true);
			// CLEAR_TOP with SINGLE_TOP finishes the activities above an existing WebActivity in
			// the task and hands this intent to it through onNewIntent, instead of creating a
			// second instance.
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			mActivity.startActivity(i);
		}

	}
}
