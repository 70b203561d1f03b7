package Com.weldano.minit.component.setting.model;

import Com.weldano.minit.TData;

import android.content.Context;
import android.os.AsyncTask;

/**
 * Fetches the widget data (TData.getDataForWidget) for the widget settings screen and tells the listener, with
 * the action the user asked for, whether it came.
 */
public class getWidgetSettingDataTask extends AsyncTask<SettingAction, Void, Boolean> {
	public interface GetWidgetDataListener {
		void result(SettingAction action, boolean result);
	}

	private final Context mCtx;
	private final GetWidgetDataListener mListener;
	private SettingAction mAction;

	public getWidgetSettingDataTask(Context ctx, GetWidgetDataListener listener) {
		mCtx = ctx;
		mListener = listener;
	}

	@Override
	protected Boolean doInBackground(SettingAction... params) {
		mAction = params.length > 0 ? params[0] : null;
		TData data = TData.getInstance(mCtx.getApplicationContext());
		data.getDataForWidget(mCtx, false);
		return "0".equals(data.getResultCode()) && data.getWidgetDataArray() != null;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		if (mListener != null) mListener.result(mAction, result);
	}
}
