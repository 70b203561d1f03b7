/*
 * Shows a loading screen that runs Tdata.doFree on a background thread, then opens the Remain
 * screen and closes itself, passing on the extras it was started with. The setup mirrors the other
 * process screens: a page-code theme choice, shared Tdata init, a one-time version popup that can
 * hold the job back, and the new-notice badge.
 */
package Com.weldano.minit;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ProcRemain extends miniActivity {

	RelativeLayout popup;
	TextView popupmsg;
	ImageButton popupok;
	/**
	 * With code 1, arriving from any screen whose code is above 1 applies toLeft, e.g. from
	 * ProcSMS with code 4.
	 */
	private int pagecode = 1;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if( pagecode<Tdata.PageCode )
			this.setTheme(R.style.toLeft);
		Tdata.PageCode = pagecode;
		super.onCreate(savedInstanceState);

		// Tdata.tdata is created here if absent, before init and before svcNum and prodNm are read
		// from it.
		if(Tdata.tdata == null)
			Tdata.tdata = new Tdata();
		setContentView(R.layout.procremain);	

		isProcessPage = true;
		String svcNum = Tdata.tdata.svcNum;
		
		//svcnum 
		TextView mSvcNum = (TextView)findViewById( R.id.tvsvcnum);
		
		TextView mCustomer = (TextView)findViewById( R.id.tvcustnm);
		if( Tdata.tdata.prodNm != null ) {
			TextView mProdNm = (TextView)findViewById( R.id.tvprodnm);
		}

		Tdata.tdata.init(this);
		
		if(tworld.preMain) {
			tworld.preMain = false;
			
			notifityCheckVersion();


			// The job starts at once unless the version popup is showing. In that case cancel
			// starts it, and OK starts it only when a message exists and UPGRADE_YN is not "Y".
			if(v_popup.getVisibility() == View.VISIBLE) {
				v_popupcancel.setOnClickListener(new View.OnClickListener() {
		            public void onClick(View v) {
		            	v_popup.setVisibility(View.INVISIBLE);
		            	//do job
		            	new DoDownFreeJob().execute("Free");
		            }
		        });	
				
				if(Tdata.tdata.VResultMsg == null || Tdata.tdata.VResultMsg.length() == 0 || ("Y".equals(Tdata.tdata.UPGRADE_YN) && "Y".equals(Tdata.tdata.SERVICE_YN))) {
						//do nothing
				} else {
					if("Y".equals(Tdata.tdata.UPGRADE_YN)) {						
						//do nothing
					} else {
						v_popupok.setOnClickListener(new View.OnClickListener() {
				            public void onClick(View v) {
				            	v_popup.setVisibility(View.INVISIBLE);
				            	//do job
				            	new DoDownFreeJob().execute("Free");
				            }
				        });							
					}
				}
			} else {
            	new DoDownFreeJob().execute("Free");
			}
		} else {
        	new DoDownFreeJob().execute("Free");
			
		}		
		
		if(Tdata.tdata.chkNewNotiFlag()) {
			ImageView iv = (ImageView)findViewById(R.id.menu_noti_new);
			iv.setVisibility(View.VISIBLE);
		}		
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) { 
		return false; 
	}
	
    private class DoDownFreeJob extends AsyncTask<String, Integer, String> {

        protected void onPreExecute() {
        	super.onPreExecute();
        }
        /**
         * doFree's return value is ignored; onPostExecute always opens Remain.
         */
        protected String doInBackground(String... strData) {
        	Tdata.tdata.doFree();
        	return null;
        }

        protected void onProgressUpdate(Integer... progress) {
        }

        @Override
		protected void onPostExecute(String result) {
			Intent mI = new Intent();
			
			// Extras from the starting intent are copied so Remain receives the same arguments
			// this screen got; with no extras, only the target class is set.
			Bundle extra = getIntent().getExtras();
			if(extra != null) {
				mI.putExtras(extra);
			}			
			
			mI.setClass(ProcRemain.this, Remain.class);
			startActivity(mI);
			finish();
			
        }
        @Override
		protected void onCancelled() {
			super.onCancelled();
        }
    }

}
