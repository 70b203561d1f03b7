/*
 * Shows the subscriber's service number, customer name and product name from the shared
 * Tdata.tdata, and routes the bottom menu, five menu images and horizontal swipes to other screens
 * through tworld helpers. onCreate records page code 3 in Tdata.PageCode, creates Tdata.tdata when
 * it is absent and then relaunches tworld, and runs the one-time version check while
 * tworld.preMain is set. It starts DoCheckPVJob, which calls Tdata.tdata.doMyinfo() off the UI
 * thread. SwipeListener feeds moveNext and movePrev through onTouchEvent.
 */
package Com.weldano.minit;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class Myinfo extends miniActivity implements OnClickListener {

		private GestureDetector mGestureDetector;
		/**
		 * Copied into the static Tdata.PageCode, which Notice compares with its own code to choose
		 * a slide theme.
		 */
		private int pagecode = 3;
		ImageView menu1;
		ImageView menu2;
		ImageView menu3;
		ImageView menu4;
		ImageView menu5;

		
	    public void onCreate(Bundle savedInstanceState) {
	    	// requestWindowFeature must precede setContentView, and the theme must be set before
	    	// super.onCreate inflates anything.
	    	requestWindowFeature(Window.FEATURE_NO_TITLE); 
	    	setTheme(R.style.Noani);
	    	Tdata.PageCode = pagecode;
	    	Tdata.subCode = -1;
			super.onCreate(savedInstanceState);
			setContentView(R.layout.myinfo);
			
			// Set only when the shared Tdata had to be created here, which triggers the redirect
			// to tworld below.
			boolean Relogin_flag = false;
			
			// firstexecute
	    	if(Tdata.tdata == null)
	    	{
	    		Tdata.tdata = new Tdata();
	    		Relogin_flag = true;
	    	}
	    	
			Tdata.tdata.init(this);
			// preMain acts as a one-shot flag: clearing it first means the version check and popup
			// wiring run once, not on every return to this screen.
			if(tworld.preMain){
				tworld.preMain = false;
			    
			    notifityCheckVersion();
				
				// The cancel button always hides the popup; the OK button gets a listener only
				// when VResultMsg is non-empty and UPGRADE_YN is not "Y".
				if (v_popup.getVisibility()== View.VISIBLE)
				{
					v_popupcancel.setOnClickListener(new OnClickListener() {
				    	public void onClick(View arg0) {
				    		v_popup.setVisibility(View.INVISIBLE);
				    	}
					});
					if (Tdata.tdata.VResultMsg == null || Tdata.tdata.VResultMsg.length() == 0)
					{
					}
					else if ("Y".equals(Tdata.tdata.UPGRADE_YN) && "Y".equals(Tdata.tdata.SERVICE_YN))
					{
					}
					else if ("Y".equals(Tdata.tdata.UPGRADE_YN))
					{
					}
					else
			    	{
						v_popupok.setOnClickListener(new OnClickListener() {
					    	public void onClick(View arg0) {
					    		v_popup.setVisibility(View.INVISIBLE);
					    	}
						});
						
			    	}
				}
			
				
			}
			
			// finish() does not return early, so the rest of onCreate still runs on this instance
			// after tworld is started.
			if (!Relogin_flag)
				;
			else
			{
				Intent LoginIntent = new Intent(getApplicationContext(), tworld.class);
				startActivity(LoginIntent);
				finish();
			}
			// check job			
			new DoCheckPVJob().execute("PVJob");
			
			
			setMenu();
			// onTouchEvent passes every touch to this detector, so swipe navigation depends on
			// this assignment.
			mGestureDetector = new GestureDetector(this, new SwipeListener());
			
			// Shows the new-notice badge when Tdata reports unread notices.
			if(Tdata.tdata.chkNewNotiFlag()) {
				ImageView iv = (ImageView)findViewById(R.id.menu_noti_new);
				iv.setVisibility(View.VISIBLE);
			}

			TextView tvsvcnum = (TextView)findViewById(R.id.tvsvcnum);
			tvsvcnum.setText(Tdata.tdata.svcNum);
			TextView tvcustnm = (TextView)findViewById(R.id.tvcustnm);
			tvcustnm.setText(Tdata.tdata.custNm);

			TextView tvprodnm = (TextView)findViewById(R.id.tvprodnm);
			tvprodnm.setText(Tdata.tdata.prodNm);
			
			// All five images share this activity's onClick, which tells them apart by view id.
			menu1 = (ImageView)findViewById(R.id.menu1);
			menu1.setOnClickListener(this);
			menu2 = (ImageView)findViewById(R.id.menu2);
			menu2.setOnClickListener(this);
			menu3 = (ImageView)findViewById(R.id.menu3);
			menu3.setOnClickListener(this);
			menu4 = (ImageView)findViewById(R.id.menu4);
			menu4.setOnClickListener(this);
			menu5 = (ImageView)findViewById(R.id.menu5);
			menu5.setOnClickListener(this);
		}

		/**
		 * Swaps the error layout in for the normal page and shows errMSG in it.
		 */
		void turnErrpage(String errMSG){
			TextView errpage = (TextView)findViewById(R.id.texterr);
			errpage.setText(errMSG);
			((RelativeLayout)findViewById(R.id.epage)).setVisibility(View.VISIBLE);
			((RelativeLayout)findViewById(R.id.page)).setVisibility(View.INVISIBLE);
		}
		
		/**
		 * Returns the detector's result, so a recognised fling reports the event as consumed.
		 */
		public boolean onTouchEvent(MotionEvent event) {
			return mGestureDetector.onTouchEvent(event);
		}
		
		public void moveNext(){
			tworld.goSMS(this, false);
		}
		
		public void movePrev(){
			tworld.goReal(this, false);			
		}
		
		/**
		 * me1, me2 and me4 check isInternetOn() and show the network_not_found popup instead of
		 * navigating; me5 opens configuration without a check.
		 */
		private void setMenu(){
			ImageButton me1 = (ImageButton)findViewById(R.id.me1);
			me1.setOnClickListener(new OnClickListener() {
		    	public void onClick(View arg0) {
		    		if (!isInternetOn()) {
						callpop(getString(R.string.network_not_found));
					}
		    		else {
		    			tworld.goRemain(Myinfo.this, false);
		    		}
		    	}
			});
				
			
			ImageButton me2 = (ImageButton)findViewById(R.id.me2);
			me2.setOnClickListener(new OnClickListener() {
				public void onClick(View arg0) {
					if (!isInternetOn()) {
						callpop(getString(R.string.network_not_found));
					}
					else {
						tworld.goReal(Myinfo.this, false);
					}
		    	}
			});
				
			
			ImageButton me4 = (ImageButton)findViewById(R.id.me4);
			me4.setOnClickListener(new OnClickListener() {
		    	public void onClick(View arg0) {
		    		if (!isInternetOn()) {
						callpop(getString(R.string.network_not_found));
					}
					else {
						tworld.goSMS(Myinfo.this, false);
					}
		    	}
			});
			
			
			ImageButton me5 = (ImageButton)findViewById(R.id.me5);
			me5.setOnClickListener(new OnClickListener() {
				public void onClick(View arg0) 
		    	{	    		                   	 			  
					tworld.goConfiguation(Myinfo.this, false);		    	   			    	
		    	}
			});
		}
		
		/**
		 * With multiSelectflag() set, each menu image opens the number-selection popup with its
		 * index 1–5; otherwise it goes straight to goMyMobileTworld with that index. Clicks from
		 * any other view do nothing.
		 */
		public void onClick(View v) {
		        if(Tdata.tdata.multiSelectflag()){
			        if (v.getId() == R.id.menu1) {
			          callpopMyTworld(getString(R.string.tworld_number_service),1);
			        }
			        else if (v.getId() == R.id.menu2) {
			          callpopMyTworld(getString(R.string.tworld_number_service),2);
			        }
			        else if (v.getId() == R.id.menu3) {
			          callpopMyTworld(getString(R.string.tworld_number_service),3);
			        }  
			        else if (v.getId() == R.id.menu4) {
			          callpopMyTworld(getString(R.string.tworld_number_service),4);
			        } 
			        else if (v.getId() == R.id.menu5) {
			          callpopMyTworld(getString(R.string.tworld_number_service),5);
			        } 
		        } else {
			        if (v.getId() == R.id.menu1) {
			          tworld.goMyMobileTworld(Myinfo.this, 1);
			        }
			        else if (v.getId() == R.id.menu2) {
			          tworld.goMyMobileTworld(Myinfo.this, 2);
			        }
			        else if (v.getId() == R.id.menu3) {
			          tworld.goMyMobileTworld(Myinfo.this, 3);
			        }  
			        else if (v.getId() == R.id.menu4) {
			          tworld.goMyMobileTworld(Myinfo.this, 4);
			        }  
			        else if (v.getId() == R.id.menu5) {
			          tworld.goMyMobileTworld(Myinfo.this, 5);
			        }   
		        }
		      }
		    
		/**
		 * doInBackground ignores its "PVJob" argument and only calls doMyinfo() off the UI thread;
		 * onPostExecute does nothing, so its results do not refresh the views set in onCreate.
		 */
		private class DoCheckPVJob extends AsyncTask<String, Integer, String>{
			
			@Override
			protected void onPreExecute() {            
				super.onPreExecute();				
			}   
	
			@Override
			protected String doInBackground(String... strData) {
				Tdata.tdata.doMyinfo();
				return null;
			}
			protected void onProgressUpdate(Integer... progress){
				
			} 
			
			@Override
			protected void onPostExecute(String result) {

			}
		}	
		    
		/**
		 * A fling counts only if it drifts at most 250 px vertically, travels more than 120 px
		 * horizontally and exceeds 200 px/s horizontally. Example: x 400 to 250, y drift 30,
		 * velocityX −900 gives 150 > 120, so moveNext opens SMS.
		 */
		class SwipeListener extends GestureDetector.SimpleOnGestureListener {
		    private static final int SWIPE_MIN_DISTANCE = 120;
		    private static final int SWIPE_MAX_OFF_PATH = 250;
		    private static final int SWIPE_THRESHOLD_VELOCITY = 200;
		    Context viewContext;

		    @Override
		    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		        try {
		            // Returning false leaves mostly vertical flings unhandled.
		            if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH) {
		                return false;
		            }

		            // slide right to left goes to the next page
		            if ((e1.getX() - e2.getX()) > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
		            	moveNext();
		            }
		            else if ((e2.getX() - e1.getX()) > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
		            	movePrev();
		            }
		        } catch (Exception e) {
		            // nothing
		        }
		        // Reports the fling as handled even when neither distance test passes or an
		        // exception was swallowed.
		        return true;
		    }
		}
}
