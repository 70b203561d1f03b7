/*
 * Wraps the SSO library's SSOInterface for logout, session validation, membership, password and
 * web pages. Each asynchronous method shows a progress dialog on the given activity, removes it
 * when the library calls back, and passes the result map on to the caller's optional callback. The
 * member and password methods first run GetStateAndNonceTask and start the library call only when
 * it succeeds; on failure they pass on a synthetic error map from makeEtcErrorResult. viewWebPage
 * skips that task. Logout and validation send a map holding only client_id rather than TData's
 * parameters.
 */
package Com.weldano.minit.util;

import Com.weldano.minit.GetStateAndNonceTask;
import Com.weldano.minit.TData;
import Com.weldano.minit.common.activity.BaseActivity;

import java.util.HashMap;

import tid.sktelecom.ssolib.SSOInterface;

public final class SSOUtil {
	/**
	 * Log tag for every result logged by the callbacks below.
	 */
	static final String TAG = SSOUtil.class.getSimpleName();
	
	/**
	 * The dialog is shown before the library call and removed only inside its callback, so it
	 * stays up until the library answers.
	 */
	public static void ssoLogout(final BaseActivity activity, String ssoLoginID, final SSOInterface.ResultCallback resultCallback) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("client_id", "YOUR_SSO_CLIENT_ID");
		activity.showProgressDialog("로그아웃 중입니다.");
		SSOInterface ssoInterface = new SSOInterface();
		ssoInterface.ssoLogout(activity, param, ssoLoginID, new SSOInterface.ResultCallback() {
			@Override
			public void onResult(HashMap<String, String> result) {
				TLog.d(TAG, "ssoLogout.onResult, result=" + result);
				activity.removeProgressDialog();
				// Callers may pass null when they only need the dialog dismissed.
				if (resultCallback != null) {
					resultCallback.onResult(result);
				}
			}
		});
	}
	
	/**
	 * Returns the library's result map directly to the caller. It shows no progress dialog and
	 * takes no callback, unlike every other public method here.
	 */
	public static HashMap<String, String> ssoValidateSync(BaseActivity activity, String ssoLoginID) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("client_id", "YOUR_SSO_CLIENT_ID");
		
		SSOInterface ssoInterface = new SSOInterface();
		return ssoInterface.ssoValidateSync(activity, param, ssoLoginID);
	}
	
	/**
	 * Runs in two steps: GetStateAndNonceTask first, then SSOInterface.joinMember inside the
	 * task's callback. TData is read there, after the task has finished, not when joinMember is
	 * called.
	 */
	public static void joinMember(final BaseActivity activity, final SSOInterface.ResultCallback resultCallback) {
		activity.showProgressDialog("페이지를 불러오는 중입니다.");
		
		GetStateAndNonceTask task = new GetStateAndNonceTask(activity, new GetStateAndNonceTask.Callback() {
			@Override
			public void onResult(boolean result, String resultCode, String resultMsg) {
				// When the task succeeds, the dialog stays up until the library's own callback
				// removes it.
				if (result) {
					TData tData = Utils.getGlobalData(activity);
					SSOInterface ssoInterface = new SSOInterface();
					ssoInterface.joinMember(activity, tData.makeSSOParameter(), new SSOInterface.ResultCallback() {
						@Override
						public void onResult(HashMap<String, String> result) {
							TLog.d(TAG, "joinMember.onResult, result=" + result);
							activity.removeProgressDialog();
							if (resultCallback != null) {
								resultCallback.onResult(result);
							}
						}
					});
				} else {
					// On failure the library is never called, so the dialog must be removed here.
					// The task's resultCode is dropped and only resultMsg reaches the caller.
					activity.removeProgressDialog();
					if (resultCallback != null) {
						resultCallback.onResult(makeEtcErrorResult(resultMsg));
					}
				}
			}
		});
		// The dialog was shown before this call, so it covers both the task and the later library
		// call.
		task.execute();
		
	}
	
	/**
	 * Same two-step flow as joinMember, passing ssoLoginID through to the library call.
	 */
	public static void viewMember(final BaseActivity activity, final String ssoLoginID, final SSOInterface.ResultCallback resultCallback) {
		activity.showProgressDialog("페이지를 불러오는 중입니다.");
		
		GetStateAndNonceTask task = new GetStateAndNonceTask(activity, new GetStateAndNonceTask.Callback() {
			@Override
			public void onResult(boolean result, String resultCode, String resultMsg) {
				if (result) {
					TData tData = Utils.getGlobalData(activity);
					SSOInterface ssoInterface = new SSOInterface();
					ssoInterface.viewMember(activity, tData.makeSSOParameter(), ssoLoginID, new SSOInterface.ResultCallback() {
						@Override
						public void onResult(HashMap<String, String> result) {
							TLog.d(TAG, "viewMember.onResult, result=" + result);
							activity.removeProgressDialog();
							if (resultCallback != null) {
								resultCallback.onResult(result);
							}
						}
					});
				} else {
					activity.removeProgressDialog();
					if (resultCallback != null) {
						resultCallback.onResult(makeEtcErrorResult(resultMsg));
					}
				}
			}
		});
		task.execute();
	}
	
	/**
	 * Same two-step flow as viewMember, ending in SSOInterface.authPassword.
	 */
	public static void authPassword(final BaseActivity activity, final String ssoLoginID, final SSOInterface.ResultCallback resultCallback) {
		activity.showProgressDialog("페이지를 불러오는 중입니다.");
		
		GetStateAndNonceTask task = new GetStateAndNonceTask(activity, new GetStateAndNonceTask.Callback() {
			@Override
			public void onResult(boolean result, String resultCode, String resultMsg) {
				if (result) {
					TData tData = Utils.getGlobalData(activity);
					SSOInterface ssoInterface = new SSOInterface();
					ssoInterface.authPassword(activity, tData.makeSSOParameter(), ssoLoginID, new SSOInterface.ResultCallback() {
						@Override
						public void onResult(HashMap<String, String> result) {
							TLog.d(TAG, "authPassword.onResult, result=" + result);
							activity.removeProgressDialog();
							if (resultCallback != null) {
								resultCallback.onResult(result);
							}
						}
					});
				} else {
					activity.removeProgressDialog();
					if (resultCallback != null) {
						resultCallback.onResult(makeEtcErrorResult(resultMsg));
					}
				}
			}
		});
		task.execute();
	}
	
	/**
	 * Same two-step flow as viewMember, ending in SSOInterface.changePassword.
	 */
	public static void changePassword(final BaseActivity activity, final String ssoLoginID, final SSOInterface.ResultCallback resultCallback) {
		activity.showProgressDialog("페이지를 불러오는 중입니다.");
		
		GetStateAndNonceTask task = new GetStateAndNonceTask(activity, new GetStateAndNonceTask.Callback() {
			@Override
			public void onResult(boolean result, String resultCode, String resultMsg) {
				if (result) {
					TData tData = Utils.getGlobalData(activity);
					SSOInterface ssoInterface = new SSOInterface();
					ssoInterface.changePassword(activity, tData.makeSSOParameter(), ssoLoginID, new SSOInterface.ResultCallback() {
						@Override
						public void onResult(HashMap<String, String> result) {
							TLog.d(TAG, "changePassword.onResult, result=" + result);
							activity.removeProgressDialog();
							if (resultCallback != null) {
								resultCallback.onResult(result);
							}
						}
					});
				} else {
					activity.removeProgressDialog();
					if (resultCallback != null) {
						resultCallback.onResult(makeEtcErrorResult(resultMsg));
					}
				}
			}
		});
		task.execute();
	}
	
	/**
	 * Same two-step flow as joinMember, with no login ID, ending in SSOInterface.resetPassword.
	 */
	public static void resetPassword(final BaseActivity activity, final SSOInterface.ResultCallback resultCallback) {
		activity.showProgressDialog("페이지를 불러오는 중입니다.");
		
		GetStateAndNonceTask task = new GetStateAndNonceTask(activity, new GetStateAndNonceTask.Callback() {
			@Override
			public void onResult(boolean result, String resultCode, String resultMsg) {
				if (result) {
					TData tData = Utils.getGlobalData(activity);
					SSOInterface ssoInterface = new SSOInterface();
					ssoInterface.resetPassword(activity, tData.makeSSOParameter(), new SSOInterface.ResultCallback() {
						@Override
						public void onResult(HashMap<String, String> result) {
							TLog.d(TAG, "resetPassword.onResult, result=" + result);
							activity.removeProgressDialog();
							if (resultCallback != null) {
								resultCallback.onResult(result);
							}
						}
					});
				} else {
					activity.removeProgressDialog();
					if (resultCallback != null) {
						resultCallback.onResult(makeEtcErrorResult(resultMsg));
					}
				}
			}
		});
		task.execute();
	}
	
	/**
	 * Unlike the methods above, it runs no GetStateAndNonceTask. TData is read at once, when this
	 * method is called, and type is passed to the library unchanged.
	 */
	public static void viewWebPage(final BaseActivity activity, String type, final SSOInterface.ResultCallback resultCallback) {
		activity.showProgressDialog("페이지를 불러오는 중입니다.");
		
		TData tData = Utils.getGlobalData(activity);
		SSOInterface ssoInterface = new SSOInterface();
		ssoInterface.viewWebPage(activity, tData.makeSSOParameter(), type, new SSOInterface.ResultCallback() {
			@Override
			public void onResult(HashMap<String, String> result) {
				TLog.d(TAG, "resetPassword.onResult, result=" + result);
				activity.removeProgressDialog();
				if (resultCallback != null) {
					resultCallback.onResult(result);
				}
			}
		});
	}
	
	/**
	 * Builds the failure map used when GetStateAndNonceTask fails. For example,
	 * makeEtcErrorResult("timeout") yields {error=-1, error_description=timeout}. A null message
	 * is stored as a null value.
	 */
	static HashMap<String, String> makeEtcErrorResult(String errorMsg) {
		HashMap<String, String> result = new HashMap<String, String>();
		result.put("error", "-1");
		result.put("error_description", errorMsg);
		return result;
	}
}
