/*
 * Routes launches to IntroActivity according to the incoming intent action. For a notification
 * click, it checks the message text and a login-class extra to pick a deep link, or it opens the
 * message's html link through a one-shot PendingIntent. The two widget button actions map to fixed
 * links. The widget configure action checks saved auto-login and per-number widget settings before
 * accepting. Every path ends in widgetResultAction, and the two popup paths wait until the dialog
 * button is tapped.
 */
package Com.weldano.minit.common.activity;

import Com.weldano.minit.IntroActivity;
import Com.weldano.minit.R;
import Com.weldano.minit.TData;
import Com.weldano.minit.component.login.util.LoginUtil;
import Com.weldano.minit.component.widget.WidgetService;
import Com.weldano.minit.util.TLog;
import Com.weldano.minit.util.Utils;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

public class NodeActivity extends BaseActivity {

	private Intent targetIntent;
	private static final String TAG = NodeActivity.class.getSimpleName();
	/**
	 * Only the configure action sets a real id, so results from every other path carry
	 * INVALID_APPWIDGET_ID.
	 */
	private int mAppWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Utils.getGlobalData(mThisActivity);

		targetIntent = new Intent(mThisActivity, IntroActivity.class);
		// With CLEAR_TOP plus SINGLE_TOP, an existing IntroActivity instance, if there is one,
		// receives the intent through onNewIntent instead of being recreated.
		targetIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);

		String action = getIntent().getAction();
		TLog.d(TAG, "received action "+action);
		if ("TALERT_CLICKED_NOTIFICATION".equals(action)) {
			String talert_msg = null;
			String talert_date = null;
			String talertLoginClCd = null;
			String talertHtmlLink = null;
			String talertMtglinkCd = null;

			try{
				talert_msg = getIntent().getStringExtra("key_sms_message");
				talert_date = getIntent().getStringExtra("key_sms_date");
				talertLoginClCd = getIntent().getStringExtra("loginClCd");
				talertHtmlLink = getIntent().getStringExtra("htmlLink");
				talertMtglinkCd = getIntent().getStringExtra("mtglinkCd");
			}catch(Exception ignor){}

			TLog.d(TAG, "talertLoginClCd : " + talertLoginClCd );
			TLog.d(TAG, "talertHtmlLink : " + talertHtmlLink );
			TLog.d(TAG, "talertMtglinkCd : " + talertMtglinkCd );
			TLog.d(TAG, "sms received date : "+talert_date);
			TLog.d(TAG, "sms message : "+talert_msg);
			TLog.d(TAG, "sms received date : "+talert_date);

			Base64.encodeToString(talert_msg.getBytes(), Base64.DEFAULT);
			// The first three branches share the same three substring checks and differ only by
			// login class. "N" opens the html link, "W" or "Z" put the mtglinkCd value into the
			// talert_msg parameter, and "X" puts the message text itself there. A message failing
			// those checks but containing the fixed phrase in the fourth test gets a link with
			// login_yn=N; anything else just finishes.
			if (talert_msg.contains("[SKT]") && talert_msg.contains("\"T알림:") && talert_msg.contains("수신거부1504")
					&& talertLoginClCd.equals("N")) {

				Intent popupWebviewIntent = new Intent(Intent.ACTION_VIEW);
				popupWebviewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				popupWebviewIntent.setData(Uri.parse(talertHtmlLink));
				// FLAG_IMMUTABLE states the mutability that Android 12 and later require, and
				// FLAG_ONE_SHOT allows the PendingIntent to be sent only once. NEW_TASK lets the
				// viewer start outside this task.
				PendingIntent pi = PendingIntent.getActivity(this, 0, popupWebviewIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_ONE_SHOT);
				try {
					// A CanceledException is swallowed, and the activity still finishes with
					// RESULT_CANCELED just after.
					pi.send();
				} catch (PendingIntent.CanceledException e) {
				}
				widgetResultAction(RESULT_CANCELED);
			} else if (talert_msg.contains("[SKT]") && talert_msg.contains("\"T알림:") && talert_msg.contains("수신거부1504")
					&& (talertLoginClCd.equals("W") || talertLoginClCd.equals("Z"))) {
				// Uri.encode percent-escapes each value, so spaces, "&" or non-ASCII text inside
				// it cannot break the query string.
				String url = "mtworldapp2://tworld?login_yn=Y&page_url=notionepass&talert_msg="+Uri.encode(talertMtglinkCd)+"&talert_date="+Uri.encode(talert_date);

				targetIntent.setData(Uri.parse(url));
				startActivity(targetIntent);
				overridePendingTransition(0, 0);
				widgetResultAction(RESULT_CANCELED);
			} else if (talert_msg.contains("[SKT]") && talert_msg.contains("\"T알림:") && talert_msg.contains("수신거부1504")
					&& talertLoginClCd.equals("X")) {

				String url = "mtworldapp2://tworld?login_yn=Y&page_url=notionepass&talert_msg="+Uri.encode(talert_msg)+"&talert_date="+Uri.encode(talert_date);

				targetIntent.setData(Uri.parse(url));
				startActivity(targetIntent);
				overridePendingTransition(0, 0);
				widgetResultAction(RESULT_CANCELED);
			} else if (talert_msg.contains("[SKT] 인증번호를 확인하세요.")) {
				Utils.getGlobalData(this);

				String url = "mtworldapp2://tworld?login_yn=N&non_url=Y&page_url=auth_process&talert_msg="+Uri.encode(talert_msg)+"&talert_date="+Uri.encode(talert_date);

				targetIntent.setData(Uri.parse(url));
				startActivity(targetIntent);
				overridePendingTransition(0, 0);
				widgetResultAction(RESULT_CANCELED);
			} else {
				widgetResultAction(RESULT_CANCELED);
			}
		} else if ("WIDGET_CLICKED_HOME_BUTTON".equals(action)) {
			// The data is cleared so IntroActivity is started with no link at all.
			targetIntent.setData(null);
			startActivity(targetIntent);
			overridePendingTransition(0, 0);
			widgetResultAction(RESULT_CANCELED);
		} else if ("WIDGET_CLICKED_SETTING_BUTTON".equals(action)) {
			String url = "mtworldapp2://tworld?login_yn=Y&app_url=A013";

			targetIntent.setData(Uri.parse(url));
			startActivity(targetIntent);
			overridePendingTransition(0, 0);
			widgetResultAction(RESULT_CANCELED);
		} else if ( AppWidgetManager.ACTION_APPWIDGET_CONFIGURE.equals(action) ) {
			// If the extras are absent, mAppWidgetId keeps the invalid id, and that id is what the
			// result carries.
			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				mAppWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
			}
			 TLog.d(TAG,"widgetId>> "+mAppWidgetId);
			if(LoginUtil.isSavedAutoLoginInfo(this) ){
				TData mData = Utils.getGlobalData(this);
				String serviceNumber = mData.prefGetString("W_SERVICE_NUMBER", "");

				// Settings are keyed per service number by concatenation. With number "123", the
				// keys are "W_C_S_123" and "W_FCALL_NODATA123", because the NODATA keys have no
				// underscore before the number.
				String key_w_c_s = "W_C_S_" + serviceNumber;
				String key_w_s_s = "W_S_S_" + serviceNumber;
				String key_w_d_s = "W_D_S_" + serviceNumber;

				String key_w_f_call_nodata = "W_FCALL_NODATA" + serviceNumber;
				String key_w_f_sms_nodata = "W_FSMS_NODATA" + serviceNumber;
				String key_w_f_data_nodata = "W_FDATA_NODATA" + serviceNumber;

				String _savedWData = mData.prefGetString(key_w_c_s, null);
				// A call, SMS or data entry counts as set only when it is non-null and non-empty.
				// A NODATA flag counts only when it equals exactly "true".
				boolean isWidgetSetCall = TextUtils.isEmpty(_savedWData) ? false : true;
				_savedWData = mData.prefGetString(key_w_s_s, null);
				boolean isWidgetSetSms = TextUtils.isEmpty(_savedWData) ? false : true;
				_savedWData = mData.prefGetString(key_w_d_s, null);
				boolean isWidgetSetData = TextUtils.isEmpty(_savedWData) ? false : true;

				boolean isFCallNodata = mData.prefGetString(key_w_f_call_nodata, "false").equals("true");
				boolean isFSMSNodata  = mData.prefGetString(key_w_f_sms_nodata, "false").equals("true");
				boolean isFDATANodata  = mData.prefGetString(key_w_f_data_nodata, "false").equals("true");

				// 위젯 설정정보가 없는 경우
				if ( !(isWidgetSetCall || isWidgetSetSms || isWidgetSetData) &&
						!(isFCallNodata || isFSMSNodata || isFDATANodata) ) {
					// Refusal needs all six values to be absent; any single one is enough to
					// accept. The early return leaves this activity open under the popup, and
					// tapping its button reports RESULT_OK and opens a settings link.
					Utils.ErrorPopup(mThisActivity, getString(R.string.error_need_widget_setting), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

							String url = "mtworldapp2://?login_yn=Y&app_url=A013";
							targetIntent.setData(Uri.parse(url));
							startActivity(targetIntent);
							overridePendingTransition(0, 0);
							widgetResultAction(RESULT_OK);
							dialog.dismiss();
						}
					});
					return;
				}else{
					//위젯 설정정보가 있는 경우
					widgetResultAction(RESULT_OK);
					// finish() inside widgetResultAction only schedules teardown, so this service
					// start still runs after it.
					Intent serviceIntent = new Intent(this, WidgetService.class);
					startService(serviceIntent);

				}

			}else{
				// Without saved auto-login info, tapping the popup reports RESULT_CANCELED with
				// the widget id and opens a link with login_yn=Y.
				Utils.ErrorPopup(mThisActivity, getString(R.string.error_need_auto_login), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						String url = "mtworldapp2://?login_yn=Y";
						targetIntent.setData(Uri.parse(url));
						startActivity(targetIntent);
						overridePendingTransition(0, 0);
						widgetResultAction(RESULT_CANCELED);
						dialog.dismiss();
					}
				});
				return;
			}

		} else {	//일반 처리
			// Any other action passes the data and extras through to IntroActivity unchanged.
			if (getIntent().getData() != null) {
				targetIntent.setData(getIntent().getData());
			}

			if (getIntent().getExtras() != null) {
				targetIntent.putExtras(getIntent().getExtras());
			}

			startActivity(targetIntent);
			overridePendingTransition(0, 0);
			widgetResultAction(RESULT_CANCELED);
		}
	}

	/**
	 * Sets the result with EXTRA_APPWIDGET_ID attached and then finishes. When this activity was
	 * launched by the widget configure action, RESULT_OK (-1) lets the widget be placed and
	 * RESULT_CANCELED stops it from being placed.
	 */
	private void widgetResultAction( int setResult ) {

		TLog.d( TAG, "nodeActivity가 갖고있는 위젯 ID " + mAppWidgetId );

		TLog.d( TAG, "nodeActivity가 받은 result(-1이 RESULT_OK) " + setResult );

		Intent resultValue = new Intent();
		resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
		setResult(setResult, resultValue);
		finish();
	}
}
