/*
 * Shows the installed version name from resources next to the latest version name stored in
 * ConfiguationPreference. It offers a download button unless the stored UPGRADE_YN flag is "N".
 * onCreate finishes at once when Tdata.tdata had to be created. Otherwise it runs a version check,
 * but only while tworld.preMain is set. The button either launches a store app by explicit intent
 * or views DOWN_URL, and failures fall back through popError2 and popError, which reuse one popup
 * layout.
 */
package Com.weldano.minit;

import Com.weldano.minit.preference.ConfiguationPreference;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class VersionInfo extends Activity {

    String newest_version_name;
    String current_version_name;
    TextView newest_version;
    TextView current_version;
    ImageView info_noti_text;
    ImageView down_newest_version;
    /**
     * Filled from the stored DOWN_URL and defaults to empty.
     */
    String DownUrl = "";
    ProgressDialog dialog;
	/**
	 * Store link built from the application package name.
	 */
	static final String marketUrl = "market://details?id="+"Com.weldano.minit";
    
	//Popup
	RelativeLayout popup;
	TextView popupmsg;
	ImageButton popupok, popupcancel;
	public ImageButton i_popupok, i_popupcancel;
	public LinearLayout i_popup ;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.version);
        
		// 상태정보가 없으면 종료
		boolean Relogin_flag=false;
		// A null shared state means no earlier screen set it up, so the activity finishes and
		// skips the rest of onCreate.
		if (Tdata.tdata == null) {
			Tdata.tdata = new Tdata();
			Relogin_flag=true;
		}
		Tdata.tdata.init(this);
		if(!Relogin_flag){
			Relogin_flag=false;			
		}
		if (Relogin_flag) {
			finish();
			return;
		}else{
			// 버전 체크
			if(tworld.preMain){
				// Cleared before the check so it runs once per setting of the flag.
				tworld.preMain=false;
				Tdata.tdata.chkVersion();
			}
		}
        // Popup
		popup = (RelativeLayout) findViewById(R.id.popup_main);
		popupmsg = (TextView) findViewById(R.id.text_main);
		popupok = (ImageButton) findViewById(R.id.confirm_main);
		popupcancel = (ImageButton) findViewById(R.id.cancel_main);
        ConfiguationPreference preference = ConfiguationPreference.getInstance(this);
        DownUrl = preference.getString("DOWN_URL", "");
        //최신버전 정보
        current_version =(TextView) findViewById(R.id.current_version);
        current_version.setText(getResources().getString(R.string.versionName));
        current_version_name = getResources().getString(R.string.versionName);

        newest_version =(TextView) findViewById(R.id.newest_version);
        newest_version.setText(preference.getString("LAST_VER", ""));
        info_noti_text = (ImageView) findViewById(R.id.versionInfo_notice);
        down_newest_version = (ImageView) findViewById(R.id.new_ver_down_btn);

        down_newest_version.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				//T store 로 이동
				if(DownUrl.indexOf("m.tstore.co.kr")>0){
					try{
						Intent Intent1 = new Intent();
						Intent1.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			       	     	// Explicit component and action. If that app is absent, startActivity
			       	     	// throws, and popError2 offers the market link instead.
			       	     	Intent1.setClassName("com.skt.skaf.A000Z00040", "com.skt.skaf.A000Z00040.A000Z00040");
			       	     	Intent1.setAction("COLLAB_ACTION");
			       	    	String nuri = "PRODUCT_VIEW/0000032819/0";
			       	     	Intent1.putExtra("com.skt.skaf.COL.URI", nuri.getBytes());
			       	     	Intent1.putExtra("com.skt.skaf.COL.REQUESTER","A000Z00040");
			       	     	startActivity(Intent1);
					}catch(Exception e){
						e.printStackTrace();
						popError2();
					}					
				}else{

					try{
						// An empty or unhandled URL makes startActivity throw, which leads to
						// popError.
						Uri uri = Uri.parse(DownUrl);
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);						
						startActivity(intent);
					}catch(Exception e){
						popError();
					}
				}
			}
        });
        
        // A missing flag defaults to "N", so the button and notice are hidden unless an upgrade is
        // flagged.
        if(preference.getString("UPGRADE_YN", "N").equals("N")){
        	down_newest_version.setVisibility(View.INVISIBLE);
        	info_noti_text.setVisibility(View.INVISIBLE);
        }
        

    }

	/**
	 * Message-only popup; cancel is hidden and OK just hides the popup.
	 */
	public void popError(){
		popup.setVisibility(View.VISIBLE);
		popupcancel.setVisibility(View.INVISIBLE);
		popupmsg.setText("마켓 어플이 설치되어 있지 않습니다.\n"
				+ " 마켓 어플 설치 후 최신버젼으로 업데이트 해주세요.");
		popupok.setImageResource(R.drawable.but0b);
		popupok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
                popup.setVisibility(View.INVISIBLE);
			}
   	});		
	}
	
	/**
	 * OK tries marketUrl and, if that fails, switches the same popup to popError's text and OK
	 * behavior.
	 */
	public void popError2(){
		popup.setVisibility(View.VISIBLE);
		popupcancel.setVisibility(View.INVISIBLE);
		popupmsg.setText("T store가 설치되지 않아 market으로 이동합니다.");
		popupok.setImageResource(R.drawable.but0b);
		popupok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				try{
				Uri uri = Uri.parse(marketUrl);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);						
				startActivity(intent);
				}catch(Exception e){
					popError();
				}
			}
   	});		
		popupcancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
                popup.setVisibility(View.INVISIBLE);
			}
   	});		
	}
   
}
