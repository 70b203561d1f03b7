/*
 * Shows the web service's pages in a scrollable WebView and picks the first page from login state
 * and the launching intent, running a chain of SSO login attempts when nobody is signed in. Page
 * loads go through loadUrl, which lets one page load run at a time: later URLs wait in mQueue
 * until onPageFinished reopens the isReady gate and polls the next one. The back key maps the
 * current page's viewId to the home page, a sub-main page or normal history. Pages call into the
 * app through the "toapp" JavaScript bridge, and static permission helpers pair with
 * onRequestPermissionsResult, which resumes the same action once the user grants access.
 */
package Com.weldano.minit.component.web.activity;

import Com.weldano.minit.AddressOneSelectActivity;
import Com.weldano.minit.IDTokenIssType;
import Com.weldano.minit.IntroActivity;
import Com.weldano.minit.R;
import Com.weldano.minit.SSOError;
import Com.weldano.minit.TData;
import Com.weldano.minit.common.activity.BaseActivity;
import Com.weldano.minit.common.activity.util.ActivityUtil;
import Com.weldano.minit.common.database.DBManager;
import Com.weldano.minit.common.dialog.TAlertDialog;
import Com.weldano.minit.common.dialog.model.DialogInfo;
import Com.weldano.minit.common.model.ViewInfo;
import Com.weldano.minit.component.login.model.PreLoginTask;
import Com.weldano.minit.component.login.util.LoginUtil;
import Com.weldano.minit.component.web.util.WebUtil;
import Com.weldano.minit.component.web.view.ScrollableWebView;
import Com.weldano.minit.map.BranchMapActivity;
import Com.weldano.minit.map.EventMapActivity;
import Com.weldano.minit.map.SimpleMapActivity;
import Com.weldano.minit.npki.NPKI_List;
import Com.weldano.minit.npki.NPKI_ListForDelete;
import Com.weldano.minit.util.Constant;
import Com.weldano.minit.util.TLog;
import Com.weldano.minit.util.Utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Queue;

import tid.sktelecom.ssolib.SSOInterface;

/**
 * 웹뷰 화면.
 */
public class WebActivity extends BaseActivity {

	/*
	* TAG
	*/
	public static final String TAG = WebActivity.class.getSimpleName();

	/* View ID 로직을 위한 백홈, 서브메인 저장 VIEW ID들 */
	private String mBackHomeViewIds; // 무조건 메인페이지로 가야하는 VIEW ID
	/**
	 * Both view-id lists stay null until the first back press that is not on a main page, when
	 * onBackPressed loads them from preferences. Matching uses String.contains on the whole stored
	 * string, so an empty list matches no non-empty viewId.
	 */
	private String mBackSubMainViewIds; // 서브메인(DB) 가야하는 VIEW ID

	/** 디비저장 */
	private ArrayList<ViewInfo> viewInfoList = new ArrayList<>();

	/* 화면 위젯 */
	private ScrollableWebView mWebview; // 웹뷰

	/* 원패스 */
	private Intent mOnePassInfoIntent = null; // 원패스 팅테넌트 URL
	
	/* 큐 */
	private Queue<String> mQueue = new LinkedList<String>();  
	/**
	 * Gate for loadUrl. True means the WebView may start a load now. It turns false while a
	 * non-javascript page is loading, and during that time loadUrl parks URLs in mQueue.
	 * onPageFinished, the progress dialog's cancel and several back-key branches set it true
	 * again.
	 */
	private boolean isReady = true;

	/**
	 * 액티비티 생성 초기화.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);

		// Must run before any loadUrl call, because it assigns mWebview, which setIntentUrlData
		// and its helpers use straight away.
		initSettingViews();

		// A null UPGRADE_YN is taken as a sign that the global data was lost. Every open activity
		// is told to finish and the intro screen is started again with CLEAR_TOP and SINGLE_TOP,
		// so no screen runs without that data.
		if (null == mData.UPGRADE_YN) {
			TLog.d(mThisActivity.getClass().getSimpleName(), "OS가 메모리에서 앱을 제거했거나 테스크가 변경되서 데이터가 없거나...");

			// 브로드캐스팅을 날려서 활성화된 모든 엑티비티 종료
			sendBroadcast(new Intent("activity_finish_broadcast"));

			Intent restartIntent = new Intent(mThisActivity, IntroActivity.class);
			restartIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(restartIntent);
			finish();
		} else {
			// The launching intent is kept as the pending one-pass intent. While it is set,
			// onNewIntent replays it instead of the new intent.
			mOnePassInfoIntent = getIntent();

			// Legacy login data is dropped unless legacy auto-login is still saved, so
			// checkLoginInfo cannot pick a stale legacy path.
			if (!LoginUtil.isSavedASISAutoLoginInfo(mContext)) {
				mData.removeAsIsLoginInfo();
			}

			// With neither a member nor a non-member login, checkOnePass decides between loading a
			// page directly and starting the login chain. A logged-in user goes straight to page
			// selection.
			if (!mData.isLogin && !mData.isNonmemberLogin) {
				checkOnePass(mOnePassInfoIntent);
			} else {
				setIntentUrlData(mOnePassInfoIntent);
			}
		}
	}


	@Override
	public void onNewIntent(Intent newIntent) {
		TLog.d(TAG, "onNewIntent, newIntent=" + newIntent);

		// A pending one-pass intent wins over the new one. It is still set when a required-login
		// one-pass is waiting for the user to log in, and setIntentUrlData clears it before
		// reading.
		setIntentUrlData(null == mOnePassInfoIntent ? newIntent : mOnePassInfoIntent);
	}


	/**
	 * 원패스 확인. 목적별 페이지 이동 분기 진행
	 * @param intent 인텐트 정보
	 */
	private void checkOnePass(Intent intent) {
		// getData may be null. Each getQueryParameter then throws inside its own try, which leaves
		// that value at "" and moves on to the next parameter.
		Uri uriData  = intent.getData();
		TLog.d(TAG, "checkOnePass, data=" + uriData);
		

		String cbu_non = "";
		try {
			cbu_non = uriData.getQueryParameter("non_url");
		} catch (Exception e) {}

		String tnoti = "";
		try {
			tnoti = uriData.getQueryParameter("talert_msg");
		} catch (Exception e) {}

		String loginYN = "";
		try {
			loginYN = uriData.getQueryParameter("login_yn");
		} catch (Exception e) {}


		// The checks run in order: talert_msg containing "z", then any non_url, then login_yn
		// equal to "N" in any case. Any of these loads a page without logging in. For example,
		// talert_msg "w1" with no other parameter reaches checkLoginInfo.
		if (!TextUtils.isEmpty(tnoti) && tnoti.indexOf("z") >= 0) setIntentUrlData(intent);
		else if (!TextUtils.isEmpty(cbu_non)) setIntentUrlData(intent);
		else if ("N".equalsIgnoreCase(loginYN)) setIntentUrlData(intent);
		else checkLoginInfo();
	}

	
	/**
	 * 로그인 및 URL에 따라 처리.
	 * @param intent 인텐트 정보
	 */
	private void setIntentUrlData(Intent intent) {
		TLog.d(TAG, "setIntentUrlData, intent=" + intent);
		// Cleared first, so later intents are read normally. Only the required-login one-pass
		// branch below stores an intent again.
		mOnePassInfoIntent = null;

		// Read again here because this method is also the end of the login callbacks, which change
		// the global login flags.
		final TData data = Utils.getGlobalData(this);
		
		if(null==data.UPGRADE_YN){
	    	TLog.d(TAG, "OS가 메모리에서 앱을 제거했거나 테스크가 변경되서 데이터가 없거나...");

	    	//브로드캐스팅을 날려서 활성화된 모든 엑티비티 종료
	    	sendBroadcast(new Intent("activity_finish_broadcast"));

	    	Intent restartIntent = new Intent(mThisActivity, IntroActivity.class);
	    	restartIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(restartIntent);
	    	finish();
		}
		else{
		
		// true = isLogin(일반로그인) | isNonmemberLogin(비로그인)
		boolean isLogin = data.isLogin | data.isNonmemberLogin;
		
		// Tells the footer to refresh, since the login state may have just changed.
		sendBroadcast(new Intent("footerFilter"));

		// The flag covers both member and non-member login. The single "|" evaluates both
		// booleans, which has the same result as "||" here.
		if (isLogin) { // 로그인 되어있다면

			TLog.d(TAG, "로그인 되어있다.");

			if (ActivityUtil.isExistOnePass(intent)) { // 원패스가 있다면
				TLog.d(TAG, "원패스가 있다.");

				if (data.isLogin) { // 정회원 로그인을 이미 했을경우 
					ActivityUtil.moveOnePass(this, intent); 
				} else { // 비로그인 상태
					// A non-member may use a one-pass only when ActivityUtil.isEnableNomemberLogin
					// allows it. Otherwise dialog 20010000 shows the need-member-login message.
					if (ActivityUtil.isEnableNomemberLogin(mThisActivity, intent)) {
						ActivityUtil.moveOnePass(this, intent); 
					} else {
						Bundle bundle = new Bundle();
						bundle.putString("message", getString(R.string.error_need_member_login));
						showDialog(20010000, bundle);
					}
				}
				
				// 타테넌트처리 메인화면으로 부터 다시 로드
				loadUrl("http://m2.tworld.co.kr/normal.do?viewId=V_MAIN0000&serviceId=S_MAIN0001");
				// History is cleared right after the request, so the back key cannot return to
				// pages from before. If loadUrl queued the URL, the clear still applies at once to
				// the current list.
				mWebview.clearHistory();
				
			} else { // 원패스가 없거나 호출알 유알엘이 있다면
				// The URL extra's key comes from a string resource, and both the sender and this
				// check must use the same resource.
				if (intent.getStringExtra(getString(R.string.ID_EXTRA_URL)) != null) {
					TLog.d(TAG, "호출할 유알엘이 있다.");

					String url = intent.getStringExtra(getString(R.string.ID_EXTRA_URL));
					TLog.d(TAG, "호출할 유알엘 : " + url);
					
					loadUrl(url);
				} else {
					TLog.d(TAG, "메인화면을 로드한다.");

					// 로그인된 MDN 정보를 암호화하여 URL 인자값으로 붙여 넘긴다.
					TData mData = Utils.getGlobalData(getBaseContext());
					String content = "";
					
					// The encrypted MDN, made with flag "Y", is appended as the cryptVal
					// parameter. The member main URL already has a query, so it is joined with
					// "&".
					content = mData.getMdnEnc(getBaseContext(),"Y");		
					String MemberMdn = "&cryptVal="+content;
					TLog.d(TAG, "로그인 되어있다content. :"+content);
					 

					loadUrl("http://m2.tworld.co.kr/normal.do?viewId=V_MAIN0000&serviceId=S_MAIN0001"+MemberMdn);
					mWebview.clearHistory();

					// A dialogId extra of -1 or missing means no dialog. Any value from 0 up is
					// shown with the intent's "message" extra.
					if(intent.getIntExtra("dialogId", -1) > -1){
						int dialogId =  intent.getIntExtra("dialogId", -1);
						String dialogMsg = intent.getStringExtra("message");
						Bundle bundle = new Bundle();
						bundle.putString("message", dialogMsg);
						showDialog(dialogId, bundle);
					}
				}
			}
		} else { // 로그인이 안되었다면
			TLog.d(TAG, "로그인이 안됐다.");

			if (ActivityUtil.isExistOnePass(intent)) { // 원패스가 있다면
				TLog.d(TAG, "원패스가 있다.");

				// A one-pass that needs login first loads the non-member main page as a background
				// page. It then keeps the intent in mOnePassInfoIntent, so the page it points to
				// can be replayed after the user logs in.
				if (ActivityUtil.needLoginOnePass(this, intent)) { // 로그인이 필수인 원패스인가?
					TLog.d(TAG, "로그인이 필요한 원패스이다.");
					loadUrl("http://m2.tworld.co.kr/html/main/main.html");
					mWebview.clearHistory();
					
					mOnePassInfoIntent = intent;
					Uri uriData  = intent.getData();

					TLog.d(TAG, "uriData " + uriData.toString());
					String cbu_non = uriData.getQueryParameter("non_url");
					TLog.d(TAG, "cbu_non " + cbu_non);
					String tnoti = uriData.getQueryParameter("talert_msg");
					TLog.d(TAG, "tnoti " + tnoti);
					
					// talert_msg is checked for "z" before "w", so "zw" goes to the non-member
					// login page. A talert_msg with neither letter starts nothing further.
					if (!TextUtils.isEmpty(tnoti)) {
						if (tnoti.indexOf("z") >= 0) { // 비로그인 페이지로 이동
							ActivityUtil.moveNonMemberLoginPage(mContext);
						} else if (tnoti.indexOf("w") >= 0) { // 로그인 페이지로 이동
							startLogin();
						}
					} else if (!TextUtils.isEmpty(cbu_non)) { // 비로그인 페이지로 이동
						ActivityUtil.moveNonMemberLoginPage(mContext);
					} else {
						startLogin();
					}

				} else { // 로그인이 필수가 아닌 원패스
					// non_url equal to "Y" in any case fetches the certificate and server key,
					// then runs the one-pass without loading a main page. Other values run the
					// one-pass and load the non-member main page behind it.
					if ("Y".equalsIgnoreCase(intent.getData().getQueryParameter("non_url"))) {	
						data.getCert(this, false); 
						data.getServerkey(this, false);
						ActivityUtil.moveOnePass(this, intent); // 원패스 액션 수행
					} else {
					TLog.d(TAG, "로그인이 필요없는 원패스이다.");
					ActivityUtil.moveOnePass(this, intent); // 원패스 액션 수행
					loadUrl("http://m2.tworld.co.kr/html/main/main.html");
					mWebview.clearHistory();
					}
				}
			} else { // 원패스가 없거나 호출알 유알엘이 있다면
				if (intent.getStringExtra(getString(R.string.ID_EXTRA_URL)) != null) {
					TLog.d(TAG, "호출할 유알엘이 있다.");

					String url = intent.getStringExtra(getString(R.string.ID_EXTRA_URL));
					TLog.d(TAG, "호출할 유알엘 : " + url);

					loadUrl(url);
				} else {

					// A logout extra loads the non-member main page, clears history, and then
					// opens the login screen.
					if (intent.getBooleanExtra(getString(R.string.ID_EXTRA_LOGOUT), false)) { // 로그아웃인가?
						loadUrl("http://m2.tworld.co.kr/html/main/main.html");
						mWebview.clearHistory();

						startLogin();
					} else { // 아무것도 없다. 비로그인 메인으로 간다.
						TLog.d(TAG, "아무것도 없다 비로그인 메인으로 간다.");
						// The encrypted MDN is made with flag "N" and starts the query with "?",
						// because this main URL has no query string yet.
						String content = "?cryptVal="+this.mData.getMdnEnc(getBaseContext(),"N");
						loadUrl("http://m2.tworld.co.kr/html/main/main.html"+content);
						mWebview.clearHistory();
					}
				}
			}
		}
	}
	}

	
	/**
	 * 로그인, 로그인 실패 취소 인경우.
	 */
	@Override
	protected void handleLoginCancelOrFail() {
		// The pending one-pass is dropped so it cannot be replayed later. If the WebView has no
		// page at all, an empty intent carries no URL or logout extra, and setIntentUrlData
		// chooses a page from login state so the screen isn't left blank.
		mOnePassInfoIntent = null;
		if (TextUtils.isEmpty(mWebview.getUrl())) {
			setIntentUrlData(new Intent());
		}
	}


	/**
	 * 큐에 쌓기
	 * @param url 큐에 쌓을 요청 URL 정보
	 */
	private void offerQueue(String url){
		// Only the head of the queue is compared. With [A], offering A again is dropped. With [A,
		// B], offering B is appended, because B is not the head.
		if (mQueue.size() > 0) {

			String cUrl = mQueue.peek();

			if (!cUrl.equals(url)) {
				TLog.d(TAG, "큐에 넣는다. " + url);
				mQueue.offer(url);
			}
		} else {
			TLog.d(TAG, "큐에 넣는다. " + url);
			mQueue.offer(url);
		}
	}

	/**
	 * Returns null on an empty queue. Its one caller checks size first.
	 */
	private String pollQueue(){
		TLog.d(TAG,"큐에서 꺼낸다. "+mQueue.peek());
		return mQueue.poll();
	}


	/**
	 * 웹뷰 페이지 이동.
	 * @param url 이동할 페이지 URL
	 */
	private void loadUrl(String url) {
		// If the gate is closed, the URL waits in the queue. Otherwise it loads, and the gate
		// stays open only for javascript: URLs or an empty or null url, because those cause no
		// onPageFinished. For example, loading a page closes the gate, so a javascript: call made
		// right after is queued until that page finishes.
		if (isReady) {
			mWebview.loadUrl(url);

			if (!TextUtils.isEmpty(url)) {
				if (url.startsWith("javascript")) {
					isReady = true;
				} else {
					isReady = false;
				}
			} else {
				isReady = true;
			}
		} else {
			offerQueue(url);
		}
	}


	/**
	 * 액티비티 돌아옴.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		// Cookie syncing runs only while in the foreground. It starts here and stops in onPause.
		CookieSyncManager.getInstance().startSync();
	}


	/**
	 * 액티비티 백그라운드 전환.
	 */
	@Override
	protected void onPause() {
		super.onPause();

		CookieSyncManager.getInstance().stopSync();
	}


	/**
	 * 화면 설정.
	 */
	private void initSettingViews() {

		// 푸터바 보이기
		enableFooterbar(true, true);

		mWebview = (ScrollableWebView) findViewById(R.id.web_view_webview);
		// The two clients supply the JS dialogs, link routing and the page-load queue logic. The
		// bridge name "toapp" is the object name that page scripts call.
		mWebview.setWebChromeClient(new _WebChromeClient());
		mWebview.setWebViewClient(new _WebViewClient());
		mWebview.addJavascriptInterface(new WebInterface(), "toapp");

		// The remaining WebView setup is left to WebUtil.optimization.
		WebUtil.optimization(mWebview);
	}


	/**
	 * 액티비티 소멸.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}


	/**
	 * 로그인 정보 점검.
	 * 티월드 ID 와 PW 정보 체크
	 */
	private void checkLoginInfo() {
		// The path depends on what credentials are saved: legacy ID/PW goes to
		// requestSSOTworldLogin, a saved SSO auto-login id goes to requestSSOAutoLogin, and
		// nothing saved goes to checkSSOToken. Each path first runs PreLoginTask behind a progress
		// dialog. If that task fails, the dialog is removed and its message shown.
		if (LoginUtil.isSavedASISAutoLoginInfo(mContext)) {
			//  로그인 정보를 통신한다.
			showProgressDialog("페이지를 불러오는 중입니다.");
			PreLoginTask task = new PreLoginTask(this, new PreLoginTask.Callback() {
				@Override
				public void onResult(boolean result, String resultCode, String resultMsg) {
					if (result) {
						requestSSOTworldLogin();
					} else {
						removeProgressDialog();
						showLoginFailDialog(resultMsg);
					}
				}
			});
			task.execute();
		} else if (LoginUtil.isSavedSSOAutoLoginInfo(mContext)) {
			// SSO 자동로그인 아이디를 가지고 있다. 로그인중 페이지 노출
			showProgressDialog("페이지를 불러오는 중입니다.");
			PreLoginTask task = new PreLoginTask(this, new PreLoginTask.Callback() {
				@Override
				public void onResult(boolean result, String resultCode, String resultMsg) {
					if (result) {
						requestSSOAutoLogin();
					} else {
						removeProgressDialog();
						showLoginFailDialog(resultMsg);
					}
				}
			});
			task.execute();
		} else {
			checkSSOToken();
		}
	}


	/**
	 * SSO 토큰 체크.
	 */
	private void checkSSOToken() {
		showProgressDialog("페이지를 불러오는 중입니다.");
		PreLoginTask task = new PreLoginTask(this, new PreLoginTask.Callback() {
			@Override
			public void onResult(boolean result, String resultCode, String resultMsg) {
				if (result) {
					// SSO토큰을 이용하여 자동 로그인 시도
					requestSSOLogin(new SSOInterface.ResultCallback() {
						@Override
						public void onResult(HashMap<String, String> result) {
							TLog.d(TAG, "checkSSOToken.onResult, result=" + result);

							int error = SSOError.convertToInt(result.get("error"));
							switch(error) {
								case 0:
									String ssoLoginId = result.get("sso_login_id");
									String idToken = result.get("id_token");
									mData.setSSOAutoLoginInfo(true, ssoLoginId);
									mData.mLoginID = ssoLoginId;
									mData.mIDToken = idToken;
									executePostLoginTask();
									break;
								case 1007:
								case 5301:
									// 핸들러를 이용해 ID/PW 로그인 시도
									new Handler().post(new Runnable() {
										@Override
										public void run() {
											requestIDPWLogin();
										}
									});
									break;
								case 1201:
									// 로그인 중 화면 원복
									removeProgressDialog();
									// getIntent() is the intent that started the activity, not the
									// one-pass intent kept in mOnePassInfoIntent.
									setIntentUrlData(getIntent());
									break;
								default:
									removeProgressDialog();
									if (SSOError.isNoExposureError(error)) {
										handleLoginCancelOrFail();
									} else if (SSOError.isDefaultMessageError(error)) {
										showLoginFailDialog("일시적으로 접속이 지연되고 있습니다.\n잠시 후 다시 접속하여 주시기 바랍니다.\n사용에 불편을 드려 대단히 죄송합니다. 감사합니다.");
									} else {
										showLoginFailDialog(result.get("error_description"));
									}
									break;
							}
						}
					});
				} else {
					// 로그인 중 화면 원복
					removeProgressDialog();
					setIntentUrlData(getIntent());
				}
			}
		});
		task.execute();
	}


	/**
	 * 티월드 ID / PW 로그인 요청.
	 * 티월드ID / PW 정보로 로그인을 시도함
	 */
	private void requestSSOTworldLogin() {
		// The stored legacy ID and password feed tworldLogin. Only the ID is logged.
		String id = mData.getIDfromPreference();
		String pw = mData.getPWfromPreference();

		TLog.d(TAG, "requestSSOTworldLogin, id=" + id);

		SSOInterface ssoInterface = new SSOInterface();
		ssoInterface.tworldLogin(mContext, mData.makeSSOParameter(), id, pw, false, new SSOInterface.ResultCallback() {
			@Override
			public void onResult(HashMap<String, String> result) {
				TLog.d(TAG, "onResult, result=" + result);

				int error = SSOError.convertToInt(result.get("error"));
				switch(error) {
					case 0:
						String ssoLoginId = result.get("sso_login_id");
						String idToken = result.get("id_token");
						// On success the legacy data is removed before the SSO auto-login id is
						// saved, so the next start takes the SSO auto-login path in
						// checkLoginInfo.
						mData.removeAsIsLoginInfo();
						mData.setSSOAutoLoginInfo(true, ssoLoginId);
						mData.mLoginID = ssoLoginId;
						mData.mIDToken = idToken;
						executePostLoginTask();
						break;
					case 1203:
					case 5301:
					case 5311:
					case 5312:
					case 5313:
						// For these codes the legacy credentials are discarded and login falls
						// back to the SSO token check without a callback argument.
						mData.removeAsIsLoginInfo();
						requestSSOLogin();
						break;
					default:
						removeProgressDialog();
						if (SSOError.isNoExposureError(error)) {
							handleLoginCancelOrFail();
						} else if (SSOError.isDefaultMessageError(error)) {
							showLoginFailDialog("일시적으로 접속이 지연되고 있습니다.\n잠시 후 다시 접속하여 주시기 바랍니다.\n사용에 불편을 드려 대단히 죄송합니다. 감사합니다.");
						} else {
							showLoginFailDialog(result.get("error_description"));
						}
						break;
				}
			}
		});
	}


	/**
	 * SSO ID 정보를 이용한 SSO ID 로그인 요청.
	 * SSO 자동로그인 ID 정보를 이용하여 로그인 시도
	 */
	private void requestSSOAutoLogin() {
		String ssoLoginId = mData.getSSOLoginID();

		TLog.d(TAG, "requestSSOAutoLogin, ssoLoginId=" + ssoLoginId);

		SSOInterface ssoInterface = new SSOInterface();
		ssoInterface.ssoAutoLogin(mContext, mData.makeSSOParameter(), ssoLoginId, false, new SSOInterface.ResultCallback() {
			@Override
			public void onResult(HashMap<String, String> result) {
				TLog.d(TAG, "onResult, result=" + result);

				int error = SSOError.convertToInt(result.get("error"));
				switch(error) {
					case 0:
						String ssoLoginId = result.get("sso_login_id");
						String idToken = result.get("id_token");
						mData.setSSOAutoLoginInfo(true, ssoLoginId);
						mData.mLoginID = ssoLoginId;
						mData.mIDToken = idToken;
						executePostLoginTask();
						break;
					case 1201:
					case 5301:
						// For 1201 and 5301 the saved SSO id is dropped and the token login runs
						// in a posted task, so this callback finishes first.
						new Handler().post(new Runnable() {
							@Override
							public void run() {
								mData.removeSSOAutoLoginInfo();
								requestSSOLogin();
							}
						});
						break;
					default:
						removeProgressDialog();
						if (SSOError.isNoExposureError(error)) {
							handleLoginCancelOrFail();
						} else if (SSOError.isDefaultMessageError(error)) {
							showLoginFailDialog("일시적으로 접속이 지연되고 있습니다.\n잠시 후 다시 접속하여 주시기 바랍니다.\n사용에 불편을 드려 대단히 죄송합니다. 감사합니다.");
						} else {
							showLoginFailDialog(result.get("error_description"));
						}
						break;
				}
			}
		});
	}


	/**
	 * SSO 로그인 요청.
	 * SSO 토큰 정보를 이용한 로그인 시도
	 */
	private void requestSSOLogin() {
		TLog.d(TAG, "requestSSOLogin");

		requestSSOLogin(new SSOInterface.ResultCallback() {
			@Override
			public void onResult(HashMap<String, String> result) {
				int error = SSOError.convertToInt(result.get("error"));
				switch(error) {
					case 0:
						String ssoLoginId = result.get("sso_login_id");
						String idToken = result.get("id_token");
						mData.setSSOAutoLoginInfo(true, ssoLoginId);
						mData.mLoginID = ssoLoginId;
						mData.mIDToken = idToken;
						executePostLoginTask();
						break;
					// 3101 sends the user to the non-member login page after removing the progress
					// dialog.
					case 3101:
						// 비로그인 페이지로 이동
						removeProgressDialog();
						ActivityUtil.moveNonMemberLoginPage(mContext);
						break;
					case 1201:
					case 1007:
					case 5301:
						// The saved SSO id is removed before falling back to ID/PW login, so a
						// later start won't retry the same id.
						mData.removeSSOAutoLoginInfo();
						new Handler().post(new Runnable() {
							@Override
							public void run() {
								requestIDPWLogin();
							}
						});
						break;
					default:
						removeProgressDialog();
						if (SSOError.isNoExposureError(error)) {
							handleLoginCancelOrFail();
						} else if (SSOError.isDefaultMessageError(error)) {
							showLoginFailDialog("일시적으로 접속이 지연되고 있습니다.\n잠시 후 다시 접속하여 주시기 바랍니다.\n사용에 불편을 드려 대단히 죄송합니다. 감사합니다.");
						} else {
							showLoginFailDialog(result.get("error_description"));
						}
						break;
				}
			}
		});
	}


	/**
	 * 로그인 ID / PW 요청.
	 * 사용자 ID/PW를 직접 입력받아 로그인 시도
	 */
	private void requestIDPWLogin() {
		TLog.d(TAG, "requestIDPWLogin");

		requestIDPWLogin(new SSOInterface.ResultCallback() {
			@Override
			public void onResult(HashMap<String, String> result) {
				int error = SSOError.convertToInt(result.get("error"));
				if (error == 0) {
					String loginId = result.get("login_id");
					String ssoLoginId = result.get("sso_login_id");
					String autoLoginYn = result.get("auto_login_yn");
					String idToken = result.get("id_token");
					// The ist value from the result becomes an int. 10 stores the login and runs
					// executePostLoginTask. 20 refreshes member info before showing the page. Any
					// other value just shows the page.
					int issuingType = IDTokenIssType.convertToInt(result.get("ist"));

					// Set before the switch because case 20's background update reads
					// mData.mIDToken.
					mData.mIDToken = idToken;
					switch (issuingType) {
						case 10:
							// "Y" saves the SSO id for auto-login and uses it as the login id. Any
							// other value clears saved auto-login and uses the plain login_id.
							if ("Y".equals(autoLoginYn)) {
								mData.setSSOAutoLoginInfo(true, ssoLoginId);
								mData.mLoginID = ssoLoginId;
							} else {
								mData.removeSSOAutoLoginInfo();
								mData.mLoginID = loginId;
							}
							executePostLoginTask();
							break;
						case 20:
							// 회원 정보 갱신 후 페이지 로드
							(new AsyncTask<Void, Void, Boolean>() {
								@Override
								protected void onPreExecute() {
									showProgressDialog("회원 정보 갱신 중입니다.");
								}

								@Override
								protected Boolean doInBackground(Void... params) {
									// Runs off the UI thread. Its Boolean result decides in
									// onPostExecute between loading the page and showing
									// mData.getResultMsg().
									return mData.updateMemberInfo(mContext, mData.mState, mData.mIDToken);
								}

								@Override
								protected void onPostExecute(Boolean result) {
									removeProgressDialog();
									if (result) {
										setIntentUrlData(getIntent());
									} else {
										showLoginFailDialog(mData.getResultMsg());
									}
								}
							}).execute();
							break;

						default:
							removeProgressDialog();
							setIntentUrlData(getIntent());
							break;
					}
				} else {
					// 에러코드에 따른 처리
					removeProgressDialog();
					switch (error) {
						case 1201:
							handleLoginCancelOrFail();
							break;
						case 3101:
							ActivityUtil.moveNonMemberLoginPage(mContext);
							break;
						default:
							if (SSOError.isNoExposureError(error)) {
								handleLoginCancelOrFail();
							} else if (SSOError.isDefaultMessageError(error)) {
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
	 *  다이얼로그 생성.
	 */
	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		Dialog dialog = null;

		switch (id) {
			case DialogInfo.ID_POPUP_NOTI_RATE_MAP:
				// The break sits inside the className check. With null args or an empty className,
				// control falls into default and the base class builds the dialog.
				if (null != args) {
					final String className = args.getString("className");
					if (!TextUtils.isEmpty(className)) {
						TAlertDialog notiRateMapDialog = new TAlertDialog(this);

						notiRateMapDialog.setCancelable(false);
						notiRateMapDialog.setTitle(getString(R.string.notice_cost_title));
						notiRateMapDialog.setMessage(getString(R.string.notice_cost_comment));

						notiRateMapDialog.setButton(DialogInterface.BUTTON_POSITIVE, "확인", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Intent intent = new Intent();
								// The class name comes from the bundle, so the permission helpers
								// choose which map screen opens after the cost notice is
								// confirmed.
								intent.setClassName(getBaseContext(), className);
								startActivity(intent);
								removeDialog(DialogInfo.ID_POPUP_NOTI_RATE_MAP);
							}
						});

						notiRateMapDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "취소", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								removeDialog(DialogInfo.ID_POPUP_NOTI_RATE_MAP);
							}
						});

						dialog = notiRateMapDialog;
						break;
					}
				}
			// default comes before the progress case in the source, but switch matching does not
			// depend on order, and default ends with its own break.
			default:
				dialog = super.onCreateDialog(id, args);
				break;
			/* 큐 관련 로딩창 */
			case DialogInfo.ID_POPUP_PROGRESS_LOADPAGE:

				ProgressDialog progressDialog = new ProgressDialog(this, R.style.ThemePopup);
				progressDialog.setMessage("페이지를 불러오는 중입니다.");

				// Back cancels the dialog, but a touch outside does not.
				progressDialog.setCancelable(true);
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

				progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						removeDialog(DialogInfo.ID_POPUP_PROGRESS_LOADPAGE);
					}
				});
				// 뒤로가기시 처리
				progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

					// A Dialog keeps one cancel listener, so this one replaces the listener set
					// just above. Cancelling reopens the load gate and drops the waiting URLs, so
					// loading does not stay blocked.
					@Override
					public void onCancel(DialogInterface dialog) {
						isReady = true;
						mQueue.clear();

						removeDialog(DialogInfo.ID_POPUP_PROGRESS_LOADPAGE);
					}
				});

				dialog = progressDialog;
				break;
		}

		return dialog;
	}
	
	
	/**
	 * 백 버튼 처리 함수.
	 * 1. 슬라이드 푸터 메뉴가 활성화 상태이면, 클로즈
	 * 2. 웹뷰의 히스토리를 이용해 백 페이지 처리. 단, 비/정회원 메인 페이지의 경우 웹뷰 클리어
	 */
	@Override
	public void onBackPressed() {
		TLog.d(TAG, "웹액티비티빽키");

		// closeFooterList returns true when it closed an open slide menu, and then the press does
		// nothing else.
		if (closeFooterList()) {
			TLog.d(TAG, "슬라이드 메뉴가 열려있다 닫자.");
		} else if(null != mWebview && !TextUtils.isEmpty(mWebview.getUrl())) {
			String currUrl = mWebview.getUrl();

			String urlMain = "http://m2.tworld.co.kr/html/main/main.html";

			TData data = TData.getInstance(this);
			// Back navigation goes to the member main page when a member or non-member login is
			// active. Otherwise it goes to the non-member main page.
			if (data.isLogin || data.isNonmemberLogin) {
				urlMain = "http://m2.tworld.co.kr/normal.do?viewId=V_MAIN0000&serviceId=S_MAIN0001";
			}

			// On either main page the exit dialog is shown and the history is cleared, so later
			// back presses never walk through older pages.
			if (currUrl.startsWith("http://m2.tworld.co.kr/normal.do?viewId=V_MAIN0000&serviceId=S_MAIN0001") || currUrl.startsWith("http://m2.tworld.co.kr/html/main/main.html")) {
				TLog.d(TAG, "지금 화면이 메인이다. 종료팝업을 띄운다.");
				showDialog(20004000, null);

				mWebview.clearHistory();
			} else {
				
				if (mBackHomeViewIds == null) {
					mBackHomeViewIds = data.prefGetString("WEB_BACK_VIEWS_LIST", "");
				}
				// The DB list is loaded only with the sub-main list, so both come in on the same
				// first call. The DBManager is closed right after the fetch.
				if (mBackSubMainViewIds == null) {
					mBackSubMainViewIds = data.prefGetString("WEB_BACK_VIEWS_LIST2", "");
					DBManager dbm = new DBManager(this).open();
					viewInfoList = dbm.fetchWebBackViewInfoList();
					dbm.close();
				}

				// The viewId query parameter is null on URLs without one, which skips both view-id
				// checks below.
				String viewId = Uri.parse(	mWebview.getUrl()).getQueryParameter("viewId");
				TLog.d(TAG, "mBackHomeViewIds" + mBackHomeViewIds);
				TLog.d(TAG, "mBackSubMainViewIds" + mBackSubMainViewIds);
				
				// The sub-main list is checked before the home list, so a viewId found in both
				// goes to its sub-main URL.
				if (viewId != null && mBackSubMainViewIds.contains(viewId)) {
					TLog.d(TAG, "viewID" + viewId);
					TLog.d(TAG, "뒤로가기를 눌렀을때 서브메인으로 가야하는 뷰이다. 메인호출한다.");
					String url = urlMain;

					// The gate is forced open so the back target loads now rather than waiting
					// behind an unfinished load.
					isReady = true;
					// Each matching entry overwrites url, so the last match wins. With no match
					// the main URL is used. For example, entries [(V1,u1),(V1,u2)] with viewId V1
					// load u2.
					if (viewInfoList != null && viewInfoList.size() > 0) {
						for(int i = 0; i < viewInfoList.size(); i++) {
							TLog.d(TAG, "i : " + i + viewInfoList.get(i).getViewId().equals(viewId));
							if (viewInfoList.get(i).getViewId().equals(viewId)) {
								url = viewInfoList.get(i).getBackUrl();				
							}
						}
					}
					loadUrl(url);
					mWebview.clearHistory();
				} else if (viewId != null && mBackHomeViewIds.contains(viewId)) {
					TLog.d(TAG, "뒤로가기를 눌렀을때 메인으로 가야하는 뷰이다. 메인호출한다.");

					isReady = true;
					loadUrl(urlMain);
					mWebview.clearHistory();

				} else if (currUrl.contains("app_login_alert.jsp")) {
					TLog.d(TAG, "현재 페이지가 세션 오류 페이지라서 메인으로 가야한다.");
					isReady = true;
					loadUrl(urlMain);
					mWebview.clearHistory();
				} else {
					if (mWebview.canGoBack()) {
						TLog.d(TAG, "뒤로가기를 수행한다.");
						WebBackForwardList historyList = mWebview.copyBackForwardList();
						for (int i = 0; i < historyList.getSize(); i++) {
							WebHistoryItem item = historyList.getItemAtIndex(i);
							TLog.d(TAG, "인덱스 " + i + " 주소 " + item.getUrl());
						}
						// The entry just before the current one is the page that goBack would
						// show.
						String postUrl = historyList.getItemAtIndex(historyList.getCurrentIndex()-1).getUrl();
						TLog.d(TAG, "뒤로갔을때 url : " + postUrl);

						// If going back would land on a main page, the main page is reloaded fresh
						// and the history cleared, rather than shown from history.
						if (postUrl.startsWith("http://m2.tworld.co.kr/normal.do?viewId=V_MAIN0000&serviceId=S_MAIN0001") ||
								postUrl.startsWith("http://m2.tworld.co.kr/html/main/main.html")) {
							TLog.d(TAG, "뒤로가야할 페이지가 메인페이지이다.");
							isReady = true;
							loadUrl(urlMain);
							mWebview.clearHistory();
						} else {
							TLog.d(TAG, "뒤로가야할 페이지가 메인페이지는 아니다.");
							mWebview.goBack();
						}
						
						// After leaving the page whose URL holds viewId V_MEMB0002, the settings
						// menu opens as well.
						if (currUrl.contains("/normal.do?serviceId=SDUMMY0002&viewId=V_MEMB0002")) {
							ActivityUtil.moveSettingMenu(mContext);
						}
					} else {
						TLog.d(TAG, "뒤로갈 수 없는데 메인페이지가 아니다. 메인페이지를 로드하고 히스토리를 지운다.");
						isReady = true;
						loadUrl(urlMain);
						mWebview.clearHistory();
					}
				}
			}
		} else {
			TLog.d(TAG, "웹뷰가 정상적이지 않다. 종료팝업을 띄운다.");
			showDialog(20004000, null);
		}
	}
	
	
	/*
	 * 전화 관련 권한.
	 */
	public static void checkPhonePermission(Activity activity) {
	    // Both phone permissions must already be granted, or both are requested. The granted path
	    // is repeated in onRequestPermissionsResult's phone case, so the two copies must change
	    // together.
	    if (activity.checkSelfPermission(Manifest.permission.READ_PHONE_STATE)
	            == PackageManager.PERMISSION_GRANTED && activity.checkSelfPermission(Manifest.permission.CALL_PHONE)
	            == PackageManager.PERMISSION_GRANTED) {
	        TLog.d(TAG, "전화 권한이 이미 켜져 있다. ALREADY PHONE PERMISSON ON");
		    // START PAGE
			if (!Utils.isInternetOn(activity)) {
				Bundle bundle = new Bundle();
				bundle.putString("message", activity.getString(R.string.error_network_not_found));
		    	activity.showDialog(20010000, bundle);
	    	} else {
	    		TData data = Utils.getGlobalData(activity);
	    		if (data.isLogin) { // 로그인 된 상태
	    			
		    		// If the device number differs from currentLoginNumber, a dialog is shown
		    		// whose bundle carries a member-page URL with the app version and OS_TYPE=A
		    		// appended. If they match, the SMS screen opens.
		    		if (data.compareWithDeviceNumber(activity, data.currentLoginNumber) == false) {
		    	        TLog.d("","Device Number NOT match");
		        		String url = "http://m2.tworld.co.kr/normal.do?serviceId=SDUMMY0002&viewId=V_MEMB1000&domainVer=m2&menuId=1,1,5";         			
		        		url += "&APP_VER=".concat(Utils.getVersionName(activity)).concat("&OS_TYPE=A");
		        		
		    			Bundle bundle = new Bundle();
		    			bundle.putString("message", activity.getString(R.string.error_sms_line_not_represent));
		    			bundle.putString("url", url);
		    	    	activity.showDialog(20003000, bundle);
		    		} else {
		    			// 1. 전화번호와 웹에서 넘어온 전화번호가 동일할 경우. 즉, 로그인한 정회원일 때
		    			ActivityUtil.moveSendSMS(activity);
		    		}
	    		} else { // 비로그인 
	    			Bundle bundle = new Bundle();
	    			bundle.putString("message", "로그인 후 이용 가능합니다.");
	    	    	activity.showDialog(20010000, bundle);
	    		}
	    	}
	    } else {
	    	TLog.d(TAG, "전화 권한이 꺼져 있다. 전화 권한 요청! REQUEST PHONE PERMISSION");
	    	activity.requestPermissions(new String[] { Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE }, Constant.TWORLD_PERMISSION_REQUEST_PHONE);
	    }
	}
	
	/*
	 * 이벤트매장 위치
	 */
	
	public static void checkEventMapPermission(Context context) {
	    // Fine and coarse location must both be granted. The bundle's "className" key is the one
	    // onCreateDialog's ID_POPUP_NOTI_RATE_MAP case reads to start the chosen map screen.
	    if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
	            == PackageManager.PERMISSION_GRANTED && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) 
	            == PackageManager.PERMISSION_GRANTED) {
	        TLog.d(TAG, "위치 권한이 이미 켜져 있다. ALREADY LOCATION PERMISSON ON");
	        Bundle bundle = new Bundle();
            bundle.putString("className", EventMapActivity.class.getName());
    		((Activity)context).showDialog(20002000, bundle);
	    } else {
	    	TLog.d(TAG, "위치 권한이 꺼져 있다. 위치 권한 요청! REQUEST LOCATION PERMISSION");
	    	((Activity)context).requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},Constant.TWORLD_PERMISSION_REQUEST_LOCATION_EVENT_MAP);
	    }
	}
	
	/**
	 * Holds the map parameters from the latest ForParam call until the permission answer comes
	 * back. All three ForParam helpers share it, so the last call wins.
	 */
	private static String mapBackup[] = null;
	public static void checkEventMapPermissionForParam(Context context , String map[]) {
		// Stored before the permission check, so it is ready whether the action runs now or after
		// the permission dialog.
		mapBackup = map;
	    if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
	            == PackageManager.PERMISSION_GRANTED && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) 
	            == PackageManager.PERMISSION_GRANTED) {
	        TLog.d(TAG, "위치 권한이 이미 켜져 있다. ALREADY LOCATION PERMISSON ON");
	        Bundle bundle = new Bundle();
            bundle.putString("className", EventMapActivity.class.getName());
            bundle.putStringArray("map", map);
    		((Activity)context).showDialog(20002000, bundle);
	    } else {
	    	TLog.d(TAG, "위치 권한이 꺼져 있다. 위치 권한 요청! REQUEST LOCATION PERMISSION");
	    	((Activity)context).requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},Constant.TWORLD_PERMISSION_REQUEST_LOCATION_EVENT_MAP_PARAM);
	    }
	}
	
	/*
	 * 지점 위치
	 */	
	public static void checkBranchMapPermission(Context context) {
	    if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
	            == PackageManager.PERMISSION_GRANTED && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) 
	            == PackageManager.PERMISSION_GRANTED) {
	        TLog.d(TAG, "위치 권한이 이미 켜져 있다. ALREADY LOCATION PERMISSON ON");
	        Bundle bundle = new Bundle();
            bundle.putString("className", BranchMapActivity.class.getName());
    		((Activity)context).showDialog(20002000, bundle);
	    } else {
	    	TLog.d(TAG, "위치 권한이 꺼져 있다. 위치 권한 요청! REQUEST LOCATION PERMISSION");
	    	((Activity)context).requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},Constant.TWORLD_PERMISSION_REQUEST_LOCATION_BRANCH_MAP);
	    }
	}
	
	
	public static void checkBranchMapPermissionForParam(Context context, String map[]) {
		mapBackup = map;
	    if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
	            == PackageManager.PERMISSION_GRANTED && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) 
	            == PackageManager.PERMISSION_GRANTED) {
	        TLog.d(TAG, "위치 권한이 이미 켜져 있다. ALREADY LOCATION PERMISSON ON");
	        Bundle bundle = new Bundle();
            bundle.putString("className", BranchMapActivity.class.getName());
            bundle.putStringArray("map", map);
    		((Activity)context).showDialog(20002000, bundle);
	    } else {
	    	TLog.d(TAG, "위치 권한이 꺼져 있다. 위치 권한 요청! REQUEST LOCATION PERMISSION");
	    	((Activity)context).requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},Constant.TWORLD_PERMISSION_REQUEST_LOCATION_BRANCH_MAP_PARAM);
	    }
	}
	
	/*
	 * 주소 위치
	 */	
	public static void checkSimpleMapPermission(Context context) {
	    if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
	            == PackageManager.PERMISSION_GRANTED && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) 
	            == PackageManager.PERMISSION_GRANTED) {
	        TLog.d(TAG, "위치 권한이 이미 켜져 있다. ALREADY LOCATION PERMISSON ON");
	        Bundle bundle = new Bundle();
            bundle.putString("className", SimpleMapActivity.class.getName());
    		((Activity)context).showDialog(20002000, bundle);
	    } else {
	        TLog.d(TAG, "위치 권한이 꺼져 있다. 위치 권한 요청! REQUEST LOCATION PERMISSION");
	    	((Activity)context).requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},Constant.TWORLD_PERMISSION_REQUEST_LOCATION_SIMPLE_MAP);
	    }
	}
	
	
	public static void checkSimpleMapPermissionForParam(Context context, String map[]) {
		mapBackup = map;
	    if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
	            == PackageManager.PERMISSION_GRANTED && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) 
	            == PackageManager.PERMISSION_GRANTED) {
	        TLog.d(TAG, "위치 권한이 이미 켜져 있다. ALREADY LOCATION PERMISSON ON");
	        // Unlike the other helpers, this one opens the map screen directly, with no notice
	        // dialog.
	        Intent intent = new Intent(context, SimpleMapActivity.class);
	        intent.putExtra("map", map);
	        context.startActivity(intent);
	    } else {
	        TLog.d(TAG, "위치 권한이 꺼져 있다. 위치 권한 요청! REQUEST LOCATION PERMISSION");
	    	((Activity)context).requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},Constant.TWORLD_PERMISSION_REQUEST_LOCATION_SIMPLE_MAP_PARAM);
	    }
	}
	
	

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
	    // Each request code must match the one its static helper passed to requestPermissions.
	    // Every case needs both results granted. For example, [GRANTED, DENIED] shows the error
	    // popup.
	    switch (requestCode) {
	        case Constant.TWORLD_PERMISSION_REQUEST_PHONE: {
	            // If request is cancelled, the result arrays are empty.
	            if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
	                TLog.d(TAG, "사용자가 전화 권한을 켰다. PHONE PERMISSON ON");
	                // START PAGE
	    			if (!Utils.isInternetOn(this)) {
	    				Bundle bundle = new Bundle();
	    				bundle.putString("message", getString(R.string.error_network_not_found));
	    		    	showDialog(20010000, bundle);
	    	    	} else {
	    	    		TData data = Utils.getGlobalData(this);
	    	    		if (data.isLogin) { // 로그인 된 상태
	    	    			
	    		    		if (data.compareWithDeviceNumber(this, data.currentLoginNumber) == false) {
	    		    	        TLog.d("","Device Number NOT match");
	    		        		String url = "http://m2.tworld.co.kr/normal.do?serviceId=SDUMMY0002&viewId=V_MEMB1000&domainVer=m2&menuId=1,1,5";         			
	    		        		url += "&APP_VER=".concat(Utils.getVersionName(this)).concat("&OS_TYPE=A");
	    		            	
	    		    			Bundle bundle = new Bundle();
	    		    			bundle.putString("message", getString(R.string.error_sms_line_not_represent));
	    		    			bundle.putString("url", url);
	    		    	    	showDialog(20003000, bundle);
	    		    		} else {
	    		    			ActivityUtil.moveSendSMS(this);
	    		    		}
	    	    		} else { // 비로그인
	    	    			Bundle bundle = new Bundle();
	    	    			bundle.putString("message", "로그인 후 이용 가능합니다.");
	    	    	    	showDialog(20010000, bundle);
	    	    		}
	    	    	}
	    	    	
	            } else {
	            	TLog.d(TAG, "사용자가 전화 권한을 켜지 않았다. PHONE PERMISSON OFF");
	            	Utils.ErrorPopup(this, "전화 권한을 설정 후, 다시 실행해주세요.", new DialogInterface.OnClickListener() {
	            		
	            		@Override
	        			public void onClick(DialogInterface dialog, int which) {
	        				dialog.dismiss();
	        			}
					});
	            }
	            return;
	        }
	        case Constant.TWORLD_PERMISSION_REQUEST_LOCATION_EVENT_MAP: {
		        if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
		            TLog.d(TAG, "사용자가 위치 권한을 켰다. LOCATION PERMISSON ON");
		            Bundle bundle = new Bundle();
		            bundle.putString("className", EventMapActivity.class.getName());
		    		this.showDialog(20002000, bundle);
		        } else {
		        	TLog.d(TAG, "사용자가 위치 권한을 켜지 않았다. LOCATION PERMISSON OFF");
		        	Utils.ErrorPopup(this, "위치 권한을 설정 후, 다시 실행해주세요.", new DialogInterface.OnClickListener() {
		        		
		        		@Override
		    			public void onClick(DialogInterface dialog, int which) {
		    				dialog.dismiss();
		    			}
					});
		        }
		        return;
	        }
	        case Constant.TWORLD_PERMISSION_REQUEST_LOCATION_EVENT_MAP_PARAM: {
	        	if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
		            TLog.d(TAG, "사용자가 위치 권한을 켰다. LOCATION PERMISSON ON");
		            Bundle bundle = new Bundle();
		            bundle.putString("className", EventMapActivity.class.getName());
		            // Reads the parameters saved by checkEventMapPermissionForParam before the
		            // permission request.
		            bundle.putStringArray("map", mapBackup);
		    		this.showDialog(20002000, bundle);
		        } else {
		        	TLog.d(TAG, "사용자가 위치 권한을 켜지 않았다. LOCATION PERMISSON OFF");
		        	Utils.ErrorPopup(this, "위치 권한을 설정 후, 다시 실행해주세요.", new DialogInterface.OnClickListener() {
		        		
		        		@Override
		    			public void onClick(DialogInterface dialog, int which) {
		    				dialog.dismiss();
		    			}
					});
		        }
		        return;
	        }
	        case Constant.TWORLD_PERMISSION_REQUEST_LOCATION_BRANCH_MAP: {
		        if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
		            TLog.d(TAG, "사용자가 위치 권한을 켰다. LOCATION PERMISSON ON");
		            Bundle bundle = new Bundle();
		            bundle.putString("className", BranchMapActivity.class.getName());
		    		this.showDialog(20002000, bundle);
		        } else {
		        	TLog.d(TAG, "사용자가 위치 권한을 켜지 않았다. LOCATION PERMISSON OFF");
		        	Utils.ErrorPopup(this, "위치 권한을 설정 후, 다시 실행해주세요.", new DialogInterface.OnClickListener() {
		        		
		        		@Override
		    			public void onClick(DialogInterface dialog, int which) {
		    				dialog.dismiss();
		    			}
					});
		        }
		        return;
	        }
	        case Constant.TWORLD_PERMISSION_REQUEST_LOCATION_BRANCH_MAP_PARAM: {
		        if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
		            TLog.d(TAG, "사용자가 위치 권한을 켰다. LOCATION PERMISSON ON");
		            Bundle bundle = new Bundle();
		            bundle.putString("className", BranchMapActivity.class.getName());
		            bundle.putStringArray("map", mapBackup);
		    		this.showDialog(20002000, bundle);
		        } else {
		        	TLog.d(TAG, "사용자가 위치 권한을 켜지 않았다. LOCATION PERMISSON OFF");
		        	Utils.ErrorPopup(this, "위치 권한을 설정 후, 다시 실행해주세요.", new DialogInterface.OnClickListener() {
		        		
		        		@Override
		    			public void onClick(DialogInterface dialog, int which) {
		    				dialog.dismiss();
		    			}
					});
		        }
		        return;
	        }
	        case Constant.TWORLD_PERMISSION_REQUEST_LOCATION_SIMPLE_MAP: {
	        	if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
		            TLog.d(TAG, "사용자가 위치 권한을 켰다. LOCATION PERMISSON ON");
		            Bundle bundle = new Bundle();
		            bundle.putString("className", SimpleMapActivity.class.getName());
		    		this.showDialog(20002000, bundle);
		        } else {
		        	TLog.d(TAG, "사용자가 위치 권한을 켜지 않았다. LOCATION PERMISSON OFF");
		        	Utils.ErrorPopup(this, "위치 권한을 설정 후, 다시 실행해주세요.", new DialogInterface.OnClickListener() {
		        		
		        		@Override
		    			public void onClick(DialogInterface dialog, int which) {
		    				dialog.dismiss();
		    			}
					});
		        }
		        return;
	        }
	        case Constant.TWORLD_PERMISSION_REQUEST_LOCATION_SIMPLE_MAP_PARAM: {
	        	if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
		            TLog.d(TAG, "사용자가 위치 권한을 켰다. LOCATION PERMISSON ON");
		            Intent intent = new Intent(this, SimpleMapActivity.class);
			        // The param variant starts SimpleMapActivity directly here as well, matching
			        // checkSimpleMapPermissionForParam.
			        intent.putExtra("map", mapBackup);
			        this.startActivity(intent);
		        } else {
		        	TLog.d(TAG, "사용자가 위치 권한을 켜지 않았다. LOCATION PERMISSON OFF");
		        	Utils.ErrorPopup(this, "위치 권한을 설정 후, 다시 실행해주세요.", new DialogInterface.OnClickListener() {
		        		
		        		@Override
		    			public void onClick(DialogInterface dialog, int which) {
		    				dialog.dismiss();
		    			}
					});
		        }
		        return;
	        }
	    }
	}


	/**
	 * 웹뷰 인터페이스
	 */
	private class WebInterface {
		/**
		 * Bridge methods are called by page scripts on a WebView worker thread, not the UI thread.
		 * goHome and goHome2 do the same thing.
		 */
		@JavascriptInterface
		public void goHome() {
			TLog.d(TAG, "Interface goHome");
			ActivityUtil.moveMainPage(mThisActivity);
		}

		@JavascriptInterface
		public void goHome2() {
			TLog.d(TAG, "Interface goHome2");
			ActivityUtil.moveMainPage(mThisActivity);
		}

		@JavascriptInterface
		public void logout() {
			TLog.d(TAG, "Interface logout");

			// The login flags are cleared at once on the calling thread. data.doLogout then runs
			// in a background task with the activity as its context.
			final TData data = Utils.getGlobalData(mThisActivity);
			data.isLogin = false;
			data.isNonmemberLogin = false;
			
			data.tAlertAttrId = null;
			data.mainTalertClose = false;

			new AsyncTask<Context, Void, Void>() {

				@Override
				protected Void doInBackground(Context... params) {
					TData data = Utils.getGlobalData(params[0]);
					data.doLogout(params[0]);
					return null;
				}


			}.execute(mThisActivity);

			sendBroadcast(new Intent("footerFilter"));
		}

		@JavascriptInterface
		public void syncSession(String lineNumberKey) {
			TLog.d(TAG, "Interface syncSession");
			TData tdata = TData.getInstance(getBaseContext());
			// Stores the key sent by the page and sets bRepNum to true.
			tdata.setMultiLineNumberKey(lineNumberKey);

			tdata.bRepNum = true;
		}

		@JavascriptInterface
		public void getcert() {
			TLog.d(TAG, "Interface getcert");
			ActivityUtil.moveGetCert(WebActivity.this);
		}

		@JavascriptInterface
		public void delcert() {
			TLog.d(TAG, "Interface delcert");
			Intent intent = new Intent(WebActivity.this, NPKI_ListForDelete.class);
			startActivity(intent);
		}

		@JavascriptInterface
		public void logincert(String value) {
			TLog.d(TAG, "Interface logincert");
			Intent intent = new Intent(WebActivity.this, NPKI_List.class);
			// The page's value is passed to the certificate list under the extra key "aaa".
			intent.putExtra("aaa", value);
			startActivity(intent);
		}

		@JavascriptInterface
		public void searchmembership() {
			TLog.d(TAG, "Interface searchmembership");
			ActivityUtil.moveSearchMembership(WebActivity.this);
		}

		@JavascriptInterface
		public void searchmembership2(String x, String y, String cate_cd) {
			TLog.d(TAG, "Interface searchmembership2");
			// The array order is category, x, y, and it differs from the argument order.
			String[] map = {cate_cd, x, y};
			ActivityUtil.moveSearchMembership(WebActivity.this, map);
		}

		@JavascriptInterface
		public void searchas() {
			TLog.d(TAG, "Interface searchas");
			ActivityUtil.moveNearSearchAs(WebActivity.this);
		}

		@JavascriptInterface
		public void searchas2(String dist, String searchGubun, String ctPvcNm,
				String ctGunGuNm, String orgCode1, String orgCode2, String paramSearchGubun){

			TLog.d(TAG, "Interface dist" + dist);
			TLog.d(TAG, "Interface searchGubun" + searchGubun);
			TLog.d(TAG, "Interface ctPvcNm" + ctPvcNm);
			TLog.d(TAG, "Interface ctGunGuNm" + ctGunGuNm);
			TLog.d(TAG, "Interface orgCode1" + orgCode1);
			TLog.d(TAG, "Interface orgCode2" + orgCode2);
			TLog.d(TAG, "Interface paramSearchGubun" + paramSearchGubun);

			// Decoding runs as EUC-KR first, then UTF-8. Each pass removes one level of
			// percent-encoding, and a failed decode leaves the value as it was.
			try {
				ctPvcNm = URLDecoder.decode(ctPvcNm, "EUC-KR");
			} catch(Exception e) {}

			try {
				ctGunGuNm = URLDecoder.decode(ctGunGuNm, "EUC-KR");
			} catch(Exception e) {}

			try {
				ctPvcNm = URLDecoder.decode(ctPvcNm, "UTF-8");
			} catch(Exception e) {}

			try {
				ctGunGuNm = URLDecoder.decode(ctGunGuNm, "UTF-8");
			} catch(Exception e) {}

			String[] param = {dist, searchGubun, ctPvcNm, ctGunGuNm, orgCode1, orgCode2, paramSearchGubun};
			ActivityUtil.moveNearSearchAs(WebActivity.this, param);
		}

		@JavascriptInterface
		public void simplemap(String x, String y, String cate_cd, String mapType, String locName, String addr, String tel) {
			TLog.d(TAG, "Interface simplemap");
			TLog.d(TAG, "Interface simplemap x " + x);
			TLog.d(TAG, "Interface simplemap y " + y);
			TLog.d(TAG, "Interface simplemap cate_cd " + cate_cd);
			TLog.d(TAG, "Interface simplemap mapType " + mapType);
			TLog.d(TAG, "Interface simplemap locName " + locName);
			TLog.d(TAG, "Interface simplemap addr " + addr);
			TLog.d(TAG, "Interface simplemap tel " + tel);
			// The array order is cate_cd, x, y, mapType, locName, addr, tel, and it differs from
			// the argument order.
			String[] map = {cate_cd, x, y, mapType, locName, addr, tel};
			ActivityUtil.moveSimpleMap(WebActivity.this, map);
		}

		@JavascriptInterface
		public void telephone(String number) {
			TLog.d(TAG, "Interface telephone");
			// ACTION_DIAL only opens the dialer with the number filled in, so it needs no
			// CALL_PHONE permission.
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
			startActivity(intent);
		}

		@JavascriptInterface
		public void membershipcard() {
			TLog.d(TAG, "Interface membershipcard");
			ActivityUtil.moveMembershipCard(WebActivity.this);
		}

		@JavascriptInterface
		public void viewindex() {
			TLog.d(TAG, "Interface viewindex");
			ActivityUtil.moveAllMenu(WebActivity.this);
		}

		@JavascriptInterface
		public String getAppLocStat() {

			TLog.d(TAG, "Interface getAppLocStat");
			TData tdata = TData.getInstance(getBaseContext());
			// Returned as the string "true" or "false" for the page script. updateAppLocStat sets
			// this flag.
			final boolean CONFIRM_MAP_SKT = tdata.prefGetBoolean("CONFIRM_MAP_SKT", false);

			if (CONFIRM_MAP_SKT) {
				return "true";
			} else {
				return "false";
			}

		}

		@JavascriptInterface
		public String getDeviceLocStat() {

			TLog.d(TAG, "Interface getDeviceLocStat");

			// LOCATION_PROVIDERS_ALLOWED is a comma-separated provider list. The answer is "true"
			// when it contains the GPS provider name.
			String LocationInfo = Settings.Secure.getString(getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);

			if(LocationInfo.indexOf(LocationManager.GPS_PROVIDER, 0) < 0) {
				return "false";

			} else {
				return "true";
			}
		}

		@JavascriptInterface
		public void updateAppLocStat() {
			TLog.d(TAG, "Interface updateAppLocStat");
			TData tdata = TData.getInstance(getBaseContext());
			tdata.prefPutBoolean("CONFIRM_MAP_SKT", true);
		}

		@JavascriptInterface
		public void webbrowserouter(String url) {
			TLog.d(TAG, "Interface webbrowserouter");
			TLog.d(TAG, "url : " + url);

			String outUrl = "http://";
			if (url.startsWith("http://") || url.startsWith("https://")) {
				outUrl = url;
			} else {
				outUrl += url;
			}

			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(outUrl)));
		}
		
		/*
		 * 주소 선택 화면(AddressOneSelectActivity) 호출
		 */
		@JavascriptInterface
		public void getaddressinfo() {
			TLog.d(TAG, "Interface getaddressinfo");
			
			Intent getAdressInfo = new Intent(WebActivity.this, AddressOneSelectActivity.class); 
			startActivity(getAdressInfo);
		}
		
		@JavascriptInterface
		public String packageInstall(String packageName , String maxConfirmDate) {
			// Returns "N" when the package is not installed. Otherwise returns "Y" when the stored
			// last-confirm time plus maxConfirmDate, both in milliseconds, is before now. For
			// example, last 1000, span 500 and now 2000 give 1500 < 2000, so "Y". A never-stored
			// package reads 0.
			PackageManager packageManager = getPackageManager();
			try {
				packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
				return "N";
			}
			TData mdata =  Utils.getGlobalData(WebActivity.this);
			long currentMilliSeconds = System.currentTimeMillis();
			long lastConfirmDate = 0;
			try {

				lastConfirmDate = mdata.prefGetLong(packageName, 0);
			} catch (Exception e) {

			}
			// A non-numeric maxConfirmDate makes Long.parseLong throw NumberFormatException.
			long packMaxConfirmDate = Long.parseLong(maxConfirmDate);
			long tempLastConfirmDate  = lastConfirmDate + packMaxConfirmDate;
			return tempLastConfirmDate  < currentMilliSeconds ?"Y" : "N";
		}
		
		@JavascriptInterface
		public String checkConfirmDate(String packageName , String maxConfirmDate) {
			TData mdata = Utils.getGlobalData(WebActivity.this);
			long currentMilliSeconds = System.currentTimeMillis();
			long lastConfirmDate = 0;
			try {

				lastConfirmDate = mdata.prefGetLong(packageName, 0);
			} catch (Exception e) {

			}
			long packMaxConfirmDate = Long.parseLong(maxConfirmDate);
			long tempLastConfirmDate  = lastConfirmDate + packMaxConfirmDate;
			return tempLastConfirmDate  < currentMilliSeconds ?"Y" : "N";
		}
		@JavascriptInterface
		public String returnMDN() {
			TData mdata = Utils.getGlobalData(WebActivity.this);
	    	 // Calls getMdnEnc with flag "toapp", unlike the "Y" and "N" used when building
	    	 // main-page URLs.
	    	 return mdata.getMdnEnc(getBaseContext(),"toapp");
		}
	}

	
	
	/**
	 * 웹뷰 크롬 클라이언트.
	 */
	private class _WebChromeClient extends WebChromeClient {
		@Override
		public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
			// Returning true means the app shows the dialog itself. WebUtil.getAlertDialog is
			// handed the JsResult, which must be resolved before the page script continues.
			WebUtil.getAlertDialog(mThisActivity, message, result);
			return true;
		}

		@Override
		public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
			// The dialog cannot be cancelled, so the page's confirm() always ends through one of
			// the two buttons, as confirm or cancel.
			new AlertDialog.Builder(mThisActivity)
					.setTitle("알림")
					.setMessage(message)
					.setPositiveButton("확인",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									result.confirm();
								}
							})
					.setNegativeButton("취소",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									result.cancel();
								}
							})
					.setCancelable(false)
					.create()
					.show();
			return true;
		}


	}
	
	/**
	 * 웹뷰 클라이언트.
	 */
	private class _WebViewClient extends WebViewClient {
		private long pageLoadStartTimeStamp;

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {//반환 true : 응용 프로그램 자체가 링크를 처리한다.  false : 시스템에서 링크를 처리한다.
			boolean rtn = true;
			TLog.d(TAG, "shouldOverrideUrl " + url);

			if (url.startsWith("toapp")) {
			    ActivityUtil.moveToApp(WebActivity.this, url);
			} else if(!TextUtils.isEmpty(url) && url.startsWith("market://")) {
				Utils.callAndroidMarket(WebActivity.this, url);
			} else if(!TextUtils.isEmpty(url) && url.startsWith("tel:")) { //링크 타입이 tel: 일때 휴대폰 다이얼링 연결
				// ACTION_CALL dials at once when CALL_PHONE is granted. Otherwise ACTION_DIAL only
				// opens the dialer.
				String telAction = WebActivity.this.checkSelfPermission(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED
						? Intent.ACTION_CALL : Intent.ACTION_DIAL;
				startActivity(new Intent(telAction, Uri.parse(url)));
			} else if(!TextUtils.isEmpty(url) && (url.startsWith("http://www.") || url.startsWith("www."))) {
				// The one terms-info URL stays on the default path. Any other URL with this prefix
				// opens externally.
				if(url.startsWith("http://www.skt-id.co.kr/member/terms/termsInfo.do")){
					rtn = super.shouldOverrideUrlLoading(view, url);
				}else {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				}				
			} else if (!TextUtils.isEmpty(url) && (url.startsWith("https://www.") || url.startsWith("www."))) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			} else if (url.startsWith("intent:")) {
				try {
					// The parsed intent gets CATEGORY_BROWSABLE and loses its component and
					// selector, so only browsable activities can handle it. If nothing resolves
					// and it names a package, that package's store page opens instead.
					Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
					intent.addCategory(Intent.CATEGORY_BROWSABLE);
					intent.setComponent(null);
					intent.setSelector(null);
					if (getPackageManager().resolveActivity(intent, 0) == null) {
						String packageName = intent.getPackage();
						if (packageName != null) {
							Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
							startActivity(marketIntent);
						}
					} else {
						startActivity(intent);
					}
				} catch (URISyntaxException | android.content.ActivityNotFoundException e) {
					e.printStackTrace();
				}
			} else {
				rtn = super.shouldOverrideUrlLoading(view, url);
			}

			return rtn;
		}


		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// The timestamp is used by onPageFinished to log the load time in milliseconds.
			pageLoadStartTimeStamp = System.currentTimeMillis();
			// A loading dialog is shown for each page start, and onPageFinished removes it.
			showDialog(DialogInfo.ID_POPUP_PROGRESS_LOADPAGE, null); // 다이얼로그를 띄우고 onPageFinished 호출시 숨김
			TLog.d(TAG, "onPageStarted 페이지 호출 시작 " + url);
		}


		@Override
		public void onPageFinished(WebView view, String url) {

			long  pageLoadStopTimeStamp = System.currentTimeMillis();
			long slt = pageLoadStopTimeStamp - pageLoadStartTimeStamp;
			TLog.i(TAG, Long.toString(slt) + "ms URL : " + url);

			removeDialog(DialogInfo.ID_POPUP_PROGRESS_LOADPAGE);

			removeDialog(DialogInfo.ID_POPUP_PROGRESS_LOADPAGE); // 페이지 로딩이 끝났으므로 Loading 다이얼로그 제거
			TLog.d(TAG, "onPageFinished 큐 사이즈 : " + mQueue.size());
			TLog.d("AppSpeed","onPageFinished");
			// 큐에서 꺼낸다.
			
			isReady = true;
			if (mQueue.size() > 0) {
				loadUrl(pollQueue());
			} else {
				// With nothing queued and the member main page just loaded, the notice script runs
				// unless mainTalertClose is set. Being a javascript: URL, it leaves the gate open.
				if (!TextUtils.isEmpty(url) && url.startsWith("http://m2.tworld.co.kr/normal.do?viewId=V_MAIN0000&serviceId=S_MAIN0001")) {
					TData data = Utils.getGlobalData(mThisActivity);

					if (!data.mainTalertClose) {
						loadUrl("javascript:openTNotice();");
					}
				}
			}
		}
	};
}
