/*
 * Fetches the full menu list off the UI thread. A progress dialog opens before the request, and
 * doInBackground fills a new AllMenuRs through the global TData. On completion the dialog is
 * removed and the listener gets the success flag with the response.
 */
package Com.weldano.minit.component.allmenu.model;

import Com.weldano.minit.TData;
import Com.weldano.minit.common.dialog.model.DialogInfo;
import Com.weldano.minit.component.allmenu.http.model.AllMenuRs;
import Com.weldano.minit.util.Utils;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

public class GetAllMenuListTask extends AsyncTask<Void, Integer, Boolean> {

	public interface GetAllMenuListener {
		public void result(final boolean result, final AllMenuRs response);
	}

	private Context			mCtx;
	private AllMenuRs	response;
	private GetAllMenuListener	listener;
	private TData				mData;

	public GetAllMenuListTask(Context ctx, GetAllMenuListener l) {
		mCtx = ctx;
		mData = Utils.getGlobalData(ctx);
		listener = l;
	}

	/**
	 * Assumes mCtx is an Activity, and the cast fails otherwise.
	 */
	@Override
	protected void onPreExecute() {
		Bundle b = new Bundle();
		b.putString("message", "전체메뉴를 가져오는 중입니다.");
		((Activity) mCtx).showDialog(DialogInfo.ID_POPUP_PROGRESS, b);
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		response = new AllMenuRs();
		return mData.getAllMenuList(mCtx, response);
	}

	@Override
	protected void onPostExecute(final Boolean result) {
		((Activity) mCtx).removeDialog(DialogInfo.ID_POPUP_PROGRESS);

		// The response is passed even when the result is false.
		if(listener != null) listener.result(result, response);
	}
}
