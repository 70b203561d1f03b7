package Com.weldano.minit.map;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The in-page web view of the map screens ("other area" list): a WebView placed from the layouts, to which the
 * map screens add the "toapp" JavaScript bridge.
 */
public class CustomWebView extends WebView {
	public CustomWebView(Context context) {
		super(context);
	}

	public CustomWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
