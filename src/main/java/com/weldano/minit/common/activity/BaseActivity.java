package Com.weldano.minit.common.activity;

import Com.weldano.minit.IDTokenIssType;
import Com.weldano.minit.ProtectionActivity;
import Com.weldano.minit.R;
import Com.weldano.minit.SSOError;
import Com.weldano.minit.TData;
import Com.weldano.minit.common.activity.util.ActivityUtil;
import Com.weldano.minit.common.dialog.TAlertDialog;
import Com.weldano.minit.common.util.StringUtil;
import Com.weldano.minit.common.view.BaseBottomTabContentsView;
import Com.weldano.minit.common.view.BaseBottomTabView;
import Com.weldano.minit.common.view.BaseTopTitleView;
import Com.weldano.minit.component.login.model.PostLoginTask;
import Com.weldano.minit.component.login.model.PreLoginTask;
import Com.weldano.minit.util.SSOUtil;
import Com.weldano.minit.util.TLog;
import Com.weldano.minit.util.Utils;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewDatabase;
import android.widget.RelativeLayout;

import com.google.android.maps.MapActivity;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import tid.sktelecom.ssolib.SSOInterface;

/**
 * StrictMode, used in onCreate, first appears at API level 9 (Gingerbread), so this annotation
 * scopes lint's API checks to that level.
 */
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public abstract class BaseActivity extends MapActivity {
	/**
	 * Same object as this; kept as a field so the anonymous listeners and tasks below can pass the
	 * activity as a Context without writing BaseActivity.this.
	 */
	protected BaseActivity mThisActivity;
	protected Context mContext;
	/**
	 * Log tag set in onCreate to the concrete subclass's simple name, so log lines show which
	 * screen wrote them.
	 */
	protected String DEFAULT_TAG;

	protected ViewGroup mContentsLayout;
	protected BaseTopTitleView mTopbar;
	protected BaseBottomTabView mFooter;
	protected BaseBottomTabContentsView mFooterContents;

	/**
	 * Shared global data fetched once in onCreate; the login callbacks write login id, token and
	 * auto-login state into it.
	 */
	protected TData mData;

	/**
	 * The single progress dialog shared by showProgressDialog and removeProgressDialog; it is null
	 * when none has been created or after a dismiss.
	 */
	private ProgressDialog mProgressDialog;

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		mThisActivity = this;
		mContext = mThisActivity;
		DEFAULT_TAG = this.getClass().getSimpleName();
		// Must run before any login call, because requestSSOLogin and requestIDPWLogin read mData
		// without a null check.
		mData = Utils.getGlobalData(mContext);

		TLog.d("ActivityLifeCycle", mThisActivity.getClass().getSimpleName() + "##onCreate()");

		// 메인 스레드에서 네트워크 사용 허용
		if (Build.VERSION.SDK_INT > 8) {
			// The SDK check skips this on API 8 and below, where the StrictMode class does not
			// exist.
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitNetwork().build();
			StrictMode.setThreadPolicy(policy);
		}

		// Both receivers stay registered from here until onDestroy, so an instance that is paused
		// but not destroyed still finishes on the finish broadcast and still updates its footer.
		registerReceiver(ActivityFinishReceiver, new IntentFilter("activity_finish_broadcast"));
		registerReceiver(StateChangeReceiver, new IntentFilter("footerFilter"));
	}

	@Override
	protected void onResume() {
		super.onResume();
		TLog.d("ActivityLifeCycle", mThisActivity.getClass().getSimpleName() + "##onResume()");
		// Every registered BaseActivity, including this one, gets footerFilter and recomputes its
		// login state and new-alert icon.
		sendBroadcast(new Intent("footerFilter"));
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		TLog.d("ActivityLifeCycle", mThisActivity.getClass().getSimpleName() + "##onNewIntent()");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		TLog.d("ActivityLifeCycle", mThisActivity.getClass().getSimpleName() + "##onDestroy()");
		// Unregistering here matches the registration in onCreate; an activity that leaves out
		// either pair would leak its receiver.
		unregisterReceiver(ActivityFinishReceiver);
		unregisterReceiver(StateChangeReceiver);
	}

	/**
	 * Reacts to the activity_finish_broadcast sent by the app-close and MOTP-close dialogs; the
	 * isFinishing check stops a second finish() call on an activity that is already closing.
	 */
	private BroadcastReceiver ActivityFinishReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (!isFinishing()) {
				finish();
			}
		}
	};

	/**
	 * Does nothing until setContentView has found the footer; otherwise it sets the footer's login
	 * state and chooses whether the alert "new" icon shows.
	 */
	private BroadcastReceiver StateChangeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (mFooter != null) {
				TData data = Utils.getGlobalData(mThisActivity);
				// 1,296,000,000 ms is 15 days.
				final long TALRAMMAXCONFIRMDATE = 1296000000;// 1000 * 60 *
																// 60 * 24 * 15
				long currentMilliSeconds = System.currentTimeMillis();

				int tAttr = Integer.parseInt(data.tAlertAttrId == null ? "29" : data.tAlertAttrId);
				// The key holds the raw attribute id; for example, an id of "7" reads the
				// preference TALERT_PUSH_READ_ITM7_DATE.
				String tAttrId = "TALERT_PUSH_READ_ITM" + data.tAlertAttrId + "_DATE";
				// A missing preference yields 0, so 0 + 15 days is long past and the icon can
				// show.
				long lastConfirmDate = data.prefGetLong(tAttrId, 0);
				long tempLastConfirmDate = lastConfirmDate + TALRAMMAXCONFIRMDATE;

				mFooter.setLoginState(data.isLogin || data.isNonmemberLogin);

				// If the alert list was read earlier today, the icon is off; on any other day, and
				// when no read date is stored, the icon shows only when an attribute id exists and
				// its last confirmation is over 15 days old.
				if (data.prefGetString("TALERT_PUSH_READ_DATE", null) != null) {
					String currentDate = StringUtil.simpleDateFormat(new Date());
					String savedDate = data.prefGetString("TALERT_PUSH_READ_DATE", null);

					// Both values come from StringUtil.simpleDateFormat, so this is a
					// same-calendar-day check; the time of day does not matter.
					if (currentDate.equals(savedDate)) {
						mFooter.setTalertNewIcon(false);
					} else {
						if (data.tAlertAttrId != null && tempLastConfirmDate < currentMilliSeconds) {
							mFooter.setTalertNewIcon(true);
						} else {
							mFooter.setTalertNewIcon(false);
						}
					}
				} else {
					mFooter.setTalertNewIcon(data.tAlertAttrId != null && tempLastConfirmDate < currentMilliSeconds);
				}
			}
		}
	};

	// ---- setContents ----
	@Override
	public void setContentView(int layoutResID) {
		// The layoutResID passed by the subclass does not replace the screen: the base frame is
		// always inflated, and the subclass layout is inflated into it below.
		super.setContentView(R.layout.activity_base);

		if (findViewById(R.id.base_view_bottomtab) != null) {
			mFooter = (BaseBottomTabView) findViewById(R.id.base_view_bottomtab);
		}

		if (findViewById(R.id.base_view_contents) != null) {
			mContentsLayout = (ViewGroup) findViewById(R.id.base_view_contents);
			// Passing mContentsLayout as root attaches the inflated views to it directly; if the
			// base frame lacks this container, the subclass layout is never inflated and
			// mContentsLayout stays null.
			getLayoutInflater().inflate(layoutResID, mContentsLayout);
		}

		if (findViewById(R.id.base_view_bottomtab_contents) != null) {
			mFooterContents = (BaseBottomTabContentsView) findViewById(R.id.base_view_bottomtab_contents);
			// The tab contents view gets the contents container here, before enableFooterbar can
			// call initSettingData on it.
			mFooterContents.setContentLayout(mContentsLayout);
		}

		if (findViewById(R.id.base_lay_copyright) != null) {
			findViewById(R.id.base_lay_copyright).setVisibility(View.GONE);
		}
	}

	// ---- Footer Related ----
	/**
	 * 푸터바 표시 여부 + 푸터바가 화면에 표시되어있을때 컨텐츠 부분이 가려지는지, 줄어드는지 여부 설정
	 * 
	 * @param enable
	 * @param isControlContentsLayout
	 */
	protected void enableFooterbar(boolean enable, boolean isControlContentsLayout) {
		// Showing the footer also calls mFooterContents.initSettingData(), so the base layout must
		// contain both views whenever it contains the footer.
		if (mFooter != null) {
			if (enable) {
				mFooterContents.initSettingData();

				mFooter.setVisibility(View.VISIBLE);
				mFooter.setContentLayout(mFooterContents);
			} else {
				mFooter.setVisibility(View.GONE);
			}
		}

		if (mFooterContents != null) {
			mFooterContents.setClickable(false);
		}

		enableCopyRightLayout(false);
		fixedFooterbar(isControlContentsLayout);
	}

	/**
	 * 푸터 바 위치 (푸터바가 화면에 표시되어있을때 컨텐츠 부분이 가려지는지, 줄어드는지 여부)<br>
	 * - setContentView 후에 설정할 것
	 * 
	 * @param isFixed
	 *            - true: 컨텐츠 부분을 푸터바 위에 배치, false: 위치 규칙 해제
	 */
	protected void fixedFooterbar(boolean isFixed) {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mContentsLayout.getLayoutParams();
		// Anchor 0 clears the ABOVE rule, so the contents fill down to the bottom and the footer
		// overlaps them; a true value needs mFooter to be non-null.
		params.addRule(RelativeLayout.ABOVE, isFixed ? mFooter.getId() : 0);
		mContentsLayout.setLayoutParams(params);
	}

	/**
	 * copyright layout visible
	 * 
	 * @param isShow
	 */
	protected void enableCopyRightLayout(boolean isShow) {
		// Every other step depends on the strip being in the layout; without it the method does
		// nothing, not even change the contents position.
		if (findViewById(R.id.base_lay_copyright) != null) {
			ViewGroup vGroup = (ViewGroup) findViewById(R.id.base_lay_copyright);
			vGroup.setVisibility(isShow ? View.VISIBLE : View.GONE);

			if (isShow) {
				findViewById(R.id.base_text_terms_of_use).setOnClickListener(copyrightClickListener);
				findViewById(R.id.base_text_privacy_policy).setOnClickListener(copyrightClickListener);

				// copyright 레이아웃 위로 붙임
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mContentsLayout.getLayoutParams();
				params.addRule(RelativeLayout.ABOVE, vGroup.getId());
				mContentsLayout.setLayoutParams(params);
			} else {
				// 기본 위치(FooterBar 고정-위)로
				fixedFooterbar(true);
			}
		}
	}

	/**
	 * footer menu list close
	 * 
	 * @return true - 목록을 닫음, false - 이미 닫혀있음.
	 */
	protected boolean closeFooterList() {
		if (mFooter != null && mFooterContents != null) {
			// The contents view is brought to the front before the check, so an open menu list
			// draws above the screen contents.
			mFooterContents.bringToFront();

			// Returns true only when a list was open and has been closed, so a back-key handler
			// can use the result to consume the key.
			if (mFooterContents.isShownMenu()) {
				// 켜져있을 때 - 목록 닫기
				mFooter.setMenuList(false, null);
				return true;
			}
		}

		return false;
	}

	// ---- Header Related ----
	/**
	 * init title text
	 * 
	 * @param v
	 * @param headerString
	 */
	public void setHeaderTitle(BaseTopTitleView v, String headerString) {
		if (v != null) {
			v.setTitle(headerString);
		}

		// The activity title is set even when no title view exists, so the window title always
		// holds the latest header text.
		super.setTitle(headerString);
	}

	// ---- Etc. ----
	/**
	 * ROUTE 정보 표시여부
	 * 
	 * @return 항상 false
	 */
	protected boolean isRouteDisplayed() {
		// MapActivity requires this method; false reports that the screen draws no route.
		return false;
	}

	public void showProgressDialog(String msg) {
		TLog.d(DEFAULT_TAG, "showProgressDialog, mProgressDialog=" + mProgressDialog + ", message=" + msg);

		// A dialog shown on a finishing activity can fail to attach to its window, so the call
		// returns early.
		if (isFinishing()) {
			return;
		}

		// Only one progress dialog exists at a time; when one is already showing, a second call
		// only swaps its message text.
		if (!isProgressDialogShowing()) {
			mProgressDialog = new ProgressDialog(mThisActivity, R.style.ThemePopup);
			// Not cancelable by back key or outside touch, so removeProgressDialog is the only way
			// the login flow closes it.
			mProgressDialog.setCancelable(false);
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mProgressDialog.setMessage(msg);

			try {
				// show() can throw when the window is no longer valid; the exception is printed
				// and the dialog stays assigned.
				mProgressDialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			mProgressDialog.setMessage(msg);
		}
	}

	public void removeProgressDialog() {
		TLog.d(DEFAULT_TAG, "removeProgressDialog, isFinishing=" + isFinishing() + ", isProgressDialogShowing=" + isProgressDialogShowing());

		// While the activity is finishing, the method returns without dismissing and leaves
		// mProgressDialog set.
		if (isFinishing()) {
			return;
		}

		if (isProgressDialogShowing()) {
			try {
				mProgressDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Clearing the field makes the next showProgressDialog build a new dialog, not reuse
			// the dismissed one.
			mProgressDialog = null;
		}
	}

	public boolean isProgressDialogShowing() {
		return mProgressDialog != null && mProgressDialog.isShowing();
	}

	/**
	 * 로그인 프로세스 취소 또는 실패 시 처리(노출 프로세스별)
	 */
	protected void handleLoginCancelOrFail() {
	}

	/**
	 * 공통으로 사용되는 Dialog
	 */
	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		final int ID_PROGRESS_MESSAGE = 10001000; // 메시지가 있는 프로그래스 다이얼로그

		final int ID_NOTI_MESSAGE = 20000000; // 메시지 표시하는 Alert Dialog // 종료
		final int ID_NOTI_COST = 20001000; // 요금 고지 -> 웹 이동
		final int ID_ALERT_DIALOG_BTN1 = 20003100; // 메시지 표시 -> 웹 이동 (버튼1)
		final int ID_ALERT_DIALOG_BTN2 = 20003000; // 메시지 표시 -> 웹 이동 (버튼2)
		final int ID_APP_CLOSE = 20004000; // 앱 종료
		final int ID_NOTI_APP = 20005000; // 메시지 표시 -> 앱 로그인 이동
		final int ID_MOVE_OUTER_LINK = 20002000; // 요금 고지 -> 화면 이동
		final int ID_NOTI_MESSAGE_PLAY = 20010000; // 메시지 표시하는 Alert Dialog (제목 없음) // 종료
		final int ID_PASS_CHECK_FAIL = 50000000; // 비밀번호 확인 버튼 포함 Dialog
		final int ID_LOGIN_FAIL = 60000000; // 로그인 실패 Dialog
		final int ID_MOTP_CLOSE = 20007000; // MOTP 종료

		ProgressDialog pd;
		TAlertDialog ad;

		// Managed dialogs are built once per id and then cached by the platform; every button and
		// cancel handler below calls removeDialog so the next showDialog with that id rebuilds the
		// dialog with its new arguments.
		switch (id) {
		case ID_PROGRESS_MESSAGE:
			pd = new ProgressDialog(mThisActivity, R.style.ThemePopup);
			// Unlike showProgressDialog's dialog, this one can be dismissed with the back key;
			// that cancel also removes it from the cache.
			pd.setCancelable(true);
			pd.setCanceledOnTouchOutside(false);
			pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					removeDialog(ID_PROGRESS_MESSAGE);
				}
			});

			// With null args the dialog shows no message; a missing "message" key gives an empty
			// string.
			if (args != null) {
				String message = "";

				if (args.getString("message") != null) {
					message = args.getString("message");
				}

				pd.setMessage(message);
			}

			return pd;
		case ID_NOTI_MESSAGE: {
			String message = "";
			final boolean finish;

			// Args are required; when they are null this case falls to the superclass call at the
			// end, which builds no dialog for an unknown id.
			if (args != null) {
				if (args.getString("message") != null) {
					message = args.getString("message");
				}

				// needFinish makes the confirm button close the activity too; cancelling with back
				// only dismisses.
				finish = args.getBoolean("needFinish", false);
				TAlertDialog dialog = null;
				dialog = new TAlertDialog(mThisActivity);

				dialog.setTitle("알림");
				dialog.setMessage(message);
				dialog.setCancelable(true);
				dialog.setButton(Dialog.BUTTON_POSITIVE, "확인", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						removeDialog(ID_NOTI_MESSAGE);
						if (finish) {
							finish();
						}
					}
				});
				dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						removeDialog(ID_NOTI_MESSAGE);
					}
				});

				return dialog;
			}
			break;
		}
		// Same as ID_NOTI_MESSAGE but without a title.
		case ID_NOTI_MESSAGE_PLAY: {
			String message = "";
			final boolean finish;

			if (args != null) {
				if (args.getString("message") != null) {
					message = args.getString("message");
				}

				finish = args.getBoolean("needFinish", false);
				TAlertDialog dialog = null;
				dialog = new TAlertDialog(mThisActivity);

				dialog.setMessage(message);
				dialog.setCancelable(true);
				dialog.setButton(Dialog.BUTTON_POSITIVE, "확인", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						removeDialog(ID_NOTI_MESSAGE_PLAY);
						if (finish) {
							finish();
						}
					}
				});
				dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						removeDialog(ID_NOTI_MESSAGE_PLAY);
					}
				});

				return dialog;
			}
			break;
		}
		case ID_NOTI_COST: {
			// Fallback used only when args exist but lack a "url" key.
			String url = "http://www.portal.example";

			if (args != null) {
				if (args.getString("url") != null) {
					url = args.getString("url");
				}

				ad = new TAlertDialog(mThisActivity);

				ad.setTitle(getString(R.string.notice_cost_title));
				ad.setMessage(getString(R.string.notice_cost_comment));
				ad.setCancelable(true);
				final String fUrl = url;
				ad.setButton(Dialog.BUTTON_POSITIVE, "확인", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Hands the URL to whichever app handles ACTION_VIEW for it, usually a
						// browser.
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(fUrl));
						startActivity(intent);
						removeDialog(ID_NOTI_COST);
					}
				});
				ad.setButton(Dialog.BUTTON_NEGATIVE, "취소", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						removeDialog(ID_NOTI_COST);
					}
				});
				ad.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						removeDialog(ID_NOTI_COST);
					}
				});
				return ad;
			}
			break;
		}
		case ID_MOVE_OUTER_LINK: {
			String className = "";
			String[] mapArray = null;

			if (args != null) {
				className = args.getString("className");
				mapArray = args.getStringArray("map");

				// A dialog is built only when a target class name is given; with no class name, it
				// falls through to the superclass.
				if (!TextUtils.isEmpty(className)) {
					final String fClassname = className;
					final String[] fMap = mapArray;

					ad = new TAlertDialog(mThisActivity);
					ad.setTitle(getString(R.string.notice_cost_title));
					ad.setMessage(getString(R.string.notice_cost_comment));
					ad.setCancelable(true);
					ad.setButton(Dialog.BUTTON_POSITIVE, "확인", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent toIntent = new Intent();

							// The map array is attached only when it has at least one element; an
							// empty or missing array sends no extra.
							if (fMap != null) {
								if (fMap.length > 0) {
									toIntent.putExtra("map", fMap);
								}
							}
							toIntent.setClassName(mThisActivity, fClassname);
							// CLEAR_TOP with SINGLE_TOP closes the activities above an existing
							// instance of the target and hands it the intent through onNewIntent,
							// in place of a new copy.
							toIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
							startActivity(toIntent);
							removeDialog(ID_MOVE_OUTER_LINK);
						}
					});
					ad.setButton(Dialog.BUTTON_NEGATIVE, "취소", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							removeDialog(ID_MOVE_OUTER_LINK);
						}
					});
					ad.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							removeDialog(ID_MOVE_OUTER_LINK);
						}
					});
					return ad;
				}
			}
			break;
		}
		case ID_ALERT_DIALOG_BTN2: {
			if (args != null) {
				String url = args.getString("url");
				String message = args.getString("message");

				// An empty or missing URL yields no dialog; the message may be null.
				if (!TextUtils.isEmpty(url)) {
					final String fUrl = url;
					ad = new TAlertDialog(mThisActivity);
					ad.setMessage(message);
					ad.setCancelable(true);
					ad.setButton(Dialog.BUTTON_POSITIVE, "확인", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							ActivityUtil.moveWebPage(mThisActivity, fUrl, true);
							removeDialog(ID_ALERT_DIALOG_BTN2);
						}
					});
					ad.setButton(Dialog.BUTTON_NEGATIVE, "취소", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							removeDialog(ID_ALERT_DIALOG_BTN2);
						}
					});
					ad.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							removeDialog(ID_ALERT_DIALOG_BTN2);
						}
					});
					return ad;
				}
			}
			break;
		}

		case ID_ALERT_DIALOG_BTN1: {
			if (args != null) {
				String url = args.getString("url");
				String message = args.getString("message");

				if (!TextUtils.isEmpty(url)) {
					final String fUrl = url;
					ad = new TAlertDialog(mThisActivity);
					ad.setMessage(message);
					// Not cancelable and has one button: the user can only continue to the web
					// page.
					ad.setCancelable(false);
					ad.setButton(Dialog.BUTTON_POSITIVE, "확인", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							ActivityUtil.moveWebPage(mThisActivity, fUrl, true);
							removeDialog(ID_ALERT_DIALOG_BTN1);
						}
					});
					return ad;
				}
			}
			break;
		}
		case ID_APP_CLOSE: {
			TAlertDialog ad1 = new TAlertDialog(mThisActivity, R.style.ThemePopup);
			ad1.setTitle("알림");
			ad1.setCancelable(false);
			ad1.setMessage(getString(R.string.noti_app_close));
			ad1.setButton(Dialog.BUTTON_POSITIVE, "확인", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// Clears the WebView's saved HTTP auth and form credentials before logging
					// out.
					WebViewDatabase.getInstance(mThisActivity).clearHttpAuthUsernamePassword();
					WebViewDatabase.getInstance(mThisActivity).clearUsernamePassword();

					// doLogout runs on a new thread so the click handler does not block the UI
					// thread; the screen closes below without waiting for it to finish.
					new Thread(new Runnable() {
						@Override
						public void run() {
							TData t = TData.getInstance(mThisActivity.getBaseContext());
							t.doLogout(mThisActivity.getBaseContext());
						}
					}).start();
					TData data = Utils.getGlobalData(mThisActivity);

					data.mainTalertClose = false;
					data.UPGRADE_YN = null;

					removeDialog(ID_APP_CLOSE);
					Intent finish = new Intent("activity_finish_broadcast");
					// Cookies are cleared before the broadcast, which then finishes every
					// registered BaseActivity; finish() closes this one as well.
					data.clearCookies(mThisActivity, null);
					sendBroadcast(finish);
					finish();
				}
			});
			ad1.setButton(Dialog.BUTTON_NEGATIVE, "취소", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					removeDialog(ID_APP_CLOSE);
				}
			});
			ad1.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					removeDialog(ID_APP_CLOSE);
				}
			});
			return ad1;
		}
		case ID_NOTI_APP: {
			if (args != null) {
				String url = args.getString("url");
				String message = args.getString("message");

				if (!TextUtils.isEmpty(url)) {
					TAlertDialog notiappDialog = new TAlertDialog(mThisActivity);
					notiappDialog.setMessage(message);
					notiappDialog.setCancelable(true);
					notiappDialog.setButton(Dialog.BUTTON_POSITIVE, "확인", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The confirm button always goes to the app's login target, whatever
							// "url" argument was given; the argument only has to be non-empty for
							// the dialog to be built.
							ActivityUtil.moveToApp(mThisActivity, "toapp:login");
							removeDialog(ID_NOTI_APP);
						}
					});

					notiappDialog.setButton(Dialog.BUTTON_NEGATIVE, "취소", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							removeDialog(ID_NOTI_APP);
						}
					});

					notiappDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							removeDialog(ID_NOTI_APP);
						}
					});
					return notiappDialog;
				}
			}
			break;
		}
		case ID_MOTP_CLOSE: {
			// Same close-and-logout sequence as ID_APP_CLOSE; only the message and the dialog id
			// differ.
			TAlertDialog ad1 = new TAlertDialog(mThisActivity, R.style.ThemePopup);
			ad1.setTitle("알림");
			ad1.setCancelable(false);
			ad1.setMessage(getString(R.string.noti_motp_close));
			ad1.setButton(Dialog.BUTTON_POSITIVE, "확인", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					WebViewDatabase.getInstance(mThisActivity).clearHttpAuthUsernamePassword();
					WebViewDatabase.getInstance(mThisActivity).clearUsernamePassword();
					new Thread(new Runnable() {
						@Override
						public void run() {
							TData t = TData.getInstance(mThisActivity.getBaseContext());
							t.doLogout(mThisActivity.getBaseContext());
						}
					}).start();
					TData data = Utils.getGlobalData(mThisActivity);

					data.mainTalertClose = false;
					data.UPGRADE_YN = null;

					removeDialog(ID_MOTP_CLOSE);
					Intent finish = new Intent("activity_finish_broadcast");
					data.clearCookies(mThisActivity, null);
					sendBroadcast(finish);
					finish();
				}
			});
			ad1.setButton(Dialog.BUTTON_NEGATIVE, "취소", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					removeDialog(ID_MOTP_CLOSE);
				}
			});
			ad1.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					removeDialog(ID_MOTP_CLOSE);
				}
			});
			return ad1;
		}
		case ID_PASS_CHECK_FAIL: {
			if (args != null) {
				String message = args.getString("message");
				// The message may be null; the dialog cannot be cancelled, so its single button
				// always opens ProtectionActivity.
				TAlertDialog dialog = new TAlertDialog(mThisActivity);

				dialog.setMessage(message);
				dialog.setCancelable(false);
				dialog.setButton(Dialog.BUTTON_POSITIVE, "확인", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(mThisActivity, ProtectionActivity.class);
						// Request code 10000000 makes onActivityResult resend the entered value
						// through PostLoginTask.
						startActivityForResult(intent, 10000000);
						removeDialog(ID_PASS_CHECK_FAIL);
					}
				});

				return dialog;
			}
			break;
		}

		case ID_LOGIN_FAIL: {
			if (args != null) {
				String message = args.getString("message");
				TAlertDialog dialog = new TAlertDialog(mThisActivity);

				dialog.setMessage(message);
				dialog.setCancelable(true);
				// Confirm and cancel both remove the dialog and then call the subclass hook, so
				// each screen decides what happens after a failed login.
				dialog.setButton(Dialog.BUTTON_POSITIVE, "확인", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						removeDialog(ID_LOGIN_FAIL);
						handleLoginCancelOrFail();
					}
				});

				dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						removeDialog(ID_LOGIN_FAIL);
						handleLoginCancelOrFail();
					}
				});

				return dialog;
			}
			break;
		}
		default:
			break;
		}

		return super.onCreateDialog(id, args);
	}

	private void requestKillProcess(final Context context) {
		if (Integer.parseInt(Build.VERSION.SDK) < 8) {
			ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			am.restartPackage(getPackageName());
		} else {
			new Thread((new Runnable() {
				@Override
				public void run() {
					ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
					String name = getApplicationInfo().processName;
					List<ActivityManager.RunningAppProcessInfo> services = null;
					ActivityManager.RunningAppProcessInfo service = null;

					while (true) {
						services = am.getRunningAppProcesses();
						Iterator<ActivityManager.RunningAppProcessInfo> l = services.iterator();

						while (l.hasNext()) {
							service = l.next();

							if (service.processName.equals(name)) {
								service.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_EMPTY;
								am.restartPackage(name);

								if (service.importance >= ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
									am.restartPackage(getPackageName());
									break;
								}

								Thread.yield();
								break;
							}
						}
					}
				}
			}), "Process Killer").start();
		}
	}

	/**
	 * 공통으로 사용되는 Dialog를 호출(로그인 Fail)<br>
	 * - 예외 케이스를 처리하는 Dialog<br>
	 * 
	 * @param msg
	 *            - Dialog에서 표시할 메시지
	 */
	protected void showLoginFailDialog(String msg) {
		// The id 60000000 is ID_LOGIN_FAIL in onCreateDialog.
		TLog.d(DEFAULT_TAG, "showLoginFailDialog, errMsg=" + msg);
		Bundle bundle = new Bundle();
		bundle.putString("message", msg);
		showDialog(60000000, bundle);
	}

	// ---- Handle Server Request Related ----
	/**
	 * 메인 진입시 로그인 진입
	 */
	public void startLogin() {
		startLogin(false);
	}

	/**
	 * 강제 ID/PW 로그인
	 * 
	 * @param bForceIdPwLogin
	 *            - true:ID/PW 로그인 false:SSO 로그인
	 */
	public void startLogin(final boolean bForceIdPwLogin) {
		// The dialog stays up through PreLoginTask, the SSO or ID/PW request and PostLoginTask;
		// the failure branches and the final routing are where it is removed.
		showProgressDialog("페이지를 불러오는 중입니다.");

		PreLoginTask task = new PreLoginTask(this, new PreLoginTask.Callback() {
			@Override
			public void onResult(boolean result, String resultCode, String resultMsg) {
				// On success the login call gets a null callback, so the default result handling
				// in requestSSOLogin or requestIDPWLogin runs.
				if (result) {
					if (bForceIdPwLogin) {
						requestIDPWLogin(null);
					} else {
						requestSSOLogin(null);
					}
				} else {
					removeProgressDialog();
					showLoginFailDialog(resultMsg);
				}
			}
		});

		task.execute();
	}

	public void executePostLoginTask() {
		// Every result goes to the shared mLoginResultCallback, the same one used after the
		// password screen in onActivityResult.
		PostLoginTask task = new PostLoginTask(mThisActivity, mLoginResultCallback);
		task.execute();
	}

	private PostLoginTask.Callback mLoginResultCallback = new PostLoginTask.Callback() {
		@Override
		public void onResult(String resultCode, String resultMsg) {
			// "0" is success: a first login opens the member web page, and any other login opens
			// the main page.
			if ("0".equals(resultCode)) {
				if (mData.mIsFirstLogin) {
					String url = "http://m2.portal.example/normal.do?serviceId=SDUMMY0001&viewId=V_MEMB0001";
					ActivityUtil.moveWebPage(mContext, url);
				} else {
					ActivityUtil.moveMainPage(mContext);
				}
			} else if (",3228,3211,".indexOf("," + resultCode + ",") >= 0) {
				Intent intent = new Intent(mContext, ProtectionActivity.class);
				startActivityForResult(intent, 10000000);
			} else if ("3213".equals(resultCode)) {
				// 서버에서 받은 메시지를 표시
				Bundle param = new Bundle();
				param.putString("message", resultMsg);
				// 50000000 is ID_PASS_CHECK_FAIL, whose only button opens ProtectionActivity.
				showDialog(50000000, param);
			} else if ("9102".equals(resultCode)) {
				String appVer = Utils.getVersionName(mContext);
				// The app version and OS type are added to the query, so the page knows which
				// client version sent the user there.
				String url = "http://m2.portal.example/normal.do?serviceId=SDUMMY0001&viewId=V_MEMB1015&APP_VER=" + appVer + "&OS_TYPE=A";
				ActivityUtil.moveWebPage(mContext, url);
			} else if ("9103".equals(resultCode)) {
				// This dialog is built and shown directly, outside the managed-dialog cache, so no
				// removeDialog call is needed.
				TAlertDialog dialog = new TAlertDialog(mThisActivity);

				dialog.setTitle("알림");
				dialog.setMessage(resultMsg);
				dialog.setCancelable(false);
				dialog.setButton(Dialog.BUTTON_POSITIVE, "확인", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dlg, int which) {
						dlg.dismiss();

						// Runs the SSO library's password change for the current login id; a zero
						// error code goes to the main page, and the other codes are sorted the
						// same way as failed SSO logins.
						SSOUtil.changePassword(mThisActivity, mData.mLoginID, new SSOInterface.ResultCallback() {
							@Override
							public void onResult(HashMap<String, String> ssoResult) {
								int errorCode = SSOError.convertToInt(ssoResult.get("error"));

								if (errorCode == 0) {
									ActivityUtil.moveMainPage(mContext);
								} else if (SSOError.isNoExposureError(errorCode)) {
									handleLoginCancelOrFail();
								} else if (SSOError.isDefaultMessageError(errorCode)) {
									String errorDesc = "일시적으로 접속이 지연되고 있습니다.\n잠시 후 다시 접속하여 주시기 바랍니다.\n사용에 불편을 드려 대단히 죄송합니다. 감사합니다.";
									showLoginFailDialog(errorDesc);
								} else {
									showLoginFailDialog(ssoResult.get("error_description"));
								}
							}
						});
					}
				});
				dialog.show();
			} else if (",3222,3223,3224,3225,3226,3227,".indexOf("," + resultCode + ",") >= 0) {
				showLoginFailDialog(resultMsg);
			} else if ("3163".equals(resultCode)) {
				showLoginFailDialog(resultMsg);
			} else {
				showLoginFailDialog(resultMsg);
			}
		}
	};

	/**
	 * SSO 로그인 처리
	 * 
	 * @param callback
	 *            - 후처리 담당 Callback을 연결(null인 경우 기본 처리 수행)
	 */
	public void requestSSOLogin(final SSOInterface.ResultCallback callback) {
		TLog.d(DEFAULT_TAG, "requestSSOLogin, callback=" + callback);

		SSOInterface ssoInterface = new SSOInterface();
		// The parameters come from mData.makeSSOParameter(), so mData must be ready before this
		// call.
		ssoInterface.ssoLogin(mContext, mData.makeSSOParameter(), new SSOInterface.ResultCallback() {
			@Override
			public void onResult(HashMap<String, String> result) {
				TLog.d(DEFAULT_TAG, "onResult, result=" + result);

				// A non-null callback takes over the whole result: nothing is stored in mData and
				// the progress dialog is not removed here.
				if (callback != null) {
					callback.onResult(result);
				} else {
					int errorCode = SSOError.convertToInt(result.get("error"));

					switch (errorCode) {
					case 0:
						String ssoLoginId = result.get("sso_login_id");
						String idToken = result.get("id_token");

						// Saves the SSO id for auto login and records the id and token in mData,
						// which PostLoginTask then uses.
						mData.setSSOAutoLoginInfo(true, ssoLoginId);
						mData.mLoginID = ssoLoginId;
						mData.mIDToken = idToken;

						executePostLoginTask();
						break;

					// Code 3101 sends the user to the non-member login page.
					case 3101:
						removeProgressDialog();
						ActivityUtil.moveNonMemberLoginPage(mContext);
						break;

					case 1007:
					case 1201:
					case 5301:
						// 자동 로그인 정보를 지우고 ID/PW 로그인으로 전환
						mData.removeSSOAutoLoginInfo();

						// new Handler() binds to the looper of the thread running this callback,
						// so the ID/PW login starts on a later pass of that loop, not inside this
						// callback; the progress dialog stays up meanwhile.
						new Handler().post(new Runnable() {
							@Override
							public void run() {
								requestIDPWLogin(callback);
							}
						});
						break;

					default:
						removeProgressDialog();

						// Errors flagged as no-exposure skip any message and go to the subclass
						// hook; others show the standard delay text or the library's error
						// description.
						if (SSOError.isNoExposureError(errorCode)) {
							handleLoginCancelOrFail();
						} else if (SSOError.isDefaultMessageError(errorCode)) {
							showLoginFailDialog("일시적으로 접속이 지연되고 있습니다.\n잠시 후 다시 접속하여 주시기 바랍니다.\n사용에 불편을 드려 대단히 죄송합니다. 감사합니다.");
						} else {
							showLoginFailDialog(result.get("error_description"));
						}
						break;
					}
				}
			}
		});
	}

	/**
	 * IDPW 로그인 처리
	 * 
	 * @param callback
	 *            - 후처리 담당 Callback을 연결(null인 경우 기본 처리 수행)
	 */
	public void requestIDPWLogin(final SSOInterface.ResultCallback callback) {
		TLog.d(DEFAULT_TAG, "requestIDPWLogin, callback=" + callback);

		SSOInterface ssoInterface = new SSOInterface();
		ssoInterface.login(mContext, mData.makeSSOParameter(), new SSOInterface.ResultCallback() {
			@Override
			public void onResult(HashMap<String, String> result) {
				TLog.d(DEFAULT_TAG, "onResult, result=" + result);

				if (callback != null) {
					callback.onResult(result);
				} else {
					int errorCode = SSOError.convertToInt(result.get("error"));

					if (errorCode == 0) {
						String loginId = result.get("login_id");
						String strAutoLoginYN = result.get("auto_login_yn");
						String idToken = result.get("id_token");
						// The issue type decides the next step: a normal login goes on to
						// PostLoginTask, and a member-info update refreshes the profile first.
						int ist = IDTokenIssType.convertToInt(result.get("ist"));

						mData.mIDToken = idToken;

						switch (ist) {
						case IDTokenIssType.LOGIN:
							// With auto login chosen, the SSO id is stored and becomes the login
							// id; otherwise any saved auto-login data is removed and the plain
							// login id is used.
							if ("Y".equals(strAutoLoginYN)) {
								mData.setSSOAutoLoginInfo(true, result.get("sso_login_id"));
								mData.mLoginID = result.get("sso_login_id");
							} else {
								mData.removeSSOAutoLoginInfo();
								mData.mLoginID = loginId;
							}

							executePostLoginTask();
							break;

						case IDTokenIssType.UPDATE_MEMBER_INFO:
							new AsyncTask<Void, Void, Boolean>() {
								@Override
								protected void onPreExecute() {
									// The progress dialog from startLogin is usually still
									// showing, so this call only changes its text.
									showProgressDialog("회원 정보 갱신 중입니다.");
								}

								@Override
								protected Boolean doInBackground(Void... params) {
									// Runs on a background thread; it sends mState and the token
									// just stored in mData.mIDToken.
									return mData.updateMemberInfo(mContext, mData.mState, mData.mIDToken);
								}

								@Override
								protected void onPostExecute(Boolean result) {
									removeProgressDialog();

									if (result) {
										ActivityUtil.moveMainPage(mContext);
									} else {
										// The failure message is read from mData after
										// updateMemberInfo returns false.
										showLoginFailDialog(mData.getResultMsg());
									}
								}
							}.execute();
							break;

						default:
							removeProgressDialog();
							handleLoginCancelOrFail();
							break;
						}
					} else {
						removeProgressDialog();

						switch (errorCode) {
						// Here 1201 goes straight to the cancel hook, but in requestSSOLogin the
						// same code switches to ID/PW login.
						case 1201:
							handleLoginCancelOrFail();
							break;

						case 3101:
							ActivityUtil.moveNonMemberLoginPage(mContext);
							break;

						default:
							if (SSOError.isNoExposureError(errorCode)) {
								handleLoginCancelOrFail();
							} else if (SSOError.isDefaultMessageError(errorCode)) {
								String errorDesc = "일시적으로 접속이 지연되고 있습니다.\n잠시 후 다시 접속하여 주시기 바랍니다.\n사용에 불편을 드려 대단히 죄송합니다. 감사합니다.";
								showLoginFailDialog(errorDesc);
							} else {
								showLoginFailDialog(result.get("error_description"));
							}
							break;
						}
					}
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		TLog.d(DEFAULT_TAG, "onActivityResult, requestCode=" + requestCode + ", resultCode=" + resultCode);
		switch (requestCode) {
		case 10000000:
			// The returned extra is passed to PostLoginTask; a cancelled screen, or one that
			// returns no data, clears auto login and calls the cancel hook.
			if (resultCode == RESULT_OK && data != null) {
				String inputCPW = data.getStringExtra(getString(R.string.ID_EXTRA_LOGIN_CPW));

				PostLoginTask task = new PostLoginTask(mThisActivity, mLoginResultCallback);
				task.execute(inputCPW);
			} else {
				mData.removeSSOAutoLoginInfo();
				handleLoginCancelOrFail();
			}

			break;

		case 20000000:
			if (resultCode == RESULT_OK && data != null) {
				// A missing extra reads as 0 and goes to the main page; 1 restarts the full login,
				// and any other value does nothing.
				int result = data.getIntExtra("extra_non_member_login_result", 0);
				switch (result) {
				case 0:
					ActivityUtil.moveMainPage(mContext);
					break;
				case 1:
					startLogin();
					break;
				}
			} else {
				handleLoginCancelOrFail();
			}
			break;
		}
	}

	private View.OnClickListener copyrightClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			TData data = Utils.getGlobalData(mThisActivity);

			// The policy pages open only for a member or non-member login; otherwise the
			// need-login notice opens through showDialog(20000000), which is ID_NOTI_MESSAGE, with
			// no needFinish, so the screen stays open.
			if (data.isLogin || data.isNonmemberLogin) {
				String url = "http://m2.portal.example";

				// A view id matching neither link leaves the bare base URL, which still gets the
				// version query below.
				switch (v.getId()) {
				case R.id.base_text_terms_of_use:
					url += "/jsp/center/menu/cm8_menu_useinfo.jsp";
					break;
				case R.id.base_text_privacy_policy:
					url += "/jsp/center/menu/cm8_use_rule.jsp";
					break;
				}

				url += "?APP_VER=" + Utils.getVersionName(getBaseContext()) + "&OS_TYPE=A";

				ActivityUtil.moveWebPage(mThisActivity, url, true);
			} else {
				Bundle param = new Bundle();
				param.putString("message", getString(R.string.error_need_login));
				showDialog(20000000, param);
			}
		}
	};

	/**
	 * Contract for reporting whether the footer is shown; isShow is true when it becomes visible.
	 */
	public interface FooterChangeVisibleListener {
		public void footerVisible(boolean isShow);
	}
}
