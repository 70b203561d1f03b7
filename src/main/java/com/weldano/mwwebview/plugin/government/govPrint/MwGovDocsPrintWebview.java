/*
 * Lets a web page print a remote document through the Android print framework. Call
 * loadDefaultConfig before load, because settings and the injected JavaScript object apply to
 * pages loaded afterwards. load stores the request and opens the page URL from its print info.
 * When the page calls android.pdf_print(url), getData downloads the whole document into memory and
 * doPrint hands the bytes to MyPrintDocumentAdapter. The print service is found through the stored
 * request's view and activity, so printing does nothing until load has run.
 */
package com.weldano.mwwebview.plugin.government.govPrint;

import android.content.Context;
import android.os.Build;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.weldano.mwwebview.plugin.government.data.MwGovDocsPrintInfo;
import com.weldano.mwwebview.plugin.government.data.request.MwGovDocsPrintRequest;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class MwGovDocsPrintWebview extends WebView implements MyPrintDocumentAdapter.PrintCallback {

    private MwGovDocsPrintRequest request;
    /**
     * Appended to the WebView's default user agent in loadDefaultConfig; the device OS release is
     * filled in once, when the instance is created.
     */
    private final String agent = ";mwp (os:Android, sdkVersion:20, appVersion:1.13.1, osVersion:"
            + Build.VERSION.RELEASE + ");SKPWebView;android";

    public MwGovDocsPrintWebview(@NonNull Context context) {
        super(context);
    }

    public MwGovDocsPrintWebview(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MwGovDocsPrintWebview(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MwGovDocsPrintWebview(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Receives the complete document as an in-memory stream, which the adapter copies into its own
     * buffer.
     */
    private void doPrint(ByteArrayInputStream is){
        // A pdf_print call that arrives before load has stored a request is dropped here, with no
        // print dialog.
        if(request == null) return;
        PrintManager printManager = (PrintManager) request.getView().getActivity().getSystemService(Context.PRINT_SERVICE);
        try{
            /* Remote Content */
            PrintDocumentAdapter printAdapter = new MyPrintDocumentAdapter(is, this);

            // The default attributes builder leaves media size, margins and colour for the user to
            // choose in the print dialog.
            printManager.print("Document", printAdapter, new PrintAttributes.Builder().build());
        }catch (Exception e){

        }

    }

    /**
     * Fetches the document in 1024-byte chunks into a growing byte array, then prints it. Any
     * connection or read error ends the method without printing anything.
     */
    private void getData(String url){
        HttpURLConnection connection = null;
        InputStream in = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection(); //자바 URLconnection API를 사용해 URL과 연결한다.
            connection.setDoInput(true);
            // Both the connect and read limits are 5000 ms, so a stalled server fails after about
            // five seconds at each stage.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.connect();

            connection.getInputStream();
            byte[] buf = new byte[1024];
            in = connection.getInputStream();
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            int n = 0;
            // read returns -1 only at end of stream, so every chunk is appended until the body is
            // exhausted.
            while ((n = in.read(buf)) > -1) {
                output.write(buf, 0, n);
            }
            output.flush();
            in.close();

            doPrint(new ByteArrayInputStream(output.toByteArray()));
        } catch (Exception e){

        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
            // Runs whether or not the download succeeded, releasing the connection.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }


    /**
     * The request must be stored before the page loads, because later pdf_print callbacks read it
     * in doPrint.
     */
    public void load(MwGovDocsPrintRequest request) {
        this.request = request;
        MwGovDocsPrintInfo info = request.getPrintInfo();
        loadUrl(info.getUrl());
    }

    /**
     * Must be called before load so the user agent, JavaScript and the "android" bridge are in
     * place when the page runs.
     */
    public void loadDefaultConfig(){

        getSettings().setUserAgentString(getSettings().getUserAgentString() + agent);

        getSettings().setJavaScriptEnabled(true);

        getSettings().setDomStorageEnabled(true);

        getSettings().setAllowContentAccess(true);

        // Together with clearCache(true), which also deletes cached files on disk, this makes
        // every load fetch the page and its resources again.
        getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        clearCache(true);

        setWebChromeClient(new WebChromeClient());

        setWebViewClient(new WebViewClient());

        // The page reaches this object as window.android; only methods annotated with
        // @JavascriptInterface are visible to it.
        addJavascriptInterface(new GovPrintJavaScriptInterface(),"android");
    }

    /**
     * Called from the adapter's onStart and onFinish; neither hook does anything here.
     */
    @Override
    public void onPrintStart() {

    }

    @Override
    public void onPrintFinish() {

    }

    /** Declare each function name to use in Web. */
    public class GovPrintJavaScriptInterface {
        GovPrintJavaScriptInterface() {

        }
        /**
         * WebView runs bridge methods on its own background thread, so the blocking download in
         * getData does not stall the UI thread.
         */
        @JavascriptInterface
        public void pdf_print(String url) {
            getData(url);
        }
    }

}
