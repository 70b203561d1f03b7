/*
 * Shows the main menu. Each of six image buttons sets the shared tworld.preMain flag to true and
 * then calls a tworld helper with this activity to open its screen. The screens are Remain, Real,
 * Myinfo, SMS, Configuation and the mobile T world page. The first five pass false as the second
 * argument and the last passes 0.
 */
package Com.weldano.minit;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

public class MiniTWorldMain  extends miniActivity {
	ImageView bt_m1, bt_m2, bt_m3, bt_m4, bt_m5;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    // The window feature has to be requested before setContentView.
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.minitworldmain);
	    
	    ImageView bt_m1 = new ImageView(getApplicationContext());   
	    bt_m1 = (ImageView)findViewById(R.id.btn_m1);
	    bt_m1.setOnClickListener(new View.OnClickListener() {
	        public void onClick(View v) {
	        	tworld.preMain = true;
	            tworld.goRemain(MiniTWorldMain.this,false);
	        }
	    });
	    
	    ImageView bt_m2 = new ImageView(getApplicationContext());   
	    bt_m2 = (ImageView)findViewById(R.id.btn_m2);
	    bt_m2.setOnClickListener(new View.OnClickListener() {
	        public void onClick(View v) {
	            tworld.preMain = true;
	            tworld.goReal(MiniTWorldMain.this,false);
	        }
	    });
	    
	    ImageView bt_m3 = new ImageView(getApplicationContext());   
	    bt_m3 = (ImageView)findViewById(R.id.btn_m3);
	    bt_m3.setOnClickListener(new View.OnClickListener() {
	        public void onClick(View v) {
	        	tworld.preMain = true;
	            tworld.goMyinfo(MiniTWorldMain.this,false);
	        }
	    });
	    
	    ImageView bt_m4 = new ImageView(getApplicationContext());   
	    bt_m4 = (ImageView)findViewById(R.id.btn_m4);
	    bt_m4.setOnClickListener(new View.OnClickListener() {
	        public void onClick(View v) {
	            tworld.preMain = true;
	            tworld.goSMS(MiniTWorldMain.this,false);
	        }
	    });
	    
	    ImageView bt_m5 = new ImageView(getApplicationContext());   
	    bt_m5 = (ImageView)findViewById(R.id.btn_m5);
	    bt_m5.setOnClickListener(new View.OnClickListener() {
	        public void onClick(View v) {
	            tworld.preMain = true;
	            tworld.goConfiguation(MiniTWorldMain.this,false);
	        }
	    });
	    
	    // Unlike the other helpers, goMyMobileTworld takes an int as its second argument, passed
	    // here as 0.
	    ImageView bt_m7 = new ImageView(getApplicationContext());   
	    bt_m7 = (ImageView)findViewById(R.id.btn_m7);
	    bt_m7.setOnClickListener(new View.OnClickListener() {
	        public void onClick(View v) {
	            tworld.preMain = true;
	            tworld.goMyMobileTworld(MiniTWorldMain.this,0);
	        }
	    });
	}

	/**
	 * No items are added to the options menu.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

}
