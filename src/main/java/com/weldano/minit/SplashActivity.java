/*
 * Launch screen that picks a layout by whether the intent carries MOTP data, obtains runtime
 * permissions on API 23 and later, initializes the SSO SDK, then runs a background version check.
 * The check's result starts a chain of dialogs on the UI thread: an announcement, an other-app
 * install prompt, then an upgrade prompt, each calling the next when dismissed or not needed. The
 * chain ends in loginProcess, which forwards logout, push and URI data from the launching intent
 * to WebActivity and finishes this activity. The store-opening helpers can end the chain early by
 * finishing instead. Shared state lives in the global TData object from Utils.getGlobalData and in
 * preferences.
 */
package Com.weldano.minit;

import Com.weldano.minit.common.activity.util.ActivityUtil;
import Com.weldano.minit.common.model.OtherApp;
import Com.weldano.minit.component.web.activity.WebActivity;
import Com.weldano.minit.util.ProgressPopup;
import Com.weldano.minit.util.TLog;
import Com.weldano.minit.util.Utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.ImageView;

import tid.sktelecom.ssolib.SSOInterface;

public class SplashActivity extends Activity {

	private static final String TAG = "SplashActivity";

	private long	VCSMAXCONFIRMDATE 	= 1000 * 60 * 60 * 24 * 7; // 설치 확인 시간
	private long	TGUARDMAXCONFIRMDATE = 1000 * 60 * 60 * 24 * 7;  // t가드 설치 확인 시간
	private Thread	workerThread;
	private ImageView background;
	private SharedPreferences pref;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must run before any content is set, so it comes ahead of
		// setContentView and even super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		TLog.d("ActivityLifeCycle", "SplashActivity" + "##" + "onCreate()");

		Intent intent = getIntent();

		// MOTP로 넘어오는지 확인
		if(ActivityUtil.isExistMOTP(intent)){

			setContentView(R.layout.intro_motp);

			// The id must belong to the MOTP layout chosen above; findViewById returns null for an
			// id absent from that layout, and background is dereferenced below on older API
			// levels.
			background = (ImageView) findViewById(R.id.intro_motp_img_background);
		}else{

			setContentView(R.layout.intro);

			background = (ImageView) findViewById(R.id.intro_img_background);
		}

		// Below API 23 permissions are granted at install time, so the flow starts at once; on 23
		// and later it waits for the runtime permission flow.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			SSOInterface.initializeSDK(getApplicationContext(), "YOUR_SSO_CLIENT_ID", "T world", false, true);
			// A zero-delay post through the view's queue defers the start until after onCreate has
			// returned.
			background.postDelayed(new Runnable() {
				@Override
				public void run() {

						TLog.d(TAG, "백그라운드 이미지가 준비됐다.");

						sendBroadcast(new Intent("activity_finish_broadcast"));

						ProgressPopup.showTransparent(SplashActivity.this);
						// An AsyncTask can execute only once, so every path that starts the check
						// creates a new versionCheckTask.
						new versionCheckTask().execute("");
				}
			}, 0L);
		}
		else
		{
			// The flag is true while a permission request is outstanding.
			pref = getSharedPreferences("pref",Context.MODE_PRIVATE);
			if(!pref.contains("is_permission_asked"))
			{
				// Seeding false on first launch sends a fresh install into checkPermission; the
				// default true in getBoolean below is never reached because the key now exists.
				pref.edit().putBoolean("is_permission_asked",false).commit();
			}
			boolean is_permission_anwer = pref.getBoolean("is_permission_asked", true);
			// If the flag was left true, for example by recreation while the system dialog is
			// open, onCreate does not request again.
			if(!is_permission_anwer)
				checkPermission();



		}

	}

	/**
	 * Picks a request code from the current grant state. Code 1 asks for both phone permissions
	 * when SMS is already held. Code 2 asks for SMS when both phone permissions are held.
	 * Code 3 asks for all three. The codes must match the cases in onRequestPermissionsResult.
	 */
	private void checkPermission() //1단계:폰 권한 요청 / 2단계:SMS 권한 요청 / 3단계 둘다 요청
	{
		// Marked outstanding before any request; onRequestPermissionsResult clears it again.
		pref.edit().putBoolean("is_permission_asked",true).commit();
		if((checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED || checkSelfPermission(Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) && (checkSelfPermission(Manifest.permission.RECEIVE_SMS) == PackageManager.PERMISSION_GRANTED))
		{
			TLog.d(TAG,"전화 권한이 꺼져 있다. 전화 권한 요청! REQUEST PHONE PERMISSION");
			requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE}, 1); //전화 권한 요청
		}
		else if((checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) && (checkSelfPermission(Manifest.permission.RECEIVE_SMS) != PackageManager.PERMISSION_GRANTED))
		{
			TLog.d(TAG, "SMS 권한이 꺼져 있다. SMS 권한 요청! REQUEST SAVE PERMISSION");
			requestPermissions(new String[]{Manifest.permission.RECEIVE_SMS}, 2); //SMS권한 권한 요청
		}
		else if(checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED && (checkSelfPermission(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) && (checkSelfPermission(Manifest.permission.RECEIVE_SMS) == PackageManager.PERMISSION_GRANTED)) {
			pref.edit().putBoolean("is_permission_asked", false).commit();
			TLog.d(TAG, "전화 권한이 이미 켜져 있다. ALREADY PHONE PERMISSON ON");
			TLog.d(TAG, "SMS 권한이 이미 켜져 있다. ALREADY SAVE PERMISSON ON");

			SSOInterface.initializeSDK(getApplicationContext(), "YOUR_SSO_CLIENT_ID", "T world", false, true);
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {

					TLog.d(TAG, "백그라운드 이미지가 준비됐다.");

					sendBroadcast(new Intent("activity_finish_broadcast"));

					ProgressPopup.showTransparent(SplashActivity.this);
					new versionCheckTask().execute("");
				}
			}, 0L);
		}
		else
		{
			TLog.d(TAG,"전화 권한이 꺼져 있다. 전화 권한 요청! REQUEST PHONE PERMISSION");
			TLog.d(TAG, "SMS 권한이 꺼져 있다. SMS 권한 요청! REQUEST SAVE PERMISSION");
			// The only remaining case: at least one phone permission is missing and SMS is missing
			// too.
			requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE, Manifest.permission.RECEIVE_SMS}, 3); //3개 권한 요청
		}


	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Cleared first, since the request that produced this callback is no longer outstanding.
		pref.edit().putBoolean("is_permission_asked",false).commit();
		// An empty grantResults means the request was interrupted, so the grant state is checked
		// again from the start.
		if (grantResults.length == 0) {
			checkPermission();
			return;
		}
		switch (requestCode) {
			case 1:
			{
				// grantResults follows the order passed to requestPermissions: index 0 is
				// READ_PHONE_STATE and 1 is CALL_PHONE here; in case 3, index 2 is RECEIVE_SMS.
				if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
					TLog.d(TAG, "사용자가 전화 권한을 켰다. PHONE PERMISSON ON");
					SSOInterface.initializeSDK(getApplicationContext(), "YOUR_SSO_CLIENT_ID", "T world", false, true);
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							TLog.d(TAG, "백그라운드 이미지가 준비됐다.");

							sendBroadcast(new Intent("activity_finish_broadcast"));

							ProgressPopup.showTransparent(SplashActivity.this);
							new versionCheckTask().execute("");
						}
					}, 0L);
				} else {
					TLog.d(TAG, "사용자가 전화 권한을 켜지 않았다. PHONE PERMISSON OFF");
					// A denial shows an error popup whose button finishes the activity; the flow
					// does not continue.
					Utils.ErrorPopup(this, "전화 권한을 설정 후, 다시 실행해주세요."
							, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int arg1) {
									dialog.dismiss();
									finish();
								}
							});
				}
				break;
			}

			case 2://SMS 권한만 요청
			{
				if(grantResults[0] == PackageManager.PERMISSION_GRANTED)
				{
					TLog.d(TAG,"사용자가 SMS 권한을 켰다. PHONE PERMISSON ON");
					SSOInterface.initializeSDK(getApplicationContext(), "YOUR_SSO_CLIENT_ID", "T world", false, true);
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							TLog.d(TAG, "백그라운드 이미지가 준비됐다.");

							sendBroadcast(new Intent("activity_finish_broadcast"));

							ProgressPopup.showTransparent(SplashActivity.this);
							new versionCheckTask().execute("");
						}
					}, 0L);
					}
				else
				{
					TLog.d(TAG,"사용자가 SMS 권한을 켜지 않았다. SMS PERMISSON OFF");
					Utils.ErrorPopup(this, "SMS 권한을 설정 후, 다시 실행해주세요."
							, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int arg1) {
									dialog.dismiss();
									finish();
								}
							});
				}
				break;
			}
			case 3://3개 권한 요청
			{
				// The branch order matters. Results {denied, granted, denied} fall into the second
				// branch with the combined phone/SMS message. Results {granted, denied, denied}
				// skip it because index 0 is granted and land in the phone-only branch, so its
				// message does not mention SMS.
				if(grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[2] == PackageManager.PERMISSION_GRANTED)
				{
					TLog.d(TAG,"사용자가 전화 권한을 켰다. PHONE PERMISSON ON");
					TLog.d(TAG,"사용자가 SMS 권한을 켰다. SAVE PERMISSON ON");

					SSOInterface.initializeSDK(getApplicationContext(), "YOUR_SSO_CLIENT_ID", "T world", false, true);
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							TLog.d(TAG, "백그라운드 이미지가 준비됐다.");

							sendBroadcast(new Intent("activity_finish_broadcast"));

							ProgressPopup.showTransparent(SplashActivity.this);
							new versionCheckTask().execute("");
						}
					}, 0L);

				}
				else if(grantResults[0] != PackageManager.PERMISSION_GRANTED && grantResults[2] != PackageManager.PERMISSION_GRANTED)
				{
					TLog.d(TAG,"사용자가 전화 권한을 켜지 않았다. PHONE PERMISSON OFF");
					TLog.d(TAG,"사용자가 SMS 권한을 켜지 않았다. PHONE PERMISSON OFF");
					Utils.ErrorPopup(this, "전화/SMS 권한을 설정 후, 다시 실행해주세요."
							, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int arg1) {
									dialog.dismiss();
									finish();
								}
							});
				}
				else if(grantResults[0] != PackageManager.PERMISSION_GRANTED || grantResults[1] != PackageManager.PERMISSION_GRANTED)
				{

					TLog.d(TAG,"사용자가 전화 권한을 켜지 않았다. PHONE PERMISSON OFF");
					Utils.ErrorPopup(this, "전화 권한을 설정 후, 다시 실행해주세요."
							, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int arg1) {
									dialog.dismiss();
									finish();
								}
							});
				}
				else if(grantResults[2] != PackageManager.PERMISSION_GRANTED)
				{
					TLog.d(TAG,"사용자가 SMS 권한을 켜지 않았다. PHONE PERMISSON OFF");
					Utils.ErrorPopup(this, "SMS 권한을 설정 후, 다시 실행해주세요."
							, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int arg1) {
									dialog.dismiss();
									finish();
								}
							});
				}
			}
		}
	}

	/**
	 * Runs the version check off the UI thread; only onPostExecute continues the startup chain.
	 */
	private class versionCheckTask extends AsyncTask<String, Integer, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			TLog.start(TAG + ".versionCheckTask()" + ".onPreExecute()", "versionCheckTask");

			ProgressPopup.showTransparent(SplashActivity.this);

			// With no connection the task cancels itself before doInBackground runs, so
			// onCancelled is called instead of onPostExecute.
			if (!Utils.isInternetOn(SplashActivity.this)) {
				ProgressPopup.hideProgress();

				this.cancel(true);

				// A dialog is not shown on an activity that is already finishing.
				if (!isFinishing()) {
					Utils.ErrorPopup(SplashActivity.this, getString(R.string.error_network_not_found),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int arg1) {
								dialog.dismiss();
								versionCheckTask.this.cancel(true);
								finish();
							}
						});
				}
			}
		}

		@Override
		protected String doInBackground(String... strData) {

			// The outcome reaches onPostExecute only through the object Utils.getGlobalData
			// returns, not through the return value, which is always null.
			TData data = Utils.getGlobalData(SplashActivity.this);

			data.isLastVersion(SplashActivity.this, Utils.getVersionName(SplashActivity.this), false);

			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... integers) {
		}

		@Override
		protected void onPostExecute(String result) {
			ProgressPopup.hideProgress();

			TData data = Utils.getGlobalData(SplashActivity.this);

			String resultMsg = data.getResultMsg();

			// A non-empty message is treated as a failure: it is shown in a popup whose button
			// finishes the activity. A null or empty message continues to the announcement step.
			if (resultMsg != null && resultMsg.length() > 0) {
				TLog.i(TAG + ".versionCheckTask()" + ".onPostExecute()", "resultMsg : " + resultMsg);

				if (!isFinishing()) {

					String notiMsg = "네트워크가 불안정합니다.";
					if (resultMsg != null && resultMsg.length() != 0) {
						notiMsg = resultMsg;
					}

					Utils.ErrorPopup(SplashActivity.this, notiMsg,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int arg1) {
								dialog.dismiss();
								finish();
							}
						});
				}

			} else {
				announcePopupNoti();
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			// Hides the progress popup shown in onPreExecute, covering the no-network cancel path.
			ProgressPopup.hideProgress();
		}
	}

	@Override
	protected void onStart(){
		super.onStart();

	}

	@Override
	protected void onPause() {
		super.onPause();

		// Progress is hidden whenever the activity leaves the foreground, so the popup does not
		// outlive it.
		ProgressPopup.hideProgress();
	}
	@Override
	protected void onRestart(){
		super.onRestart();

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		TLog.d("ActivityLifeCycle", "SplashActivity" + "##" + "onNewIntent()");
	}

	@Override
	protected void onDestroy(){
		super.onDestroy();
		TLog.d("ActivityLifeCycle", "SplashActivity" + "##" + "onDestroy()");

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any returning result, whatever its request or result code, continues to login.
		loginProcess();
	}

	/**
	 * Continues the chain to loginProcess; the value from Utils.getGlobalData is discarded.
	 */
	private void installVCS() {
		TLog.d(TAG + ".installVCS()","VCS INSTALL TRUE");

		Utils.getGlobalData(SplashActivity.this);

		loginProcess();
	}

	private boolean isInstallPackage(String paramString) {

		boolean bInstall = false;

		PackageManager pm = getPackageManager();
		PackageInfo packageInfo = null;
		try {
			// getPackageInfo throws NameNotFoundException for a package that is not on the device,
			// so reaching the catch means not installed.
			packageInfo = pm.getPackageInfo(paramString, 0);
			if(packageInfo != null) {
				bInstall = true;
			}
		} catch (PackageManager.NameNotFoundException e) {
			bInstall = false;
		}

		return bInstall;
	}

	private boolean isInstallTguard() {

		boolean bInstall = false;

		PackageManager pm = getPackageManager();
		PackageInfo packageInfo = null;
		try {
			packageInfo = pm.getPackageInfo("com.weldano.tguard", 0);
			if(packageInfo != null) {
				bInstall = true;
			}
		} catch (PackageManager.NameNotFoundException e) {
			bInstall = false;
		}

		return bInstall;
	}

	private void announcePopupNoti(){
		TData data = Utils.getGlobalData(SplashActivity.this);
		final String announce, announceTitle;

		boolean needEmerNoti = true;

		// A value of length 0 or 1, such as "" or ".", counts as no notice; "Notice" (length 6)
		// shows the dialog. ANNOUNCE must not be null.
		if(data.ANNOUNCE.length() <= 1)
			needEmerNoti = false;

		if(needEmerNoti){
			final String confirm = "확인";

			announce = data.ANNOUNCE;
			announceTitle = data.ANNOUNCE_TITLE;

			TLog.d(TAG, "=========needEmerNoti =====2");
			// Called from onPostExecute on the UI thread, runOnUiThread executes the runnable
			// immediately.
			this.runOnUiThread(new Runnable() {
				public void run() {
					// 공지사항 출력
					new AlertDialog.Builder(SplashActivity.this)
							.setTitle(announceTitle)
							.setMessage(announce)
							.setNeutralButton(confirm, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									try {
										TLog.d(TAG, "=========needEmerNoti =====3");
										// The next step runs only after the notice is dismissed;
										// any exception it throws is printed and does not
										// propagate from the click handler.
										otherAppPopupNoti();
									}catch(Exception e){
										e.printStackTrace();
									}

								}
							}).create().show();
				}
			});
		}
		else{
			TLog.d(TAG, "=========needEmerNoti =====4");
			otherAppPopupNoti();
		}
	}

	private void otherAppPopupNoti(){

		TData data = Utils.getGlobalData(SplashActivity.this);

		// 다른 앱 설치 안내
		long tick = System.currentTimeMillis();
		TLog.d(TAG,"tick!  "+tick);
		// Time of the last decline in milliseconds, or 0 if the prompt was never declined, so the
		// first run passes the period test.
		long refreshTick = data.prefGetLong("OTHERAPP_LAST_CONFIRM_DATE", 0);
		TLog.d(TAG,"refreshTick!  "+refreshTick);

		if(data.getOtherAppList()!=null) {
			// Only the first entry is considered, so a non-null list must not be empty.
			final OtherApp app = data.getOtherAppList().get(0);
			TLog.d(TAG, "period!  " + app.getPeriod());

			TLog.d(TAG, "PLAYID" + app.getPlayId());
			// getPeriod must parse as a long count of milliseconds. Example: period "86400000"
			// with the last decline 10 hours ago gives 36,000,000 < 86,400,000, so the prompt is
			// skipped; an already installed package is skipped as well.
			if (tick - refreshTick > Long.parseLong(app.getPeriod()) && !isInstallPackage(app.getPlayId())) {
				TLog.d(TAG, "=========needEmerNoti AAAAAAAAAAAAA");

				this.runOnUiThread(new Runnable() {

					public void run() {
						new AlertDialog.Builder(SplashActivity.this)
								.setTitle(app.getAppTitle())
								.setMessage(app.getMent())

								.setPositiveButton("확인", new DialogInterface.OnClickListener() {

									public void onClick(DialogInterface dialog, int whichButton) {
										TLog.d(TAG, "positivebutton click!");
										dialog.dismiss();
										// A non-empty pid takes the store-app route, which falls
										// back to the market page; otherwise the market page opens
										// directly.
										if (app.getPid() != null && !"".equals(app.getPid())) {
											otherAppCallMarketEnhanced(SplashActivity.this, app.getPid(), app.getPlayId());
										} else {
											otherAppCallPlayEnhanced(SplashActivity.this, app.getPlayId());
										}
										// Confirming finishes the splash without reaching
										// loginProcess.
										finish();
									}
								}).setNegativeButton("취소", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								TLog.d(TAG, "negative click!");

								long tick = System.currentTimeMillis();
								TData data = Utils.getGlobalData(SplashActivity.this);
								// Declining records the current time, which restarts the period
								// window before the prompt can show again.
								data.prefPutLong("OTHERAPP_LAST_CONFIRM_DATE", tick);
								TLog.d(TAG, "" + data.prefGetLong("OTHERAPP_LAST_CONFIRM_DATE", 0));

								dialog.dismiss();
								upgradePopupNoti();

							}
						}).create().show();
					}
				});
			} else {
				upgradePopupNoti();

			}
		}
		else{
			upgradePopupNoti();
		}
	}

	private void upgradePopupNoti(){

		TData data = Utils.getGlobalData(SplashActivity.this);

		// Only the exact string "Y" counts; any other value, null included, gives false.
		final boolean service = "Y".equals(data.SERVICE_YN);
		final boolean upgrade = "Y".equals(data.UPGRADE_YN);
		final String strDownURL = data.DOWN_URL;

		if(upgrade)	{
			// If the activity is finishing, nothing is shown and the chain stops here.
			if(!isFinishing()){
				this.runOnUiThread(new Runnable() {
					public void run() {
						// When service is false the dialog offers only confirm, so the user must
						// go to the store. When it is true, cancel continues to installVCS.
						if(!service) {
							// 업그레이드 창 출력
							new AlertDialog.Builder(SplashActivity.this)
									.setTitle("알림")
									.setMessage(R.string.noti_new_version_found)

									.setPositiveButton("확인", new DialogInterface.OnClickListener() {

										public void onClick(DialogInterface dialog, int whichButton) {
											TLog.d(TAG, "positivebutton click!");
											dialog.dismiss();

											callMarketEnhanced(SplashActivity.this, strDownURL, service);

											finish();
										}
									}).create().show();
						}
						else {
							// 업그레이드 창 출력
							new AlertDialog.Builder(SplashActivity.this)
									.setTitle("알림")
									.setMessage(R.string.noti_new_version_found)

									.setPositiveButton("확인", new DialogInterface.OnClickListener() {

										public void onClick(DialogInterface dialog, int whichButton) {
											TLog.d(TAG, "positivebutton click!");
											dialog.dismiss();

											callMarketEnhanced(SplashActivity.this, strDownURL, service);

											finish();
										}
									})
									.setNegativeButton("취소", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											TLog.d(TAG, "negative click!");

											SplashActivity.this.installVCS();
										}
									}).create().show();
						}
					}
				});
			}
		}
		else {
			// Both branches call installVCS, so without an upgrade SERVICE_YN does not change the
			// outcome.
			if(service){
				installVCS();
			}
			else{
				installVCS();
			}
		}
	}

	private void loginProcess() {
		TData data = Utils.getGlobalData(SplashActivity.this);

		// Stores the current version name under "VCS_INSTALL" before leaving the splash.
		data.prefPutString("VCS_INSTALL", Utils.getVersionName(SplashActivity.this));

		loadDB();

		Intent intent = new Intent();

		intent.setClass(getApplicationContext(), WebActivity.class);
		// CLEAR_TOP with SINGLE_TOP reuses an existing WebActivity in the task, clearing
		// activities above it and delivering this intent through onNewIntent.
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);

		Intent in = getIntent();

		// 사용자가 명시적으로 로그아웃을 요청했는지 여부 확인
		Bundle bun = in.getExtras();
		if (bun != null) {
			// getBoolean returns false for a missing key, so the extra is forwarded only when
			// explicitly true.
			boolean isLogout = bun.getBoolean(getString(R.string.ID_EXTRA_LOGOUT));

			if (isLogout)
				intent.putExtra(getString(R.string.ID_EXTRA_LOGOUT), true);

			// FCC 푸시 정보 전달
			String fccdata = bun.getString("FCCDATA");
			if(fccdata!= null){
				TLog.d(TAG, "fccdata="+fccdata);
				intent.putExtra("FCCDATA",fccdata);
			}
			else{
				TLog.d(TAG, "fccdata="+null);
			}
		}

		// uri 수신 및 전달
		Uri uri = in.getData();
		if (uri != null) {
			// The launching URI is passed on unchanged so WebActivity receives it.
			intent.setData(uri);

			TLog.d(TAG + ".loginProcess()", "CBU:" + uri.toString());
		}
		startActivity(intent);
		// Zero animations make the handoff from splash to WebActivity instant.
		overridePendingTransition(0, 0);

		// Finishing keeps Back from returning to the splash.
		finish();
	}

	private void loadDB() {
	}

	public void callMarketEnhanced(Context context, String strDownURL, boolean service) {
		TLog.d(TAG, "업그레이드 알러트1");
		// strDownURL must not be null. The store-app path is tried only when it contains the
		// tstore_url string.
		if(strDownURL.indexOf(context.getString(R.string.tstore_url)) > 0) {
			TLog.d(TAG, "업그레이드 알러트2");
			boolean bInstalled = false;
			try {
				Intent intent = new Intent();
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.setClassName("com.skt.skaf.A000Z00040", "com.skt.skaf.A000Z00040.A000Z00040");
				intent.setAction("COLLAB_ACTION");
				intent.putExtra("com.skt.skaf.COL.URI", "PRODUCT_VIEW/0000032819/0".getBytes());
				intent.putExtra("com.skt.skaf.COL.REQUESTER", "A000Z00040");
				// The component is addressed explicitly; if it is not installed, startActivity
				// throws, which is caught below and falls back to callAndroidMarket.
				context.startActivity(intent);

				bInstalled = true;
				TLog.d(TAG, "업그레이드 알러트3");
			} catch (Exception e) {
				bInstalled = false;
				TLog.d(TAG, "업그레이드 알러트4");
			}

			if (!bInstalled) {
				callAndroidMarket(context, strDownURL, service);
			}
		} else {
			callAndroidMarket(context, strDownURL, service);
		}
	}

	public void otherAppCallMarketEnhanced(Context context, String pid, String playId) {

			boolean bInstalled = false;
			try {

				Intent intent = new Intent();
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.setClassName("com.skt.skaf.A000Z00040", "com.skt.skaf.A000Z00040.A000Z00040");
				intent.setAction("COLLAB_ACTION");

				TLog.d(TAG, "PID" + pid);
				// Example: pid "123" sends the bytes of "PRODUCT_VIEW/123/0" in the platform
				// default charset.
				intent.putExtra("com.skt.skaf.COL.URI", ("PRODUCT_VIEW/" + pid + "/0").getBytes());
				intent.putExtra("com.skt.skaf.COL.REQUESTER", "A000Z00040");
				context.startActivity(intent);

				bInstalled = true;
			} catch (Exception e) {
				bInstalled = false;
				// If the store app cannot be started, the market page is tried instead, unless the
				// activity is already finishing.
				if(!isFinishing()){
					TLog.d(TAG, "PLAYID" + playId);
					otherAppCallPlayEnhanced(context, playId);

				}
		}

	}

	public void otherAppCallPlayEnhanced(Context context, String playID) {



		try {

			Uri uri = Uri.parse("market://details?id=" + playID);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			context.startActivity(intent);

			((Activity)context).finish();

		} catch (Exception e) {

			if(!isFinishing()){
				// With no app to handle the market URI, an error popup is shown, and its button
				// finishes the activity.
				Utils.ErrorPopup(context, context.getString(R.string.error_marketapp_not_found),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int arg1) {
								dialog.dismiss();

								((Activity)context).finish();

							}
						});
			}
		}

	}

	public void callAndroidMarket(Context context, String strDownURL, boolean service) {
		try {
			// Always opens this app's fixed package id; strDownURL is used only by the caller's
			// routing.
			Uri uri = Uri.parse("market://details?id=Com.weldano.minit");
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			context.startActivity(intent);

			((Activity)context).finish();
		}
		catch (Exception e) {
			if(!isFinishing()){
				Utils.ErrorPopup(context, context.getString(R.string.error_marketapp_not_found),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int arg1) {
							dialog.dismiss();

							// When service is true, failing to open the store still lets the user
							// continue to login; otherwise the activity finishes.
							if(service){
								SplashActivity.this.installVCS();
							}
							else{
								((Activity)context).finish();
							}
						}
				});
			}
		}
	}
}
