/*
 * Shows one of two screens, chosen by the static pagetype before launch. Type 1 asks for the
 * customer password under the saved id and password and shows any earlier login result in a popup.
 * On confirm it stores the entry in Tdata and hands over to ProcLogin, while cancel wipes the
 * saved credentials and returns to Login. Type 2 only records its preference flag and calls exit
 * on confirm, and either screen calls exit when restarted.
 */
package Com.weldano.minit;

import Com.weldano.minit.preference.ConfiguationPreference;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.LoginFilter;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class Password extends miniActivity {

	/**
	 * A value of 1 selects the password-entry screen and 2 the second layout; any other value
	 * leaves the screen without content.
	 */
	public static int pagetype = 1;
	EditText cpw;
	TextView tid, tpass;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must come before any content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		super.onCreate(savedInstanceState);

		ConfiguationPreference preference;

		preference = ConfiguationPreference.getInstance(getApplicationContext());
		if(pagetype == 1){

			setContentView(R.layout.password1);

			preference.setCustPw(true);
			if(Tdata.tdata == null){
				Tdata.tdata = new Tdata();
			}
			Tdata.tdata.init(this);
			
			tid = (TextView)findViewById(R.id.id);
			tpass = (TextView)findViewById(R.id.pass);
			cpw = (EditText) findViewById(R.id.cpass);
			
			// Credentials fall back to the Setting values when Tdata holds none yet.
			if(Tdata.id == null){
				Tdata.id = Setting.m_id;
				Tdata.pw = Setting.m_pw;
			}
			
			tid.setText(Tdata.id);
			tpass.setText(Tdata.pw);
			cpw.setFilters(new InputFilter[]{new LoginFilter.PasswordFilterGMail()});
			
			popup = (RelativeLayout)findViewById(R.id.popup);
			popupmsg = (TextView)findViewById(R.id.text);
			popupok = (ImageButton)findViewById(R.id.confirm);

			checkErr();
			
			ImageButton confirm = (ImageButton)findViewById(R.id.btnok);
			confirm.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(cpw.getWindowToken(), 0);

					String scpw = cpw.getText().toString();

					// An empty entry keeps the user here with a prompt instead of trying to log
					// in.
					if(scpw == null || scpw.length() == 0){
						callpop("고객 비밀번호를 입력해 주세요.");
					}else{
						// Setting.iscpw makes ProcLogin.goNext store the customer-password mark as
						// "Y".
						Tdata.cpw = new String(scpw);
						Setting.iscpw = true;
						Intent mI = new Intent();
						mI.setClass(Password.this, ProcLogin.class);
						startActivity(mI);
						Password.this.finish();
					}
				}
			});

			ImageButton cancel = (ImageButton)findViewById(R.id.btnno);
			cancel.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					               	
					// Both the saved and current credentials are cleared before returning to
					// Login.
					Setting.m_id = "";
					Setting.m_pw = "";
					Tdata.id = "";
					Tdata.pw = "";
					Intent mI = new Intent();
					mI.setClass(Password.this, Login.class);
					startActivity(mI);
					Password.this.finish();
				}
			});
			
			String resultcode = Tdata.tdata.LResultCode;
			popup.setVisibility(View.INVISIBLE);
			
			// After the popup is hidden, a result other than null or "-1" shows its message again;
			// both branches pass the same message.
			if(!(resultcode == null || "-1".equals(resultcode))){

					if("system".equals(Tdata.tdata.getRootName())){
						callpop(Tdata.tdata.LResultMsg);
					}else{
						callpop(Tdata.tdata.LResultMsg);
					}
			}
			
		}else if(pagetype == 2){

			setContentView(R.layout.password2);

			preference.setUOTP(true);
			
			ImageButton confirm = (ImageButton)findViewById(R.id.confirm);
			confirm.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Password.this.exit();
				}
			});
		}
	}
	
	void checkErr(){
		String resultcode = Tdata.tdata.LResultCode;
		// Only a non-empty result code shows a popup; for a "system" root the message is shown
		// even when empty.
		if(resultcode != null && resultcode.length() > 0){
			String msg = Tdata.tdata.LResultMsg;
			if("system".equals(Tdata.tdata.getRootName())){
				callpop(Tdata.tdata.LResultMsg);
			}else if(msg != null && msg.length() > 0){
				callpop(msg);
			}
		}
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		// Coming back to this screen after it was stopped calls exit from miniActivity.
		exit();
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		return true;
	}
}
