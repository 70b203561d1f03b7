/*
 * Shows a three-option image picker and an auto-login check box, and keeps the picked index and
 * the login fields in one ini row of userDB. onCreate picks the transition theme from the shared
 * Tdata.PageCode. It then opens the static userDBHelper through dbstart and loads setsel and the
 * login fields before the picker highlights the stored choice. Picker taps, menu buttons, the
 * right swipe and exit all write the row back through saveIni, so setsel and the login fields act
 * as shared state for later screens. getLoginInfo reads the same row through its own short-lived
 * userDB handle.
 */
package Com.weldano.minit;

import Com.weldano.minit.preference.ConfiguationPreference;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.HashMap;

/**
 * 테마선택 화면.
 */
public class Setting extends miniActivity {
	/**
	 * Position of this screen in the page order, compared with Tdata.PageCode to choose the entry
	 * animation.
	 */
	private int pagecode = 5;

	/**
	 * Unselected images, index-aligned with sels and setst; setsel indexes all three arrays, so it
	 * must stay within 0..2.
	 */
	int sets[] = { R.drawable.set_01c, R.drawable.set_02c, R.drawable.set_03c };
	int setst[] = { R.drawable.set_01, R.drawable.set_02, R.drawable.set_03 };
	ImageView sels[];
	/**
	 * Static, so it outlives the activity; loadIni overwrites it from the "main" column.
	 */
	public static int setsel = 0;
	ImageButton btnok;
	LinearLayout win;

	// Save ini
	static userDB userDBHelper = null;
	private GestureDetector mGestureDetector;
	/**
	 * Holds "N" until loadIni reads the "cpwd" column.
	 */
	static String m_cpw = "N";

	// widget info DB
	userDB widgetDB  = null;	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features and the theme must be set before super.onCreate and setContentView.
		// Coming from page 6 gives toLeft, reopening page 5 gives Noani, and coming from page 3
		// keeps the default theme.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (pagecode < Tdata.PageCode) {
			setTheme(R.style.toLeft);
		} else if (pagecode == Tdata.PageCode) {
			setTheme(R.style.Noani);
		}
		// Records this page so the next screen can compare against it.
		Tdata.PageCode = pagecode;
		Tdata.subCode = -1;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);
		if (Tdata.tdata == null) {
			Tdata.tdata = new Tdata();
		}

		Tdata.tdata.init(this);

		setMenu();
		// Must run before the highlight below, because it loads setsel from the database.
		dbstart();

		mGestureDetector = new GestureDetector(this, new SwipeListener());
		win = (LinearLayout) findViewById(R.id.set);
		sels = new ImageView[3];
		sels[0] = (ImageView) findViewById(R.id.set01);
		sels[1] = (ImageView) findViewById(R.id.set02);
		sels[2] = (ImageView) findViewById(R.id.set03);
		sels[setsel].setImageResource(setst[setsel]);
		sels[0].setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// A tap on the current choice does nothing. Going from 2 to 0 restores sets[2] on
				// sels[2], shows setst[0] on sels[0], then saves.
				if (setsel != 0) {
					sels[setsel].setImageResource(sets[setsel]);
					setsel = 0;
					sels[setsel].setImageResource(setst[setsel]);
					saveIni();
				}
			}
		});
		sels[1].setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				if (setsel != 1) {
					sels[setsel].setImageResource(sets[setsel]);
					setsel = 1;
					sels[setsel].setImageResource(setst[setsel]);
					saveIni();
				}
			}
		});
		sels[2].setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				if (setsel != 2) {
					sels[setsel].setImageResource(sets[setsel]);
					setsel = 2;
					sels[setsel].setImageResource(setst[setsel]);
					saveIni();
				}
			}
		});

		btnok = (ImageButton) findViewById(R.id.logout);
		btnok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				chkLogout();
			}
		});
		CheckBox auto = (CheckBox) findViewById(R.id.autologin);
		// m_save was just loaded by dbstart.
		if ("Y".equals(m_save)) {
			auto.setButtonDrawable(R.drawable.checked);
			auto.setChecked(true);
		}
		// Only changes m_save in memory; the row is written at the next saveIni call, from a
		// picker tap, menu button, swipe or exit.
		auto.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() { // 자동로그인
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (!isChecked) {
							buttonView.setButtonDrawable(R.drawable.checkbg);
							buttonView.setChecked(false);
							m_save = "N";
						} else {
							buttonView.setButtonDrawable(R.drawable.checked);
							buttonView.setChecked(true);
							m_save = "Y";
						}
					}
				});

		win.setVisibility(View.VISIBLE);

	}

	/**
	 * Popup
	 * 
	 * @param message
	 */
	void popdraw(String message) {
		popup.setVisibility(View.VISIBLE);
	}

	/**
	 * TEMA - DB.
	 */
	private void dbstart() {
		// Opened once while the static helper is null; exit closes it and resets it to null, so
		// the next onCreate reopens it.
		if (userDBHelper == null) {
			userDBHelper = new userDB(this);
			userDBHelper.open();
			userDBHelper.createTable();
		}
		loadIni();
	}

	/**
	 * Needs userDBHelper opened by dbstart and not yet closed by exit.
	 */
	public static void saveIni() {
		userDBHelper.insertIniRow(setsel, m_id, m_pw, m_save, m_cpw);
	}

	public void loadIni() {
		// The theme index, the save flag and cpwd come from the row, while id and pw come from
		// ConfiguationPreference.
		Cursor mCursor = userDBHelper.fetchIniRow();
		startManagingCursor(mCursor);
		ConfiguationPreference preference = ConfiguationPreference.getInstance(getApplicationContext());
		setsel = mCursor.getInt(mCursor.getColumnIndex("main"));
		m_id = preference.getId();
		m_pw = preference.getPw();
		m_save = mCursor.getString(mCursor.getColumnIndex("save"));
		m_cpw = mCursor.getString(mCursor.getColumnIndex("cpwd"));
		stopManagingCursor(mCursor);
		mCursor.close();
	}
	
	/**
	 * Uses its own widgetDB handle instead of userDBHelper, reopening it when the database is
	 * closed. Unlike loadIni, it takes id and pw from the row. The values are returned under the
	 * keys user.id, user.pw, user.cpw and login.save.
	 */
	public HashMap<String,String> getLoginInfo(Context context){
		if(widgetDB == null) {
			widgetDB = new userDB(context);
			widgetDB.open();
			widgetDB.createTable();
		} else {
			SQLiteDatabase db = widgetDB.getDatabase();
			if(db != null){
				if(!db.isOpen()){
					widgetDB.initDatabase();					
				}
			}
		}
		
		// 메인 DB      
		Cursor mCursor = widgetDB.fetchIniRow();
		
		startManagingCursor(mCursor);
		// 사용자 정보
		String userId = mCursor.getString(mCursor.getColumnIndex("id"));
		String userPw = mCursor.getString(mCursor.getColumnIndex("pwd"));
		String userCpw = mCursor.getString(mCursor.getColumnIndex("cpwd"));
		
		// 자동 로그인 
		String save = mCursor.getString(mCursor.getColumnIndex("save"));
		
		stopManagingCursor(mCursor);
		mCursor.close();
		
		HashMap<String, String> loginMap = new HashMap<String, String>();
		loginMap.put("user.id", userId);
		loginMap.put("user.pw", userPw);
		loginMap.put("user.cpw", userCpw);		
		loginMap.put("login.save", save);
		
		// Closing and clearing the handle makes the next call open a fresh one.
		widgetDB.close();
		widgetDB = null;
		
		return loginMap;
	}	

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every touch on the activity goes through the gesture detector.
		return mGestureDetector.onTouchEvent(event);
	}

	class SwipeListener extends GestureDetector.SimpleOnGestureListener {
		/**
		 * Distances are pixels and velocity is pixels per second. Going from x=400 to x=250 with
		 * 30 of vertical drift at velocityX -600 passes 150>120 and 600>200, so moveNext runs.
		 */
		private static final int SWIPE_MIN_DISTANCE = 120;
		private static final int SWIPE_MAX_OFF_PATH = 250;
		private static final int SWIPE_THRESHOLD_VELOCITY = 200;
		Context viewContext;

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			try {
				// More than 250 of vertical drift means the gesture is not a horizontal swipe.
				if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)
					return false;
				if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE
						&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
					moveNext();
				} else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE
						&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
					movePrev();
				}
			} catch (Exception e) {
			}
			// Reports the fling as handled whether or not a move happened.
			return true;
		}
	}

	public void moveNext() {
	}

	/**
	 * 메세지 화면.
	 */
	public void movePrev() {
		// Saves before leaving so the next screen sees the current choice.
		saveIni();
		tworld.goSMS(this, false);
	}

	/**
	 * 메뉴 - 클릭 이벤트.
	 */
	private void setMenu() {
		// 잔여량
		ImageButton me1 = (ImageButton) findViewById(R.id.me1);
		// Each menu button saves first. Without a network it shows a popup and stays on this
		// screen.
		me1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				saveIni();
				if (!isInternetOn()) {
					callpop(getString(R.string.network_not_found));
				} else {
					tworld.goRemain(Setting.this, false);
				}
			}
		});

		// 실시간
		ImageButton me2 = (ImageButton) findViewById(R.id.me2);
		me2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				saveIni();
				if (!isInternetOn()) {
					callpop(getString(R.string.network_not_found));
				} else {
					tworld.goReal(Setting.this, false);
				}
			}
		});

		// 내정보
		ImageButton me3 = (ImageButton) findViewById(R.id.me3);
		me3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				saveIni();
				if (!isInternetOn()) {
					callpop(getString(R.string.network_not_found));
				} else {
					tworld.goMyinfo(Setting.this, false);
				}
			}
		});

		// 메세지
		ImageButton me4 = (ImageButton) findViewById(R.id.me4);
		me4.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				saveIni();
				if (!isInternetOn()) {
					callpop(getString(R.string.network_not_found));
				} else {
					tworld.goSMS(Setting.this, false);
				}
			}
		});
	}

	@Override
	protected void exit() {
		// Closes the shared helper and clears it so dbstart reopens it on the next visit.
		saveIni();
		userDBHelper.close();
		userDBHelper = null;
		super.exit();
	}
}
