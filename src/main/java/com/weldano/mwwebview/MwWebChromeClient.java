package com.weldano.mwwebview;

import android.app.Dialog;
import android.net.Uri;
import android.os.Message;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Chrome client of the wallet web views: file inputs go to the chooser listener, and a window the
 * page opens (window.open) is shown as a child web view in a full-screen dialog until the page or
 * the app closes it.
 */
public class MwWebChromeClient extends WebChromeClient {

    public interface ShowFileChooserListener {
        boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePath, WebChromeClient.FileChooserParams params);
    }

    private ShowFileChooserListener fileChooserListener;
    private Dialog childDialog;
    private WebView childWebView;

    public MwWebChromeClient() {
    }

    public void setOnShowFileChooserListener(ShowFileChooserListener listener) {
        this.fileChooserListener = listener;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        if (fileChooserListener != null) {
            return fileChooserListener.onShowFileChooser(webView, filePathCallback, fileChooserParams);
        }
        return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        dialogClose();
        childWebView = new WebView(view.getContext());
        childWebView.getSettings().setJavaScriptEnabled(true);
        childWebView.getSettings().setDomStorageEnabled(true);
        childWebView.setWebViewClient(new WebViewClient());
        childWebView.setWebChromeClient(this);

        childDialog = new Dialog(view.getContext(), android.R.style.Theme_DeviceDefault_Light_NoActionBar);
        childDialog.setContentView(childWebView);
        childDialog.show();

        WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
        transport.setWebView(childWebView);
        resultMsg.sendToTarget();
        return true;
    }

    @Override
    public void onCloseWindow(WebView window) {
        onCloseChild();
    }

    /**
     * Closes the child window the page opened, if any.
     */
    public void onCloseChild() {
        dialogClose();
    }

    public void dialogClose() {
        if (childDialog != null) {
            childDialog.dismiss();
            childDialog = null;
        }
        if (childWebView != null) {
            childWebView.destroy();
            childWebView = null;
        }
    }
}
