/*
 * Runs the login screen, which has a tab bar and a FrameLayout holding a member form and a
 * non-member form. onCreate binds the views first and then starts the security key fetch. Saved
 * preferences are loaded into the member form only when that fetch succeeds; on failure the screen
 * shows the message and closes. Switching tabs swaps which form is visible and moves focus to it.
 * A successful result from the protection activity hands its returned value to the member form so
 * login can continue.
 */
package Com.weldano.minit.component.login.activity;

import Com.weldano.minit.R;
import Com.weldano.minit.TData;
import Com.weldano.minit.common.activity.BaseActivity;
import Com.weldano.minit.common.activity.model.ActivityInfo;
import Com.weldano.minit.common.activity.util.ActivityUtil;
import Com.weldano.minit.common.dialog.model.DialogInfo;
import Com.weldano.minit.common.util.StringUtil;
import Com.weldano.minit.component.login.model.LoginTab;
import Com.weldano.minit.component.login.util.LoginUtil;
import Com.weldano.minit.component.login.view.ContentMemberLayout;
import Com.weldano.minit.component.login.view.ContentNoMemberLayout;
import Com.weldano.minit.component.login.view.KeyboardImageLayout;
import Com.weldano.minit.component.login.view.LoginTabLayout;
import Com.weldano.minit.component.login.view.NomemberLoginInfoDialog;
import Com.weldano.minit.util.TLog;
import Com.weldano.minit.util.Utils;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.Toast;

public class LoginActivity extends BaseActivity {

	private LoginTabLayout mTabLayout;

	private FrameLayout mLoginContents;
	private ContentMemberLayout mMemberLayout;
	private ContentNoMemberLayout mNoMemberLayout;

	/**
	 * Callback for the key fetch started in onCreate. Success is the only path that fills the
	 * forms from preferences; failure closes the screen.
	 */
	private LoginUtil.SecurityKeyListener securityKeyListener = new LoginUtil.SecurityKeyListener() {

		@Override
		public void resultSuccess(int iDialogID, String message) {
			// 보안키 정보 가져오기 성공
			TLog.d("", "보안키 정보 가져오기 성공");
			initSettingData();// 유지된 데이터 가져오기
		}

		@Override
		public void resultFail(String resultCode, String message) {
			// 보안키 정보 가져오기 실패, 화면을 종료
			TLog.d("", "보안키 정보 가져오기 실패");
			TLog.d("", "result code : " + resultCode + "  result message : "
					+ message);
			Toast.makeText(LoginActivity.this, message, Toast.LENGTH_LONG)
					.show();
			// The screen is closed rather than left open without key data.
			finish();

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);

		// Views are bound before the fetch starts because the success path writes into
		// mMemberLayout and mNoMemberLayout.
		initSettingViews();
		LoginUtil.getSecurityInfo(this, securityKeyListener);
	}

	@Override
	public void onBackPressed() {
		// When the starting intent sets this extra, Back opens the main page instead of the
		// default back behaviour. The default is false.
		if (getIntent().getBooleanExtra("extra_back_home", false)) {
			ActivityUtil.moveMainPage(mThisActivity);
		} else {
			super.onBackPressed();
		}
	}

	private void initSettingViews() {
		enableFooterbar(true, true);
		enableCopyRightLayout(true);

		mTabLayout = (LoginTabLayout) findViewById(R.id.login_view_tab);
		mTabLayout.setOnCheckedChangeListener(tabChangedListener);

		mLoginContents = (FrameLayout) findViewById(R.id.login_view_contents);
		// Relies on child order in the layout: index 0 must be the member form and index 1 the
		// non-member form, or these casts fail.
		mMemberLayout = (ContentMemberLayout) mLoginContents.getChildAt(0);
		mMemberLayout
				.setKeyboardLayout((KeyboardImageLayout) findViewById(R.id.login_view_keyboard));
		mNoMemberLayout = (ContentNoMemberLayout) mLoginContents.getChildAt(1);
	}

	private void initSettingData() {
		TData tData = Utils.getGlobalData(this);

		/* 티월드 최초 접속시 아이디 저장 기본값 설정. */
		if (tData.prefGetBoolean("TWORLD_ID_SAVE_INIT", true)) {
			tData.prefPutBoolean("SAVEID", true);
			tData.prefPutBoolean("TWORLD_ID_SAVE_INIT", false);
		}

		/* 환경설정된 데이터를 가지고 와서 화면에 세팅한다. */
		boolean isSave = tData.prefGetBoolean("SAVEID", false);
		mMemberLayout.setCheckedSaveId(isSave);
		// The stored ID is filled in only when save-ID is on, and the stored password only when
		// auto-login is on. Otherwise the field gets an empty string.
		mMemberLayout.setTextId(isSave ? tData.getIDfromPreference() : "");

		boolean isAuto = tData.prefGetBoolean("AUTOLOGIN", false);
		mMemberLayout.setCheckedAutoLogin(isAuto);
		mMemberLayout.setTextPassword(isAuto ? tData.getPWfromPreference()
				: "");

		mNoMemberLayout.setTextMdn(StringUtil.displayFormatMdn(Utils
				.getMyPhoneNumber(this)));
	}

	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		Dialog dialog;
		switch (id) {
		// Only the non-member info dialog is built here. Every other ID falls through to
		// BaseActivity.
		case DialogInfo.ID_POPUP_NOMEMBER_LOGIN_INFO:
			dialog = new NomemberLoginInfoDialog(this);
			break;
		default:
			dialog = super.onCreateDialog(id, args);
			break;
		}
		return dialog;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both the result code and the request code must match. A null intent is ignored with no
		// callback.
		if (RESULT_OK == resultCode
				&& ActivityInfo.INTENT_REQ_PROTECTION_ACTIVITY == requestCode) {
			if (data != null) {
				String cpw = data.getStringExtra(getString(R.string.ID_EXTRA_LOGIN_CPW));
				mMemberLayout.loginAfterProtection(cpw);
			}
		}
	}

	private LoginTabLayout.OnCheckedChangeListener tabChangedListener = new LoginTabLayout.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(LoginTab checkedTab) {
			if (LoginTab.MEMBER == checkedTab) {
				mMemberLayout.setVisibility(View.VISIBLE);
				mNoMemberLayout.setVisibility(View.INVISIBLE);

				mMemberLayout.getFirstRequestView().requestFocus();
			} else if (LoginTab.NOMEMBER == checkedTab) {
				// The phone number is read again on each switch to this tab, so the form always
				// gets the current value.
				String mdn = StringUtil.displayFormatMdn(Utils
						.getMyPhoneNumber(getBaseContext()));
				
				mMemberLayout.setVisibility(View.INVISIBLE);
				mNoMemberLayout.setVisibility(View.VISIBLE);
				mNoMemberLayout.initializeData(mdn);
				
				mNoMemberLayout.getFirstRequestView().requestFocus();
				// With no number available, focus is requested first and the keyboard is then
				// hidden, so a keyboard raised by the focus is dismissed.
				if (TextUtils.isEmpty(mdn)) {
				    hideKeyboard(mNoMemberLayout.getFirstRequestView());
				}
			}
		}
	};
	
	private void hideKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
