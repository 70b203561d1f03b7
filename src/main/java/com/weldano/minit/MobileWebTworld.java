/*
 * Opens a WebView that POSTs the POST_DATA extra, encoded as UTF-8, to the URL extra. It shows
 * load progress through the window progress feature, keeps link clicks inside the WebView, and
 * uses the back key for page history before leaving. On destroy it resets WidgetCommon's count and
 * isFirst.
 */
package Com.weldano.minit;

import Com.weldano.minit.widget.common.WidgetCommon;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.apache.http.util.EncodingUtils;

public class MobileWebTworld extends Activity {

	protected WebView viewer = null;
    final Activity activity = this;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The progress feature has to be requested before super.onCreate and setContentView.
		getWindow().requestFeature(Window.FEATURE_PROGRESS);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_m_tworld);
        
        viewer = (WebView) findViewById(R.id.m_tworld);
        viewer.getSettings().setJavaScriptEnabled(true);
		Bundle bun = this.getIntent().getExtras();
		// The starting Intent has to carry extras holding URL and POST_DATA.
		String url =bun.getString("URL");
		String postData = bun.getString("POST_DATA");
        viewer.setWebChromeClient(new WebChromeClient()
        {
            public void onProgressChanged(WebView view, int progress)   
            {    
                // WebView reports 0 to 100 while setProgress takes 0 to 10000, so 50 percent
                // becomes 5000.
                activity.setProgress(progress*100);
            }
        });
        viewer.setWebViewClient(new MobileWebTworldClient());
        viewer.postUrl(url, EncodingUtils.getBytes(postData, "UTF-8"));
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		WidgetCommon.count = 0;
		WidgetCommon.isFirst = true;
	}
	
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK){
            //history 안에 back이 가능 할 경우
            if(viewer.canGoBack()){
            	viewer.goBack();
            	return true;
            }
        }
        return super.onKeyDown(keyCode, event);

    }
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	
    private class MobileWebTworldClient extends WebViewClient {
    	@Override 
	    public boolean shouldOverrideUrlLoading(WebView view, String url) {
	        // Loads each followed link in this WebView instead of passing it to another app.
	        view.loadUrl(url);
	        return true;
	    }
	}
}
