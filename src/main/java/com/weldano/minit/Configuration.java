/*
 * Settings screen built from the preference_config XML resource. On open it fills the multi-phone
 * choice list, normalises stored widget values and registers itself as change listener for the
 * login, phone and widget settings. Each change triggers a side effect: auto-login rewrites
 * Setting and starts MiniTWorldService, and a phone choice sets a "reflash" flag. Widget look
 * changes are broadcast to all five widget provider classes, and a refresh-term change starts the
 * service. Leaving with Back copies the chosen phone entry into Tdata.tdata.svcNum.
 */
package Com.weldano.minit;

import Com.weldano.minit.preference.ConfiguationPreference;
import Com.weldano.minit.widget.MiniTworldWidgetProvider1x1;
import Com.weldano.minit.widget.MiniTworldWidgetProvider2x1;
import Com.weldano.minit.widget.MiniTworldWidgetProvider2x2;
import Com.weldano.minit.widget.MiniTworldWidgetProvider3x1;
import Com.weldano.minit.widget.MiniTworldWidgetProvider4x1;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceActivity;
import android.widget.Toast;

public class Configuration extends PreferenceActivity implements OnPreferenceChangeListener {
	protected Preference notification_pref;
	protected Preference versionINFO;
	protected CheckBoxPreference autoLogin;
	private Context mContext;
	protected ListPreference firstActivity;
	protected ConfiguationPreference cp;
	protected ListPreference multiphone;
	
	// widget
	protected ListPreference widgetStyle;
	protected ListPreference widgetBackground;
	protected ListPreference widgetTrans;
	protected ListPreference widgetFontcolor;
	protected ListPreference widgetTouch;
	protected ListPreference widgetRefreshTerm;
	protected CheckBoxPreference widgetRefreshImg;
	
    @Override
	public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preference_config);

		ConfiguationPreference preference
			= ConfiguationPreference.getInstance(this);		
	
		// 공지사항. (최초 시작하면서 tdata alloc이 안되어있을수 있음)
		notification_pref = findPreference(getResources().getString(R.string.notification_activity_key));
		
		// When Tdata has to be created here, the screen closes at once instead of being filled.
		// Every lookup and listener below is then skipped.
		boolean Relogin_flag = false;
		if (Tdata.tdata == null)
        {
            Tdata.tdata = new Tdata();
            Relogin_flag = true;
        }
		Tdata.tdata.init(this);
		            
        if (Relogin_flag != true){
        	Relogin_flag = false;
        }

		if (Relogin_flag) {
			finish();
		}
		else 
		{			
			Tdata.tdata.readNoticeNew();
			// A pending new notice switches the notice entry to the custom layout.
			if (Tdata.tdata.chkNewNotiFlag())	notification_pref.setLayoutResource(R.layout.custom_image_preference);
			notification_pref.setOnPreferenceClickListener(new OnPreferenceClickListener()
				{
				// Tapping the notice entry closes this screen. Returning false leaves any intent
				// attached to the preference free to run as usual.
				public boolean onPreferenceClick(Preference arg0)
				{
					finish();
					return false;
				} 
			 });
			versionINFO = findPreference(getResources().getString(R.string.versionINFO_key));
			versionINFO.setTitle("버전정보 (" + getResources().getString(R.string.versionName) + ")");
			// An upgrade flag of "Y" gives the version entry the same custom layout.
			if(preference.getString("UPGRADE_YN", "N").equals("Y")){
				versionINFO.setLayoutResource(R.layout.custom_image_preference);
			}
			
			autoLogin = (CheckBoxPreference)findPreference(getResources().getString(R.string.autologin_key));
			autoLogin.setOnPreferenceChangeListener(this);
			
			cp = ConfiguationPreference.getInstance(this);
	
			multiphone = (ListPreference)findPreference(getResources().getString(R.string.multi_phone_key));
			// Display labels and stored values come from two separate stored lists, which must
			// line up index by index.
			multiphone.setEntries(cp.getMultiPhone("LIST_NUMBER"));
			multiphone.setEntryValues(cp.getMultiPhone("LIST_NUMBER_KEY"));
			multiphone.setOnPreferenceChangeListener(this);

			// With no stored number list, the phone choice is greyed out.
			if(cp.getString("LIST_NUMBER", "").length() < 1) {
				multiphone.setEnabled(false);
			}
	
			widgetStyle = (ListPreference)findPreference(getResources().getString(R.string.widget_style_key));
			widgetStyle.setOnPreferenceChangeListener(this);
			widgetBackground = (ListPreference)findPreference(getResources().getString(R.string.widget_background_key));
			widgetBackground.setOnPreferenceChangeListener(this);
			widgetTrans = (ListPreference)findPreference(getResources().getString(R.string.widget_trans_key));
			widgetTrans.setOnPreferenceChangeListener(this);
			widgetFontcolor = (ListPreference)findPreference(getResources().getString(R.string.widget_fontcolor_key));
			widgetFontcolor.setOnPreferenceChangeListener(this);
			widgetTouch = (ListPreference)findPreference(getResources().getString(R.string.widget_touch_key));
			// A stored touch value of "2" is not kept; it is replaced with "0" each time the
			// screen opens.
			if(widgetTouch.getValue().equals("2"))		widgetTouch.setValue("0");
			widgetTouch.setOnPreferenceChangeListener(this);
			widgetRefreshTerm = (ListPreference)findPreference(getResources().getString(R.string.widget_refresh_key));
			widgetRefreshTerm.setOnPreferenceChangeListener(this);
			widgetRefreshImg = (CheckBoxPreference)findPreference(getResources().getString(R.string.widget_refreshimg_key));
			widgetRefreshImg.setOnPreferenceChangeListener(this);
	
			refreshTermChk();
		}
	}
    
    /**
     * Keeps the refresh term within the five values listed. Anything else, for example "7200000",
     * is stored back as "0".
     */
    public void refreshTermChk() {
		String refreshTerm = widgetRefreshTerm.getValue();
		if(!(	refreshTerm.equals("0") ||
				refreshTerm.equals("3600000") ||
				refreshTerm.equals("10800000") ||
				refreshTerm.equals("43200000") ||
				refreshTerm.equals("86400000"))) {
			widgetRefreshTerm.setValue("0");
		}    	
    }
    
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {

		super.onPause();
	}
    
    /**
     * Copies the shown label of the chosen phone entry, not its stored value, into
     * Tdata.tdata.svcNum when it differs. Any exception on the way finishes the screen, and normal
     * Back handling still runs afterwards.
     */
    @Override
    public void onBackPressed() {
        try {
            if(multiphone.getEntry() != null) {
                if(!Tdata.tdata.svcNum.equals(multiphone.getEntry())) {
                    Tdata.tdata.svcNum = multiphone.getEntry().toString();
                }
            }
        } catch(Exception e) {
        	finish();
        }
        
        super.onBackPressed();
    }

	/**
	 * Reloads the new-notice state on a worker thread; onPostExecute does nothing with it.
	 */
	private class DoNoticeNewJob extends AsyncTask<String, Integer, String> 
	{

		@Override
		protected void onPreExecute() 
		{			
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... strData) 
		{							   
			Tdata.tdata.readNoticeNew();
			return null;
		}

		protected void onProgressUpdate(Integer... progress) 
		{
		}

		@Override
		protected void onPostExecute(String result) 
		{	
			
		}

	}

	/**
	 * Called before the new value is stored. Each branch matches one preference field and triggers
	 * that setting's side effect, and returning true lets every change be saved.
	 */
	public boolean onPreferenceChange(Preference preference, Object newValue) {

        if(autoLogin == preference) {
            Toast.makeText(getApplicationContext(), "자동로그인 설정 적용 중입니다…", Toast.LENGTH_LONG).show();
        	final Object newValue2 = newValue;
    		// The Setting update and service start are posted to run after this callback returns.
    		// newValue is copied into a final local so the Runnable can read it.
    		new android.os.Handler().post(new Runnable() {
    			public void run() {
    		    	// parseBoolean on the value's text: "true" gives Y, and anything else gives N.
    		    	if (Boolean.parseBoolean(newValue2.toString())) {
    		    		Setting.m_save = "Y";
    		    	} else {
    		    		Setting.m_save = "N";
    		    	}
    		    	Setting.saveIni();
    		    	if(!Boolean.parseBoolean(newValue2.toString())) { // 자동로그인 OFF 시 sPref 동기화
    		    		ConfiguationPreference.getInstance(Configuration.this);
    		    	}
    				Intent intent = new Intent(getApplicationContext(), MiniTWorldService.class);
    				intent.setAction("Com.weldano.minit.ACTION_AUTO_REFRESH");
    				getApplicationContext().startService(intent);		    	
    			}
    		});
            
    	}

	    if(firstActivity == preference) {
	    	// idx 선언한다
	    	Setting.setsel = Integer.parseInt(newValue.toString());
	    	Setting.saveIni();
		}
	    
	    if(multiphone == preference) {
	    	// Only raises the "reflash" flag; the chosen number itself is copied on Back.
	    	cp.set("reflash", true);
	    }

	    if(widgetStyle == preference) {
	    	sendBroadcastWidget("Com.weldano.minit.widget.ACTION_WIDGET_STYLE");
		}
	    if(widgetBackground == preference) {
	    	sendBroadcastWidget("Com.weldano.minit.widget.ACTION_WIDGET_BG");
		}
	    if(widgetTrans == preference) {
	    	sendBroadcastWidget("Com.weldano.minit.widget.ACTION_WIDGET_TRANS");
		}
	    if(widgetFontcolor == preference) {
	    	sendBroadcastWidget("Com.weldano.minit.widget.ACTION_WIDGET_FONTCOLOR");
		}
	    if(widgetTouch == preference) {
	    	sendBroadcastWidget("Com.weldano.minit.widget.ACTION_WIDGET_TOUCH");
		}
	    if(widgetRefreshTerm == preference) {
			Intent intent = new Intent(this, MiniTWorldService.class);
			intent.setAction("Com.weldano.minit.widget.ACTION_WIDGET_REFRESH_TERM");
			startService(intent);
		}
		
		return true;
	}
	
	/**
	 * One entry per widget size, so sendBroadcastWidget reaches each provider class directly.
	 */
	Class[] clazzs = new Class[]{
		MiniTworldWidgetProvider1x1.class,
		MiniTworldWidgetProvider2x1.class,
		MiniTworldWidgetProvider2x2.class,
		MiniTworldWidgetProvider3x1.class,
		MiniTworldWidgetProvider4x1.class,
	};
	
	/**
	 * Sends one explicit broadcast per class in clazzs, all with the same action. A style change,
	 * for example, produces five broadcasts.
	 */
	public void sendBroadcastWidget (String action) {
		for(int i = 0; i < clazzs.length; i++) {
			Intent startWidget = new Intent(this, clazzs[i]);	    			
			startWidget.setAction(action);
			sendBroadcast(startWidget);
		}
	}
	
	@Override
	public ComponentName startService(Intent service)
	{
		return super.startService(service);
	}
}
