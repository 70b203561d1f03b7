/*
 * Builds a screen that shows, from the shared Tdata.tdata instance, the days left in the month and
 * one animated usage bar per data row, grouped under product headers. onCreate first makes sure
 * the Tdata singleton exists and is initialised. If the instance had to be created, or the result
 * code is "0004", it opens tworld and finishes. Otherwise it shows either the error page or the
 * day bar plus item cards, with each bar's growth and tail movement built by getScaleAni and
 * getTransAni. The menu buttons and leftward swipes leave through static tworld navigation
 * methods.
 */
package Com.weldano.minit;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class Remain  extends miniActivity {
	/**
	 * Duration in milliseconds shared by both animation builders, so each bar's growth and its
	 * tail's slide finish at the same moment.
	 */
	private static int period=1300; //animation loading time 
	/**
	 * Width in pixels a 100% item bar grows to; a rate of 50 gives 391*50/100 = 195.
	 */
	private static int barlength=391;
	/**
	 * Created in onCreate only on the path that builds the screen, then fed every touch by
	 * onTouchEvent.
	 */
	private GestureDetector mGestureDetector;
	/**
	 * Published to Tdata.PageCode before super.onCreate runs.
	 */
	private int pagecode=1;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView, which is why this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setTheme(R.style.Noani);
        // These static Tdata fields are assigned ahead of super.onCreate, with subCode set to -1.
        Tdata.PageCode=pagecode;
        Tdata.subCode=-1;
        
        super.onCreate(savedInstanceState);
        setContentView(R.layout.remain);
        boolean Relogin_flag=false;
		// A missing shared instance means no earlier data exists, so a fresh one is made and the
		// flag forces the login path below.
		if(Tdata.tdata == null)
		{
			Tdata.tdata = new Tdata();
			Relogin_flag=true;
		}
		// init runs on every creation, whether the instance was just made or reused.
		Tdata.tdata.init(this);
        ////////Relogin///////////
        if(Relogin_flag)
        {
        	Tdata.tdata.FResultCode="0004";
        	Tdata.tdata.FResultMsg="로그인이 필요합니다.";
        }
		else
			Relogin_flag=false;
		if(Tdata.tdata.FResultCode==null)
			Tdata.tdata.FResultCode="0004";
		if((!Relogin_flag) && (!Tdata.tdata.FResultCode.equals("0004")))
		{
        
   
        // The menu and the swipe detector are wired only on this path.
        setMenu();
        mGestureDetector = new GestureDetector(this, new SwipeListener());
        ///////////////NotiIcon/////////////////////
        if(Tdata.tdata.chkNewNotiFlag())
		{
			ImageView iv = (ImageView)findViewById(R.id.menu_noti_new);
			iv.setVisibility(View.VISIBLE);
		}
        

    	String resultcode = Tdata.tdata.FResultCode;
		// Any code other than "0" shows FResultMsg on the error page and builds nothing else.
		if(!"0".equals(resultcode))
		{
			turnErrpage(Tdata.tdata.FResultMsg);
		}
		else
		{
			// When freeBillMsgYn is "Y", freeBillMsg goes to the error page instead of the bars.
			if(!"Y".equals(Tdata.tdata.freeBillMsgYn))
			{
				// Sized Fcnt+1 because slot 0 holds the day bar's animation and slot i+1 holds the
				// animation for item i.
				final Animation anis[]= new Animation [Tdata.tdata.Fcnt+1];
				final Animation atails[]= new Animation [Tdata.tdata.Fcnt+1];
				TextView tvsvcnum=(TextView)findViewById(R.id.tvsvcnum); tvsvcnum.setText(Tdata.tdata.svcNum);
		        TextView tvcustnm=(TextView)findViewById(R.id.tvcustnm);  tvcustnm.setText(Tdata.tdata.custNm);
		        TextView tvprodnm=(TextView)findViewById(R.id.tvprodnm);  tvprodnm.setText(Tdata.tdata.prodNm);
		        int today=Tdata.tdata.today;
		        int mday=Tdata.tdata.monthday;
		        // Days remaining in the month; with monthday 30 and today 10 this is 20.
		        int rday=mday-today;
		        TextView tvtoday=(TextView)findViewById(R.id.today);      tvtoday.setText(""+rday);
		        int fullsize=301;
		        // Multiplying before dividing keeps precision: 301*20/30 = 6020/30 = 200. A
		        // monthday of zero would throw ArithmeticException here.
		        int tolength=fullsize*rday/mday;
		        TextView tvdaybar=(TextView)findViewById(R.id.daybar);
		        RelativeLayout rvbubble=(RelativeLayout)findViewById(R.id.bubble); 
		        // The day bar is stretched by a factor of tolength, and the bubble is shifted
		        // tolength-1 pixels so it travels along with the bar.
		        anis[0]=getScaleAni(tolength);
		        atails[0]=getTransAni(tolength);
		        tvdaybar.startAnimation(anis[0]);
		        rvbubble.startAnimation(atails[0]);
		        
		        // Each row's column 3 is shown as usage, column 4 as remaining, column 6 as the
		        // card title and column 7 as the product name used for grouping.
		        String tdata[][]=Tdata.tdata.Frsdata;
		        //default : G2  ,  G3  ,  G4
		        int colors[]={0xffd0511a,0xffec9000,0xff679408};
		        int starts[]={R.drawable.g2_i_bar01,R.drawable.g3_i_bar01,R.drawable.g4_i_bar01};
		        int bars[]={R.drawable.g2_i_bar02,R.drawable.g3_i_bar02,R.drawable.g4_i_bar02};
		        int tails[]={R.drawable.g2_i_bar03,R.drawable.g3_i_bar03,R.drawable.g4_i_bar03};
		        
		        
		        // Rows 0..cnt-1 of Frsdata and Fpay are read, so both must hold at least Fcnt
		        // entries.
		        int cnt=Tdata.tdata.Fcnt;
		        TextView remainViews[] = new TextView[cnt];
		        TextView useViews[] = new TextView[cnt];
		        ImageView ivsbar[] = new ImageView[cnt];
		        ImageView ivmbar[] = new ImageView[cnt];
		        ImageView ivebar[] = new ImageView[cnt];
		        
		        String prodNm="";
		       
		    	LinearLayout remainLayout = (LinearLayout)findViewById(R.id.remain_data);
		        
		    	// These LayoutParams objects are shared by every item's top, center, remain and
		    	// bottom views rather than made per item.
		    	RelativeLayout.LayoutParams 	item_top_param 				= new RelativeLayout.LayoutParams(460, 45);
		    	item_top_param.addRule(RelativeLayout.CENTER_HORIZONTAL);
		        RelativeLayout.LayoutParams 	item_center_param 			= new RelativeLayout.LayoutParams(460, 103);
		        item_center_param.addRule(RelativeLayout.CENTER_HORIZONTAL);
		        RelativeLayout.LayoutParams 	item_remain_param 			= new RelativeLayout.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, 34);
		        item_remain_param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		        RelativeLayout.LayoutParams 	item_bottom_param 			= new RelativeLayout.LayoutParams(460, 23);
		        item_bottom_param.addRule(RelativeLayout.CENTER_HORIZONTAL);
		        
		        // Each pass adds an optional product header, then the item card, then an optional
		        // bottom cap that closes the product group.
		        for (int i=0; i<cnt; i++) {
		        	RelativeLayout 				item_top_layout 			= new RelativeLayout(this);
		        	RelativeLayout				item_center_layout			= new RelativeLayout(this);
		        	RelativeLayout				item_bottom_layout			= new RelativeLayout(this);
		            RelativeLayout				item_top_b_layout			= new RelativeLayout(this);
 		            
		            item_top_layout.setLayoutParams(item_top_param);
		            item_center_layout.setLayoutParams(item_center_param);
		            item_bottom_layout.setLayoutParams(item_bottom_param);

		        	item_top_layout.setBackgroundResource(R.drawable.remain_top);	        	
		        	item_center_layout.setBackgroundResource(R.drawable.remain_center);
		        	item_bottom_layout.setBackgroundResource(R.drawable.remain_bottom);
		        	
		        	// prodNm holds the previous row's product name, so a run of consecutive rows
		        	// with the same product shares a single header.
		        	if (!tdata[i][7].equals(prodNm))
		        	{
		        		int topP=13;
		        		// The spacer above the first header is 15 px tall; later headers get 13
		        		// px.
		        		if(i==0) topP=15;
		        		RelativeLayout.LayoutParams		item_top_b_param				= new RelativeLayout.LayoutParams(460, topP);
		        		item_top_b_param.addRule(RelativeLayout.CENTER_HORIZONTAL);
		        		item_top_b_layout.setLayoutParams(item_top_b_param);
			            TextView item_prodNm = new TextView(this);
			            item_prodNm.setText(tdata[i][7]);
			            item_prodNm.setHeight(45);
			            item_prodNm.setPadding(22, 7, 0, 0);
			            item_prodNm.setTextColor(0xffffffff);
			            item_prodNm.setTextSize(17f);
			            item_top_layout.addView(item_prodNm);	            
		
			            remainLayout.addView(item_top_b_layout);
			            
			            remainLayout.addView(item_top_layout);
		        	}

		        	RelativeLayout.LayoutParams 	item_billNm_param 		= new RelativeLayout.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, 35);
		        	TextView item_billNm = new TextView(this);
		        	item_billNm_param.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		        	item_billNm.setLayoutParams(item_billNm_param);
		        	item_billNm.setText(tdata[i][6]);
		        	item_billNm.setHeight(35);
		        	item_billNm.setPadding(22, 7, 0, 0);
		        	item_billNm.setTextColor(0xff000000);
	            
		        	item_center_layout.addView(item_billNm);
	          
		            RelativeLayout 				item_bar_layout 			= new RelativeLayout(this);
		            LinearLayout             	item_bar_l_layout 			= new LinearLayout(this);
		            // The bar track is 413x22 with a 22 px left margin, and it sits 35 px down,
		            // below the 35 px title.
		            RelativeLayout.LayoutParams 	item_bar_param				= new RelativeLayout.LayoutParams(413, 22);
		            item_bar_param.addRule(RelativeLayout.CENTER_VERTICAL);
		            item_bar_param.setMargins(22, 35, 0, 0);
		            item_bar_layout.setLayoutParams(item_bar_param);
		            
		            LinearLayout.LayoutParams 			item_bar_l_param 			= new LinearLayout.LayoutParams(413, 22);
		            item_bar_l_layout.setLayoutParams(item_bar_l_param);
		            
		            item_bar_l_layout.setBackgroundResource(R.drawable.g2_bar); 
		            int grp=getgroup(i);
		            int rate=Tdata.tdata.Fpay[i];
		            // A rate of 75 gives 391*75/100 = 293, so the 1 px middle image is stretched
		            // 293 times and the tail slides 292 px.
		            int clength=barlength*rate/100;
		            anis[i+1]=getScaleAni(clength);
		            atails[i+1]=getTransAni(clength);

		            ivsbar[i] = new ImageView(this);
		            ivmbar[i] = new ImageView(this);
		            ivebar[i] = new ImageView(this);
		            
		            // The 11 px start cap, the 1 px middle and the 11 px end cap sit in a row.
		            // Only the middle is scaled, and the end cap, which starts right after the 1
		            // px middle, is translated tolength-1 so it lands at the stretched middle's
		            // right edge.
		            LinearLayout.LayoutParams 			item_ivsbar_param 			= new LinearLayout.LayoutParams(11, 22);                 
		            LinearLayout.LayoutParams 			item_ivmbar_param 			= new LinearLayout.LayoutParams(1, 22);                   
		            LinearLayout.LayoutParams 			item_ivebar_param 			= new LinearLayout.LayoutParams(11, 22);
		            ivsbar[i].setLayoutParams(item_ivsbar_param);                      
		            ivmbar[i].setLayoutParams(item_ivmbar_param);                    
		            ivebar[i].setLayoutParams(item_ivebar_param);
		            
		            ivsbar[i].setImageResource(starts[grp]);
		            ivmbar[i].setImageResource(bars[grp]);
		            ivebar[i].setImageResource(tails[grp]);
		            
		            
		            // With a rate of zero or below, the track stays empty: no caps are added and
		            // the animations made for that slot go unused.
		            if(rate>0)
		            {
		            	ivmbar[i].startAnimation(anis[i+1]);
		            	ivebar[i].startAnimation(atails[i+1]);
		            	item_bar_l_layout.addView(ivsbar[i]);
		            	item_bar_l_layout.addView(ivmbar[i]);
		            	item_bar_l_layout.addView(ivebar[i]);	            
		            }
		    
		            item_bar_layout.addView(item_bar_l_layout);
		            item_center_layout.addView(item_bar_layout);
		    
		            
		            RelativeLayout.LayoutParams 				item_t_remain_param 		= new RelativeLayout.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
		        	item_t_remain_param.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		        	item_t_remain_param.setMargins(22, 0, 0, 0);
		        	
		        	RelativeLayout.LayoutParams 				item_t_use_param 			= new RelativeLayout.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
		        	item_t_use_param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		        	item_t_use_param.setMargins(0, 0, 22, 0);
		        	
		            RelativeLayout 				item_remain_layout 			= new RelativeLayout(this);
		            item_remain_layout.setLayoutParams(item_remain_param);
		            
		            TextView txt_remain = new TextView(this);
		            TextView txt_use = new TextView(this);
		            
		            // The remaining amount is left-aligned in the group colour and the usage is
		            // right-aligned in grey, both on one 34 px strip at the card's bottom.
		            txt_remain.setText("잔여량\u2502" + tdata[i][4]);
		            txt_remain.setTextColor(colors[grp]);
		            txt_remain.setTextSize(12f);
		            txt_remain.setLayoutParams(item_t_remain_param);          
		            item_remain_layout.addView(txt_remain);
		            
		            txt_use.setText("사용량\u2502" + tdata[i][3]);
		            txt_use.setTextColor(Color.parseColor("#767676"));
		            txt_use.setTextSize(12f);
		            txt_use.setLayoutParams(item_t_use_param);          
		            item_remain_layout.addView(txt_use);
		   
		            item_center_layout.addView(item_remain_layout);
		           
		            remainLayout.addView(item_center_layout);

			    	//bottom layout
			    	if (i+1 == cnt)
			    		remainLayout.addView(item_bottom_layout);
			    	else if (!tdata[i][7].equals(tdata[i+1][7]) )
			    		remainLayout.addView(item_bottom_layout);
		            prodNm = tdata[i][7];
		        }
		
		        // 글꼬리
		        RelativeLayout 				item_cut_info 			= new RelativeLayout(this);
		        RelativeLayout.LayoutParams item_cut_param = new RelativeLayout.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		        item_cut_info.setLayoutParams(item_cut_param);    
		        ImageView imgcut = new ImageView(this);
		        ImageView txt_remain = new ImageView(this);
		        RelativeLayout.LayoutParams item_imgcut_param = new RelativeLayout.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
		        item_imgcut_param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		        item_imgcut_param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		        RelativeLayout.LayoutParams item_txt_param = new RelativeLayout.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
		        item_txt_param.addRule(RelativeLayout.CENTER_HORIZONTAL);
		        item_txt_param.setMargins(0, 20, 0, 0);
		        imgcut.setLayoutParams(item_imgcut_param);
		        txt_remain.setLayoutParams(item_txt_param);
		        imgcut.setImageResource(R.drawable.clothcut);
		        txt_remain.setImageResource(R.drawable.txt_remain);
		        
		        item_cut_info.addView(imgcut);
		        item_cut_info.addView(txt_remain);
		        remainLayout.addView(item_cut_info);
		        
		        // On the success path, a non-empty FResultMsg is also shown as a popup through
		        // callpop.
		        String msg=Tdata.tdata.FResultMsg;
		        if(msg!=null && msg.length()>0)
		        	callpop(msg);
			}
			else
			{
				turnErrpage(Tdata.tdata.freeBillMsg);
			}
		}
		}
		else
		{
        	          // Opens tworld and finishes this activity so Back does not return to an
        	          // empty screen.
        	          Intent loginIntent = new Intent(getApplicationContext(), tworld.class);
        	          startActivity(loginIntent);  
        	          finish();
		}
    }

    /**
     * Puts the message in texterr and shows epage. The main page is made INVISIBLE rather than
     * GONE, so it still keeps its layout space.
     */
    void turnErrpage(String errMSG)
    {
        TextView errpage=(TextView)findViewById(R.id.texterr); errpage.setText(errMSG);
        RelativeLayout  rel= (RelativeLayout)findViewById(R.id.epage);
        rel.setVisibility(RelativeLayout.VISIBLE);
        rel= (RelativeLayout)findViewById(R.id.page);
        rel.setVisibility(RelativeLayout.INVISIBLE);
    }
    
    /**
     * Scales X from 1 to tolength and leaves Y at 1, pivoting on the view's own left edge so the
     * growth runs rightward. fillAfter keeps the final width once the animation ends.
     */
    Animation getScaleAni(int tolength)
    {
    	Animation ani=new ScaleAnimation(1,tolength,1,1,
			      Animation.RELATIVE_TO_SELF, 0,
			      Animation.RELATIVE_TO_SELF, 0);
    ani.setDuration(period);
    ani.setFillEnabled(true);
    ani.setFillAfter(true);
    ani.setInterpolator(new DecelerateInterpolator() );
    return ani;
    }
    /**
     * Moves X by tolength-1 absolute pixels and Y by 0, using the same duration and easing as
     * getScaleAni so the tail stays level with the growing bar.
     */
    Animation getTransAni(int tolength)
    {
    	Animation atail=new TranslateAnimation
  		          ( TranslateAnimation.RELATIVE_TO_SELF, 0,
  		            TranslateAnimation.ABSOLUTE, tolength-1,
  		            TranslateAnimation.ABSOLUTE, 0,
  		            TranslateAnimation.ABSOLUTE, 0 );
    	atail.setDuration(period);
    	atail.setFillEnabled(true);
    	atail.setFillAfter(true);
    	atail.setInterpolator(new DecelerateInterpolator() );
    	return atail;
    }

    /**
     * Returns 2 above 66, 1 for 34–66 and 0 otherwise; for example 67→2, 66→1, 34→1, 33→0, and
     * negative rates→0.
     */
    int getgroup(int idx)
    {
    	int recolor=0;
        int rate=Tdata.tdata.Fpay[idx];
        if(rate>66) recolor=2;
        else if(rate>33)recolor=1;
        return recolor;
    }
	@Override
	public boolean onTouchEvent(MotionEvent event) { 
		// The detector's result decides whether the touch counts as consumed.
		return mGestureDetector.onTouchEvent(event);
	}
	
	/**
	 * Turns horizontal flings into page moves.
	 */
	class SwipeListener extends GestureDetector.SimpleOnGestureListener {
	    private static final int SWIPE_MIN_DISTANCE = 120;
	    private static final int SWIPE_THRESHOLD_VELOCITY = 200;
	    private static final int SWIPE_MAX_OFF_PATH = 250;

	    Context viewContext;
	    
	    @Override
	    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
	    	try {
		        // A fling that drifts more than 250 px vertically is rejected as not a horizontal
		        // swipe.
		        if ((Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH))
		             return false;
		         // right to left swipe
		        if(e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY){
		        	 // A leftward fling of more than 120 px faster than 200 px/s calls moveNext,
		        	 // and the same rightward calls movePrev. Only the horizontal velocity is
		        	 // tested.
		        	 moveNext();
		        }  else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
		        	movePrev();
		        }
		     } catch (Exception e) {
		     }
		     // Any fling that passes the drift check returns true, even one too short to move, and
		     // any exception from the handlers is caught here.
		     return true;
	    }
	}

	public void moveNext() 
	{
		// Same target and arguments as the me2 menu button, minus its network check.
		tworld.goReal(this,false);
	}
	public void movePrev() 
	{
	}
    /**
     * Of the four buttons, three show network_not_found when isInternetOn is false and navigate
     * through tworld otherwise. me5 opens configuration with no network check.
     */
    private void setMenu()
    {

        ImageButton me2 = (ImageButton)findViewById(R.id.me2);
        me2.setOnClickListener(new View.OnClickListener() {
	        public void onClick(View arg0) {
	            if(!isInternetOn())
	            	callpop(getString(R.string.network_not_found));
	            else
	            	tworld.goReal(Remain.this,false);
	        }
        });   
        ImageButton me3 = (ImageButton)findViewById(R.id.me3);
        me3.setOnClickListener(new View.OnClickListener() {
	        public void onClick(View arg0) {
	            if(!isInternetOn())
	            	callpop(getString(R.string.network_not_found));
	            else
	            	tworld.goMyinfo(Remain.this,false);
	        }
        });          
        ImageButton me4 = (ImageButton)findViewById(R.id.me4);
        me4.setOnClickListener(new View.OnClickListener() {
	        public void onClick(View arg0) {
	            if(!isInternetOn())
	            	callpop(getString(R.string.network_not_found));
	            else
	            	tworld.goSMS(Remain.this,false);
	        }
        });            
        
        ImageButton me5 = (ImageButton)findViewById(R.id.me5);
        me5.setOnClickListener(new View.OnClickListener() {
	        public void onClick(View arg0) {
	                tworld.goConfiguation(Remain.this,false); 
	        }
        });   
   	
    }
    
}
