/*
 * Shows the static Notice.errMSG on a message screen, with page code 5 stored in Tdata.PageCode.
 * Tdata.status decides the OK button: for status 1 or 3 it opens Login when not logged in and
 * Setting otherwise, then status is reset to 0; status 1 also shows the error title. When not
 * logged in, the bottom menu is hidden and the bpic layout shown. A left-to-right swipe opens SMS;
 * a right-to-left swipe does nothing.
 */
package Com.weldano.minit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class Notice extends miniActivity {

		private GestureDetector mGestureDetector;
		private int pagecode = 5;
		LinearLayout win;
		ImageButton btnok;
		/**
		 * Set before this screen starts; if still null, the text shows "null" because of the
		 * string concatenation below.
		 */
		public static String errMSG = null;

	    public void onCreate(Bundle savedInstanceState) {
	    	requestWindowFeature(Window.FEATURE_NO_TITLE);
	    	// Uses the toLeft theme only when the previous page code was higher than 5; coming
	    	// from Myinfo (3), 5 < 3 is false and the default theme applies.
	    	if (pagecode < Tdata.PageCode) setTheme(R.style.toLeft);
	    	Tdata.PageCode = pagecode;
	    	Tdata.subCode = -1;
			super.onCreate(savedInstanceState);
			setContentView(R.layout.notice);
			
			
			// Creates the shared Tdata lazily; unlike Myinfo, no relaunch of tworld follows.
			if (Tdata.tdata == null) Tdata.tdata = new Tdata();
			Tdata.tdata.init(this);
			
			setMenu();
			mGestureDetector = new GestureDetector(this, new SwipeListener());
			
		    RelativeLayout bpic = (RelativeLayout)findViewById(R.id.bpic);
		    LinearLayout bmenu = (LinearLayout)findViewById(R.id.bmenu);
		    // Without a login the menu stays laid out but invisible, so its buttons cannot be
		    // seen.
		    if (!Tdata.islogin) {
		    	bmenu.setVisibility(View.INVISIBLE);
				bpic.setVisibility(View.VISIBLE);
			}
			btnok = (ImageButton)findViewById(R.id.btnok);
			
		      TextView txtmsg = (TextView)findViewById(R.id.textmsg);
		      txtmsg.setText(""+Notice.errMSG);
			// For any status other than 1 or 3, btnok gets no listener and status is left
			// unchanged.
			if (Tdata.status == 1) {
				((ImageView)findViewById(R.id.title)).setImageResource(R.drawable.title_err);
				btnok.setOnClickListener(new View.OnClickListener() {
			    	public void onClick(View arg0) {
			    		if (!Tdata.islogin) {
			    			Intent mI = new Intent();
				        	mI.setClass(Notice.this, Login.class);
				    		startActivity(mI);
			    			finish();
			    		}
			    		else {
				        	Intent mI = new Intent();
				        	mI.setClass(Notice.this, Setting.class);
				    		startActivity(mI);
			    			finish();
			    		}
			    	}
			    });
			    // Resetting status keeps a later visit from reusing this error state.
			    Tdata.status=0;
			}
			else if (Tdata.status == 3){
				btnok.setOnClickListener(new View.OnClickListener() {
			    	public void onClick(View arg0) {
			    		if (!Tdata.islogin) {
			    			Intent mI = new Intent();
				        	mI.setClass(Notice.this, Login.class);
				    		startActivity(mI);
			    			finish();
			    		}
			    		else {
				        	Intent mI = new Intent();
				        	mI.setClass(Notice.this, Setting.class);
				    		startActivity(mI);
			    			finish();
			    		}
			    	}
			    });
			    Tdata.status=0;
			}
		}

		public boolean onTouchEvent(MotionEvent event) {
			return mGestureDetector.onTouchEvent(event);
		}
		
		/**
		 * Empty, so a right-to-left swipe has no effect on this screen.
		 */
		public void moveNext(){						
		}
		
		public void movePrev(){
			tworld.goSMS(this, false);
		}
		
		/**
		 * Unlike Myinfo, these buttons navigate without checking the network first.
		 */
		private void setMenu(){
			ImageButton me1 = (ImageButton)findViewById(R.id.me1);
			me1.setOnClickListener(new OnClickListener() {
		    	public void onClick(View arg0) {
		    		tworld.goRemain(Notice.this, false);
		    	}
			});
			
			ImageButton me2 = (ImageButton)findViewById(R.id.me2);
			me2.setOnClickListener(new OnClickListener() {
		    	public void onClick(View arg0) {
		    		tworld.goReal(Notice.this, false);
		    	}
			});
			
			ImageButton me3 = (ImageButton)findViewById(R.id.me3);
			me3.setOnClickListener(new OnClickListener() {
		    	public void onClick(View arg0) {
		    		tworld.goMyinfo(Notice.this, false);		    		
		    	}
			});
			
			ImageButton me4 = (ImageButton)findViewById(R.id.me4);
			me4.setOnClickListener(new OnClickListener() {
		    	public void onClick(View arg0) {
		    		tworld.goSMS(Notice.this, false);
		    	}
			});
		}
		
		/**
		 * Picks a start screen from Setting.setsel: 0 remaining, 1 month, 2 SMS, any other value
		 * configuration; for example setsel 7 opens configuration.
		 */
		void moveMain() {
			switch(Setting.setsel) {
				case 0:
					tworld.goRemain(this, false);
					break;
				case 1:
					tworld.goMonth(this, false);
					break;
				case 2:
					tworld.goSMS(this, false);
					break;
				default:
					tworld.goConfiguation(this, false);
					break;
			}			
		}
		
		/**
		 * Same thresholds as Myinfo's listener: more than 120 px horizontal, at most 250 px
		 * vertical drift and more than 200 px/s.
		 */
		class SwipeListener extends GestureDetector.SimpleOnGestureListener {
		    private static final int SWIPE_MIN_DISTANCE = 120;
		    private static final int SWIPE_MAX_OFF_PATH = 250;
		    private static final int SWIPE_THRESHOLD_VELOCITY = 200;
		    Context viewContext;

		    @Override
		    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		        try {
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
		        // Returns true even when no page change happened.
		        return true;
		    }
		}
}
