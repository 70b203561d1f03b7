package com.weldano.mwwebview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.weldano.mwwebview.data.MwSubWebInfo;

/**
 * Web view laid over the wallet page for a sub page (an issuer's page, a PDF). The sub page ends
 * its flow through the JavaScript object "SpSubWebview": onSubmit() or onCancel(), which reach the
 * listener set by MwWebView.
 */
public class MwSubWebview extends WebView {

    public interface OnSubWebviewListener {
        void onCancel();

        void onSubmit();
    }

    private MwSubWebInfo info;
    private OnSubWebviewListener listener;
    private MwWebChromeClient chromeClient;

    public MwSubWebview(@NonNull Context context) {
        super(context);
    }

    public MwSubWebview(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadDefaultConfig() {
        setWebViewClient(new MwWebviewClient(getContext()));
        chromeClient = new MwWebChromeClient();
        setWebChromeClient(chromeClient);

        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setSupportMultipleWindows(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        addJavascriptInterface(new SubWebBridge(), "SpSubWebview");
    }

    public void loadUrl(MwSubWebInfo info) {
        this.info = info;
        loadUrl(info.getUrl());
    }

    public MwSubWebInfo getInfo() {
        return info;
    }

    public void setOnSubWebviewListener(OnSubWebviewListener listener) {
        this.listener = listener;
    }

    /**
     * Closes any window the sub page opened.
     */
    public void dialogClose() {
        if (chromeClient != null) chromeClient.dialogClose();
    }

    private class SubWebBridge {
        @JavascriptInterface
        public void onSubmit() {
            post(() -> {
                if (listener != null) listener.onSubmit();
            });
        }

        @JavascriptInterface
        public void onCancel() {
            post(() -> {
                if (listener != null) listener.onCancel();
            });
        }
    }
}
