/*
 * Runs the login in the background behind an animated bar and routes by its result. onCreate posts
 * RingRunnalbe, whose thread messages hander, and that main-thread handler starts DoDownLoginJob.
 * The doLogin result left in Tdata decides between the main screen, the Password screen and the
 * Login screen. On success goNext copies the credentials into Setting and saves them when
 * requested. moveMain then starts MiniTWorldService with the alarm-keep action before opening the
 * main screen.
 */
package Com.weldano.minit;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;
import android.widget.Toast;

public class ProcLogin extends miniActivity{

	/**
	 * Length of one bar animation cycle in milliseconds.
	 */
	private static int period = 2600;
	Context context = null;
	Intent loginIntent = null;
	Bundle bundle = null;

	/**
	 * Created on the main thread, so the login task is started from there.
	 */
	private Handler hander = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			new DoDownLoginJob().execute(new String[]{"login"});
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setTheme(R.style.Noani);
		
		super.onCreate(savedInstanceState);

		setContentView(R.layout.proclogin);

		isProcessPage = true;
		
		Tdata.tdata.init(this);
		
		context = getApplicationContext();
		
		// Posting with a 50 ms delay means the login starts only after onCreate has returned.
		hander.postDelayed(new RingRunnalbe(), 50);
		
		showAnimation();
	}
	
	private void showAnimation() {
		int fullsize = 400;
		Animation[] anis = new Animation[1];
		int tolength = fullsize;
		TextView tvdaybar = (TextView)findViewById(R.id.logintextBar);
		anis[0] = getScaleAni(tolength);
		tvdaybar.startAnimation(anis[0]);
	}
	Animation getScaleAni(int tolength){
		// Stretches the bar horizontally from 1 to tolength times its width, anchored at its left
		// edge, decelerating over each period and repeating forever; with 400 the bar grows to 400
		// times its width every 2600 ms.
		Animation ani = new ScaleAnimation(1, tolength, 1, 1, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
		ani.setDuration(period);
		ani.setFillEnabled(true);
		ani.setFillAfter(true);
		ani.setRepeatCount(-1);
		ani.setInterpolator(new DecelerateInterpolator());
		return ani;
	}
	
	class RingRunnalbe implements Runnable{
		@Override
		public void run() {
			Thread thread = new Thread(new Runnable(){
				public void run(){
					hander.sendEmptyMessage(0);
				}
			});
		thread.start();
		}
	};
	
	private class DoDownLoginJob extends AsyncTask<String, Integer, String>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected String doInBackground(String... strData) {
			// Results reach onPostExecute through Tdata's fields, not through the returned value.
			Tdata.tdata.doLogin();
			return null;
		}
		@Override
		protected void onProgressUpdate(Integer... progress) {
		}
		@Override
		protected void onPostExecute(String result) {
			String resultcode = Tdata.tdata.LResultCode;
			// Code "0" is success; a non-empty message must be acknowledged in the popup before
			// moving on.
			if("0".equals(resultcode)){
				String msg = Tdata.tdata.LResultMsg;
				if(msg != null && msg.length() > 0){
					callpop(msg, new View.OnClickListener() {
						public void onClick(View v) {
							popup.setVisibility(View.INVISIBLE);
							goNext();
						}
					});
				}else{
					goNext();
				}
			}else{
				Intent mI = new Intent();
				// Code "3211" sends the user to Password with the result cleared, so its checkErr
				// shows no popup; any other failure returns to Login.
				if("3211".equals(resultcode)){
					Tdata.tdata.LResultMsg = null;
					Tdata.tdata.LResultCode = null;
					mI.setClass(ProcLogin.this, Password.class);
				}else{
					mI.setClass(ProcLogin.this, Login.class);
				}
				startActivity(mI);
				ProcLogin.this.finish();
			}
		}
		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
	}
	void moveMain(){
		// The line-change notice is shown once, then the flag is reset.
		if(Tdata.SP_update == true){
			Toast.makeText(getApplicationContext(), "설정된 회선번호가 유효하지 않아 서비스 회선이 대표회선으로 변경되었습니다.", Toast.LENGTH_LONG).show();
		}
		Tdata.SP_update = false;
		Intent intent = new Intent(context, MiniTWorldService.class);
		intent.setAction("Com.weldano.minit.ACTION_ALARM_KEEP");
		context.startService(intent);

		// Both branches open the main screen the same way.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null){
			String appWidgetClick = bundle.getString("WIDGET_CLICK");
			tworld.goTmain(this, true);
		}else{
			int setsel = Setting.setsel;
			tworld.goTmain(this, true);
		}	
	}
	void goNext(){
		Login.autotry = false;
		Setting.m_id = Tdata.id;
		Setting.m_pw = Tdata.pw;
		// The customer-password mark is stored as "Y" only when Password set iscpw.
		if(Setting.iscpw){
			Setting.m_cpw = "Y";
		}else{
			Setting.m_cpw = "N";
		}
		// The customer password is cleared once logged in, and credentials are written out only
		// when saving is on.
		Tdata.cpw = "";
		if("Y".equals(Setting.m_save)){
			Setting.saveIni();
		}
		moveMain();		
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		return false;
	}

}
