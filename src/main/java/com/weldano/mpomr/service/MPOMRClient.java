/*
 * Runs a two-stage authenticated call. integrateCallAPI tags the request with the application key,
 * fixed type and version values and the process name. getAuthValue then gets a native auth value,
 * posts it to an auth URL, and gets a second native value keyed by the server's SK. On success,
 * the reply's URL names the endpoint, and the request gains the phone number and new auth value,
 * is validated and is sent there. Each failure comes back as a fresh MPOMRData holding only RC and
 * RM.
 */
package com.weldano.mpomr.service;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.weldano.mpomr.common.DataValidator;
import com.weldano.mpomr.common.MPOMR;
import com.weldano.mpomr.common.MPOMRUtil;
import com.weldano.mpomr.data.BasicAuth;
import com.weldano.mpomr.data.MPOMRData;
import com.weldano.mpomr.network.MPOMRRequestor;
import com.weldano.mpomr.network.HttpsRequestor;

public class MPOMRClient implements MPOMR {
	private Context context;
	private String applicationKey;

	public BasicAuth authNDK;

	private int timeout;

	public MPOMRClient(String applicationKey, Context ctx) {

		authNDK = new BasicAuth();
		authNDK.mContext = ctx;

		context = ctx;
		this.applicationKey = applicationKey;
		timeout = 90 * 1000; // 타임아웃 설정값 90초
	}

	public String getAPPName() {
		ApplicationInfo ainfo = context.getApplicationInfo();

		// processName may be null when the manifest names no process; the app's process is then its package's.
		return ainfo.processName != null ? ainfo.processName : context.getPackageName();
	}

	public MPOMRData getAuthValue(MPOMRData data) {
		MPOMRRequestor httpsRequestor = new HttpsRequestor();
		// The value -7000 is preset, and the native call's return always replaces it.
		int errcode = -7000;

		// API level 29 and above use the secure native variant.
		if (Build.VERSION.SDK_INT >= 29) {
			Log.e("dddddddd", "this.applicationKey : ***");
			errcode = authNDK.doProcAuth1STSecure(this.applicationKey);
		} else {
			errcode = authNDK.doProcAuth1ST(this.applicationKey);
		}

		// -7000 and every other negative map to code 1200. Positive codes pass through with the
		// native error message, and only 0 continues.
		if (errcode == -7000 ) {
			Log.e("MPOMR", "authValue ERR: proceed From Emulator");
			return setError("1200", "휴대폰 정보를 가져오지 못하였습니다");
		}else
		if (errcode < 0) {
			Log.e("MPOMR", "authValue ERR:" + errcode);
			return setError("1200", "휴대폰 정보를 가져오지 못하였습니다");
		} else if (errcode > 0) {
			Log.e("MPOMR", "authValue ERR:" + errcode + "ERRMSG:" + authNDK.getErrmsg());
			return setError("" + errcode, authNDK.getErrmsg());
		}

		// AV goes into the caller's own data object, so the auth post carries it with every key
		// integrateCallAPI added.
		data.putString("AV", authNDK.getAuthValue());

		httpsRequestor.setTimeout(timeout);

		Log.e("dddddd", "서버 URL : "+MPOMRUtil.checkAuthURL(this.applicationKey));
		httpsRequestor.setTargetURL(MPOMRUtil.checkAuthURL(this.applicationKey));
		httpsRequestor.addBundle(data.getDataBundle());

		MPOMRData returnData = httpsRequestor.sendPost();
		// Any RC other than "0" ends the flow with the server's code and message.
		if (!returnData.getString("RC").equals("0")) {
			Log.e("MPOMR", "ERROR:" + returnData.getString("RM"));
			return setError(returnData.getString("RC"), returnData
					.getString("RM"));
		}


		if (Build.VERSION.SDK_INT >= 29) {
			// The second native pass is keyed by the server's SK, not the app key. Its auth value
			// is put into the reply's AV.
			errcode = authNDK.doProcAuth1STSecure(returnData.getString("SK"));
		} else {
			errcode = authNDK.doProcAuth1ST(returnData.getString("SK"));
		}

		if (errcode == -7000 ) {
			Log.e("MPOMR", "authValue ERR: proceed From Emulator");
			return setError("1200", "휴대폰 정보를 가져오지 못하였습니다");
		}else
			if (errcode < 0) {
			Log.e("MPOMR", "authValue ERR:" + errcode);
			return setError("1200", "휴대폰 정보를 가져오지 못하였습니다");
		} else if (errcode > 0) {
			Log.e("MPOMR", "authValue ERR:" + errcode + "ERRMSG:" + authNDK.getErrmsg());
			return setError("" + errcode, authNDK.getErrmsg());
		}

		returnData.putString("AV", authNDK.getAuthValue());

		return returnData;
	}

	public String getMaterNum() {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String phoneNum = tm.getLine1Number();
		// getLine1Number can return null, which is turned into an empty string.
		return phoneNum != null ? phoneNum : "";
	}

	public MPOMRData integrateCallAPI(MPOMRData data) {
		DataValidator validator = new DataValidator();
		data.putString("AK", applicationKey);
		data.putString("OC", data.getString("OC"));

		data.putString("UT", "SIM");
		data.putString("VS", "1.5.2");
		data.putString("PN", getAPPName());

		MPOMRData returnData = getAuthValue(data);
		// only the keys are logged, the bundle holds the auth value
		Log.e("dddddd", "1 : " + returnData.getDataBundle().keySet());
		if (!returnData.getString("RC").equals("0")) {
			Log.e("MPOMR", "ERROR:" + returnData.getString("RM"));
			return setError(returnData.getString("RC"), returnData
					.getString("RM"));
		}

		data.putString("MN", getMaterNum());
		data.putString("AV", returnData.getString("AV"));
		// The auth reply's URL is the endpoint for the actual API call.
		String apiURL = returnData.getString("URL");

		//MPOMR 필수값 검사
		if (!validator.checkValidData(data)) {
			Log.e("MPOMR", "ERROR:" + validator.getResultMessage());
			return setError(validator.getResultCode(), validator
					.getResultMessage());
		}
		MPOMRRequestor httpsRequestor = new HttpsRequestor();
		httpsRequestor.setTimeout(timeout);
		httpsRequestor.setTargetURL(apiURL);
		httpsRequestor.addBundle(data.getDataBundle());

		// The reply from send is returned without checking RC, so callers inspect it themselves.
		returnData = httpsRequestor.send();
		Log.e("dddddd", "2 : " + returnData.getDataBundle().keySet());
		return returnData;
	}

	@Override
	public MPOMRData setError(String code, String message) {
		// The error object is built fresh, so none of the request's keys appear in it.
		MPOMRData data = new MPOMRData();
		data.putString("RC", code);
		data.putString("RM", message);

		return data;
	}

	/**
	 * The timeout applies to requestors created afterward, since both request paths read it when
	 * they build one.
	 */
	public void setTimeout(int milis) {
		this.timeout = milis;
	}
}
