/*
 * Sends a new Talert push on/off state to the server in the background behind a progress dialog,
 * then acts on the response code on the UI thread. As in the state query, A999 opens a web page,
 * false shows the server message, and other codes go to the listener, here together with the
 * requested state. Unlike the query, a false code leaves stored preferences unchanged, and a
 * failed request shows dialog 20010000 with the TData result message.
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
 * 사용자가 가입한 Talert Push 서비스 상태변경
 */
public class TalertStateUpdateTask extends AsyncTask<Boolean, Void, Boolean> {

	private Context mCtx;
	private TData mData;
	private TalertStateUpdateListener mListener;
	private TalertPushDataRs mResponse;
	private String strTry;

	public TalertStateUpdateTask(Context ctx, TalertStateUpdateListener listener) {
		mCtx = ctx;
		mListener = listener;
		mResponse = new TalertPushDataRs();
	}

	@Override
	protected void onPreExecute() {

		Bundle b = new Bundle();
		b.putString("message", "T알림을 설정하는 중입니다.");
		((Activity) mCtx).showDialog(DialogInfo.ID_POPUP_PROGRESS, b);
	}

	@Override
	protected Boolean doInBackground(Boolean... params) {
		// The first execute argument is required: true becomes "1" and false becomes "0". This
		// same string is sent to the server and later passed back to the listener.
		strTry = params[0] == true  ? "1" : "0";
		mData = Utils.getGlobalData(mCtx);
		return mData.getServerTalarmStateUpdate(mCtx, mResponse, strTry);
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
			if (mListener != null) {
				code = TextUtils.isEmpty(mResponse.getResultString()) ? "" : mResponse.getResultString();
				msg = TextUtils.isEmpty(mResponse.getResultMessageString()) ? "" : mResponse.getResultMessageString();

				if ("A999".equals(code)) {
					ActivityUtil.moveWebPage(mCtx, "http://mobile.example/jsp/common/loginout/view/app_login_alert.jsp");
				} else if ("false".equals(code)) {
					Bundle b = new Bundle();
					b.putString("message", msg);
					((Activity) mCtx).showDialog(20010000, b);
				} else {
					if (mListener != null) {
						mListener.result(strTry, mResponse.getResultString());
					}
				}
			}
		} else {
			Bundle b = new Bundle();
			b.putString("message", mData.getResultMsg());

			((Activity) mCtx).showDialog(20010000, b);
		}
	}

	@Override
	protected void onCancelled() {
		// Once the Activity is finishing, no dialog is removed.
		if (((Activity) mCtx).isFinishing()) {
			return;
		}
		
		((Activity) mCtx).removeDialog(DialogInfo.ID_POPUP_PROGRESS);
	}

	public interface TalertStateUpdateListener {
		public void result(String strTry, String resultCode);
	}
}
