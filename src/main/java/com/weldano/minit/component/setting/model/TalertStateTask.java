/*
 * Asks the server for the user's Talert push state in the background while a progress dialog is
 * shown, then handles the result code on the UI thread. The context must be an Activity, since
 * every callback casts it. Code A999 opens a web page. Code false stores 0 under
 * SETTING_PUSH_TALERT and shows the server message, and any other code goes to the listener. A
 * failed request shows the TData result message instead.
 */
package Com.weldano.minit.component.setting.model;

import Com.weldano.minit.TData;
import Com.weldano.minit.common.activity.util.ActivityUtil;
import Com.weldano.minit.common.dialog.model.DialogInfo;
import Com.weldano.minit.util.Utils;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * 사용자가 가입한 Talert Push 서비스 상태조회
 */
public class TalertStateTask extends AsyncTask<Void, Void, Boolean> {

	private Context mCtx;
	private TData mData;
	private TalertStateListener mListener;
	private TalertPushDataRs mResponse;

	public TalertStateTask(Context ctx, TalertStateListener listener) {
		mCtx = ctx;
		mListener = listener;
		mResponse = new TalertPushDataRs();
	}

	@Override
	protected void onPreExecute() {

		Bundle b = new Bundle();
		b.putString("message", "T알림을 확인하는 중입니다.");
		((Activity) mCtx).showDialog(DialogInfo.ID_POPUP_PROGRESS, b);
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		// mData is set only here, so onPostExecute depends on doInBackground having run before it
		// reads mData.
		mData = Utils.getGlobalData(mCtx);
		return mData.getServerTalarmState(mCtx, mResponse);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		if (((Activity) mCtx).isFinishing()) {
			return;
		}

		((Activity) mCtx).removeDialog(DialogInfo.ID_POPUP_PROGRESS);

		if (result) {
			String code = "";
			String msg = "";
			// With no listener, a successful response is ignored, including the A999 and false
			// cases.
			if (mListener != null) {
				code = TextUtils.isEmpty(mResponse.getResultString()) ? "" : mResponse.getResultString();
				msg = TextUtils.isEmpty(mResponse.getResultMessageString()) ? "" : mResponse.getResultMessageString();

				if ("A999".equals(code)) {
					ActivityUtil.moveWebPage(mCtx, "http://mobile.example/jsp/common/loginout/view/app_login_alert.jsp");
				} else if ("false".equals(code)) {
					mData.prefPutString("SETTING_PUSH_TALERT", "0");

					Bundle b = new Bundle();
					b.putString("message", msg);
					((Activity) mCtx).showDialog(20010000, b);
				} else {
					if (mListener != null) {
						mListener.resultCode(code);
					}
				}
			}
		} else {
			Bundle b = new Bundle();
			b.putString("message", mData.getResultMsg());

			((Activity) mCtx).showDialog(DialogInfo.ID_POPUP_NOTI, b);
		}
	}

	@Override
	protected void onCancelled() {
		((Activity) mCtx).removeDialog(DialogInfo.ID_POPUP_PROGRESS);
	}
	
	public interface TalertStateListener {
		public void resultCode(String resultCode);
	}
}
