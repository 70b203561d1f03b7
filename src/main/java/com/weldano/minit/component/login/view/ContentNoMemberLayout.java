/*
 * Drives the non-member login form, which shows the given phone number and accepts a six-character
 * birth date. The login sends the number from Utils.getMyPhoneNumber, not the displayed text,
 * together with the date to LoginUtil.nonmemberLogin. initializeData clears the date and, through
 * setTextMdn, shows the content block when a number is given and the error block when it is not;
 * getFirstRequestView follows the same choice. Success finishes the host Activity and opens the
 * main page, and any failure shows the server message in a notice dialog.
 */
package Com.weldano.minit.component.login.view;

import Com.weldano.minit.R;
import Com.weldano.minit.common.activity.util.ActivityUtil;
import Com.weldano.minit.common.dialog.model.DialogInfo;
import Com.weldano.minit.component.login.util.LoginUtil;
import Com.weldano.minit.util.Utils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ContentNoMemberLayout extends RelativeLayout {
	
	private TextView mTextMdn;
	private EditText mEditDateOfBirth;
	private ImageButton mBtnLogin;
	private ImageButton mBtnNoMemberLoginInfo;
	private ImageButton mBtnJoin;
	
	public ContentNoMemberLayout(Context context) {
		super(context);
		initSettingViews();
	}
	public ContentNoMemberLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initSettingViews();
	}
	public ContentNoMemberLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initSettingViews();
	}
	
	private void initSettingViews() {
		LayoutInflater.from(getContext()).inflate(R.layout.view_login_nomember, this);
		
		mTextMdn = (TextView) findViewById(R.id.login_nomember_txt_number_mdn);
		mEditDateOfBirth = (EditText) findViewById(R.id.login_nomember_edit_dateofbirth);
		
		mBtnLogin = (ImageButton) findViewById(R.id.login_nomember_btn_login);
		mBtnLogin.setOnClickListener(loginBtnClickListener);
		
		mBtnNoMemberLoginInfo = (ImageButton) findViewById(R.id.login_nomember_btn_info);
		mBtnNoMemberLoginInfo.setOnClickListener(infoBtnClickListener);
		mBtnJoin = (ImageButton) findViewById(R.id.login_nomember_btn_join);
		mBtnJoin.setOnClickListener(joinBtnClickListener);
	}
	
	public void initializeData (String strMdn)
	{
		mEditDateOfBirth.setText("");
		setTextMdn(strMdn);
	}
	
	public View getFirstRequestView()
	{
		// isShown also requires every ancestor to be visible, so while this layout is hidden the
		// error view is returned even when a number is set.
		return findViewById(R.id.login_nomember_lay_content).isShown() ?
				mEditDateOfBirth : findViewById(R.id.login_nomember_txt_number_mdn_error);
	}
	
	public void setTextMdn(String mdn)
	{
		// A null or empty number makes the content block INVISIBLE, which keeps its space, and
		// shows the error block. A non-empty number shows the content and removes the error block
		// with GONE.
		if (TextUtils.isEmpty(mdn))
		{
			findViewById(R.id.login_nomember_lay_content).setVisibility(View.INVISIBLE);
			findViewById(R.id.login_nomember_lay_content_error).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.login_nomember_lay_content).setVisibility(View.VISIBLE);
			findViewById(R.id.login_nomember_lay_content_error).setVisibility(View.GONE);
			mTextMdn.setText(TextUtils.isEmpty(mdn) ? "" : mdn);
		}
		
	}
	
	private LoginUtil.LoginResultListener loginListener = new LoginUtil.LoginResultListener() {
		
		@Override
		public void resultSuccess(int dialogType,String message) {
			((Activity)getContext()).setResult(Activity.RESULT_OK);
			((Activity)getContext()).finish();
			ActivityUtil.moveMainPage(getContext());
		}
		
		@Override
		public void resultFail(String resultCode, String resultMessage,String resultData) {
			
			Bundle b = new Bundle();
			b.putString("message",resultMessage);
			((Activity) getContext()).showDialog(DialogInfo.ID_POPUP_NOTI,b);
			
			
		}
	};
	
	private OnClickListener loginBtnClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			String strDate = mEditDateOfBirth.getText().toString();
			// Only the length is checked: "900101" passes and "9001011" does not. This code does
			// not check that the characters are digits. The keyboard is hidden after either path.
			if(!TextUtils.isEmpty(strDate)&&strDate.length() == 6){
				LoginUtil.nonmemberLogin(getContext(),Utils.getMyPhoneNumber(getContext()),mEditDateOfBirth.getText().toString(),loginListener);
			} else {
				Bundle b = new Bundle();
				b.putString("message","생년월일 6자리를 입력해 주세요.");
				((Activity) getContext()).showDialog(DialogInfo.ID_POPUP_NOTI,b);
				
				
			}
			InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(mEditDateOfBirth.getWindowToken(), 0);
		}
	};
	private OnClickListener infoBtnClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			((Activity)getContext()).showDialog(DialogInfo.ID_POPUP_NOMEMBER_LOGIN_INFO);
		}
	};
	private OnClickListener joinBtnClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			
			String url = "http://m2.portal.example/normal.do?serviceId=SDUMMY0001&viewId=V_MEMB1019&SiteCd=est";
			// Unlike the member layout's join button, this URL carries no app version or OS
			// parameters and moveWebPage is called with true.
			ActivityUtil.moveWebPage(getContext(), url,true);
		}
	};
	
}
