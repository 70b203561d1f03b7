package Com.weldano.minit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Base of the mini screens: the login values they share, the message popup, the version popup and
 * the network check.
 */
public class miniActivity extends Activity {

	// Saved login (ini table): ID, password, auto-login "Y"/"N", and whether a customer password was used.
	static String m_id = null;
	static String m_pw = null;
	static String m_save = "N";
	static boolean iscpw = false;

	RelativeLayout popup;
	TextView popupmsg;
	ImageButton popupok;
	boolean isProcessPage = false;

	// Version popup
	View v_popup, v_popupcancel, v_popupok;
	TextView v_popupmsg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Like the BaseActivity screens, these screens read some pages on the main thread.
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitNetwork().build());
	}

	/**
	 * Uses the layout's popup (ids popup, text, confirm) or, where the layout has none, one made here.
	 */
	private void findPopup() {
		if (popup != null) {
			return;
		}
		View p = findViewById(R.id.popup);
		if (p instanceof RelativeLayout) {
			popup = (RelativeLayout) p;
			popupmsg = (TextView) findViewById(R.id.text);
			popupok = (ImageButton) findViewById(R.id.confirm);
			return;
		}
		popup = new RelativeLayout(this);
		popup.setBackgroundColor(0x99000000);
		LinearLayout box = new LinearLayout(this);
		box.setOrientation(LinearLayout.VERTICAL);
		box.setBackgroundColor(Color.WHITE);
		box.setGravity(Gravity.CENTER_HORIZONTAL);
		popupmsg = new TextView(this);
		popupmsg.setTextColor(Color.BLACK);
		popupmsg.setPadding(30, 30, 30, 30);
		popupok = new ImageButton(this);
		popupok.setImageResource(R.drawable.but0b);
		box.addView(popupmsg);
		box.addView(popupok);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		popup.addView(box, lp);
		popup.setVisibility(View.INVISIBLE);
		addContentView(popup, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/**
	 * Shows the message; OK hides it.
	 */
	void callpop(String msg) {
		callpop(msg, new View.OnClickListener() {
			public void onClick(View v) {
				popup.setVisibility(View.INVISIBLE);
			}
		});
	}

	void callpop(String msg, View.OnClickListener onOk) {
		findPopup();
		popupmsg.setText(msg);
		popup.setVisibility(View.VISIBLE);
		popupok.setOnClickListener(onOk);
	}

	/**
	 * Tells that the chosen page applies to the line in use; OK opens that mobile T world page.
	 */
	void callpopMyTworld(String msg, final int menu) {
		callpop(msg, new View.OnClickListener() {
			public void onClick(View v) {
				popup.setVisibility(View.INVISIBLE);
				tworld.goMyMobileTworld(miniActivity.this, menu);
			}
		});
	}

	boolean isInternetOn() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * Asks the server for the newest version. With a message, v_popup shows it (visible); its OK
	 * opens the download page when an upgrade is offered. Otherwise v_popup stays hidden.
	 */
	void notifityCheckVersion() {
		if (v_popup == null) {
			LinearLayout box = new LinearLayout(this);
			box.setOrientation(LinearLayout.VERTICAL);
			box.setBackgroundColor(Color.WHITE);
			v_popupmsg = new TextView(this);
			v_popupmsg.setTextColor(Color.BLACK);
			v_popupmsg.setPadding(30, 30, 30, 30);
			v_popupok = new ImageButton(this);
			((ImageButton) v_popupok).setImageResource(R.drawable.but0b);
			v_popupcancel = new ImageButton(this);
			((ImageButton) v_popupcancel).setImageResource(R.drawable.number_close_btn);
			box.addView(v_popupmsg);
			box.addView(v_popupok);
			box.addView(v_popupcancel);
			v_popup = box;
			v_popup.setVisibility(View.INVISIBLE);
			addContentView(v_popup, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		Tdata.tdata.chkVersion();
		String msg = Tdata.tdata.VResultMsg;
		if (msg == null || msg.length() == 0) {
			v_popup.setVisibility(View.INVISIBLE);
			return;
		}
		v_popupmsg.setText(msg);
		if ("Y".equals(Tdata.tdata.UPGRADE_YN)) {
			v_popupok.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Tdata.tdata.DOWN_URL)));
				}
			});
		}
		v_popup.setVisibility(View.VISIBLE);
	}

	/**
	 * Asks before logging out; OK ends the session, turns auto-login off and opens Login.
	 */
	void chkLogout() {
		callpop("로그아웃 하시겠습니까?", new View.OnClickListener() {
			public void onClick(View v) {
				popup.setVisibility(View.INVISIBLE);
				Tdata.tdata.clear();
				Tdata.id = null;
				Tdata.pw = null;
				m_save = "N";
				Setting.saveIni();
				startActivity(new Intent(miniActivity.this, Login.class));
				finish();
			}
		});
	}

	/**
	 * Leaves the mini screens.
	 */
	protected void exit() {
		Tdata.islogin = false;
		finish();
	}
}
