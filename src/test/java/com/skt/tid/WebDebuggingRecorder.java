package com.skt.tid;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/** Records the last WebView.setWebContentsDebuggingEnabled call, which the test runtime's WebView drops. */
@Implements(WebView.class)
public class WebDebuggingRecorder extends ShadowWebView {
    static Boolean enabled;

    @Implementation
    public static void setWebContentsDebuggingEnabled(boolean enable) {
        enabled = enable;
    }
}
