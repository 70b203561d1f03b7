/*
 * Lets a user log in without membership using the device phone number and a six-character birth
 * date, or choose member login instead, and reports the choice to the caller through the activity
 * result. If the phone number is found it is shown, and otherwise an error layout replaces the
 * form. A login request goes through LoginUtil, and loginListener closes the activity on success
 * or shows the failure message. An embedded WebView shows a fixed page whose links are routed by
 * scheme to other apps, the store, the dialer or a browser, and its script can open external URLs
 * through the toapp bridge.
 */
package Com.weldano.minit.component.login.activity;

import Com.weldano.minit.R;
import Com.weldano.minit.common.activity.BaseActivity;
import Com.weldano.minit.common.activity.util.ActivityUtil;
import Com.weldano.minit.common.dialog.model.DialogInfo;
import Com.weldano.minit.common.util.StringUtil;
import Com.weldano.minit.component.login.util.LoginUtil;
import Com.weldano.minit.component.web.util.WebUtil;
import Com.weldano.minit.util.Utils;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import java.net.URISyntaxException;

public class NonMemberLoginActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Both outcomes finish with RESULT_OK, and this int extra tells the caller which one happened:
	 * NON_MEMBER_LOGIN_SUCCESS or SELECT_MEMBER_LOGIN.
	 */
	public static final String EXTRA_NON_MEMBER_LOGIN_RESULT = "extra_non_member_login_result";
    public static final int NON_MEMBER_LOGIN_SUCCESS = 0;
    public static final int SELECT_MEMBER_LOGIN = 1;
	
	private EditText mEditDateOfBirth;
	


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_non_member_login);

		initLayout();
	}

	private void initLayout() {
		enableFooterbar(true, true);
		enableCopyRightLayout(true);

		mEditDateOfBirth = (EditText) findViewById(R.id.login_nomember_edit_dateofbirth);
		
		findViewById(R.id.login_nomember_btn_login).setOnClickListener(this);
		findViewById(R.id.btn_member_login).setOnClickListener(this);


		/**
		 * 전화번호가 없을 경우 다음과 같이 처리
		 */

		String mdn = StringUtil.displayFormatMdn(Utils.getMyPhoneNumber(getBaseContext()));

		View nonMemberLayout = findViewById(R.id.login_nomember_lay_content);
		View errorLayout     = findViewById(R.id.login_nomember_lay_content_error);

		// An empty formatted number swaps the form for the error layout, and the login button
		// listener is still set above.
		if (TextUtils.isEmpty(mdn)) {
            nonMemberLayout.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
        } else {
        	nonMemberLayout.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.GONE);

            TextView tvMdn = (TextView) findViewById(R.id.login_nomember_txt_number_mdn);
            tvMdn.setText(mdn);
        }
        
        final WebView webView = (WebView) findViewById(R.id.web_view_login);
        webView.loadUrl("https://m2.carrier.example/normal.do?viewId=V_CMN_0020&serviceId=SDUMMY0001");
        // Page script reaches WebInterface as the JavaScript object toapp, as in
        // toapp.webbrowserouter(url).
        webView.addJavascriptInterface(new WebInterface(), "toapp");
        webView.setWebChromeClient(new _WebChromeClient());
        webView.setWebViewClient(new _WebViewClient());
        
        WebUtil.optimization(webView);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_nomember_btn_login:
			requestNonMemberLogin();
			break;
		case R.id.btn_member_login:
			requestMemberLogin();
			break;
		}
	}

	private void requestMemberLogin() {
		Intent intent = new Intent();
        // The caller sees RESULT_OK here too and must read the extra to tell member login apart
        // from a successful login.
        intent.putExtra(EXTRA_NON_MEMBER_LOGIN_RESULT, SELECT_MEMBER_LOGIN);
        setResult(RESULT_OK, intent);
        finish();
	}

	private void requestNonMemberLogin() {
		String dateOfBirth = mEditDateOfBirth.getText().toString();
		// Only the length is checked: exactly six characters are needed, so 900101 passes and a
		// seven-character entry shows the notice.
		if (TextUtils.isEmpty(dateOfBirth) || dateOfBirth.length() != 6) {
			Bundle b = new Bundle();
			b.putString("message", "생년월일 6자리를 입력해 주세요.");
			showDialog(DialogInfo.ID_POPUP_NOTI, b);
		} else {
			// Sends the unformatted device number, and the outcome arrives later through
			// loginListener.
			LoginUtil.nonmemberLogin(mContext, Utils.getMyPhoneNumber(mContext), mEditDateOfBirth.getText().toString(),
					loginListener);
		}

		// Runs in both branches, so the keyboard closes after a notice or a request.
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mEditDateOfBirth.getWindowToken(), 0);
	}

	private LoginUtil.LoginResultListener loginListener = new LoginUtil.LoginResultListener() {
		@Override
		public void resultSuccess(int dialogId, String message) {
			Intent i = new Intent();
            i.putExtra(EXTRA_NON_MEMBER_LOGIN_RESULT, NON_MEMBER_LOGIN_SUCCESS);
            setResult(RESULT_OK, i);
			finish();
		}

		@Override
		public void resultFail(String resultCode, String resultMsg, String resultData) {
			Bundle b = new Bundle();
			b.putString("message", resultMsg);
			showDialog(DialogInfo.ID_POPUP_NOTI, b);
		}
	};


	private class _WebViewClient extends WebViewClient {
		private long pageLoadStartTimeStamp;
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (url.startsWith("toapp")) {
				ActivityUtil.moveToApp((BaseActivity) mContext, url);
				return true;
			} else if (!TextUtils.isEmpty(url) && url.startsWith("market://")) {
                Utils.callAndroidMarket(mContext, url);
                return true;
            } else if (!TextUtils.isEmpty(url) && url.startsWith("tel:")) {
	           	startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
	           	return true;
            } else if (!TextUtils.isEmpty(url) && (url.startsWith("http://www.") || url.startsWith("www."))) {
            	startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            	return true;
            } else if (!TextUtils.isEmpty(url) && (url.startsWith("https://www.") || url.startsWith("www."))) {
            	startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            	return true;
            } else if (url.startsWith("intent:")) {
                try {
                    // The parsed intent is limited to browsable activities and stripped of any
                    // explicit component or selector, so it resolves by its action, data and
                    // categories.
                    Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    // When no app handles it, the store page for the intent's package opens
                    // instead, and with no package nothing happens.
                    if (getPackageManager().resolveActivity(intent, 0) == null) {
                        String packagename = intent.getPackage();
                        if (packagename != null) {
                            Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packagename));
                            startActivity(marketIntent);
                        }
                    } else {
                        startActivity(intent);
                    }
                } catch (URISyntaxException | android.content.ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                // Intent URLs are consumed even after a parse or launch failure, so the WebView
                // does not try to load them.
                return true;
            }
			return super.shouldOverrideUrlLoading(view, url);
		}
	}

	private class _WebChromeClient extends WebChromeClient {
		@Override
		public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
			return super.onJsAlert(view, url, message, result);
		}

		@Override
		public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
			return super.onJsConfirm(view, url, message, result);
		}
	}

    /**
     * Its method runs when page script calls it, off the UI thread.
     */
    private class WebInterface {
    	@JavascriptInterface
        public void webbrowserouter(String url) {
        	String mUrl = "http://";
        	if(url.startsWith(mUrl) || url.startsWith("https://")) {
        		mUrl = url;
        	} else {
        		mUrl += url;
        	}
    		
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mUrl)));
        }
    }
}
