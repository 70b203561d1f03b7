/*
 * Drives the member login form: it inflates the member layout, wires the ID and password fields,
 * the save-ID and auto-login checkboxes and the buttons, and sends a login through
 * LoginUtil.memberLogin with loginListener as the callback. On success the listener copies the
 * entered ID and password into the global TData, stores preferences according to the two
 * checkboxes, finishes the host Activity and opens the main page. On failure it picks a dialog, a
 * web page or ProtectionActivity by result code. mCpw is shared between loginAfterProtection, the
 * click handler and the listener, and the two keyboard switches drive an optional
 * KeyboardImageLayout. The context is cast to Activity throughout, so this view must live inside
 * one.
 */
package Com.weldano.minit.component.login.view;

import Com.weldano.minit.ProtectionActivity;
import Com.weldano.minit.R;
import Com.weldano.minit.TData;
import Com.weldano.minit.common.activity.model.ActivityInfo;
import Com.weldano.minit.common.activity.util.ActivityUtil;
import Com.weldano.minit.common.dialog.model.DialogInfo;
import Com.weldano.minit.common.view.RightSwitchCheckBox;
import Com.weldano.minit.component.login.util.LoginUtil;
import Com.weldano.minit.util.TLog;
import Com.weldano.minit.util.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

public class ContentMemberLayout extends RelativeLayout {

	private EditText mEditId;
	private EditText mEditPassword;
	private ImageButton mBtnLogin;
	private CheckBox mCheckSaveId;
	private CheckBox mCheckAutoLogin;
	private ImageButton mBtnFindIdPass;
	private ImageButton mBtnJoin;
	private RightSwitchCheckBox mKeyboardKorean;
	private RightSwitchCheckBox mKeyboardEtc;
	private KeyboardImageLayout mKeyboardLayout;

	public ContentMemberLayout(Context context) {
		super(context);
		initSettingViews();
	}

	public ContentMemberLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initSettingViews();
	}

	public ContentMemberLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initSettingViews();
	}

	/**
	 * Runs from every constructor. The layout must be inflated into this view before any
	 * findViewById call. The listener fields are already assigned here because instance field
	 * initializers run right after super() and before the rest of the constructor body.
	 */
	private void initSettingViews() {
		LayoutInflater.from(getContext()).inflate(R.layout.view_login_member, this);

		mKeyboardKorean = (RightSwitchCheckBox) findViewById(R.id.login_member_check_korean);
		mKeyboardKorean.setOnCheckedChangeListener(keyboardListener);
		mKeyboardEtc = (RightSwitchCheckBox) findViewById(R.id.login_member_check_etc);
		mKeyboardEtc.setOnCheckedChangeListener(keyboardListener);

		mEditId = (EditText) findViewById(R.id.login_member_edit_id);

		mEditPassword = (EditText) findViewById(R.id.login_member_edit_password);

		mBtnLogin = (ImageButton) findViewById(R.id.login_member_btn_login);
		mBtnLogin.setOnClickListener(loginBtnClickListener);

		mCheckSaveId = (CheckBox) findViewById(R.id.login_member_check_saveid);
		mCheckSaveId.setOnCheckedChangeListener(saveSwitchListener);
		mCheckAutoLogin = (CheckBox) findViewById(R.id.login_member_check_autologin);
		mCheckAutoLogin.setOnCheckedChangeListener(saveSwitchListener);
		mBtnFindIdPass = (ImageButton) findViewById(R.id.login_member_btn_idpw);
		mBtnFindIdPass.setOnClickListener(findBtnClickListener);

		mBtnJoin = (ImageButton) findViewById(R.id.login_member_btn_join);
		mBtnJoin.setOnClickListener(joinBtnClickListener);
	}

	/**
	 * Always returns the ID field, whereas the non-member layout chooses between two views.
	 */
	public View getFirstRequestView() {
		return mEditId;
	}

	/**
	 * May be left null, because keyboardListener checks for null before each use.
	 */
	public void setKeyboardLayout(KeyboardImageLayout v) {
		mKeyboardLayout = v;
	}

	/**
	 * 안심보호서비스 후 콜백 함수<br>
	 * 암호화된 비밀 번호를 인자로 받아 로그인이 이루어 진다.
	 * 
	 * @param cpw
	 *            암호화 된 비밀번호
	 */
	public void loginAfterProtection(String cpw) {
		// Stores the value for the next memberLogin call. performClick runs the whole click path
		// again, including the network and validity checks, so the value is sent only if those
		// checks pass.
		mCpw = cpw;
		mBtnLogin.performClick();
	}

	public void setTextId(String id) {
		TLog.d("", "로긴 액티비티가 주는 아이디 " + id);
		TLog.d("", "현재 아이디 체크상태 ? " + mCheckSaveId.isChecked());

		mEditId.setText(id);
	}

	public String getTextId() {
		return mEditId.getText().toString();
	}

	public void setTextPassword(String pass) {
		// The password itself is never logged, only "****" or an empty string.
		TLog.d("", "로긴 액티비티가 주는 패스워드 " + (TextUtils.isEmpty(pass) ? "" : "****"));
		TLog.d("", "현재 자동로그인 체크상태 ? " + mCheckAutoLogin.isChecked());
		mEditPassword.setText(pass);
	}

	public String getTextPassword() {
		return mEditPassword.getText().toString();
	}

	public void setCheckedSaveId(boolean isSave) {
		TLog.d("", "로긴 액티비티가 주는 아이디저장 " + isSave);
		mCheckSaveId.setChecked(isSave);
	}

	public boolean isCheckedSaveId() {
		return mCheckSaveId.isChecked();
	}

	public void setCheckedAutoLogin(boolean isAuto) {
		TLog.d("", "로긴 액티비티가 주는 자동로그인 " + isAuto);
		mCheckAutoLogin.setChecked(isAuto);
	}

	public boolean isCheckedAutoLogin() {
		return mCheckAutoLogin.isChecked();
	}

	/**
	 * Set only by loginAfterProtection and null for an ordinary click. The success path and
	 * several failure paths reset it to null so a later manual click does not resend it.
	 */
	private String mCpw;
	
	/** 로그인 버튼 클릭 이벤트 리스너 */
	private OnClickListener loginBtnClickListener = new OnClickListener() {
		// Checks connectivity first and returns with an error popup when offline. checkedValid
		// returns 0 for valid input and otherwise a string resource ID, which is resolved and
		// shown in a notice dialog. The soft keyboard is hidden for both fields after either the
		// login request or the dialog, but not on the offline return.
		@Override
		public void onClick(View v) {
			
			
			//네트워크 연결 검사
			if (!Utils.isInternetOn(getContext())){
				Utils.ErrorPopup(getContext(), getContext().getString(R.string.error_network_not_found), null);
				return;
			}

			// 유효한 값인지 체크
			int check = LoginUtil.checkedValid(mEditId.getText().toString(), mEditPassword.getText().toString());
			if (check == 0) {
				LoginUtil.memberLogin(getContext(), mEditId.getText().toString(), mEditPassword.getText().toString(), mCpw, loginListener);
			} else {
				String msg = getContext().getString(check);
				
				Bundle b = new Bundle();
				b.putString("message",msg);
				((Activity) getContext()).showDialog(DialogInfo.ID_POPUP_NOTI, b);
			}
			
			//결과 확인후 키패드 닫기
			InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(mEditId.getWindowToken(), 0);
			imm.hideSoftInputFromWindow(mEditPassword.getWindowToken(), 0);
		}
	};

	/**
	 * Callback passed to memberLogin that turns the server result into stored state and
	 * navigation.
	 */
	private LoginUtil.LoginResultListener loginListener = new LoginUtil.LoginResultListener() {

		@Override
		public void resultSuccess(int dialogType, String message) {

			TData data = Utils.getGlobalData(getContext());
			data.strTWorldID = mEditId.getText().toString();
			data.strTWorldPW = mEditPassword.getText().toString();

			// 아이디 저장은 그냥 아이디 자체만 저장한다.
			data.prefPutBoolean("SAVEID", mCheckSaveId.isChecked());
			// Both flags are written first and then read back, so the branch follows the checkbox
			// states just saved. Auto-login stores ID and password, save-ID alone stores only the
			// ID, and neither calls prefRemoveData. saveSwitchListener makes auto-login imply
			// save-ID, so the middle branch runs only when save-ID is on and auto-login is off.
			data.prefPutBoolean("AUTOLOGIN", mCheckAutoLogin.isChecked());
			if (data.prefGetBoolean("AUTOLOGIN", false)){
				data.setID(mEditId.getText().toString());
				data.setPW(mEditPassword.getText().toString());
			} else if (data.prefGetBoolean("SAVEID", false)) 
				data.setID(mEditId.getText().toString());
			else
				data.prefRemoveData();

			// Written on every success, after the branch above, whatever the checkbox states.
			data.prefPutString("PRE_ID", mEditId.getText().toString());

			// isCPW records whether this login carried a value from loginAfterProtection, and mCpw
			// is then cleared.
			data.setIsCPW(!TextUtils.isEmpty(mCpw));
			mCpw = null;

			((Activity) getContext()).setResult(Activity.RESULT_OK);
			((Activity) getContext()).finish();
			// Only a dialogType of 40000000 passes the type and message on to moveMainPage; any
			// other value opens the main page without them.
			if (40000000 == dialogType)
				ActivityUtil.moveMainPage(getContext(), dialogType, message);
			else
				ActivityUtil.moveMainPage(getContext());

			// Broadcasts the AUTOLOGIN preference that was saved just above.
			initVCS();
		}

		@Override
		public void resultFail(String resultCode, String resultMessage, String resultData) {
			TData tData = Utils.getGlobalData(getContext());
			// Failures always broadcast false, whereas success reads the stored preference.
			initVCS(false);
			// The code is wrapped in commas before it is searched for: "3211" becomes ",3211," and
			// is found, while "321" becomes ",321," and is not. This keeps partial codes from
			// matching. mCpw is cleared before ProtectionActivity starts for a result.
			if (",3228,3211,".indexOf("," + resultCode + ",") >= 0) {
				mCpw = null;
				Intent intent = new Intent(getContext(), ProtectionActivity.class);
				((Activity) getContext()).startActivityForResult(intent, ActivityInfo.INTENT_REQ_PROTECTION_ACTIVITY);
			} else

			if ("3213".equals(resultCode)) {
				mCpw = null;
				Bundle b = new Bundle();
				b.putString("message",resultMessage);
				((Activity) getContext()).showDialog(50000000,b);
				
				
			} else

			// VOC 유도 팝업일 경우.
			if ("3154".equals(resultCode)) {
				Bundle b = new Bundle();
				b.putString("message",resultMessage);
				((Activity) getContext()).showDialog(70000000,b);
			} else

			// 자동 로그인 설정을 해제해야할 경우.
			if ("9102".equals(resultCode)) {
				// Both this code and the 9180 branch turn auto-login off in the preference and in
				// the checkbox. Unchecking auto-login fires saveSwitchListener, which does nothing
				// in that case. This branch then opens a web page carrying the app version, while
				// 9180 shows a dialog.
				tData.prefPutBoolean("AUTOLOGIN", false);
				mCheckAutoLogin.setChecked(false);
				String url = "http://m2.portal.example".concat("/normal.do?serviceId=SDUMMY0001&viewId=V_MEMB1015");
				url = url.concat("&APP_VER=").concat(Utils.getVersionName(getContext())).concat("&OS_TYPE=A");
				ActivityUtil.moveWebPage(getContext(), url, true);
			} else

			// 생년월일 변경이 필요한 경우.
			if ("9180".equals(resultCode)) {
				tData.prefPutBoolean("AUTOLOGIN", false);
				mCheckAutoLogin.setChecked(false);
				
				Bundle b = new Bundle();
				b.putString("message",resultMessage);
				((Activity) getContext()).showDialog(40001000,b);
			} else

			// 추가정보 입력이 필요한 경우.
			if ("9152".equals(resultCode)) {
				String url = "http://m2.portal.example".concat("/normal.do?serviceId=SDUMMY0001&viewId=V_MEMB1015&bChnHck=Y");
				url = url.concat("&APP_VER=").concat(Utils.getVersionName(getContext())).concat("&OS_TYPE=A");
				ActivityUtil.moveWebPage(getContext(), url, true);
			} else {

				// 에러인 경우.
				tData.isLogin = false;
				// Any code not matched above clears both login flags in TData. Codes in the comma
				// list and 3163 get the login-fail dialog; all others get the generic notice
				// dialog.
				tData.isNonmemberLogin = false;
				
				Bundle b = new Bundle();
				b.putString("message",resultMessage);
				
				if (",3222,3223,3224,3225,3226,3227,".indexOf("," + resultCode + ",") >= 0)
					((Activity) getContext()).showDialog(DialogInfo.ID_POPUP_LOGIN_FAIL,b);
				else
					if ("3163".equals(resultCode))
						((Activity) getContext()).showDialog(DialogInfo.ID_POPUP_LOGIN_FAIL,b);
					else 
						((Activity) getContext()).showDialog(DialogInfo.ID_POPUP_NOTI,b);
				mCpw = null;
				
				
			}
		}
	};

	/** 아이디/비밀번호 찾기 버튼 클릭 이벤트 리스너 */
	private OnClickListener findBtnClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			
			//네트워크 연결 검사
			if (!Utils.isInternetOn(getContext())){
				Bundle b = new Bundle();
				b.putString("message", getContext().getString(R.string.error_network_not_found));
				((Activity) getContext()).showDialog(DialogInfo.ID_POPUP_NOTI, b);
				return;
			}
			String url = "http://m2.portal.example".concat("/normal.do?serviceId=SDUMMY0001&viewId=V_MEMB1007&SiteCd=est");
			url = url.concat("&APP_VER=").concat(Utils.getVersionName(getContext())).concat("&OS_TYPE=A");
			ActivityUtil.moveWebPage(getContext(), url);
		}
	};

	/** 회원 가입 버튼 클릭 이벤트 리스너 */
	private OnClickListener joinBtnClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			String url = "http://m2.portal.example".concat("/normal.do?serviceId=SDUMMY0001&viewId=V_MEMB1019&SiteCd=est");
			url = url.concat("&APP_VER=").concat(Utils.getVersionName(getContext())).concat("&OS_TYPE=A");
			ActivityUtil.moveWebPage(getContext(), url);
		}
	};

	/** 아이디저장/자동로그인 변경 이벤트 리스너 */
	private CompoundButton.OnCheckedChangeListener saveSwitchListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Keeps the rule that auto-login implies save-ID: unchecking save-ID unchecks
			// auto-login, and checking auto-login checks save-ID. Each setChecked call re-enters
			// this listener, but the re-entered case changes nothing, so the chain stops after one
			// step.
			switch (buttonView.getId()) {
				case R.id.login_member_check_saveid:
					if (!isChecked) mCheckAutoLogin.setChecked(false);
					break;
				case R.id.login_member_check_autologin:
					if (isChecked) mCheckSaveId.setChecked(true);
					break;
			}
		}
	};

	private RightSwitchCheckBox.OnCheckedChangeListener keyboardListener = new RightSwitchCheckBox.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(View v, boolean checked) {
			// A change on one switch calls setDisable on the other switch. It then asks the
			// keyboard view for the matching image when checked, or for 0 when unchecked. 0 falls
			// into showKeyboard's default case and clears the image. The switch's checkbox x is
			// passed so the tail can point at it.
			switch (v.getId()) {
				case R.id.login_member_check_korean:
					mKeyboardEtc.setDisable();
					if (mKeyboardLayout != null)
						mKeyboardLayout.showKeyboard(checked ? KeyboardImageLayout.KEYBOARD_KOREAN : 0, mKeyboardKorean.getCheckboxX());
					break;
				case R.id.login_member_check_etc:
					mKeyboardKorean.setDisable();
					if (mKeyboardLayout != null)
						mKeyboardLayout.showKeyboard(checked ? KeyboardImageLayout.KEYBOARD_ETC : 0, mKeyboardEtc.getCheckboxX());
					break;
			}
		}
	};

	
	/**
	 * Sends the broadcast only when Utils.isInstallPackage reports true; the flag is logged either
	 * way.
	 */
	private void initVCS(boolean bAuto){
		
		if (Utils.isInstallPackage(getContext().getApplicationContext())) {
			Intent i = new Intent("com.weldano.vcs.TworldMessage");
			i.putExtra("ISAUTOLOGIN", bAuto);
			getContext().sendBroadcast(i);
			TLog.d("VCS", "VCS CALL:" + bAuto);
		}
		TLog.d("VCS", "initialize:" + bAuto);
	}
	
	/**
	 * Same as initVCS(boolean), except that the flag comes from the AUTOLOGIN preference and is
	 * false when the preference is unset.
	 */
	private void initVCS(){
		
		boolean bAuto = Utils.getGlobalData(getContext()).prefGetBoolean("AUTOLOGIN", false);
		if (Utils.isInstallPackage(getContext().getApplicationContext())) {
			Intent i = new Intent("com.weldano.vcs.TworldMessage");
			i.putExtra("ISAUTOLOGIN", bAuto);
			getContext().sendBroadcast(i);
			TLog.d("VCS", "VCS CALL:" + bAuto);
		}
		TLog.d("VCS", "initialize:" + bAuto);
	}
	
}
