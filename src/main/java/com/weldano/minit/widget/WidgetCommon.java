/*
 * Keeps a home-screen usage widget in step with the server and draws it from stored preferences. A
 * sync starts at widgetSyncVersionTask, which checks network, auto-login and the CPW flag through
 * isAvailableWidgetService. It then chains AsyncTasks: a version check, an SSO token login in
 * widgetSyncPreLoginTask, a channel login in widgetSyncPostLoginTask and a data fetch in
 * widgetSyncDataTask, where each stage starts the next from its onPostExecute. A stage that gives
 * up starts WidgetService with the finish action and a false return value. widgetRefreshData
 * totals the remaining and total call, SMS and data amounts for the selected line into the W_F*
 * and W_S* preferences on the TData from Utils.getGlobalData, and progress and progressSmall read
 * them back to build RemoteViews for each widget id through makeRemoteContentView. Static fields
 * hold the login retry count shared by the login stages and the last scheduled alarms, so they
 * last only as long as the process.
 */
package Com.weldano.minit.widget;

import Com.weldano.minit.R;
import Com.weldano.minit.TData;
import Com.weldano.minit.common.activity.NodeActivity;
import Com.weldano.minit.component.setting.util.SettingUtil;
import Com.weldano.minit.component.widget.WidgetService;
import Com.weldano.minit.util.TLog;
import Com.weldano.minit.util.Utils;

import android.Manifest;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import java.text.DecimalFormat;

import tid.sktelecom.ssolib.SSOInterface;

/**
 * All members are static, so the retry counter, the refresh tick and the alarm pairs are shared by
 * every caller in the process rather than held per widget.
 */
public class WidgetCommon {
	private static final String TAG = "WIDGET_COMMON_LOG";

	/**
	 * Because the counter is incremented before the check with a strict greater-than, a failing
	 * login runs three times in all: counts 1 and 2 retry, and count 3 gives up.
	 */
	private static final int MAX_LOGIN_RETRY_COUNT = 2;
	/**
	 * Shared by the SSO and channel login stages and reset only in widgetSyncVersionTask, so a
	 * channel-login failure that restarts from the SSO stage uses up the same budget.
	 */
	static int sLoginRetryCount = 0;
	/**
	 * Overwritten from the W_TTIME preference on every widgetSyncDataFromServer call; this file
	 * never writes it any other way.
	 */
	public static long refreshTick = 0;
	/**
	 * These hold only the latest alarm from setAlarm; setBroadcastAlarm uses the separate pair below.
	 */
	private static AlarmManager mManager;
    /**
     * Holds the PendingIntent from the latest setAlarm call so that removePreviousAlarm can cancel
     * it.
     */
    private static PendingIntent mSender;
    /**
     * syncWidgetData returns false without broadcasting while this is true.
     */
    private static boolean syncing = false;
    /**
     * Holds the AlarmManager and PendingIntent of the latest setBroadcastAlarm call, kept apart
     * from mManager and mSender so that the two kinds of alarm can be cancelled on their own.
     */
    private static AlarmManager mBroadcastManager;
    private static PendingIntent mBroadcastSender;

    // 위젯 빌드 전에 미리 확인하는 루틴들
    private static boolean isAvailableWidgetService(Context context, boolean isManual) {
    	//사용자 데이터 가져와서
    	TData data = Utils.getGlobalData(context);

    	// The checks run in a fixed order: network, auto-login, saved ID, then CPW. The first one
    	// to fail clears the remaining-amount preferences and returns false, and it shows a toast
    	// only when isManual is true.
    	boolean bInternet = Utils.isInternetOn(context);
    	// Without a connection there is nothing to fetch, so the stored remaining values are
    	// cleared at once and the later checks are skipped.
    	if (bInternet == false) {
			if(isManual) Toast.makeText(context, context.getString(R.string.error_network_not_found), Toast.LENGTH_SHORT).show();	// 네트워크 연결 여부 확인
    		clearWidgetData(context);
    		return false;
    	}

    	// 자동로그인 여부 확인 (기본 자동로그인은 아이디 저장일 경우만 가능)
    	boolean bASISAutoLogin = data.prefGetBoolean("AUTOLOGIN", false);
    	// SSO auto-login on its own is enough to pass; the SAVEID rule below applies only when the
    	// older AUTOLOGIN preference is set.
    	boolean bSSOAutoLogin = data.isSSOAutoLogin();

    	boolean bAutoLogin = false;

    	// Either kind of auto-login counts, because the background sync cannot ask the user for
    	// credentials.
    	if(bASISAutoLogin == true || bSSOAutoLogin == true){
    		bAutoLogin = true;
    	}

    	// With neither kind of auto-login the widget has no way to log in, so its remaining values
    	// are cleared and the sync stops here.
    	if(bAutoLogin == false) {
    		if(isManual) Toast.makeText(context, context.getString(R.string.app_name) + " " + context.getString(R.string.error_widget_not_auto_login), Toast.LENGTH_SHORT).show();
    		clearWidgetData(context);
    		return false;
    	} else {
    		// With AUTOLOGIN set, the saved ID is also required. For example, AUTOLOGIN true and
    		// SAVEID false are rejected here even when SSO auto-login is also on, because this
    		// branch returns before that flag is looked at again.
    		if(bASISAutoLogin == true){
    			boolean bSaveID = data.prefGetBoolean("SAVEID", false);
	    		if(bSaveID == false){
	    			if(isManual) Toast.makeText(context, context.getString(R.string.app_name) + " " + context.getString(R.string.error_widget_not_auto_login), Toast.LENGTH_SHORT).show();
	    			clearWidgetData(context);
	    			return false;
	    		}
    		}
    	}

		// widgetSyncPostLoginTask sets this flag when the login code is in its list, and the SSO
		// token path in widgetSyncPreLoginTask clears it.
		boolean bCPW = data.getIsCPW();

		// CPW 보안설정 상태에서는 위젯을 사용하지 않음
		if (bCPW == true) {
			// The toast joins three strings around the app name; it appears only for a manual
			// refresh.
			if(isManual) Toast.makeText(context, context.getString(R.string.error_widget_cpw_pre) + " " + context.getString(R.string.app_name) + " " + context.getString(R.string.error_widget_msg_post), Toast.LENGTH_SHORT).show();
			clearWidgetData(context);
			return false;
		}

		// Reaching this line means every check passed; callers then go on to the version check or
		// to summing the widget data.
		return true;
    }

	// 위젯 서비스 처리
	public static boolean syncWidgetData(Context context) {
		// Returns false and sends nothing while syncing is true, so a caller can tell that no
		// broadcast went out.
		if(syncing) {
			TLog.e(TAG, "now Syncing...");
			return false;
		}

		// The broadcast carries only an action, so it reaches whatever receivers are registered
		// for it; this method does not wait for them.
		Intent intent = new Intent();
		intent.setAction("TWORLD_WIDGET_SYNC");
		context.sendBroadcast(intent);

		// True only means the broadcast was sent, not that the sync has finished or succeeded.
		return true;
	}

	/**
	 * Safe to call when no broadcast alarm was ever set: both fields are null at first and the
	 * method then does nothing.
	 */
	public static void removePreviousBroadcastAlarm() {
    	//1. 이전 알람이 있다면 해제하기
    	if(null != mBroadcastManager && null != mBroadcastSender) {
    		// Cancelling the PendingIntent as well as the alarm stops it from firing through any
    		// other holder. The next setBroadcastAlarm then creates a new one.
    		mBroadcastSender.cancel();
    		mBroadcastManager.cancel(mBroadcastSender);
    		// The fields keep the cancelled objects afterwards, so a second call cancels the same
    		// objects again.
    		TLog.i(TAG, "Remove Previous Alarm2");
    	}
    }
    /**
     * newRequest is wall-clock time in milliseconds; the log shows how far ahead it lies, and a
     * time already past fires straight away under AlarmManager rules.
     */
    public static void setBroadcastAlarm(Context context, String action, long newRequest) {
    	TLog.i(TAG, "Next Alarm2 estimate " + (newRequest - System.currentTimeMillis()) + "ms");

    	Intent intent = new Intent(action);
    	// Request code 0 and the action decide which PendingIntent is returned, so a repeated call
    	// with the same action gets the same one back, and the alarm set below replaces the
    	// earlier alarm for it.
    	mBroadcastSender = PendingIntent.getBroadcast(context.getApplicationContext(), 0, intent, PendingIntent.FLAG_IMMUTABLE);
    	mBroadcastManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
    	// RTC uses wall-clock time and does not wake a sleeping device; set also lets the system
    	// batch the delivery on newer platform versions.
    	mBroadcastManager.set(AlarmManager.RTC, newRequest, mBroadcastSender);
    }

    /**
     * Starts the sync chain; every later stage is reached only through the onPostExecute callbacks
     * that follow, so this is the call that begins a refresh.
     */
    static public void widgetSyncVersionTask(final Context context, final boolean isManual) {
    	TLog.d(TAG, "위젯 버전체크 시작.");
    	// Resetting here gives each new sync the full login retry budget, whatever earlier syncs
    	// used up.
    	sLoginRetryCount = 0;
    	// When the checks fail, the else branch tells WidgetService at once instead of starting
    	// any background work.
    	if(isAvailableWidgetService(context, isManual)) {
        	//위젯 버전 텍스 실시
        	TLog.d(TAG, "위젯 버전체크 테스크 동작 가능함.");
        	new AsyncTask<Void, Void, String>() {
    			// Assigned in doInBackground and read in onPostExecute; AsyncTask runs the second
    			// after the first, so the value is set by the time it is read.
    			TData data = null;

    			protected String doInBackground(Void... params) {
    				TLog.d(TAG, "위젯 버전체크 리퀘스트 요청.");
    				data = Utils.getGlobalData(context);

    				// The flag is raised before the version check and lowered again in
    				// onPostExecute when the check fails; makeRemoteContentView shows "-" while it
    				// is false.
    				data.prefPutBoolean("WIDGET_DATA_RECEIVED_FLAG", true);

    				// 버전체크, 하위 버전일 경우 결과 메시지가 설정됨
    				data.isLastVersion(context, Utils.getVersionName(context), true);

    				// A non-empty result message after isLastVersion counts as a failed check, as
    				// the comment above says for an older app version.
    				String result = data.getResultMsg();
    				// An empty message is turned into null, so onPostExecute has to test only for
    				// null to tell success from failure.
    				if (!TextUtils.isEmpty(result)) {
    					clearWidgetData(context);
    				} else
    					result = null;

    				return result;
    			}

    			protected void onPostExecute(String result) {
    				// A non-null result ends the chain; null goes on to the SSO login stage.
    				if (result != null) {
    					Intent intent = new Intent(context, WidgetService.class);
    					// The message is attached only for a manual refresh, so an automatic sync
    					// fails without showing text.
    					if(isManual) {
    						intent.putExtra(context.getString(R.string.ID_EXTRA_ERROR_MSG), result);
    					}
    					intent.setAction("TWORLD_WIDGET_FINISH");
    					// The return value false tells WidgetService that no new data arrived.
    					intent.putExtra(context.getString(R.string.ID_EXTRA_RETURN_VALUE), false);
    					context.startService(intent);

    					TLog.d(TAG, "위젯 버전체크 실패.");
    					// Runs on the main thread after the failure is reported, so the widget is
    					// drawn with placeholders from then on.
    					data.prefPutBoolean("WIDGET_DATA_RECEIVED_FLAG", false);

    				} else {
    					TLog.d(TAG, "위젯 버전체크 성공.");

    					// 위젯로그인을 처리합니다.
    					WidgetCommon.widgetSyncPreLoginTask(context, isManual);
    				}
    			}
    		}.execute();
        } else {
        	// The checks have already failed, and for a manual call isAvailableWidgetService has
        	// already shown its toast, which is why the error extra below is only an empty string.
        	Intent intent = new Intent(context, WidgetService.class);
        	intent.setAction("TWORLD_WIDGET_FINISH");
        	intent.putExtra(context.getString(R.string.ID_EXTRA_RETURN_VALUE), false);
        	if(isManual) {
        		intent.putExtra(context.getString(R.string.ID_EXTRA_ERROR_MSG), "");
        	}
        	context.startService(intent);

        	TLog.d(TAG, "위젯 버전체크 실패.");
        	// A fresh TData is fetched here because the AsyncTask field above exists only inside
        	// that task.
        	Utils.getGlobalData(context).prefPutBoolean("WIDGET_DATA_RECEIVED_FLAG", false);
        }
    }

    //SSO 위젯로그인
    static public void widgetSyncPreLoginTask(final Context context, final boolean isManual) {
    	// The log shows how many login attempts this sync has used so far.
    	TLog.d(TAG, "위젯 SSO 로그인 시작, 재시도 횟수 : " + sLoginRetryCount);
        // Below API 23 there are no runtime permissions, so the SIM inquiry runs directly; from
        // API 23 on, the else branch first needs the phone permissions.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
        {
    		// The SDK is initialised before every inquiry, including each retry, because this
    		// method is also the retry entry point.
    		SSOInterface.initializeSDK(context.getApplicationContext(), "YOUR_SSO_APP_ID", "T world", false, true);
    		new AsyncTask<Void, Void, String>() {
    			protected String doInBackground(Void... params) {
    				String result = null;
    				// The inquiry blocks, which is why it runs in doInBackground; the last
    				// argument 10000 is passed to the SDK unchanged.
    				String[] results = SSOInterface.getInquireBySIM(context.getApplicationContext(), true, 10000);
    				// A null array is the only failure this branch detects; on success the token
    				// is taken from index 1 and the state from index 2.
    				if (results == null) {
    					result = context.getString(R.string.error_widget_login_error);
    				} else {
    					TData data = Utils.getGlobalData(context);
    					data.setIDToken( results[1] );
    					data.setStateForWidget( results[2] );
    				}

    				return result;
    			}

    			protected void onPostExecute(String result) {
    		    	// A non-empty result means the inquiry failed: the shared counter goes up, and
    		    	// the method calls itself again to start a fresh task until the limit is
    		    	// passed.
    		    	if(TextUtils.isEmpty(result) == false) {
    		    		sLoginRetryCount++;
    		    		if(sLoginRetryCount > MAX_LOGIN_RETRY_COUNT) {
    		    			// Passing null for an automatic sync makes notifyWidgetLoginError
    		    			// leave out the error extra.
    		    			notifyWidgetLoginError(context, (isManual ? result : null));
        		    		// 로그인 실패
        		        	TLog.d(TAG, "위젯 SSO 로그인 실패.");
    		    		} else {
    		    			// 실패시 재시도
    		    			WidgetCommon.widgetSyncPreLoginTask(context, isManual);
    		    		}
    		    	} else {
    		    		// 채널 로그인을 진행합니다.
    		    		WidgetCommon.widgetSyncPostLoginTask(context, isManual);
    		    	}
    			}
    		}.execute();
        }
        else
        {
        	// checkSelfPermission exists only from API 23, which this branch guarantees. Both
        	// permissions must be granted, and either one missing ends the sync.
        	if( context.checkSelfPermission( Manifest.permission.READ_PHONE_STATE ) != PackageManager.PERMISSION_GRANTED ||
        		context.checkSelfPermission( Manifest.permission.CALL_PHONE ) != PackageManager.PERMISSION_GRANTED )
        	{
        		// This path neither retries nor touches the retry counter; the sync waits until
        		// the user grants the permissions.
        		TLog.d(TAG, "사용자가 전화 권한을 켜지 않았다. PHONE PERMISSON OFF" );
        		Intent intent = new Intent(context, WidgetService.class);
		        intent.setAction("TWORLD_WIDGET_FINISH");
		        intent.putExtra(context.getString(R.string.ID_EXTRA_RETURN_VALUE), false);
		        // Only a manual refresh gets the error extra, and it is empty because the message
		        // is shown by the toast below.
		        if(isManual) {
		        	intent.putExtra(context.getString(R.string.ID_EXTRA_ERROR_MSG), "");
		        }
		        context.startService(intent);
		        final TData data = Utils.getGlobalData(context);
		        data.prefPutBoolean("WIDGET_DATA_RECEIVED_FLAG", false);

        		// Unlike the other failure messages, this toast appears for automatic syncs too.
        		Toast.makeText(context,"전화 권한 설정 후, 위젯 서비스를 사용할 수 있습니다.", Toast.LENGTH_SHORT).show();
        	}
        	else
        	{
	        	// Initialised again for each attempt, as in the branch for older platform
	        	// versions.
	        	SSOInterface.initializeSDK(context.getApplicationContext(), "YOUR_SSO_APP_ID", "T world", false, true);
	    		new AsyncTask<Void, Void, String>() {
	    			protected String doInBackground(Void... params) {
	    				String result = null;

	                	// The token inquiry reports its result code at index 0, where "0" means
	                	// success.
	                	final String[] results = SSOInterface.getInquireByToken(context.getApplicationContext(), null, 10000);
	                	// The null test comes first, so results[0] is never read from a null
	                	// array.
	                	if (results != null && "0".equals(results[0]))
	                	{
	                    	TData data = Utils.getGlobalData(context);
	                    	data.setSSOLogin(true);
	                    	// This inquiry returns the ID token at index 3, not at index 1 as the
	                    	// SIM inquiry does, while the state stays at index 2.
	                    	data.setIDToken(results[3]);
	                    	data.setStateForWidget(results[2]);
	                    	// A fresh SSO login clears the CPW flag, so a flag set by an earlier
	                    	// channel-login code no longer blocks isAvailableWidgetService.
	                    	data.setIsCPW(false);
			        	} else {
	                    	result = context.getString(R.string.error_widget_login_error);
	                    	// The log shows the SDK's error code, or null when the inquiry
	                    	// returned nothing.
	                    	TLog.d(TAG, "Widget SSO Error Code : " + (results == null ? null : results[0]));
	            		}

	    				return result;
	    			}

	    			protected void onPostExecute(String result) {
	    		    	// Retry handling is the same as in the other branch: up to the limit the
	    		    	// whole SSO stage starts again, and past it the error is reported.
	    		    	if(TextUtils.isEmpty(result) == false) {
	    		    		sLoginRetryCount++;
	    		    		if(sLoginRetryCount > MAX_LOGIN_RETRY_COUNT) {
	    		    			notifyWidgetLoginError(context, (isManual ? result : null));
	    		    			// 로그인 실패
	    		    			TLog.d(TAG, "위젯 SSO 로그인 실패.");
	    		    		} else {
	    		    			// 실패시 재시도
	    		    			WidgetCommon.widgetSyncPreLoginTask(context, isManual);
	    		    		}
	    		    	} else {
	    		    		// 채널 로그인을 진행합니다.
	    		    		WidgetCommon.widgetSyncPostLoginTask(context, isManual);
	    		    	}
	    		    }
	    		}.execute();
        	}
        }
    }

    // 위젯 채널로그인 처리
    static public void widgetSyncPostLoginTask(final Context context, final boolean isManual) {
    	// The log shows the retry count shared with the SSO stage.
    	TLog.d(TAG, "위젯 채널 로그인 시작, 재시도 횟수 : " + sLoginRetryCount);
    	new AsyncTask<Void, Void, String>() {
    		// Initialised when the anonymous task is built on the calling thread, before
    		// doInBackground runs.
    		TData tData = Utils.getGlobalData(context);

    		protected String doInBackground(Void... params) {
    			String result = null;

    			// Logs in with the login ID, widget state and ID token that the SSO stage stored
    			// on the same TData object.
    			tData.doLogin(context, true, tData.mLoginID, tData.mStateForWidget, tData.mIDToken, null);
    			// doLogin leaves its outcome on the TData as a result code and message, which are
    			// read straight after it returns.
    			String sTid = tData.getResultCode();
    			String sTidAlert = tData.getResultMsg();

    			// Code "0" is success; any other code, null included, lowers the received flag and
    			// builds an error result.
    			if ("0".equals(sTid)) {
    				tData.prefPutBoolean("WIDGET_DATA_RECEIVED_FLAG", true);
    			} else {
    				tData.prefPutBoolean("WIDGET_DATA_RECEIVED_FLAG", false);
					// Wrapping the code in commas makes only whole codes match. For example,
					// "3211" becomes ",3211," and is found, "321" becomes ",321," and is not, and
					// null becomes ",null," and is not. A match sets the CPW flag and then falls
					// through to the message below, so it still counts as a failure.
					if( ",3228,3211,9101,".indexOf("," + sTid + ",") >= 0) {
							tData.setIsCPW(true);
					} else {

						// These two codes return their own string resources at once and skip the
						// server message.
						if ("9102".equals(sTid)) {
							return context.getString(R.string.error_widget_9102);
						} else if ("9152".equals(sTid)) {
							return context.getString(R.string.error_widget_9152);
						}
					}
    				// Other failures show the server's message when there is one, else the app
    				// name followed by the generic login error.
    				if (!TextUtils.isEmpty(sTidAlert)) {
    					result = sTidAlert;
    				} else {
    					result = context.getString(R.string.app_name) + " " + context.getString(R.string.error_widget_login_error);
    				}
    			}

    			return result;
    		}

    		protected void onPostExecute(String result) {
    	    	// An empty or null result means the login succeeded, and the data stage starts
    	    	// next.
    	    	if(TextUtils.isEmpty(result)) {
    	    		TLog.d(TAG, "위젯 채널 로그인 성공.");

    	    		// 위젯 데이터를 처리합니다.
    	    		WidgetCommon.widgetSyncDataTask(context, isManual);
    	    	} else {
    	    		// A failure counts against the same budget as the SSO stage, and a retry
    	    		// starts again from the SSO stage so that a fresh token is fetched before the
    	    		// next channel login.
    	    		sLoginRetryCount++;
    	    		if(sLoginRetryCount > MAX_LOGIN_RETRY_COUNT) {
    	    			notifyWidgetLoginError(context, (isManual ? result : null));
    	    			// 로그인 실패
    	    			TLog.d(TAG, "위젯 채널 로그인 실패.");
		    		} else {
    	    			// 실패시 재시도
    	    			WidgetCommon.widgetSyncPreLoginTask(context, isManual);
    	    		}
    	    	}
    		}
    	}.execute();
    }

    /**
     * Ends a failed sync by starting WidgetService with the finish action and a false return
     * value; a null or empty errMsg leaves the error extra out.
     */
    static public void notifyWidgetLoginError(Context context, String errMsg) {
    	Intent intent = new Intent(context, WidgetService.class);
		if(!TextUtils.isEmpty(errMsg)) {
			intent.putExtra(context.getString(R.string.ID_EXTRA_ERROR_MSG), errMsg);
		}
		intent.setAction("TWORLD_WIDGET_FINISH");
		intent.putExtra(context.getString(R.string.ID_EXTRA_RETURN_VALUE), false);
		// startService is called from onPostExecute callbacks on the main thread, after the
		// background work is done.
		context.startService(intent);
    }

    //데이터 업데이트 루틴
    static public void widgetSyncDataTask(final Context context, final boolean isManual) {
    	// The last stage; unlike the earlier ones, its onPostExecute starts WidgetService with the
    	// finish action for both success and failure.
    	TLog.d(TAG, "위젯 데이터 동기화 시작.");
    	//위젯 데이터 받기
    	new AsyncTask<Void, Void, String>() {
			protected String doInBackground(Void... params) {
				TLog.d(TAG, "위젯 데이터 요청.");

				TData data = Utils.getGlobalData(context);

				// Fills the result code and message on the shared TData, which the next lines
				// read.
				data.getDataForWidget(context, true);

				String sTid = data.getResultCode();

				// 처리되지 않은 오류 코드는 서버 메시지를 그대로 사용
				String result = data.getResultMsg();

				// On success the result becomes whatever widgetRefreshData returns, which is null
				// when totals were stored without a message. That call runs on this worker thread,
				// so its Looper test is false and isAvailableWidgetService shows no toast, while
				// isManual still turns on its message checks.
				if("0".equals(sTid)) {
					data.prefPutBoolean("WIDGET_DATA_RECEIVED_FLAG", true);

					result = widgetRefreshData(context, isManual);
				} else {
					data.prefPutBoolean("WIDGET_DATA_RECEIVED_FLAG", false);
					// Four codes map to fixed strings. Any other failing code keeps the server
					// message as is, and onPostExecute counts only null as success.
					if("A998".equals(sTid)) {
						result = context.getString(R.string.stringLineRegRecomWidget);
					} else if("A999".equals(sTid)) {
						result = context.getString(R.string.app_name) + " " + context.getString(R.string.error_widget_service_check);
					} else if("A100".equals(sTid)) {
						result = context.getString(R.string.error_widget_not_match);
					} else if("Y".equals(sTid)) {
						result = context.getString(R.string.error_widget_no_service);
					}
				}

				return result;
			}

			protected void onPostExecute(String result) {
				// The intent is built whatever the outcome; only the extras differ.
				Intent intent = new Intent(context, WidgetService.class);
				boolean isSucc = false;
    	    	// Only null counts as success, so an empty string from the server for a failing
    	    	// code is still reported as a failure.
    	    	if(result == null) {
    	    		TLog.d(TAG, "위젯 데이터 동기화 성공.");
    	    		isSucc = true;
    	    	} else {
    	    		// The error text is attached only for a manual refresh.
    	    		if(isManual) {
    	    			intent.putExtra(context.getString(R.string.ID_EXTRA_ERROR_MSG), result);
    	    		}
    	    		TLog.d(TAG, "위젯 데이터 동기화 실패.");
    	    	}

    	    	intent.setAction("TWORLD_WIDGET_FINISH");
    	    	// The return extra carries the success flag, so WidgetService learns the outcome
    	    	// even when no message is attached.
    	    	intent.putExtra(context.getString(R.string.ID_EXTRA_RETURN_VALUE), isSucc);
    	        context.startService(intent);
			}
    	}.execute();
    }

    // 위젯 데이터
    static public String widgetRefreshData(Context context, boolean bShowMsg) {
    	// Returns null when totals were stored or when there is nothing to report, and a message
    	// only when bShowMsg is true and the stored selection does not fit the data.
    	String msg = null;
    	TData data = Utils.getGlobalData(context);

    	// The toast flag is on only when bShowMsg is true and the call runs on the main thread,
    	// because a Toast needs a Looper thread.
    	boolean bAvailable = isAvailableWidgetService(context, bShowMsg && Looper.myLooper() == Looper.getMainLooper());
    	if(bAvailable) {
        	// Each row is a String array. Index 7 holds the kind ("V", "S" or "D"), index 2 the
        	// item id, index 6 the value added into the remaining total and index 4 the value
        	// added into the sum total.
        	String[][] w_data = data.getWidgetDataArray();

            // A null array clears the remaining values and returns null, so no message is shown
            // even for a manual refresh.
            if (w_data != null) {
            	TLog.d(TAG, "Widget Data Count : " + w_data.length);
            } else {
            	TLog.d(TAG, "Widget data is empty!!!!");
            	clearWidgetData(context);
            	return msg;
            }

        	//선택된 라인의 토탈 정보 뽑아오기
        	String contractNum = data.prefGetString("W_SERVICE_NUMBER", "");
        	// The selected item ids are stored per contract number, so a different
        	// W_SERVICE_NUMBER reads a different selection.
        	final String callIds = data.prefGetString("W_C_S_" + contractNum, "");
        	final String smsIds = data.prefGetString("W_S_S_" + contractNum , "");
        	final String dataIds = data.prefGetString("W_D_S_" + contractNum, "");

        	String remainCalls = null;
        	String remainSMS = null;
        	String remainData = null;
        	String sumCalls = null;
        	String sumSMS = null;
        	String sumData = null;

        	// Stays true only if no row has one of the three kinds.
        	boolean noWidgetService = true;

        	// A row counts when its kind matches and its id appears in the selected-id string.
        	// indexOf makes this a substring test: with callIds "A1,B2", a row with id "B2" is
        	// added, and so is one with id "1".
        	for(String[] wd : w_data) {
        		if(wd[7].equals("V")) {
        			noWidgetService = false;

        			// The totals build up row by row, each call adding one more row to the
        			// previous result. Once a sum turns into its "-" placeholder, every later row
        			// for that kind leaves it at the placeholder, because the "-" cannot be
        			// parsed.
        			if (callIds.length() > 0 && callIds.indexOf(wd[2]) >= 0)
        			{
        				//통화
        				remainCalls = sumTime(remainCalls, wd[6]);
        				sumCalls = sumTime(sumCalls, wd[4]);
        			}
        		}
        		// The kinds are tested with separate ifs rather than else-if, so each row is
        		// checked against all three letters.
        		if(wd[7].equals("S")){
        			noWidgetService = false;

        			// The SMS totals go through sumSMS, which handles values in 원 and in 건(회).
        			if (smsIds.length() > 0 && smsIds.indexOf(wd[2]) >= 0)
        			{
        				//문자
        				remainSMS = sumSMS(remainSMS, wd[6]);
        				sumSMS = sumSMS(sumSMS, wd[4]);
        			}
        		}
        		if(wd[7].equals("D")){
        			noWidgetService = false;

        			// Data values go through sumData, which handles MB values, the word 무제한, and
        			// units it passes on to sumSMS.
        			if (dataIds.length() > 0 && dataIds.indexOf(wd[2]) >= 0)
        			{
        				//데이터
        				remainData = sumData(remainData, wd[6]);
        				sumData = sumData(sumData, wd[4]);
        			}
        		}
        	}

        	// Runs after the rows are summed and before the per-contract NODATA flags are read
        	// below.
        	SettingUtil.parsWidgetData(context, data);

        	// The flags are stored as the strings "true" and "false", so only the exact text
        	// "true" counts.
        	boolean isFreeCallsNoData = data.prefGetString("W_FCALL_NODATA" + contractNum, "false").equals("true") ? true : false;
        	boolean isFreeSmsNoData = data.prefGetString("W_FSMS_NODATA" + contractNum, "false").equals("true") ? true : false;
        	boolean isFreeDataNoData =  data.prefGetString("W_FDATA_NODATA" + contractNum, "false").equals("true") ? true : false;

        	// True when any one of the three kinds is flagged as having no data.
        	boolean isNoWidgetData = isFreeCallsNoData || isFreeSmsNoData || isFreeDataNoData;

        	// Both the remaining totals and the sum totals are written even when null, and
        	// progress and progressSmall read them back under these keys.
        	data.prefPutString("W_FCALL", remainCalls);
        	data.prefPutString("W_FSMS", remainSMS);
        	data.prefPutString("W_FDATA", remainData);

        	data.prefPutString("W_SCALL", sumCalls);
        	data.prefPutString("W_SSMS", sumSMS);
        	data.prefPutString("W_SDATA", sumData);

        	TLog.d(TAG, "callsum : " + sumCalls);
        	TLog.d(TAG, "callids.length() : " + callIds.length());
        	TLog.d(TAG, "noCall : " + isFreeCallsNoData);
        	TLog.d(TAG, "smssum : " + sumSMS);
        	TLog.d(TAG, "smsids.length() : " + smsIds.length());
        	TLog.d(TAG, "noSms : " + isFreeSmsNoData);
        	TLog.d(TAG, "datasum : " + sumData);
        	TLog.d(TAG, "dataids.length() : " + dataIds.length());
        	TLog.d(TAG, "noData : " + isFreeDataNoData);

        	// The checks below run only when messages are wanted, and their order matters: a
        	// mismatch is reported first, then any NODATA flag ends with null before the last two
        	// checks.
        	if(bShowMsg) {
	        	// A kind that is selected but has no matching row and no NODATA flag is a
	        	// mismatch. For example, callIds "A1" with no "V" row containing "A1" leaves
	        	// sumCalls null, and the method returns the different-product message.
	        	if ((sumCalls == null && callIds.length() > 0 && isFreeCallsNoData == false) ||
	        		(sumSMS == null && smsIds.length() > 0 && isFreeSmsNoData == false) ||
	        		(sumData == null && dataIds.length() > 0 && isFreeDataNoData == false)) {

	        		clearWidgetData(context);
	        		return context.getString(R.string.noti_setting_widget_different_prod);
	        	}

	        	// Any NODATA flag returns null, which skips the no-service and empty-selection
	        	// messages below.
	        	if(isNoWidgetData)  {
	        		TLog.d(TAG, "111AAA");
	        		return null ;
	        	}
	        	// No row of any kind means the line has no widget service at all.
	        	if(noWidgetService) {
	        		TLog.d(TAG, "333CCC");
	        		clearWidgetData(context);
	        		return context.getString(R.string.noti_setting_widget_not_found_default_serving);
	        	}
	        	// With no item selected for any kind, the returned message asks the user to pick
	        	// items in the settings.
	        	if (callIds.length() == 0 && smsIds.length() == 0 && dataIds.length() == 0) {
	        		TLog.d(TAG, "444DDD");
	        		clearWidgetData(context);
	        		return "선택한 항목이 없습니다. 설정에서 위젯에 표시할 항목을 선택해주시기 바랍니다.";
	        	}
        	}
    	} else {
    		//로그인 정보가 없다!!
    		clearWidgetData(context);
    	}

    	// Also reached when the checks failed; the remaining values have been cleared by then.
    	return null;
    }

    /**
     * Clears only the three remaining-amount keys; the W_S* sum totals stay, so the progress
     * ratios fall back to their parse-failure value of 100.
     */
    static public void clearWidgetData(Context context) {
    	TData data = Utils.getGlobalData(context);
    	data.prefPutString("W_FCALL", null);
    	data.prefPutString("W_FSMS", null);
    	data.prefPutString("W_FDATA", null);
    }

    /**
     * Returns the text between the first '(' and the first ')', or the input unchanged when there
     * is no '('. For example, "1GB(1,024MB)" gives "1,024MB".
     */
    static private String makeData(String data) {
        int si = data.indexOf('(');
        int ei = data.indexOf(')');
        if (si >= 0) {
            data = data.substring(si + 1, ei);
        }

        return data;
    }

    /**
     * Adds one data value to the running total dataRemain and returns the new total as whole MB.
     * For example, "512MB" added to "1,024MB" gives 512 + 1024 = "1536MB".
     */
    static private String sumData(String dataRemain, String data) {
    	TLog.d(TAG, "sumData!!!!!");

        // A bracketed MB figure is used in place of the outer text, so the MB amount inside the
        // brackets is what gets summed.
        String parseData = makeData(data);

        // Without "MB" the value is not summed here: 무제한 is returned unchanged, and anything else
        // goes to sumSMS with the original, unbracketed text.
        int ph = parseData.indexOf("MB"); // XXB
        if (ph < 0) {
            if (!parseData.equals("무제한")) {
                TLog.w(TAG, "unit no match!!");
                parseData = sumSMS(dataRemain, data);
            }
        } else {
            try {
                TLog.d(TAG, "string" + data);
                TLog.d(TAG, "ph" + ph);
                TLog.d(TAG, "data" + data);
                String info = parseData.substring(0, ph);
                TLog.d(TAG, "1");
                // Commas are removed before parsing, so "1,024" is read as 1024.
                info = info.replaceAll(",", "");
                TLog.d(TAG, "2");
                double imin = Double.parseDouble(info);
                TLog.d(TAG, "3");

                double imin2 = 0;
                TLog.d(TAG, "4");

                // The running total must contain "MB". A total of "-MB" leaves "-", which fails to
                // parse, so the result stays "-MB"; a total with no "MB" makes substring throw,
                // and the catch below also gives "-MB".
                if (dataRemain != null && dataRemain.length() > 0) {
                    TLog.d(TAG, "5");
                    int pm2 = dataRemain.indexOf("MB");
                    TLog.d(TAG, "ph2" + pm2 + "dataremain" + dataRemain);
                    String min2;
                    min2 = dataRemain.substring(0, pm2);
                    TLog.d(TAG, "7");

                    min2 = min2.replaceAll(",", "");
                    TLog.d(TAG, "8");

                    imin2 = Double.parseDouble(min2);
                    TLog.d(TAG, "9");
                }

                // The cast drops fractions, so a total of 10.7 MB is stored as "10MB".
                parseData = String.valueOf((int)(imin + imin2)) + "MB";
            } catch (NumberFormatException ex) {
                // Any parse or index failure collapses the total to the "-MB" placeholder, which
                // setComma later shows unchanged.
                parseData = "-MB";
            } catch (Exception ex) {
                parseData = "-MB";
            }
        }

        return parseData;
    }

    /**
     * Adds one SMS value to smsRemain, and "원" wins when both units appear. "1,000원" plus "500원"
     * gives "1500원". "30건(회)" plus "20건" gives "50건", so the total drops "(회)". A value with
     * neither unit is returned unchanged. smsRemain must carry the same unit as data; otherwise
     * indexOf gives -1 and the result is the "-원" or "-건" placeholder.
     */
    static private String sumSMS(String smsRemain, String data) {
    	TLog.d(TAG, "sumSMS!!!!!");

        // 원 is tested first, so a value holding both units is summed as 원.
        int ph = data.indexOf("원");
        int ph2 = data.indexOf("건(회)");

        // A value with neither unit skips both branches and is returned as it came in.
        if (ph >= 0 || ph2 >= 0) {
            if (ph >= 0) {
                try {
                    String sms = data.substring(0, ph);

                    sms = sms.replaceAll(",", "");

                    // Integer.parseInt throws NumberFormatException above the int range; the catch
                    // turns that into the placeholder too.
                    int imin = Integer.parseInt(sms);
                    int imin2 = 0;

                    if (smsRemain != null && smsRemain.length() > 0) {
                        int pm2 = smsRemain.indexOf("원");
                        String min2;
                        min2 = smsRemain.substring(0, pm2);
                        min2 = min2.replaceAll(",", "");
                        imin2 = Integer.parseInt(min2);
                    }
                    data = String.valueOf(imin + imin2) + "원";
                } catch (NumberFormatException | StringIndexOutOfBoundsException ex) {
                    data = "-원";
                }
            } else {
                try {
                    // The number is taken from before "건(회)", but the running total is searched
                    // for "건" alone, since earlier results end in just "건".
                    String sms = data.substring(0, ph2);

                    sms = sms.replaceAll(",", "");

                    int imin = Integer.parseInt(sms);
                    int imin2 = 0;

                    if (smsRemain != null && smsRemain.length() > 0) {
                        int pm2 = smsRemain.indexOf("건");
                        String min2;
                        min2 = smsRemain.substring(0, pm2);
                        min2 = min2.replaceAll(",", "");
                        imin2 = Integer.parseInt(min2);
                    }

                    data = String.valueOf(imin + imin2) + "건";
                } catch (NumberFormatException | StringIndexOutOfBoundsException ex) {
                    data = "-건";
                }
            }
        }

        return data;
    }

    /**
     * Converts "N분" or "H시간M분" to minutes and adds the running total remain. For example, "1시간30분"
     * plus "20분" gives 60 + 30 + 20 = "110분".
     */
    static private String sumTime(String remain, String data)
    {
    	TLog.d(TAG, "sumTime!!!!!");

    	// The digits must touch the unit marks: any other character before 시간 or 분, such as a
    	// space, makes parseInt throw, and the result is "-분".
    	int ph = data.indexOf("시간"); // XX시간 XX분 형태 또는 XX분 형태
        try {
            // Text with neither 시간 nor 분 is returned unchanged and is not added to the total.
            if (ph < 0) {
            	int ph1 = data.indexOf("분");
            	if( ph1 >= 0 )
            	{
            		String min = data.substring(0, ph1);

	                int imin = Integer.parseInt(min);
	                int imin2 = 0;

	                // The running total is expected in "N분" form, as produced by the earlier
	                // calls. "-분" leaves "-", which fails to parse, so a total stays "-분" once it
	                // has become that.
	                if (remain != null && remain.length() > 0) {
	                    int pm2 = remain.indexOf("분");
	                    String min2;
	                    min2 = remain.substring(0, pm2);
	                    imin2 = Integer.parseInt(min2);
	                }

	                data = String.valueOf(imin + imin2) + "분";
            	}
            } else {
                String hour = data.substring(0, ph);
                // The hours are converted to minutes below, so the result holds only minutes,
                // never hours.
                int ihour = Integer.parseInt(hour);
                data = data.substring(ph + "시간".length());
                // Without 분 after the hours, as in "2시간", pm is -1 and the minutes count as 0.
                int pm = data.indexOf("분");
                String min = pm >= 0 ? data.substring(0, pm) : "0";
                int imin = ihour * 60 + Integer.parseInt(min);
                int imin2 = 0;
                if (remain != null && remain.length() > 0) {
                    int pm2 = remain.indexOf("분");
                    String min2;
                    min2 = remain.substring(0, pm2);
                    imin2 = Integer.parseInt(min2);
                }
                data = String.valueOf(imin + imin2) + "분";
            }
        } catch (NumberFormatException | StringIndexOutOfBoundsException ex) {
            // Both kinds of failure give the same placeholder, which setComma then shows
            // unchanged.
            data = "-분";
        }

        return data;
    }

    /**
     * Adds thousands separators to a stored total for display. For example, "1536MB" gives
     * "1,536MB", "1234.5MB" gives "1,234.5MB" and "12000원" gives "12,000원".
     */
    static private String setComma(String text) {
    	TLog.d(TAG, "setComma String : " + text);

        String origin = text;
        String unit = "";

        try {
            // The placeholders, 무제한 and text that already has a comma are passed through
            // untouched, so formatting a value twice does nothing more.
            if (!"-분".equals(origin) && !"-원".equals(origin) && !"-건".equals(origin) && !"-MB".equals(origin) && !"무제한".equals(origin) && origin.indexOf(",") < 0) {
                // The units are tested in order MB, 분, 원, 건, and only the first match is
                // formatted.
                if (origin.indexOf("MB") >= 0) {
                    //MB
                    unit = "MB";

                    int idx = origin.indexOf("MB");
                    if (idx >= 0) {
                        String sub = origin.substring(0, idx);
                        double d = Double.parseDouble(sub);

                        // MB keeps up to two decimal places, while the other units are parsed as
                        // integers, so something like "1.5분" fails to parse.
                        DecimalFormat df = new DecimalFormat("###,###.##");

                        origin = df.format(d).concat("MB");
                    }
                } else if (origin.indexOf("분") >= 0) {
                    //분
                    unit = "분";

                    int idx = origin.indexOf("분");
                    if (idx >= 0) {
                        String sub = origin.substring(0, idx);
                        int i = Integer.parseInt(sub);

                        DecimalFormat df = new DecimalFormat("###,###,###");

                        origin = df.format(i).concat("분");
                    }
                } else if (origin.indexOf("원") >= 0) {
                    //원
                    unit = "원";

                    int idx = origin.indexOf("원");
                    if (idx >= 0) {
                        String sub = origin.substring(0, idx);
                        int i = Integer.parseInt(sub);

                        DecimalFormat df = new DecimalFormat("###,###,###");

                        origin = df.format(i).concat("원");
                    }
                } else if (origin.indexOf("건") >= 0) {
                    //건
                    unit = "건";

                    // "50건(회)" is cut before 건, so the output "50건" loses the "(회)".
                    int idx = origin.indexOf("건");
                    if (idx >= 0) {
                        String sub = origin.substring(0, idx);
                        int i = Integer.parseInt(sub);

                        DecimalFormat df = new DecimalFormat("###,###,###");

                        origin = df.format(i).concat("건");
                    }
                }

                // Only a successful parse replaces the input, and text with no known unit comes
                // back as it was.
                text = origin;
            }
        } catch (NumberFormatException ex) {
            // The unit is recorded before parsing, so text like "abcMB" that fails to parse
            // becomes "-MB".
            text = "-" + unit;
        }

        return text;
    }

    /**
     * <pre>
     * 요구전 존재하는 Alarm이 있다면 이를 해제하도록 함.
     * </pre>
     */
    public static void removePreviousAlarm() {
    	//1. 이전 알람이 있다면 해제하기
    	if(null != mManager && null != mSender) {
    		// Cancelling the PendingIntent as well stops it from firing through any other holder;
    		// the fields keep the cancelled objects afterwards.
    		mSender.cancel();
    		mManager.cancel(mSender);
    		TLog.i(TAG, "Remove Previous Alarm");
    	}
    }

    /**
     * Like setBroadcastAlarm, newRequest is wall-clock milliseconds, and the log shows the delay
     * from now.
     */
    public static void setAlarm(Context context, String action, long newRequest) {
    	TLog.i(TAG, "Next Alarm estimate " + (newRequest - System.currentTimeMillis()) + "ms");

    	// The explicit component sends the alarm to WidgetService; the action string lets the
    	// service tell the reasons for waking apart.
    	Intent intent = new Intent(action).setClass(context, WidgetService.class);
    	// This works like setBroadcastAlarm, but the alarm starts a service instead of sending a
    	// broadcast. Only the latest alarm is remembered. A process restart resets mManager and
    	// mSender to null, and removePreviousAlarm then has nothing to cancel.
    	mSender = PendingIntent.getService(context.getApplicationContext(), 0, intent, PendingIntent.FLAG_IMMUTABLE);
    	mManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
    	// Because getService returns the same PendingIntent for the same action and request code,
    	// this replaces any earlier alarm for that action.
    	mManager.set(AlarmManager.RTC, newRequest, mSender);
    }

    // 마지막 갱신 후 30초 이내에는 위젯 새로고침을 허용하지 않음
    public static boolean widgetSyncDataFromServer(Context context, boolean isMenual){
    	boolean bResult = false;
    	long curTick = System.currentTimeMillis();
    	TData data = Utils.getGlobalData(context);
    	// The stored tick is copied into the public static field as well, so other code can read
    	// the last refresh time.
    	refreshTick = data.prefGetLong("W_TTIME", 0); // 위젯 갱신 시간

    	TLog.d(TAG, "tick - refreshTick : " + (curTick-refreshTick));
		// The test is strict. With W_TTIME 100000, a call at 125000 sees 25000 ms and is refused,
		// a call at exactly 130000 is still refused, and one at 131000 is allowed.
		if ((refreshTick == 0) || ((curTick - refreshTick) > 30000L)) {
			// 30초 이후에, 위젯데이터 읽기 허용
			bResult = true;
			TLog.d(TAG, "위젯 새로고침 가능.");
		} else {

			// 30초 이내인 경우
			if (isMenual)	{
	    		Toast.makeText( context, "최근에 새로고침 되었습니다. 잠시 후 다시 시도해주시기 바랍니다.", Toast.LENGTH_SHORT).show();
	    		TLog.d(TAG, "위젯 새로고침 불가능.");
			} else {
				TLog.d(TAG, "위젯 새로고침 불가능.");
			}
		}

		return bResult;
    }

    /**
     * 위젯 항목별 컨텐츠 뷰를 만들고 디자인 설정을 적용해 줌
     */
    public static RemoteViews makeRemoteContentView(Context context, int res, int type, String param) {
    	// Builds one content cell for a parent widget layout res and an item type (0 call, 1 data,
    	// 2 SMS), showing param as the amount.
    	TLog.d(TAG,"makeRemoteContentView value : " +param);

        RemoteViews contentView = null;

        // Stays -1 unless the switch below finds a content layout for res, and -1 is then passed
        // to the RemoteViews constructor as the layout id.
        int contentResId = -1;
        boolean isNoData = false;
        boolean isNotUse = false;

        TData data = Utils.getGlobalData(context);

		// W_S_DESIGN 0 selects the basic content layouts, W_DESIGN 0 means the basic design and
		// anything else the circle design, W_FONTCOLOR 1 means white text, and W_TRATE 0, 1 or 2
		// picks the background transparency.
		int widgetSettingDesignPos = data.prefGetInt( "W_S_DESIGN", 0 );
        int widgetDesignType = data.prefGetInt( "W_DESIGN", 0 );
        int widgetFontcolor = data.prefGetInt( "W_FONTCOLOR", 0 );
        int widgetTransparent = data.prefGetInt( "W_TRATE", 0);

        // Basic parent layouts get a content layout only when W_S_DESIGN is 0; the two circle 1x1
        // parents share one content layout, and the circle 2x1 and 3x1 parents choose by type.
        switch ( res ) {
        case R.layout.widget_layout_1x1:{
        	if (widgetSettingDesignPos == 0) {
        		contentResId = R.layout.widget_layout_1x1_content_basic;
        	}
        } break;
        case R.layout.widget_layout_2x1:{
        	if(widgetSettingDesignPos == 0) {
        		contentResId = R.layout.widget_layout_2x1_content_basic;
        	}
        } break;
        case R.layout.widget_layout_3x1:{
            if (widgetSettingDesignPos == 0) {
            	contentResId = R.layout.widget_layout_3x1_content_basic;
            }
        } break;
        case R.layout.widget_blackcircle_layout_1x1:
        case R.layout.widget_whitecircle_layout_1x1:{
        	contentResId = R.layout.widget_circle_layout_1x1_content;
        } break;
        case R.layout.widget_circle_layout_2x1:{
    		// A type outside 0, 1 and 2 matches no case here and leaves contentResId at -1.
    		switch(type) {
        	case 0: {
        		contentResId = R.layout.widget_circle_layout_2x1_content_call;
        	} break;
        	case 1: {
        		contentResId = R.layout.widget_circle_layout_2x1_content_data;
        	} break;
        	case 2: {
        		contentResId = R.layout.widget_circle_layout_2x1_content_sms;
        	} break;
    		}
        } break;
        case R.layout.widget_circle_layout_3x1:{
    		switch(type) {
	    		case 0: {
	    			contentResId = R.layout.widget_circle_layout_3x1_content_call;
	    		} break;
	    		case 1: {
	        		contentResId = R.layout.widget_circle_layout_3x1_content_data;
	        	} break;
	        	case 2: {
	        		contentResId = R.layout.widget_circle_layout_3x1_content_sms;
	        	} break;
    		}
        } break;
        }

        // The layout id is used as chosen above; all later calls only set text, colors and images
        // on this view.
        contentView = new RemoteViews(context.getPackageName(), contentResId);

        String unit = "";
        String  title = "";

        String contractNum = data.prefGetString("W_SERVICE_NUMBER", "");

        // type: 0 음성, 1 데이터, 2 문자
        switch(type) {
        // isNoData comes from the per-contract NODATA flag, and isNotUse is true when no call item
        // is selected for this contract.
        case 0: {
        	isNoData = data.prefGetString("W_FCALL_NODATA" + contractNum, "false").equals("true") ? true : false;
        	isNotUse = data.prefGetString("W_C_S_" + contractNum, "").equals("") ? true : false;

        	// The first unit found in param is used. For example, "1,234분" gives 분, and text with
        	// no known unit leaves unit empty.
        	if (param.indexOf("분") >= 0) {
                unit = "분";
            } else if (param.indexOf("원") >= 0) {
                unit = "원";
            } else if (param.indexOf("팩") >= 0) {
            	unit = "팩";
            }

        	title = "음성";
        } break;
        case 1: {
        	// The data cell reads the data flag and the data selection key in the same way as the
        	// call cell.
        	isNoData = data.prefGetString("W_FDATA_NODATA" + contractNum, "false").equals("true") ? true : false;
        	isNotUse = data.prefGetString("W_D_S_" + contractNum, "").equals("") ? true : false;

        	if (param.indexOf("MB") >= 0) {
                unit = "MB";
            } else if (param.indexOf("원") >= 0) {
                unit = "원";
            } else if (param.indexOf("팩") >= 0) {
            	unit = "팩";
            }

    		title = "데이터";
        } break;
        case 2: {
        	isNoData = data.prefGetString("W_FSMS_NODATA" + contractNum, "false").equals("true") ? true : false;
        	isNotUse = data.prefGetString("W_S_S_" + contractNum, "").equals("") ? true : false;

        	if (param.indexOf("원") >= 0) {
                unit = "원";
            } else if (param.indexOf("건(회)") >= 0) {
            	unit = "건(회)";
            } else if (param.indexOf("건") >= 0) {
                unit = "건";
            } else if (param.indexOf("팩") >= 0) {
            	unit = "팩";
            }

        	title = "문자";
        } break;
        }

        // The unit goes in the second text view, and the placeholder cases below clear it again.
        contentView.setTextViewText(R.id.widget_text_content_body2, unit);
		// 위젯 사용여부에 따른 텍스트 처리
        if (data.prefGetBoolean("WIDGET_DATA_RECEIVED_FLAG", false))
		{
			// With data received, an unselected item shows "-" if flagged as no data, and "미설정"
			// otherwise. A selected 무제한 value keeps the word and hides the unit.
			if(isNotUse) {
				if(isNoData){
					param = "-";
					contentView.setTextViewText(R.id.widget_text_content_body2, "");
				} else {
					param = "미설정";
					contentView.setTextViewText(R.id.widget_text_content_body2, "");
				}
			} else if(param.equals("무제한")){  // 무제한 처리
				contentView.setTextViewText(R.id.widget_text_content_body2, "");
			}
		}
		else
		{
			// Until data has been received, every cell shows "-" whatever param holds.
			param = "-";
			contentView.setTextViewText(R.id.widget_text_content_body2, "");
		}

		// Removes the unit from the number text. When no unit matched, unit is empty and replacing
		// "" with "" leaves param unchanged.
		param = param.replace(unit, "");
		// The main text view gets param, now free of the unit or replaced by a placeholder above.
		contentView.setTextViewText(R.id.widget_text_content_body, param);

		// The basic design colors only the title by font setting and the amounts by item type; the
		// circle design below colors the amounts by font setting.
		if (widgetDesignType == 0) {  // 기본 디자인일 경우
			// White text in the basic design forces W_TRATE to 2 in the preferences as a side
			// effect of building this cell. The local widgetTransparent read at the start is not
			// updated, so the bar background below still uses the old value in this call.
			if (widgetFontcolor == 1) {
				// 폰트색이 흰색일때 배경색은 무조건 투명
				int tRate = 2;
		        data.prefPutInt("W_TRATE", tRate);

		        contentView.setTextColor(R.id.widget_text_content_title, Color.WHITE);
			} else {
				contentView.setTextColor(R.id.widget_text_content_title, Color.BLACK);
			}

			// Only the three basic content layouts get the per-type progress colors on the amount
			// and unit.
			if ((contentResId == R.layout.widget_layout_3x1_content_basic) || (contentResId == R.layout.widget_layout_2x1_content_basic) || (contentResId == R.layout.widget_layout_1x1_content_basic)) {
				if (type ==  0) {
					contentView.setTextColor(R.id.widget_text_content_body, context.getResources().getColor(R.color.widget_call_progress));
					contentView.setTextColor(R.id.widget_text_content_body2, context.getResources().getColor(R.color.widget_call_progress));
				} else if(type == 2) {
					contentView.setTextColor(R.id.widget_text_content_body, context.getResources().getColor(R.color.widget_sms_progress));
					contentView.setTextColor(R.id.widget_text_content_body2, context.getResources().getColor(R.color.widget_sms_progress));
				} else if(type == 1) {
					contentView.setTextColor(R.id.widget_text_content_body, context.getResources().getColor(R.color.widget_data_progress));
					contentView.setTextColor(R.id.widget_text_content_body2, context.getResources().getColor(R.color.widget_data_progress));
				}
			}

			// The title is set only in the basic design; the circle content layouts get no title
			// text here.
			contentView.setTextViewText(R.id.widget_text_content_title, title);
		} else { // 원형 디자인일 경우
			// The circle design has no per-type colors; the amount and unit follow the font
			// setting.
			if (widgetFontcolor == 1) {
					contentView.setTextColor(R.id.widget_text_content_body, Color.WHITE);
					contentView.setTextColor(R.id.widget_text_content_body2, Color.WHITE);
			} else {
					contentView.setTextColor(R.id.widget_text_content_body, Color.BLACK);
					contentView.setTextColor(R.id.widget_text_content_body2, Color.BLACK);
			}

			// The ring image shows remaining over total as a percentage. For example, W_FCALL
			// "30분" and W_SCALL "120분" give round(25.0) = 25. The default "분" strips to an empty
			// string that fails to parse, so a missing value leaves progress at 100.
			if (contentResId == R.layout.widget_circle_layout_2x1_content_call) {
				int progress = 100;
				try{
					progress = (int) Math.round((Double.parseDouble(data.prefGetString("W_FCALL", "분").replace("분", "")) /
							(Double.parseDouble(data.prefGetString("W_SCALL", "1분").replace("분", "")))*100.0));
				}
				catch(Exception ex){}

				// Font color 0 uses the black (b) image set, and anything else the white (w) set.
				if (widgetFontcolor == 0)
				{
					// 검은색 폰트
    				switch (progress/10) {
	    				// progress/10 picks the image in steps of ten: 25 gives bucket 2 and the
	    				// 20 image, and 100 to 109 give bucket 10. Values from -9 to 9 land in
	    				// bucket 0, and anything outside 0 to 10 falls to the default, the 100
	    				// image.
	    				case 0: contentView.setImageViewResource(R.id.widget_circle_2x1_call, R.drawable.icon_b_voice_2x1_all_0);
	    				break;
	    				case 1: contentView.setImageViewResource(R.id.widget_circle_2x1_call, R.drawable.icon_b_voice_2x1_all_10);
	    				break;
	    				case 2: contentView.setImageViewResource(R.id.widget_circle_2x1_call, R.drawable.icon_b_voice_2x1_all_20);
	    				break;
	    				case 3: contentView.setImageViewResource(R.id.widget_circle_2x1_call, R.drawable.icon_b_voice_2x1_all_30);
	    				break;
	    				case 4: contentView.setImageViewResource(R.id.widget_circle_2x1_call, R.drawable.icon_b_voice_2x1_all_40);
	    				break;
	    				case 5: contentView.setImageViewResource(R.id.widget_circle_2x1_call, R.drawable.icon_b_voice_2x1_all_50);
	    				break;
	    				case 6: contentView.setImageViewResource(R.id.widget_circle_2x1_call, R.drawable.icon_b_voice_2x1_all_60);
	    				break;
	    				case 7: contentView.setImageViewResource(R.id.widget_circle_2x1_call, R.drawable.icon_b_voice_2x1_all_70);
	    				break;
	    				case 8: contentView.setImageViewResource(R.id.widget_circle_2x1_call, R.drawable.icon_b_voice_2x1_all_80);
	    				break;
	    				case 9: contentView.setImageViewResource(R.id.widget_circle_2x1_call, R.drawable.icon_b_voice_2x1_all_90);
	    				break;
	    				case 10: contentView.setImageViewResource(R.id.widget_circle_2x1_call, R.drawable.icon_b_voice_2x1_all_100);
	    				break;
	    				default: contentView.setImageViewResource(R.id.widget_circle_2x1_call, R.drawable.icon_b_voice_2x1_all_100);
	    				break;
    				}
    			} else {
    				// 흰색 폰트
    				switch (progress/10) {
	    				// The white image set uses the same buckets as the black one above.
	    				case 0: contentView.setImageViewResource(R.id.widget_circle_2x1_call, R.drawable.icon_w_voice_2x1_all_0);
	    				break;
	    				case 1: contentView.setImageViewResource(R.id.widget_circle_2x1_call, R.drawable.icon_w_voice_2x1_all_10);
	    				break;
	    				case 2: contentView.setImageViewResource(R.id.widget_circle_2x1_call, R.drawable.icon_w_voice_2x1_all_20);
	    				break;
	    				case 3: contentView.setImageViewResource(R.id.widget_circle_2x1_call, R.drawable.icon_w_voice_2x1_all_30);
	    				break;
	    				case 4: contentView.setImageViewResource(R.id.widget_circle_2x1_call, R.drawable.icon_w_voice_2x1_all_40);
	    				break;
	    				case 5: contentView.setImageViewResource(R.id.widget_circle_2x1_call, R.drawable.icon_w_voice_2x1_all_50);
	    				break;
	    				case 6: contentView.setImageViewResource(R.id.widget_circle_2x1_call, R.drawable.icon_w_voice_2x1_all_60);
	    				break;
	    				case 7: contentView.setImageViewResource(R.id.widget_circle_2x1_call, R.drawable.icon_w_voice_2x1_all_70);
	    				break;
	    				case 8: contentView.setImageViewResource(R.id.widget_circle_2x1_call, R.drawable.icon_w_voice_2x1_all_80);
	    				break;
	    				case 9: contentView.setImageViewResource(R.id.widget_circle_2x1_call, R.drawable.icon_w_voice_2x1_all_90);
	    				break;
	    				case 10: contentView.setImageViewResource(R.id.widget_circle_2x1_call, R.drawable.icon_w_voice_2x1_all_100);
	    				break;
	    				default: contentView.setImageViewResource(R.id.widget_circle_2x1_call, R.drawable.icon_w_voice_2x1_all_100);
	    				break;
    				}
    			}
        	} else if(contentResId == R.layout.widget_circle_layout_2x1_content_data) {
        		//무지 데이터
        		int progress = 100;
				try{
					progress = (int) Math.round((Double.parseDouble(data.prefGetString("W_FDATA", "MB").replace("MB", "").replace(",","")) /
										(Double.parseDouble(data.prefGetString("W_SDATA", "1MB").replace("MB", "").replace(",", ""))) * 100.0));
				}catch(Exception ex){}

					if( widgetFontcolor == 0 )
					{
						// 검은색 폰트
						switch (progress/10) {
		    				// Buckets work as in the call ring: progress/10, with out-of-range
		    				// values showing the 100 image.
		    				case 0: contentView.setImageViewResource(R.id.widget_circle_2x1_data, R.drawable.icon_b_data_2x1_all_0);
		    				break;
		    				case 1: contentView.setImageViewResource(R.id.widget_circle_2x1_data, R.drawable.icon_b_data_2x1_all_10);
		    				break;
		    				case 2: contentView.setImageViewResource(R.id.widget_circle_2x1_data, R.drawable.icon_b_data_2x1_all_20);
		    				break;
		    				case 3: contentView.setImageViewResource(R.id.widget_circle_2x1_data, R.drawable.icon_b_data_2x1_all_30);
		    				break;
		    				case 4: contentView.setImageViewResource(R.id.widget_circle_2x1_data, R.drawable.icon_b_data_2x1_all_40);
		    				break;
		    				case 5: contentView.setImageViewResource(R.id.widget_circle_2x1_data, R.drawable.icon_b_data_2x1_all_50);
		    				break;
		    				case 6: contentView.setImageViewResource(R.id.widget_circle_2x1_data, R.drawable.icon_b_data_2x1_all_60);
		    				break;
		    				case 7: contentView.setImageViewResource(R.id.widget_circle_2x1_data, R.drawable.icon_b_data_2x1_all_70);
		    				break;
		    				case 8: contentView.setImageViewResource(R.id.widget_circle_2x1_data, R.drawable.icon_b_data_2x1_all_80);
		    				break;
		    				case 9: contentView.setImageViewResource(R.id.widget_circle_2x1_data, R.drawable.icon_b_data_2x1_all_90);
		    				break;
		    				case 10: contentView.setImageViewResource(R.id.widget_circle_2x1_data, R.drawable.icon_b_data_2x1_all_100);
		    				break;
		    				default: contentView.setImageViewResource(R.id.widget_circle_2x1_data, R.drawable.icon_b_data_2x1_all_100);
		    				break;
	    				}
					} else {
						// 흰색 폰트
						switch (progress/10) {
		    				case 0: contentView.setImageViewResource(R.id.widget_circle_2x1_data, R.drawable.icon_w_data_2x1_all_0);
		    				break;
		    				case 1: contentView.setImageViewResource(R.id.widget_circle_2x1_data, R.drawable.icon_w_data_2x1_all_10);
		    				break;
		    				case 2: contentView.setImageViewResource(R.id.widget_circle_2x1_data, R.drawable.icon_w_data_2x1_all_20);
		    				break;
		    				case 3: contentView.setImageViewResource(R.id.widget_circle_2x1_data, R.drawable.icon_w_data_2x1_all_30);
		    				break;
		    				case 4: contentView.setImageViewResource(R.id.widget_circle_2x1_data, R.drawable.icon_w_data_2x1_all_40);
		    				break;
		    				case 5: contentView.setImageViewResource(R.id.widget_circle_2x1_data, R.drawable.icon_w_data_2x1_all_50);
		    				break;
		    				case 6: contentView.setImageViewResource(R.id.widget_circle_2x1_data, R.drawable.icon_w_data_2x1_all_60);
		    				break;
		    				case 7: contentView.setImageViewResource(R.id.widget_circle_2x1_data, R.drawable.icon_w_data_2x1_all_70);
		    				break;
		    				case 8: contentView.setImageViewResource(R.id.widget_circle_2x1_data, R.drawable.icon_w_data_2x1_all_80);
		    				break;
		    				case 9: contentView.setImageViewResource(R.id.widget_circle_2x1_data, R.drawable.icon_w_data_2x1_all_90);
		    				break;
		    				case 10: contentView.setImageViewResource(R.id.widget_circle_2x1_data, R.drawable.icon_w_data_2x1_all_100);
		    				break;
		    				default: contentView.setImageViewResource(R.id.widget_circle_2x1_data, R.drawable.icon_w_data_2x1_all_100);
		    				break;
	    				}
			}
        } else if(contentResId == R.layout.widget_circle_layout_2x1_content_sms) {
        		//무지 문자
        		int progress = 100;
				try{
					progress = (int) Math.round((Double.parseDouble(data.prefGetString("W_FSMS", "원").replace("원", "").replace("건(회)","").replace(",", "").replace("건", "")) /
																(Double.parseDouble(data.prefGetString("W_SSMS", "1원").replace("원", "").replace("건(회)","").replace(",", "").replace("건", "")))*100.0));
				}catch(Exception ex){}

				if( widgetFontcolor == 0 )  {
					// 검은색 폰트
					switch (progress/10) {
	    				// Buckets work as in the call ring, here setting the 2x1 SMS image.
	    				case 0: contentView.setImageViewResource(R.id.widget_circle_2x1_sms, R.drawable.icon_b_sms_2x1_all_0);
	    				break;
	    				case 1: contentView.setImageViewResource(R.id.widget_circle_2x1_sms, R.drawable.icon_b_sms_2x1_all_10);
	    				break;
	    				case 2: contentView.setImageViewResource(R.id.widget_circle_2x1_sms, R.drawable.icon_b_sms_2x1_all_20);
	    				break;
	    				case 3: contentView.setImageViewResource(R.id.widget_circle_2x1_sms, R.drawable.icon_b_sms_2x1_all_30);
	    				break;
	    				case 4: contentView.setImageViewResource(R.id.widget_circle_2x1_sms, R.drawable.icon_b_sms_2x1_all_40);
	    				break;
	    				case 5: contentView.setImageViewResource(R.id.widget_circle_2x1_sms, R.drawable.icon_b_sms_2x1_all_50);
	    				break;
	    				case 6: contentView.setImageViewResource(R.id.widget_circle_2x1_sms, R.drawable.icon_b_sms_2x1_all_60);
	    				break;
	    				case 7: contentView.setImageViewResource(R.id.widget_circle_2x1_sms, R.drawable.icon_b_sms_2x1_all_70);
	    				break;
	    				case 8: contentView.setImageViewResource(R.id.widget_circle_2x1_sms, R.drawable.icon_b_sms_2x1_all_80);
	    				break;
	    				case 9: contentView.setImageViewResource(R.id.widget_circle_2x1_sms, R.drawable.icon_b_sms_2x1_all_90);
	    				break;
	    				case 10: contentView.setImageViewResource(R.id.widget_circle_2x1_sms, R.drawable.icon_b_sms_2x1_all_100);
	    				break;
	    				default: contentView.setImageViewResource(R.id.widget_circle_2x1_sms, R.drawable.icon_b_sms_2x1_all_100);
	    				break;
    				}
				} else {
					// 흰색 폰트
					switch (progress/10) {
	    				case 0: contentView.setImageViewResource(R.id.widget_circle_2x1_sms, R.drawable.icon_w_sms_2x1_all_0);
	    				break;
	    				case 1: contentView.setImageViewResource(R.id.widget_circle_2x1_sms, R.drawable.icon_w_sms_2x1_all_10);
	    				break;
	    				case 2: contentView.setImageViewResource(R.id.widget_circle_2x1_sms, R.drawable.icon_w_sms_2x1_all_20);
	    				break;
	    				case 3: contentView.setImageViewResource(R.id.widget_circle_2x1_sms, R.drawable.icon_w_sms_2x1_all_30);
	    				break;
	    				case 4: contentView.setImageViewResource(R.id.widget_circle_2x1_sms, R.drawable.icon_w_sms_2x1_all_40);
	    				break;
	    				case 5: contentView.setImageViewResource(R.id.widget_circle_2x1_sms, R.drawable.icon_w_sms_2x1_all_50);
	    				break;
	    				case 6: contentView.setImageViewResource(R.id.widget_circle_2x1_sms, R.drawable.icon_w_sms_2x1_all_60);
	    				break;
	    				case 7: contentView.setImageViewResource(R.id.widget_circle_2x1_sms, R.drawable.icon_w_sms_2x1_all_70);
	    				break;
	    				case 8: contentView.setImageViewResource(R.id.widget_circle_2x1_sms, R.drawable.icon_w_sms_2x1_all_80);
	    				break;
	    				case 9: contentView.setImageViewResource(R.id.widget_circle_2x1_sms, R.drawable.icon_w_sms_2x1_all_90);
	    				break;
	    				case 10: contentView.setImageViewResource(R.id.widget_circle_2x1_sms, R.drawable.icon_w_sms_2x1_all_100);
	    				break;
	    				default: contentView.setImageViewResource(R.id.widget_circle_2x1_sms, R.drawable.icon_w_sms_2x1_all_100);
	    				break;
    				}
				}
        	} else if(contentResId == R.layout.widget_circle_layout_3x1_content_call) {
        		//무지 음성 progress
        		int progress = 100;
				try{
					progress = (int) Math.round((Double.parseDouble(data.prefGetString("W_FCALL", "분").replace("분", "")) /
							(Double.parseDouble(data.prefGetString("W_SCALL", "1분").replace("분", "")))*100.0));
				}catch(Exception ex){}

				if( widgetFontcolor == 0 )  {
					// 검은색 폰트 무지 음성
					switch (progress/10) {
	    				// Same bucket rule as above, using the 3x1 voice images.
	    				case 0: contentView.setImageViewResource(R.id.widget_circle_3x1_call, R.drawable.icon_b_voice_3x1_all_0);
	    				break;
	    				case 1: contentView.setImageViewResource(R.id.widget_circle_3x1_call, R.drawable.icon_b_voice_3x1_all_10);
	    				break;
	    				case 2: contentView.setImageViewResource(R.id.widget_circle_3x1_call, R.drawable.icon_b_voice_3x1_all_20);
	    				break;
	    				case 3: contentView.setImageViewResource(R.id.widget_circle_3x1_call, R.drawable.icon_b_voice_3x1_all_30);
	    				break;
	    				case 4: contentView.setImageViewResource(R.id.widget_circle_3x1_call, R.drawable.icon_b_voice_3x1_all_40);
	    				break;
	    				case 5: contentView.setImageViewResource(R.id.widget_circle_3x1_call, R.drawable.icon_b_voice_3x1_all_50);
	    				break;
	    				case 6: contentView.setImageViewResource(R.id.widget_circle_3x1_call, R.drawable.icon_b_voice_3x1_all_60);
	    				break;
	    				case 7: contentView.setImageViewResource(R.id.widget_circle_3x1_call, R.drawable.icon_b_voice_3x1_all_70);
	    				break;
	    				case 8: contentView.setImageViewResource(R.id.widget_circle_3x1_call, R.drawable.icon_b_voice_3x1_all_80);
	    				break;
	    				case 9: contentView.setImageViewResource(R.id.widget_circle_3x1_call, R.drawable.icon_b_voice_3x1_all_90);
	    				break;
	    				case 10: contentView.setImageViewResource(R.id.widget_circle_3x1_call, R.drawable.icon_b_voice_3x1_all_100);
	    				break;
	    				default: contentView.setImageViewResource(R.id.widget_circle_3x1_call, R.drawable.icon_b_voice_3x1_all_100);
	    				break;
    				}
				} else {
					// 흰색 폰트
					switch (progress/10) {
	    				case 0: contentView.setImageViewResource(R.id.widget_circle_3x1_call, R.drawable.icon_w_voice_3x1_all_0);
	    				break;
	    				case 1: contentView.setImageViewResource(R.id.widget_circle_3x1_call, R.drawable.icon_w_voice_3x1_all_10);
	    				break;
	    				case 2: contentView.setImageViewResource(R.id.widget_circle_3x1_call, R.drawable.icon_w_voice_3x1_all_20);
	    				break;
	    				case 3: contentView.setImageViewResource(R.id.widget_circle_3x1_call, R.drawable.icon_w_voice_3x1_all_30);
	    				break;
	    				case 4: contentView.setImageViewResource(R.id.widget_circle_3x1_call, R.drawable.icon_w_voice_3x1_all_40);
	    				break;
	    				case 5: contentView.setImageViewResource(R.id.widget_circle_3x1_call, R.drawable.icon_w_voice_3x1_all_50);
	    				break;
	    				case 6: contentView.setImageViewResource(R.id.widget_circle_3x1_call, R.drawable.icon_w_voice_3x1_all_60);
	    				break;
	    				case 7: contentView.setImageViewResource(R.id.widget_circle_3x1_call, R.drawable.icon_w_voice_3x1_all_70);
	    				break;
	    				case 8: contentView.setImageViewResource(R.id.widget_circle_3x1_call, R.drawable.icon_w_voice_3x1_all_80);
	    				break;
	    				case 9: contentView.setImageViewResource(R.id.widget_circle_3x1_call, R.drawable.icon_w_voice_3x1_all_90);
	    				break;
	    				case 10: contentView.setImageViewResource(R.id.widget_circle_3x1_call, R.drawable.icon_w_voice_3x1_all_100);
	    				break;
	    				default: contentView.setImageViewResource(R.id.widget_circle_3x1_call, R.drawable.icon_w_voice_3x1_all_100);
	    				break;
    				}
				}
        	} else if(contentResId == R.layout.widget_circle_layout_3x1_content_data) {
        		//무지 데이터
        		int progress = 100;
				try{
					progress = (int)Math.round((Double.parseDouble(data.prefGetString("W_FDATA", "MB").replace("MB", "").replace(",","")) /
														(Double.parseDouble(data.prefGetString("W_SDATA", "1MB").replace("MB", "").replace(",", "")))*100.0));
				}catch(Exception ex){}

				if( widgetFontcolor == 0 )  {
					// 검은색 폰트
					switch (progress/10) {
	    				// Same bucket rule, using the 3x1 data images.
	    				case 0: contentView.setImageViewResource(R.id.widget_circle_3x1_data, R.drawable.icon_b_data_3x1_all_0);
	    				break;
	    				case 1: contentView.setImageViewResource(R.id.widget_circle_3x1_data, R.drawable.icon_b_data_3x1_all_10);
	    				break;
	    				case 2: contentView.setImageViewResource(R.id.widget_circle_3x1_data, R.drawable.icon_b_data_3x1_all_20);
	    				break;
	    				case 3: contentView.setImageViewResource(R.id.widget_circle_3x1_data, R.drawable.icon_b_data_3x1_all_30);
	    				break;
	    				case 4: contentView.setImageViewResource(R.id.widget_circle_3x1_data, R.drawable.icon_b_data_3x1_all_40);
	    				break;
	    				case 5: contentView.setImageViewResource(R.id.widget_circle_3x1_data, R.drawable.icon_b_data_3x1_all_50);
	    				break;
	    				case 6: contentView.setImageViewResource(R.id.widget_circle_3x1_data, R.drawable.icon_b_data_3x1_all_60);
	    				break;
	    				case 7: contentView.setImageViewResource(R.id.widget_circle_3x1_data, R.drawable.icon_b_data_3x1_all_70);
	    				break;
	    				case 8: contentView.setImageViewResource(R.id.widget_circle_3x1_data, R.drawable.icon_b_data_3x1_all_80);
	    				break;
	    				case 9: contentView.setImageViewResource(R.id.widget_circle_3x1_data, R.drawable.icon_b_data_3x1_all_90);
	    				break;
	    				case 10: contentView.setImageViewResource(R.id.widget_circle_3x1_data, R.drawable.icon_b_data_3x1_all_100);
	    				break;
	    				default: contentView.setImageViewResource(R.id.widget_circle_3x1_data, R.drawable.icon_b_data_3x1_all_100);
	    				break;
    				}
				} else {
					// 흰색 폰트
					switch (progress/10) {
	    				case 0: contentView.setImageViewResource(R.id.widget_circle_3x1_data, R.drawable.icon_w_data_3x1_all_0);
	    				break;
	    				case 1: contentView.setImageViewResource(R.id.widget_circle_3x1_data, R.drawable.icon_w_data_3x1_all_10);
	    				break;
	    				case 2: contentView.setImageViewResource(R.id.widget_circle_3x1_data, R.drawable.icon_w_data_3x1_all_20);
	    				break;
	    				case 3: contentView.setImageViewResource(R.id.widget_circle_3x1_data, R.drawable.icon_w_data_3x1_all_30);
	    				break;
	    				case 4: contentView.setImageViewResource(R.id.widget_circle_3x1_data, R.drawable.icon_w_data_3x1_all_40);
	    				break;
	    				case 5: contentView.setImageViewResource(R.id.widget_circle_3x1_data, R.drawable.icon_w_data_3x1_all_50);
	    				break;
	    				case 6: contentView.setImageViewResource(R.id.widget_circle_3x1_data, R.drawable.icon_w_data_3x1_all_60);
	    				break;
	    				case 7: contentView.setImageViewResource(R.id.widget_circle_3x1_data, R.drawable.icon_w_data_3x1_all_70);
	    				break;
	    				case 8: contentView.setImageViewResource(R.id.widget_circle_3x1_data, R.drawable.icon_w_data_3x1_all_80);
	    				break;
	    				case 9: contentView.setImageViewResource(R.id.widget_circle_3x1_data, R.drawable.icon_w_data_3x1_all_90);
	    				break;
	    				case 10: contentView.setImageViewResource(R.id.widget_circle_3x1_data, R.drawable.icon_w_data_3x1_all_100);
	    				break;
	    				default: contentView.setImageViewResource(R.id.widget_circle_3x1_data, R.drawable.icon_w_data_3x1_all_100);
	    				break;
    				}
				}

        } else if(contentResId == R.layout.widget_circle_layout_3x1_content_sms) {
        		//무지 문자
        		int progress = 100;
				try{
					progress = (int)Math.round((Double.parseDouble(data.prefGetString("W_FSMS", "원").replace("원", "").replace("건(회)","").replace(",", "").replace("건", "")) /
								(Double.parseDouble(data.prefGetString("W_SSMS", "1원").replace("원", "").replace("건(회)","").replace(",", "").replace("건", "")))*100.0));
				}catch(Exception ex){}

				if( widgetFontcolor == 0 )  {
					//검은색 폰트
					switch (progress/10) {
	    				// Same bucket rule, using the 3x1 SMS images.
	    				case 0: contentView.setImageViewResource(R.id.widget_circle_3x1_sms, R.drawable.icon_b_sms_3x1_all_0);
	    				break;
	    				case 1: contentView.setImageViewResource(R.id.widget_circle_3x1_sms, R.drawable.icon_b_sms_3x1_all_10);
	    				break;
	    				case 2: contentView.setImageViewResource(R.id.widget_circle_3x1_sms, R.drawable.icon_b_sms_3x1_all_20);
	    				break;
	    				case 3: contentView.setImageViewResource(R.id.widget_circle_3x1_sms, R.drawable.icon_b_sms_3x1_all_30);
	    				break;
	    				case 4: contentView.setImageViewResource(R.id.widget_circle_3x1_sms, R.drawable.icon_b_sms_3x1_all_40);
	    				break;
	    				case 5: contentView.setImageViewResource(R.id.widget_circle_3x1_sms, R.drawable.icon_b_sms_3x1_all_50);
	    				break;
	    				case 6: contentView.setImageViewResource(R.id.widget_circle_3x1_sms, R.drawable.icon_b_sms_3x1_all_60);
	    				break;
	    				case 7: contentView.setImageViewResource(R.id.widget_circle_3x1_sms, R.drawable.icon_b_sms_3x1_all_70);
	    				break;
	    				case 8: contentView.setImageViewResource(R.id.widget_circle_3x1_sms, R.drawable.icon_b_sms_3x1_all_80);
	    				break;
	    				case 9: contentView.setImageViewResource(R.id.widget_circle_3x1_sms, R.drawable.icon_b_sms_3x1_all_90);
	    				break;
	    				case 10: contentView.setImageViewResource(R.id.widget_circle_3x1_sms, R.drawable.icon_b_sms_3x1_all_100);
	    				break;
	    				default: contentView.setImageViewResource(R.id.widget_circle_3x1_sms, R.drawable.icon_b_sms_3x1_all_100);
	    				break;
    				}
				} else {
					// 흰색 폰트
					switch (progress/10) {
	    				case 0: contentView.setImageViewResource(R.id.widget_circle_3x1_sms, R.drawable.icon_w_sms_3x1_all_0);
	    				break;
	    				case 1: contentView.setImageViewResource(R.id.widget_circle_3x1_sms, R.drawable.icon_w_sms_3x1_all_10);
	    				break;
	    				case 2: contentView.setImageViewResource(R.id.widget_circle_3x1_sms, R.drawable.icon_w_sms_3x1_all_20);
	    				break;
	    				case 3: contentView.setImageViewResource(R.id.widget_circle_3x1_sms, R.drawable.icon_w_sms_3x1_all_30);
	    				break;
	    				case 4: contentView.setImageViewResource(R.id.widget_circle_3x1_sms, R.drawable.icon_w_sms_3x1_all_40);
	    				break;
	    				case 5: contentView.setImageViewResource(R.id.widget_circle_3x1_sms, R.drawable.icon_w_sms_3x1_all_50);
	    				break;
	    				case 6: contentView.setImageViewResource(R.id.widget_circle_3x1_sms, R.drawable.icon_w_sms_3x1_all_60);
	    				break;
	    				case 7: contentView.setImageViewResource(R.id.widget_circle_3x1_sms, R.drawable.icon_w_sms_3x1_all_70);
	    				break;
	    				case 8: contentView.setImageViewResource(R.id.widget_circle_3x1_sms, R.drawable.icon_w_sms_3x1_all_80);
	    				break;
	    				case 9: contentView.setImageViewResource(R.id.widget_circle_3x1_sms, R.drawable.icon_w_sms_3x1_all_90);
	    				break;
	    				case 10: contentView.setImageViewResource(R.id.widget_circle_3x1_sms, R.drawable.icon_w_sms_3x1_all_100);
	    				break;
	    				default: contentView.setImageViewResource(R.id.widget_circle_3x1_sms, R.drawable.icon_w_sms_3x1_all_100);
	    				break;
    				}
				}
        	}
        }

        // The last step styles the cell by parent layout. The 1x1 and 3x1 group is left alone, the
        // basic 2x1 group gets a bar background, the circle 1x1 parents get a type icon, and any
        // other res, such as the circle 2x1 and 3x1 parents, gets none of these.
        TLog.d(TAG, "layoutId : " + res);
        if( R.layout.widget_layout_1x1 == res
        	|| R.layout.widget_layout_3x1 == res
        	|| R.layout.widget_layout_3x1_content_call == res
        	|| R.layout.widget_layout_3x1_content_sms == res
        	|| R.layout.widget_layout_3x1_content_data == res )
        {
        	// 1x1, 3x1 레이아웃은 바 배경을 변경하지 않음
        }
        else if	( R.layout.widget_layout_2x1_content == res
        		|| R.layout.widget_layout_2x1 == res
        		|| R.layout.widget_layout_2x1_content_sms == res
        		|| R.layout.widget_layout_2x1_content_call == res
        		|| R.layout.widget_layout_2x1_content_data == res )
        {
        	// W_TRATE 1 uses the half-transparent bar image, 2 sets color 0 (alpha 0, fully
        	// transparent), and any other value uses the opaque bar image.
        	if( widgetTransparent == 1 )
        	{
        		contentView.setInt(R.id.widget_bar_4_id, "setBackgroundResource", R.drawable.widget_bar_4_50);
        	}
        	else if( widgetTransparent == 2 )
        	{
        		contentView.setInt(R.id.widget_bar_4_id, "setBackgroundColor", 0 );
        	}
        	else
        	{
        		contentView.setInt(R.id.widget_bar_4_id, "setBackgroundResource", R.drawable.widget_bar_4 );
        	}
        }
        else if( R.layout.widget_blackcircle_layout_1x1 == res ||
        		 R.layout.widget_whitecircle_layout_1x1 == res )
        {
        	// The icon follows the item type and the font color; a type outside 0 to 2 gets no
        	// icon.
        	switch( type )
        	{
        	case 0:
        		if( widgetFontcolor == 0 )
        		{
        			contentView.setImageViewResource(R.id.widget_text_content_img, R.drawable.icon_b_voice_1x1);
        		}
        		else
        		{
        			contentView.setImageViewResource(R.id.widget_text_content_img, R.drawable.icon_w_voice_1x1);
        		}
        		break;
        	case 1:
        		if( widgetFontcolor == 0 )
        		{
        			contentView.setImageViewResource(R.id.widget_text_content_img, R.drawable.icon_b_data_1x1);
        		}
        		else
        		{
        			contentView.setImageViewResource(R.id.widget_text_content_img, R.drawable.icon_w_data_1x1);
        		}
        		break;
        	case 2:
        		if( widgetFontcolor == 0 )
        		{
        			contentView.setImageViewResource(R.id.widget_text_content_img, R.drawable.icon_b_sms_1x1);
        		}
        		else
        		{
        			contentView.setImageViewResource(R.id.widget_text_content_img, R.drawable.icon_w_sms_1x1);
        		}
        		break;
        	}
        }

        return contentView;
    }

    /**
     * 1x1 위젯 Progress 및 배경 설정
     */
    public static void progressSmall( Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds,
		   int res, boolean isLoad ) {
        // Builds and pushes one RemoteViews per widget id from the parent layout res. It is called
        // with isLoad true to show the loading indicator with empty cells, and with false to fill
        // in the amounts.
        int N = appWidgetIds.length;
        TData data = Utils.getGlobalData( context );
		// The settings are read once for all widget ids in this call.
		int widgetTransparent = data.prefGetInt( "W_TRATE", 0);
		int widgetDesign = data.prefGetInt( "W_DESIGN", 0 );
    	int widgetFontcolor = data.prefGetInt( "W_FONTCOLOR", 0 );
		int widgetSettingDesign = data.prefGetInt( "W_S_DESIGN", 0);

        for (int i = 0; i < N; ++i)
        {
            int appWidgetId = appWidgetIds[i];

            RemoteViews parentViews = new RemoteViews( context.getPackageName(),res );

            //프로그레스 로딩 관련
            parentViews.setViewVisibility( R.id.widget_lay_progress, (isLoad)?View.VISIBLE:View.GONE );

            // The three progress bars show only when W_S_DESIGN is not 0 and loading has finished;
            // with W_S_DESIGN 0 they stay hidden.
            if (widgetSettingDesign!=0){
	            parentViews.setViewVisibility( R.id.progress_sms, (isLoad)?View.GONE:View.VISIBLE );
	            parentViews.setViewVisibility( R.id.progress_data, (isLoad)?View.GONE:View.VISIBLE );
	            parentViews.setViewVisibility( R.id.progress_call, (isLoad)?View.GONE:View.VISIBLE );
	        } else {
	        	parentViews.setViewVisibility( R.id.progress_sms, View.GONE );
				parentViews.setViewVisibility( R.id.progress_data, View.GONE );
				parentViews.setViewVisibility( R.id.progress_call, View.GONE );
	        }

			// addView appends children, so the containers are emptied first to keep repeated
			// updates from stacking old cells.
			parentViews.removeAllViews(R.id.widget_lay_call);
			parentViews.removeAllViews(R.id.widget_lay_sms);
			parentViews.removeAllViews(R.id.widget_lay_data);

			// Matches the rule in makeRemoteContentView that white text in the basic design forces
			// W_TRATE to 2. Here the local value is updated as well, so the background below uses
			// it in this same call.
			if( widgetDesign == 0 && widgetFontcolor == 1)
			{
	            // 폰트가 흰색일 경우에는 투명으로만 설정
	            data.prefPutInt("W_TRATE", 2);
	            widgetTransparent = 2;
	        }

			// While loading, the containers stay empty and no click action is attached.
			if(!isLoad) {
	            // Cells are added with type 0 for call, 2 for SMS and 1 for data. Each stored
	            // total goes through setComma, with a placeholder as the default when the key is
	            // missing.
	            parentViews.addView(R.id.widget_lay_call, makeRemoteContentView(context, res, 0,
	                            setComma(data.prefGetString("W_FCALL", "-분"))));
	            parentViews.addView(R.id.widget_lay_sms, makeRemoteContentView(context, res, 2,
                        setComma(data.prefGetString("W_FSMS", "-원"))));
	            parentViews.addView(R.id.widget_lay_data, makeRemoteContentView(context, res, 1,
                            setComma(data.prefGetString("W_FDATA", "-MB"))));

	            // Each ratio starts at 100 and keeps that value when either stored value is
	            // missing or fails to parse, so a bar shows as full when no data is stored.
	            int callR = 100;
	            try{
		            callR = (int)Math.round((Double.parseDouble(data.prefGetString("W_FCALL", "분").replace("분","")) /
		                    (Double.parseDouble(data.prefGetString("W_SCALL", "1분").replace("분", "")))*100.0));
	            }catch(Exception ex){}
	            int smsR = 100;
	            try{
		            smsR =  (int)Math.round((Double.parseDouble(data.prefGetString("W_FSMS", "원").replace("원", "").replace("건(회)","").replace(",", "").replace("건", "")) /
		                    (Double.parseDouble(data.prefGetString("W_SSMS", "1원").replace("원", "").replace("건(회)","").replace(",", "").replace("건", "")))*100.0));
	            }catch(Exception ex){}
	            int dataR = 100;
	            try{
		            dataR =  (int)Math.round((Double.parseDouble(data.prefGetString("W_FDATA", "MB").replace("MB", "").replace(",","")) /
							   (Double.parseDouble(data.prefGetString("W_SDATA", "1MB").replace("MB", "").replace(",", "")))*100.0));
	            }catch(Exception ex){}

				// The bars use a maximum of 100, and the ratio is passed as computed, even when
				// the remaining amount exceeds the total.
				parentViews.setProgressBar(R.id.progress_call, 100, callR, false);
				parentViews.setProgressBar(R.id.progress_sms, 100, smsR, false);
				parentViews.setProgressBar(R.id.progress_data, 100, dataR, false);
				TLog.d(TAG, "data.prefGetString(KEY.WIDGET_FREE_CALL" + data.prefGetString("W_FCALL", "-분"));
				TLog.d(TAG, "data.prefGetString(KEY.WIDGET_SUM_CALL" + data.prefGetString("W_SCALL", "1분"));
	            TLog.d(TAG, "progressCallRatio"+callR);
	            TLog.d(TAG, "progressSmsRatio"+smsR);
	            TLog.d(TAG, "progressDataRatio"+dataR);

	            // 위젯 영역 클릭 시 새로고침
				Intent sendIntent = new Intent( "TWORLD_WIDGET_MANUAL_UPDATE" ).setClass(context, WidgetService.class);
				// Extras do not tell PendingIntents apart, so every widget in this call gets the
				// same PendingIntent for request code 0. FLAG_UPDATE_CURRENT sets its resId extra
				// to the latest res passed.
				sendIntent.putExtra("resId", res);
				PendingIntent pendingIntent = PendingIntent.getService(context, 0, sendIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
				parentViews.setOnClickPendingIntent( R.id.widget_lay_content, pendingIntent);
			}

			// The basic design styles widget_11_lay; the circle design styles widget_circle_lay
			// and picks its drawable by font color as well.
			if( widgetDesign == 0 )
			{
				if(widgetTransparent == 1) {
					parentViews.setInt(R.id.widget_11_lay, "setBackgroundResource",	R.drawable.widget_bg_small_grey_2_50);
				} else if(widgetTransparent == 2) {
					parentViews.setInt(R.id.widget_11_lay, "setBackgroundColor", 0);
				} else {
					parentViews.setInt(R.id.widget_11_lay, "setBackgroundResource",	R.drawable.widget_bg_small_grey_2);
				}
			}
			else
			{
				if( widgetTransparent == 1 )
				{
					if( widgetFontcolor == 0 )
					{
						parentViews.setInt(R.id.widget_circle_lay, "setBackgroundResource", R.drawable.bg_b_50_1x1 );
					}
					else
					{
						parentViews.setInt(R.id.widget_circle_lay, "setBackgroundResource", R.drawable.bg_w_50_1x1 );
					}
				}
				else if( widgetTransparent == 2 )
				{
					// Transparency 2 ignores the font color and clears the background entirely.
					parentViews.setInt(R.id.widget_circle_lay, "setBackgroundColor", 0 );
				}
				else if( widgetTransparent == 0 )
				{
					if( widgetFontcolor == 0 )
					{
						parentViews.setInt(R.id.widget_circle_lay, "setBackgroundResource", R.drawable.bg_b_0_1x1 );
					}
					else
					{
						parentViews.setInt(R.id.widget_circle_lay, "setBackgroundResource", R.drawable.bg_w_0_1x1 );
					}
				}
			}

            TLog.d(TAG, "ERROR POIONT 1" + parentViews);
            // Each widget id gets its own freshly built view object, so nothing from another id
            // carries over.
            appWidgetManager.updateAppWidget(appWidgetId, parentViews);
            TLog.d(TAG, "ERROR POIONT 2");
        }
    }

    /**
     * Does the same job as progressSmall for the larger and circle layouts, adding home, refresh
     * and settings buttons and per-layout backgrounds.
     */
    public static void progress(Context context,
                    AppWidgetManager appWidgetManager, int[] appWidgetIds, int res, boolean isLoad ) {
            final int N = appWidgetIds.length;
            final TData data = Utils.getGlobalData( context );

    		// Read once before the loop; a W_TRATE write made inside makeRemoteContentView takes
    		// effect only from the next call.
    		int widgetTransparent = data.prefGetInt( "W_TRATE", 0);
    		int widgetDesign = data.prefGetInt( "W_DESIGN", 0 );
        	int widgetFontcolor = data.prefGetInt( "W_FONTCOLOR", 0 );

    		for (int i = 0; i < N; ++i) {
                final int appWidgetId = appWidgetIds[i];

                final RemoteViews localViews = new RemoteViews( context.getPackageName(), res);

                //프로그레스 로딩 관련
                localViews.setViewVisibility( R.id.widget_lay_progress, (isLoad)?View.VISIBLE:View.GONE );

                // The progress bars are toggled only for the 1x1 parents, and are shown only once
                // loading has finished.
                if (res == R.layout.widget_layout_1x1 || res == R.layout.widget_blackcircle_layout_1x1
                		|| res == R.layout.widget_whitecircle_layout_1x1){
	                localViews.setViewVisibility( R.id.progress_sms, (isLoad)?View.GONE:View.VISIBLE );
	                localViews.setViewVisibility( R.id.progress_data, (isLoad)?View.GONE:View.VISIBLE );
	                localViews.setViewVisibility( R.id.progress_call, (isLoad)?View.GONE:View.VISIBLE );
	            }
	            // The settings and refresh icons of the circle layouts are hidden while loading,
	            // and the 3x1 circle also hides its logo and home icons.
	            if (res == (R.layout.widget_circle_layout_2x1) || res == (R.layout.widget_circle_layout_3x1)) {
                    localViews.setViewVisibility( R.id.widget_img_setting, (isLoad)?View.GONE:View.VISIBLE );
                    localViews.setViewVisibility( R.id.widget_img_refresh, (isLoad)?View.GONE:View.VISIBLE );
	          	}

	            if (res == (R.layout.widget_circle_layout_3x1)) {
                    localViews.setViewVisibility( R.id.widget_img_tlogo, (isLoad)?View.GONE:View.VISIBLE );
                    localViews.setViewVisibility( R.id.widget_img_home, (isLoad)?View.GONE:View.VISIBLE );
	            }

				// The containers are emptied before new cells are added so that repeated updates
				// do not stack them.
				localViews.removeAllViews(R.id.widget_lay_call);
				localViews.removeAllViews(R.id.widget_lay_sms);
				localViews.removeAllViews(R.id.widget_lay_data);

				// The amounts and the three click actions are attached only when loading has
				// finished.
				if(!isLoad) {
		            localViews.addView(R.id.widget_lay_call, makeRemoteContentView(context, res, 0,
	                                setComma(data.prefGetString("W_FCALL", "-분"))));
		            localViews.addView(R.id.widget_lay_sms, makeRemoteContentView(context, res, 2,
	                            setComma(data.prefGetString("W_FSMS", "-원"))));
		            localViews.addView(R.id.widget_lay_data, makeRemoteContentView(context, res, 1,
	                                setComma(data.prefGetString("W_FDATA", "-MB"))));

		            // 홈 버튼
				    final Intent home = new Intent(context, NodeActivity.class);
				    // With SINGLE_TOP and CLEAR_TOP, NodeActivity is brought back from the
				    // existing task instead of stacking a new copy. The action tells the home tap
				    // from the settings tap.
				    home.addFlags ( Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP );
				    home.setAction( "WIDGET_CLICKED_HOME_BUTTON" );
				    // The home and settings PendingIntents share request code 0 but differ in
				    // action, so they stay separate.
				    final PendingIntent pendingIntentHome = PendingIntent.getActivity(context, 0,
				    		home, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
				    localViews.setOnClickPendingIntent(R.id.widget_img_home, pendingIntentHome);

				    // 새로고침 버튼
				    final Intent reset = new Intent( "TWORLD_WIDGET_MANUAL_UPDATE" ).setClass(context, WidgetService.class);
				    // As in progressSmall, the resId extra on the shared refresh PendingIntent
				    // becomes the res of the latest call.
				    reset.putExtra("resId", res);
				    final PendingIntent pendingIntentReset = PendingIntent.getService(context, 0, reset, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
				    localViews.setOnClickPendingIntent( R.id.widget_img_refresh, pendingIntentReset);

		            // 환경설정 버튼
		            final Intent settings = new Intent(context, NodeActivity.class);
		            settings.addFlags ( Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP );
		            settings.setAction( "WIDGET_CLICKED_SETTING_BUTTON" );
		            final PendingIntent pendingIntentSettings = PendingIntent.getActivity(context, 0,
		                    settings, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
		            localViews.setOnClickPendingIntent(R.id.widget_img_setting, pendingIntentSettings);
				}

	        	TLog.d("BJC", "BJC widget HERE2N3!");
	        	TLog.d("BJC", "BJC widget transp value=="+data.prefGetInt( "W_TRATE", 0));

	            // Only the circle layouts swap icon images by font color; font color 1 picks the
	            // white set.
	            if (res == (R.layout.widget_circle_layout_2x1))
	        	{
	            	if( widgetFontcolor == 1 )
	            	{
	            		localViews.setImageViewResource(R.id.widget_img_setting, R.drawable.s_icon_w_setup_2x1);
	            		localViews.setImageViewResource(R.id.widget_img_refresh, R.drawable.s_icon_w_refresh_2x1);
	            	}
	            	else
	            	{
	            		localViews.setImageViewResource(R.id.widget_img_setting, R.drawable.s_icon_b_setup_2x1);
	            		localViews.setImageViewResource(R.id.widget_img_refresh, R.drawable.s_icon_b_refresh_2x1);
	            	}
	        	}
	            else if( res == (R.layout.widget_circle_layout_3x1))
	        	{
	            	if( widgetFontcolor == 1 )
	            	{
	            		localViews.setImageViewResource(R.id.widget_img_setting, R.drawable.s_icon_w_setup_3x1);
	            		localViews.setImageViewResource(R.id.widget_img_refresh, R.drawable.s_icon_w_refresh_3x1 );
	            		localViews.setImageViewResource(R.id.widget_img_tlogo, R.drawable.s_icon_w_tlogo_3x1 );
	            		localViews.setImageViewResource(R.id.widget_img_home, R.drawable.s_icon_w_home_3x1 );
	            	}
	            	else
	            	{
	            		localViews.setImageViewResource(R.id.widget_img_setting, R.drawable.s_icon_b_setup_3x1);
	            		localViews.setImageViewResource(R.id.widget_img_refresh, R.drawable.s_icon_b_refresh_3x1 );
	            		localViews.setImageViewResource(R.id.widget_img_tlogo, R.drawable.s_icon_b_tlogo_3x1 );
	            		localViews.setImageViewResource(R.id.widget_img_home, R.drawable.s_icon_b_home_3x1 );
	        		}
	        	}

	            // The basic design styles only the 2x1 and 3x1 parents in this block; any other
	            // res keeps its layout background.
	            if (widgetDesign == 0 )
	            {
	            	if( widgetTransparent == 1 )
	            	{
		                // Transparency 1 swaps in the half-transparent drawables, including the
		                // two bars of the 3x1 layout.
		                if ( res == R.layout.widget_layout_2x1) {
	                		localViews.setInt(R.id.widget_21_lay, "setBackgroundResource", R.drawable.widget_bg_grey_2_50);
	                        localViews.setInt(R.id.widget_bg_white_2_id, "setBackgroundResource", R.drawable.widget_bg_white_2_50);
	                        localViews.setInt(R.id.widget_bg_white_rounding_2_id, "setBackgroundResource", R.drawable.widget_bg_white_rounding_2_50);
		                } else if ( res == R.layout.widget_layout_3x1) {
	                		localViews.setInt(R.id.widget_31_lay, "setBackgroundResource", R.drawable.widget_bg_grey9_50);
	                       	localViews.setInt(R.id.widget_bg_white9_id, "setBackgroundResource", R.drawable.widget_bg_white9_50);
	                        localViews.setInt(R.id.widget_bg_white_rounding9_id, "setBackgroundResource", R.drawable.widget_bg_white_rounding9_50);

	                        localViews.setInt(R.id.widget_bar_1_id1, "setBackgroundResource", R.drawable.widget_bar_1_50);
	                        localViews.setInt(R.id.widget_bar_1_id2, "setBackgroundResource", R.drawable.widget_bar_1_50);
		                }
	            	}
	            	else if( widgetTransparent == 2 )
	            	{
		                // Transparency 2 sets color 0, which is fully transparent, on the same
		                // views.
		                if ( res == R.layout.widget_layout_2x1) {
	                    	localViews.setInt(R.id.widget_21_lay, "setBackgroundColor", 0);
	                    	localViews.setInt(R.id.widget_bg_white_2_id, "setBackgroundColor", 0);
	                        localViews.setInt(R.id.widget_bg_white_rounding_2_id, "setBackgroundColor", 0);
		                } else if ( res == R.layout.widget_layout_3x1) {
		               		localViews.setInt(R.id.widget_31_lay, "setBackgroundColor", 0);
		               		localViews.setInt(R.id.widget_bg_white9_id, "setBackgroundColor", 0);
		               		localViews.setInt(R.id.widget_bg_white_rounding9_id, "setBackgroundColor", 0);

		               		localViews.setInt(R.id.widget_bar_1_id1, "setBackgroundColor", 0);
		               		localViews.setInt(R.id.widget_bar_1_id2, "setBackgroundColor", 0);
		                }
	            	}
	            	else
	            	{
	            		TLog.d("BJC", "BJC widget HERE2N3 BBBB!");
		                if ( res == R.layout.widget_layout_2x1) {
	                        localViews.setInt(R.id.widget_21_lay, "setBackgroundResource", R.drawable.widget_bg_grey_2);
	                        localViews.setInt(R.id.widget_bg_white_2_id, "setBackgroundResource", R.drawable.widget_bg_white_2);
	                        localViews.setInt(R.id.widget_bg_white_rounding_2_id, "setBackgroundResource", R.drawable.widget_bg_white_rounding_2);
		                } else if ( res == R.layout.widget_layout_3x1) {
		                    localViews.setInt(R.id.widget_31_lay, "setBackgroundResource", R.drawable.widget_bg_grey9);
		                    localViews.setInt(R.id.widget_bg_white9_id, "setBackgroundResource", R.drawable.widget_bg_white9);
		                    localViews.setInt(R.id.widget_bg_white_rounding9_id, "setBackgroundResource", R.drawable.widget_bg_white_rounding9);

		                    localViews.setInt(R.id.widget_bar_1_id1, "setBackgroundResource", R.drawable.widget_bar_1 );
		                    localViews.setInt(R.id.widget_bar_1_id2, "setBackgroundResource", R.drawable.widget_bar_1 );
		                }
	            	}
	            }
	            else
	            {
	            	// The circle design uses the 2x1 background drawables for whichever circle
	            	// layout is passed in, chosen by transparency and font color.
	            	if( widgetTransparent == 1 )
	            	{
	            		if( widgetFontcolor == 0 )
	            		{
	            			localViews.setInt(R.id.widget_circle_lay, "setBackgroundResource", R.drawable.bg_b_50_2x1 );
	            		}
	            		else
	            		{
	            			localViews.setInt(R.id.widget_circle_lay, "setBackgroundResource", R.drawable.bg_w_50_2x1 );
	            		}
	            	}
	            	else if( widgetTransparent == 2 )
	            	{
	            		localViews.setInt(R.id.widget_circle_lay, "setBackgroundColor", 0 );
	            	}
	            	else if( widgetTransparent == 0 )
	            	{
	            		if( widgetFontcolor == 0 )
	            		{
	            			localViews.setInt(R.id.widget_circle_lay, "setBackgroundResource", R.drawable.bg_b_0_2x1 );
	            		}
	            		else
	            		{
	            			localViews.setInt(R.id.widget_circle_lay, "setBackgroundResource", R.drawable.bg_w_0_2x1 );
	            		}
	            	}
	            }

                // Each widget id gets the view built in this pass of the loop.
                appWidgetManager.updateAppWidget(appWidgetId, localViews);
            }
    }
}
