/*
 * Fetches the certificate and server key in the background behind a progress dialog. Success means
 * the global result code is "0". The outcome goes to the listener, and the dialog is removed
 * afterwards.
 */
package Com.weldano.minit.component.login.model;

import Com.weldano.minit.TData;
import Com.weldano.minit.common.dialog.model.DialogInfo;
import Com.weldano.minit.component.login.util.LoginUtil;
import Com.weldano.minit.util.Utils;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

public class GetSecurityKeyTask extends AsyncTask<Void, Void, Boolean> {

	private Context mCtx;
	private TData mData;
	private LoginUtil.SecurityKeyListener listener;
	
	public GetSecurityKeyTask(Context ctx, LoginUtil.SecurityKeyListener listener) {
		mCtx = ctx;
		this.listener = listener;
	}
	
	@Override
	protected void onPreExecute() {
		Bundle bundle = new Bundle();
		bundle.putString("message", "페이지를 불러오는 중입니다.");
		((Activity) mCtx).showDialog(DialogInfo.ID_POPUP_PROGRESS, bundle);
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		// An early exit leaves mData null, so onPostExecute calls neither listener method but
		// still removes the dialog.
		if (((Activity) mCtx).isFinishing()) {
			return false;
		}

		mData = Utils.getGlobalData(mCtx);
		mData.getCert(mCtx);
		mData.getServerkey(mCtx);
		
		return "0".equals(mData.getResultCode());
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
		if (result && listener != null) {
			// Success always passes 0 as the dialog id.
			listener.resultSuccess(0, mData.getResultMsg());
		} else if (listener != null && mData != null){
			listener.resultFail(mData.getResultCode(), mData.getResultMsg());
		}
		((Activity) mCtx).removeDialog(DialogInfo.ID_POPUP_PROGRESS);
	}

}
