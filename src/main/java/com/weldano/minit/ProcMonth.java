/*
 * Shows a waiting screen while the monthly data is loaded into Tdata on a background task, then
 * opens byMonth with this screen's extras and finishes.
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

public class ProcMonth extends miniActivity {

	/**
	 * Position of this screen in the page order; coming from a page with a higher code selects the
	 * left-moving theme.
	 */
	private int pagecode = 3;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The theme has to be set before super.onCreate for the window to use it; PageCode is then
		// updated for the next screen's comparison.
		if(pagecode < Tdata.PageCode){
			setTheme(R.style.toLeft);
		}
		Tdata.PageCode = pagecode;
		
		super.onCreate(savedInstanceState);

		setContentView(R.layout.procmonth);

		isProcessPage = true;
		
		String svcNum = Tdata.tdata.svcNum;
		
		TextView svcNumView = (TextView)findViewById(R.id.tvsvcnum); 
		TextView custNmView = (TextView)findViewById(R.id.tvcustnm); 
		TextView prodNmView;
		if(Tdata.tdata.prodNm != null)
			prodNmView = (TextView)findViewById(R.id.tvprodnm);
		
		Tdata.tdata.init(this);

		// The new-notice icon is shown only when chkNewNotiFlag returns true.
		if (Tdata.tdata.chkNewNotiFlag()) {
			ImageView iv = (ImageView) findViewById(R.id.menu_noti_new);
			iv.setVisibility(View.VISIBLE);
		}
		
		new DoDownMonthJob().execute(new String[]{"Month"});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		return false;
	}
	
	private class DoDownMonthJob extends AsyncTask<String, Integer, String>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected String doInBackground(String... strData) {
			Tdata.tdata.doMonth();
			return null;
		}
		@Override
		protected void onProgressUpdate(Integer... progress) {
		}
		@Override
		protected void onPostExecute(String result) {
			Intent mI = new Intent();
			Bundle bundle = getIntent().getExtras();
			if(bundle != null){
				// Extras are forwarded so byMonth receives whatever launched this screen.
				mI.putExtras(bundle);
			}
			mI.setClass(ProcMonth.this, byMonth.class);
			startActivity(mI);
			ProcMonth.this.finish();
		}
		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
	}

}
