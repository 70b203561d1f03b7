package Com.weldano.minit;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;

/**
 * Entry of the mini screens: with auto-login saved in the ini table it logs in at once
 * (ProcLogin), else it opens Login. Its static go* methods move between the mini screens.
 */
public class tworld extends Activity {

	// Set by the main menu: the next screen checks the version first.
	static boolean preMain = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Tdata.tdata == null) {
			Tdata.tdata = new Tdata();
		}
		Tdata.tdata.init(this);
		if (Setting.userDBHelper == null) {
			Setting.userDBHelper = new userDB(this);
			Setting.userDBHelper.open();
			Setting.userDBHelper.createTable();
		}
		Cursor c = Setting.userDBHelper.fetchIniRow();
		Setting.setsel = c.getInt(c.getColumnIndex("main"));
		Setting.m_save = c.getString(c.getColumnIndex("save"));
		if (Setting.m_id == null) {
			Setting.m_id = c.getString(c.getColumnIndex("id"));
			Setting.m_pw = c.getString(c.getColumnIndex("pwd"));
		}
		c.close();

		Intent next = new Intent();
		if (getIntent().getExtras() != null) {
			next.putExtras(getIntent().getExtras());
		}
		if ("Y".equals(Setting.m_save) && Setting.m_id != null && Setting.m_id.length() > 0) {
			Tdata.id = Setting.m_id;
			Tdata.pw = Setting.m_pw;
			next.setClass(this, ProcLogin.class);
		} else {
			next.setClass(this, Login.class);
		}
		startActivity(next);
		finish();
	}

	private static void go(Activity act, Class<?> page, boolean finish) {
		act.startActivity(new Intent(act, page));
		if (finish) {
			act.finish();
		}
	}

	/** The main menu. */
	static void goTmain(Activity act, boolean finish) {
		go(act, MiniTWorldMain.class, finish);
	}

	static void goRemain(Activity act, boolean finish) {
		go(act, ProcRemain.class, finish);
	}

	static void goReal(Activity act, boolean finish) {
		go(act, ProcReal.class, finish);
	}

	static void goMonth(Activity act, boolean finish) {
		go(act, ProcMonth.class, finish);
	}

	static void goMyinfo(Activity act, boolean finish) {
		go(act, Myinfo.class, finish);
	}

	static void goSMS(Activity act, boolean finish) {
		go(act, ProcSMS.class, finish);
	}

	static void goConfiguation(Activity act, boolean finish) {
		go(act, Configuration.class, finish);
	}

	/**
	 * Opens page menu (0 = home, 1 to 5 = the my-info menus) of mobile T world, signed in with the
	 * session's ID and password.
	 */
	static void goMyMobileTworld(Activity act, int menu) {
		Intent intent = new Intent(act, MobileWebTworld.class);
		intent.putExtra("URL", Tdata.tdata.page("mtworld") + "?menu=" + menu);
		intent.putExtra("POST_DATA", "ID=" + android.net.Uri.encode(Tdata.id) + "&PASSWORD="
				+ android.net.Uri.encode(Tdata.pw));
		act.startActivity(intent);
	}
}
