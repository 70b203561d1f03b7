/*
 * Builds the login screen. onCreate resets page state and clears two preference flags. It opens
 * the user database and loads saved credentials once, fills the fields when auto-login is saved as
 * Y, and reports any result left from the previous login through checkErr. The login button checks
 * input, stores the id and password in Tdata and, with auto-login, in ConfiguationPreference, then
 * starts ProcLogin and finishes. Setting keeps the saved id, password and save flag across
 * screens, while Tdata keeps the session values.
 */
package Com.weldano.minit;

import Com.weldano.minit.preference.ConfiguationPreference;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.LoginFilter;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class Login extends miniActivity {
	static boolean autotry = false;
	EditText id = null;
	EditText pass = null;
	boolean afterLogin = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		// 화면 전환 애니메이션
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Tdata.PageCode = 0; // page0
		
		super.onCreate(savedInstanceState);
		// A new Tdata is made when none exists; otherwise the user is marked as logged out.
		if(Tdata.tdata == null)
			Tdata.tdata = new Tdata();
		else
			Tdata.islogin = false;
		setContentView(R.layout.login);		
		
		ConfiguationPreference preference = ConfiguationPreference.getInstance(getApplicationContext());
		
		preference.setCustPw(false);
		preference.setUOTP(false);
		Tdata.tdata.init(this);
		id = (EditText) findViewById(R.id.id);
		pass = (EditText) findViewById(R.id.pass); 
				
		id.setPrivateImeOptions("defaultInputmode=english");//키패드 고정
		// The same PasswordFilterGMail filter limits the characters accepted by both fields.
		id.setFilters(new InputFilter[]{new LoginFilter.PasswordFilterGMail()});
		pass.setFilters(new InputFilter[]{new LoginFilter.PasswordFilterGMail()}); 
		// dbstart has to run before Setting.m_save is read below, because loadIni fills m_save on
		// first use.
		dbstart();
		
		popup = (RelativeLayout)findViewById(R.id.popup);
		popupmsg = (TextView)findViewById(R.id.text);
		popupok = (ImageButton)findViewById(R.id.confirm);
		
		// 자동 로그인으로 실행 
		CheckBox auto = (CheckBox) findViewById(R.id.autologin);
		
		if("Y".equals(Setting.m_save)) { 
			auto.setButtonDrawable(R.drawable.checked); 
			auto.setChecked(true);
			// Saved credentials from Setting are used only when Tdata has no id yet, so an id
			// already in Tdata wins.
			if(Tdata.id==null) { Tdata.id = Setting.m_id; Tdata.pw = Setting.m_pw; }
			id.setText(Tdata.id);
			pass.setText( Tdata.pw);
			Tdata.buf_id = Tdata.id;
				if(autotry) autotry = false;
			checkErr();
		} else {
			auto.setButtonDrawable(R.drawable.checkbg);
			auto.setChecked(false);
			popup.setVisibility(View.INVISIBLE);
			checkErr();
		}
		
		// checkErr has already read the previous login result, so the session object can now be
		// cleared and replaced when not logged in.
		if (Tdata.islogin == false) {
			Tdata.tdata.clear();
	    	Tdata.tdata = new Tdata();
		}

		
		auto.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Unchecking deletes the stored keys and sets m_save to N; checking only sets Y,
				// and the credentials are written at the next login.
				if(isChecked == false) {
					ConfiguationPreference preference = ConfiguationPreference.getInstance(getApplicationContext());
					buttonView.setButtonDrawable(R.drawable.checkbg);
					buttonView.setChecked(false);
					preference.KeyDelete();
					Setting.m_save = "N"; }
				else {
					buttonView.setButtonDrawable(R.drawable.checked);
					buttonView.setChecked(true); Setting.m_save = "Y"; 
				}
            }
		});

		ImageButton loginimage = (ImageButton) findViewById(R.id.login);
		loginimage.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				
				InputMethodManager imm= (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(id.getWindowToken(), 0);
				imm.hideSoftInputFromWindow(pass.getWindowToken(), 0);
				String sid = id.getText().toString();
				String spw = pass.getText().toString(); 			
				
				// Empty input gives one of three popups: both fields empty, id empty, or password
				// empty.
				if(sid == null || sid.length() == 0) {
					if(spw == null || spw.length() == 0)
					{
						callpop("ID와 Password를 입력해 주세요.");
						
					} else {
						callpop("ID를 입력해 주세요.");
					}
				} else if(spw == null || spw.length() == 0) {
					callpop("Password를 입력해 주세요.");
						  } else {
							  // cpw is cleared and iscpw reset on every new login attempt.
							  Tdata.id = sid; Tdata.pw = spw; Tdata.cpw = null; Setting.iscpw = false; 
							  ConfiguationPreference preference = ConfiguationPreference.getInstance(getApplicationContext());
							  // The id and password are stored only when auto-login is Y, but cpw
							  // and the auto-login flag are written every time.
							  if ("Y".equals(Setting.m_save)) {
									preference.setId(Tdata.id);
									preference.setPw(Tdata.pw);
								} preference.setCpw(Tdata.cpw);
							  preference.setAutoLogin("Y".equals(Setting.m_save)?true:false);
							  Intent mI = new Intent();
							  mI.setClass(Login.this, ProcLogin.class);
							  startActivity(mI); finish(); 							  
						  }
			}
		});
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	
	/**
	 * Code 3211 saves the credentials to the ini row, clears the code and message, and opens
	 * Password; a root name of system or any non-empty message shows a popup; a null or empty code
	 * does nothing.
	 */
	void checkErr() {
		String resultcode = Tdata.tdata.LResultCode;
		if(resultcode != null && resultcode.length() > 0) {
			String msg = Tdata.tdata.LResultMsg;
			if("3211".equals(resultcode)) {	saveIni(); Tdata.tdata.LResultMsg = null; Tdata.tdata.LResultCode = null; movePass();}
			else if("system".equals(Tdata.tdata.getRootName())) { callpop(Tdata.tdata.LResultMsg); }
			else if(msg != null && msg.length() > 0) { callpop(msg); }
		}
	}

	protected void onResume() { super.onResume();  }
	protected void onRestart() { super.onRestart(); }
	
	void movePass() {
		afterLogin = true;
		// Empties the login result so that checkErr finds nothing when this screen is created
		// again.
		Tdata.tdata.LResultMsg = ""; Tdata.tdata.LResultCode = "";
		Intent mI = new Intent();
		mI.setClass(Login.this, Password.class);
		startActivity(mI);
		finish();	
	}
	/**
	 * DB 연결
	 */
	private void dbstart() {
		// The database helper is created, opened and given its table only while
		// Setting.userDBHelper is null, then reused from Setting.
		if(Setting.userDBHelper == null) {
			Setting.userDBHelper  = new userDB(this);
			Setting.userDBHelper.open();	
			Setting.userDBHelper.createTable();
		}
		if(Setting.m_id == null)
			loadIni();
	} 

	/**
	 * Copies the Tdata credentials into Setting and writes one ini row with setsel and m_save.
	 */
	public void saveIni() {
		Setting.m_id = Tdata.id;
		Setting.m_pw = Tdata.pw;
		
		Setting.userDBHelper.insertIniRow(Setting.setsel, Setting.m_id, Setting.m_pw,
				Setting.m_save, "");
	}	
	
	public void loadIni() {
		Cursor mCursor = Setting.userDBHelper.fetchIniRow();
		startManagingCursor(mCursor);
				
		ConfiguationPreference preference = ConfiguationPreference.getInstance(getApplicationContext());
		Setting.m_id = preference.getId();
		Setting.m_pw = preference.getPw();
		
		// main and save always come from the cursor, which must be on a row; the cursor's id and
		// pwd are used only when the preference holds no id.
		Setting.setsel = mCursor.getInt(mCursor.getColumnIndex("main")); 
		
		if (Setting.m_id == null) {	Setting.m_id = mCursor.getString(mCursor.getColumnIndex("id"));
									Setting.m_pw = mCursor.getString(mCursor.getColumnIndex("pwd")); }
		Setting.m_save = mCursor.getString(mCursor.getColumnIndex("save"));
	                
		stopManagingCursor(mCursor);
		mCursor.close(); 
	}
	
}
