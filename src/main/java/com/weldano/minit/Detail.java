/*
 * Shows a usage detail screen and handles its navigation. onCreate records this screen's position
 * in the shared Tdata.PageCode and fetches data through the shared Tdata.tdata object. It then
 * either sends the user to tworld, when a new Tdata had to be built or the detail result code is
 * 0004, or fills labels and a list of inflated rows from Tdata.tdata.Drsdata. Horizontal flings
 * pass through a GestureDetector to moveNext and movePrev, which open the Myinfo and Remain
 * screens. The bottom menu buttons open other screens after a network check.
 */
package Com.weldano.minit;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class Detail extends miniActivity {

	private LayoutInflater mInflater;
	private GestureDetector mGestureDetector;
	
	/**
	 * Position of this screen in the page order, compared with the previous Tdata.PageCode to pick
	 * the transition theme.
	 */
	private int pagecode = 2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		// 화면 전환 애니메이션
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		boolean Relogin_flag = false;
		// The theme has to be set before super.onCreate and setContentView to take effect; coming
		// from a page with a higher code, such as 3, applies the toLeft theme.
		if(pagecode < Tdata.PageCode) 
			this.setTheme(R.style.toLeft);		
		Tdata.PageCode = pagecode;
		Tdata.subCode = -1;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail);
		
		// With no shared Tdata yet, a new one is built and Relogin_flag is set, so after doDetail
		// runs the result is overwritten with code 0004 and the user is sent to tworld.
		if(Tdata.tdata == null) {
			Tdata.tdata = new Tdata();
			Relogin_flag = true;
		}
		
		Tdata.tdata.init(this);
		// The returned code chooses between filling the detail views ("0") and showing the error
		// page, while DResultCode separately decides the redirect below.
		String resultcode = Tdata.tdata.doDetail();
		if(Relogin_flag) {
			Tdata.tdata.DResultCode = "0004";
			Tdata.tdata.DResultMsg = "로그인이 필요합니다.";
		} else {
			Relogin_flag = false;
		}
		// A missing result code is treated like 0004, so the equals call below never sees null and
		// the user is redirected.
		if(Tdata.tdata.DResultCode == null) {
			Tdata.tdata.DResultCode = "0004";
		}
		
		// finish removes this screen so that going back does not return to it.
		if(Relogin_flag || Tdata.tdata.DResultCode.equals("0004")) { // 재로그인이 필요
	    	Intent loginIntent = new Intent(getApplicationContext(), tworld.class);
			startActivity(loginIntent);	
			finish();
		} else {
			// 좌우 제스쳐 설정
			mGestureDetector = new GestureDetector(this, new SwipeListener());
			
			setMenu();
			// Shows the new-notice marker only when Tdata reports a new notice.
			if(Tdata.tdata.chkNewNotiFlag()) {
				ImageView iv = (ImageView) findViewById(R.id.menu_noti_new);
				iv.setVisibility(View.VISIBLE);
			}
			if("0".equals(resultcode)) {
				String searchDate = Tdata.tdata.searchDate;
				String searchTermDate = Tdata.tdata.searchTermDate;
				String svcNum = Tdata.tdata.svcNum;
				TextView tvsvcnum = (TextView)findViewById(R.id.tvsvcnum); tvsvcnum.setText(svcNum);
				TextView tvcustnm = (TextView)findViewById(R.id.tvcustnm); tvcustnm.setText(Tdata.tdata.custNm);
				TextView tvprodnm = (TextView)findViewById(R.id.tvprodnm); tvprodnm.setText(Tdata.tdata.prodNm);
				TextView tvsdate = (TextView)findViewById(R.id.tvsdate);	tvsdate.setText(searchDate);
				TextView tvsterm = (TextView)findViewById(R.id.tvsterm);	tvsterm.setText(searchTermDate);
				TextView tvmonth = (TextView)findViewById(R.id.tvmonth);	tvmonth.setText(Tdata.tdata.month);
				TextView tvtotal = (TextView)findViewById(R.id.tvtotal);	tvtotal.setText(Tdata.tdata.totalval);
				TextView tvmonth2 = (TextView)findViewById(R.id.tvmonth2);	tvmonth2.setText(Tdata.tdata.month);
				TextView tvtotal2 = (TextView)findViewById(R.id.tvtotal2);	tvtotal2.setText(Tdata.tdata.totalval);
				
				// Each row is a title and value pair; rows 0 and 1 fill the two fixed summary
				// fields, and rows from index 2 on become inflated blocks, so the array needs at
				// least two rows here.
				String[][] tdata = Tdata.tdata.Drsdata;	
				
				TextView stitle01 = (TextView)findViewById(R.id.stitle01); stitle01.setText(tdata[0][0]);
				TextView sdata01 = (TextView)findViewById(R.id.sdata01); sdata01.setText(tdata[0][1]);
				TextView stitle02 = (TextView)findViewById(R.id.stitle02); stitle02.setText(tdata[1][0]);
				TextView sdata02 = (TextView)findViewById(R.id.sdata02);
				LinearLayout dview = (LinearLayout)findViewById(R.id.dview);
				
				sdata02.setText(tdata[1][1]);
				boolean isgray = true;
				TextView dtitle;
				TextView ddata;
				mInflater = LayoutInflater.from(this);
				
				// Row colours alternate: indices 2, 4, 6 get bg_dtl_mid with black text, and
				// indices 3, 5 keep the block layout's defaults; a 5-row array adds blocks for 2,
				// 3 and 4 as gray, default, gray.
				for(int i=2;i<tdata.length;i++) {
					View block =  mInflater.inflate(R.layout.detailblock, null);	
					dtitle = (TextView)block.findViewById(R.id.dtitle);
					ddata = (TextView)block.findViewById(R.id.ddata);
					
					dtitle.setText(tdata[i][0]);
					ddata.setText(tdata[i][1]);
					if(isgray)  {
						block.setBackgroundResource(R.drawable.bg_dtl_mid);
						dtitle.setTextColor(Color.BLACK);
						ddata.setTextColor(Color.BLACK);
					}
					
					
					if(isgray) isgray=false;
					else isgray=true;
					
					dview.addView(block);					
				}
				// A non-empty DResultMsg is still shown as a popup when the detail loaded.
				String msg = Tdata.tdata.DResultMsg;
				if(msg != null && msg.length() > 0 ) {	callpop(msg); }
			} else {
				// On any other result the message is shown on the error page, and the scrolling
				// detail page is hidden but keeps its place in the layout.
				TextView errpage = (TextView) findViewById(R.id.texterr);
				errpage.setText(Tdata.tdata.DResultMsg);
				RelativeLayout epage = (RelativeLayout) findViewById(R.id.epage);				
				epage.setVisibility(View.VISIBLE);
				ScrollView page = (ScrollView) findViewById(R.id.spage);
				page.setVisibility(View.INVISIBLE);				
			}
			// This listener is attached on both the success and the error path.
			ImageView real_month = (ImageView)findViewById(R.id.real_month);
			real_month.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View arg0) {
					if(!isInternetOn()) { callpop(getString(R.string.network_not_found)); }
					else { tworld.goMonth(Detail.this, false); }				
				}
			});
		}
	}

	/**
	 * The super call still delivers the event to child views, while the returned value comes from
	 * the gesture detector, so flings are seen anywhere on the screen.
	 */
	public boolean dispatchTouchEvent(MotionEvent ev) {
		super.dispatchTouchEvent(ev);
		return mGestureDetector.onTouchEvent(ev);
	}

	public boolean onTouchEvent(MotionEvent event) {
		return mGestureDetector.onTouchEvent(event);
	}

	/**
	 * Runs on a right-to-left fling.
	 */
	public void moveNext() {
		// 이동할 다음화면으로 모션정의해서 보내주면됩니다.
		tworld.goMyinfo(this, false);
		
	}

	/**
	 * Runs on a left-to-right fling.
	 */
	public void movePrev() {
		// 이동할 이전화면으로 모션정의해주면됩니다
		tworld.goRemain(this, false);
	}
	
	class SwipeListener extends GestureDetector.SimpleOnGestureListener {
		Context viewContext;
		/**
		 * Thresholds in pixels and pixels per second: at least 120 px of horizontal travel, at
		 * most 250 px of vertical drift, and a horizontal speed above 200.
		 */
		private static final int SWIPE_MIN_DISTANCE = 120;
		private static final int SWIPE_MAX_OFF_PATH = 250;
		private static final int SWIPE_THRESHOLD_VELOCITY = 200;

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			try {
				// A fling from x=400 to x=200 travels 200 > 120 and calls moveNext if fast enough;
				// from x=200 to x=600 it calls movePrev; a drift over 250 px vertically rejects it
				// first.
				if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)
					return false;
// 좌우 제스쳐 있는 화면에서만
				 if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE
				 && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) { 
					 moveNext();
				 } else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE
						&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {  
					 movePrev();
				}
			} catch (Exception e) { }
			// Any fling that passes the vertical check is reported as consumed, even if neither
			// direction matched.
			return true;
		}
	}	
	/**
	 * Buttons me1, me3 and me4 show a popup when offline and otherwise open Remain, Myinfo or SMS;
	 * me5 opens configuration without a network check.
	 */
	private void setMenu() {
		ImageButton me1 = (ImageButton)findViewById(R.id.me1);
		me1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				if(!isInternetOn()) { callpop(getString(R.string.network_not_found)); }
				else { tworld.goRemain(Detail.this, false); }
			}
		});
		ImageButton me3 = (ImageButton)findViewById(R.id.me3);
		me3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				if(!isInternetOn()) { callpop(getString(R.string.network_not_found)); }
				else { 
				tworld.goMyinfo(Detail.this, false);
				}
			}
		});
		ImageButton me4 = (ImageButton)findViewById(R.id.me4);
		me4.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				if(!isInternetOn()) { callpop(getString(R.string.network_not_found)); }
				else { tworld.goSMS(Detail.this, false); }
			}
		});
		ImageButton me5 = (ImageButton)findViewById(R.id.me5);
		me5.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				tworld.goConfiguation(Detail.this, false); 
			}
		});		
	}	
}
