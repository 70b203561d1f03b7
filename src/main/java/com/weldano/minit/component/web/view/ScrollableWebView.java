package Com.weldano.minit.component.web.view;

import Com.weldano.minit.util.TLog;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The main web view of WebActivity (same role as webview/ObservableWebView.kt): logs each load and hands vertical
 * scrolls (new top, old top) to the one listener set.
 */
public class ScrollableWebView extends WebView {
	public interface OnScrollListener {
		void onScroll(int top, int oldTop);
	}

	private OnScrollListener scrollListener;

	public ScrollableWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void loadUrl(String url) {
		super.loadUrl(url);
		TLog.d("ScrollableWebView", "loadUrl = [" + url + "]");
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (scrollListener != null) scrollListener.onScroll(t, oldt);
	}

	public void setOnScrollListener(OnScrollListener listener) {
		scrollListener = listener;
	}
}
