/*
 * Shows a loading screen that runs Tdata.doReal on a background thread and then replaces itself
 * with the Detail screen. onCreate picks the slide theme from the shared page code and initializes
 * the shared Tdata. It then starts DoDownRealJob either at once or after the version popup is
 * closed. The job's onPostExecute starts Detail and finishes this activity.
 */
package Com.weldano.minit;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

public class ProcReal extends miniActivity {

	/**
	 * Page order number, compared with Tdata.PageCode, the code of the screen shown before, to
	 * pick the slide direction.
	 */
	private int pagecode = 2;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Coming back from a higher page, e.g. page 4, gives 2 < 4 and applies the toLeft theme;
		// it is set before super.onCreate and setContentView so the window uses it.
		if( pagecode<Tdata.PageCode )
			this.setTheme(R.style.toLeft);
		Tdata.PageCode = pagecode;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.procreal);

		isProcessPage = true;
		
		String svcNum = Tdata.tdata.svcNum;
		
		//svcnum 
		TextView mSvcNum = (TextView)findViewById( R.id.tvsvcnum);
		
		TextView mCustomer = (TextView)findViewById( R.id.tvcustnm);
		if( Tdata.tdata.prodNm != null ) {
			TextView mProdNm = (TextView)findViewById( R.id.tvprodnm);
		}
		
		Tdata.tdata.init(this);
		
		// preMain lets the version check run once. It is cleared first; if notifityCheckVersion
		// leaves v_popup visible, the job waits for a popup button, otherwise it starts right
		// away.
		if(tworld.preMain) {
			tworld.preMain = false;
			
			notifityCheckVersion();
			if(v_popup.getVisibility() == View.VISIBLE) {
				v_popupcancel.setOnClickListener(new View.OnClickListener() {
		            public void onClick(View v) {
		            	v_popup.setVisibility(View.INVISIBLE);
		            	//do job
		            	new DoDownRealJob().execute("Real");
		            }
		        });								
								
				// The OK button gets a job-starting listener here only when a version message
				// exists and UPGRADE_YN is not "Y"; in the other cases only cancel starts the job
				// from this class.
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
				            	new DoDownRealJob().execute("Real");
				            }
				        });							
					}
				}
			} else {
            	new DoDownRealJob().execute("Real");
			}
		} else {
        	new DoDownRealJob().execute("Real");
			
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
	
    private class DoDownRealJob extends AsyncTask<String, Integer, String> {
        protected void onPreExecute() {
        	super.onPreExecute();
        }
        protected String doInBackground(String... strData) {
        	// A "0" result waits 5 seconds and then calls doDetail(true). If the sleep is
        	// interrupted, the trace is printed and doDetail is skipped, but onPostExecute still
        	// opens Detail.
        	String ret = Tdata.tdata.doReal();		//서비스 
        	if("0".equals(ret)) {
        		try {
					Thread.sleep(5000);
					//서비스 다시 호출
					Tdata.tdata.doDetail(true);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
        	} 
        	
        	return null;
        }

        protected void onProgressUpdate(Integer... progress) {
        }

        @Override
		protected void onPostExecute(String result) {
			// Runs on the UI thread after doInBackground, whatever doReal returned; finishing
			// keeps this loading screen off the back stack.
			Intent mI = new Intent();
			mI.setClass(ProcReal.this, Detail.class);
			startActivity(mI);
			finish();
			
        }
        @Override
		protected void onCancelled() {
			super.onCancelled();
        }
    }

}
