/*
 * Shows a remote page in a WebView and turns the data that page points to into a printable PDF.
 * After the first page load, the page's own mobilePrint() script is run once. The page calls back
 * through the NativeBridge object: the first pdf_print downloads a zip of images, unzips it into
 * name-to-bytes entries, and draws each image, in name order, as one PDF page kept in pdfData. A
 * later pdf_print hands that buffer to the system print service. When the print job finishes, the
 * activity result changes from cancelled to OK.
 */
package com.weldano.mwwebview.plugin.openService;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.pdf.PdfDocument;
import android.os.Build;
import android.os.Bundle;
import android.print.PrintAttributes;
import android.print.PrintManager;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.weldano.mwwebview.R;
import com.weldano.mwwebview.data.MwPlugInRequest;
import com.weldano.mwwebview.plugin.openService.data.MwOpenServiceResultModel;
import com.weldano.mwwebview.plugin.openService.data.MyPrintDocumentAdapter;
import com.weldano.mwwebview.plugin.openService.data.request.MwOpenServiceRequest;
import com.weldano.mwwebview.popup.MwPopup;
import com.weldano.mwwebview.util.MwInsets;
import com.weldano.mwwebview.util.MwLoadingView;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class MwOpenServiceGovWebviewActivity extends AppCompatActivity implements MyPrintDocumentAdapter.PrintCallback {

    private WebView webView;
    private MwOpenServiceRequest request;
    private ByteBuffer pdfData;
    private String urlLink;
    private int pageWidth;
    private int pageHeight;
    private MwLoadingView loadingView;
    /**
     * Set once mobilePrint() has been run, so later page loads in this WebView do not run it
     * again.
     */
    private boolean webViewLoadStatus = false;
    /**
     * Becomes true after the first download attempt, whether it succeeded or failed. From then on
     * pdf_print no longer downloads: it prints pdfData, or shows the error popup if pdfData is
     * still null.
     */
    private boolean oneTryDownload = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_service_gov_webview);

        webView = findViewById(R.id.openServiceGovPrint_webView);

        Intent intent = getIntent();

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            request = intent.getSerializableExtra("openServicePrintRequest", MwOpenServiceRequest.class);
        } else {
            request = (MwOpenServiceRequest) intent.getSerializableExtra("openServicePrintRequest");
        }
        // Without a request there is no URL to load and no object to return as a result, so the
        // screen closes at once.
        if ( request == null ) {
            Log.e(getClass().getSimpleName(), "Request is null");
            finish();
            return;
        }
        // Stores a cancelled result up front, so leaving the screen without printing reports
        // RESULT_CANCELED; onPrintFinish later replaces it with RESULT_OK.
        makeResult(Activity.RESULT_CANCELED);

        WebSettings webSet = webView.getSettings();
        webSet.setJavaScriptEnabled(true);
        webSet.setSupportMultipleWindows(true);
        webView.clearCache(true);
        webView.setWebChromeClient(new WebChromeClient());
        // Page scripts reach WebAppInterface under the name NativeBridge, which is how pdf_print
        // and webview_close get called.
        webView.addJavascriptInterface(new WebAppInterface(), "NativeBridge");
        MwInsets.statusBarInsetSetting(this);
        webView.loadUrl(request.getUrl());
        loadingView = new MwLoadingView(this);
        loadingView.init();
        webView.requestFocus(View.FOCUS_DOWN);
        // mobilePrint() runs only on the first finished load and only before any download, so
        // redirects or reloads do not trigger it a second time.
        webView.setWebViewClient(new WebViewClient () {
            @Override
            public void onPageFinished ( WebView view, String url ) {
                if ( webViewLoadStatus ) {
                    return;
                }
                if ( oneTryDownload ) {
                    return;
                }
                webView.evaluateJavascript("mobilePrint()", null);
                webViewLoadStatus = true;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Timers are paused and resumed only when the plugin was created with isWebViewTimer set;
        // pauseTimers affects every WebView in the process, not just this one.
        if ( request.isWebViewTimer() ) {
            webView.resumeTimers();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if ( request.isWebViewTimer() ) {
            webView.pauseTimers();
        }
    }

    /**
     * WebView calls these methods from a background thread rather than the UI thread, which is why
     * changes to the loading view go through runOnUiThread.
     */
    public class WebAppInterface {
        WebAppInterface() {
        }

        @JavascriptInterface
        public void pdf_print ( String url ) {
            if ( oneTryDownload ) {
                if ( getPdfData() == null ) {
                    showAlert();
                } else {
                    doPrint();
                }
            } else {
                if ( getPdfData() == null ) {
                    getData(url);
                }
            }
        }

        @JavascriptInterface
        public void webview_close () {
            // Drops the PDF buffer before the activity closes.
            setPdfData(null);
            finish();
        }
    }

    /**
     * Creates a directory for a zip directory entry only when its name is relative and, after
     * canonicalisation, resolves to the process working directory or somewhere below it. Absolute
     * names, names that climb out through '..', and paths that cannot be resolved are ignored.
     */
    private void dirChecker (String dir) {
        File f = new File(dir);
        if ( f.isAbsolute() ) {
            return;
        }
        try {
            String basePath = new File("").getCanonicalPath();
            String targetPath = f.getCanonicalPath();
            // Appending the separator keeps a sibling such as /data/appX from matching the prefix
            // of /data/app.
            String basePrefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            if ( !targetPath.equals(basePath) && !targetPath.startsWith(basePrefix) ) {
                return;
            }
        } catch (IOException e) {
            return;
        }
        if ( !f.isDirectory() ) {
            f.mkdirs();
        }
    }

    private void doPrint ( ) {
        try {
            PrintManager printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);
            // MyPrintDocumentAdapter receives this activity as its PrintCallback, which is how
            // onPrintFinish gets called.
            printManager.print("Document", new MyPrintDocumentAdapter(getPdfData(), this), new PrintAttributes.Builder().build());
        } catch (Exception ignored) {
            runOnUiThread(() -> loadingView.end());
            showAlert();
        }
    }

    /**
     * Runs on the JavaScript bridge thread, so the blocking network read stays off the UI thread.
     * Any failure, including one thrown from unzip or makePDF, ends the loading view, marks the
     * single attempt as used and shows the popup; pdfData then stays null.
     */
    private void getData(String url) {
        runOnUiThread(() -> loadingView.start());
        try {
            urlLink = url;
            URL u = new URL(urlLink);
            HttpURLConnection conn = (HttpURLConnection) u.openConnection();
            //바이트배열 출력 스트림
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            try {
                conn.setDoInput(true);
                // The connection and each read both give up after 5000 ms, and the resulting
                // exception is handled by the outer catch.
                conn.setConnectTimeout(5000);
                conn.setReadTimeout(5000);
                conn.connect();
                try (InputStream in = conn.getInputStream()) {
                    byte[] buffer = new byte[1024];
                    int len;
                    while ((len = in.read(buffer)) > -1) {
                        bos.write(buffer, 0, len);
                    }
                    bos.flush();
                }
            } finally {
                conn.disconnect();
            }
            ByteArrayInputStream is = new ByteArrayInputStream(bos.toByteArray());

            HashMap<String, byte[]> input = unzip(is);
            PdfDocument document = makePDF(input);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            try {
                document.writeTo(baos);
            } finally {
                document.close();
            }

            ByteBuffer buf = ByteBuffer.allocate(baos.size());
            buf.put(baos.toByteArray());
            setPdfData(buf);
            // Set only after pdfData is stored, so the next pdf_print finds the finished PDF.
            oneTryDownload = true;
            runOnUiThread(() -> loadingView.end());

        } catch ( Exception ignored ) {
            runOnUiThread(() -> loadingView.end());
            oneTryDownload = true;
            showAlert();
        }
    }

    public ByteBuffer getPdfData() {
        return pdfData;
    }

    /**
     * Copying into a TreeMap orders pages by entry name using plain string comparison, so
     * "p10.png" comes before "p2.png". Each entry must decode as an image: if BitmapFactory
     * returns null, the width call throws, and getData reports that through the popup.
     */
    public PdfDocument makePDF (HashMap<String, byte[]> input ) {
        TreeMap<String, byte[]> map = new TreeMap<>(input);
        PdfDocument document = new PdfDocument();
        Iterator<String> iter =  map.keySet().iterator();
        while ( iter.hasNext() ) {
            String key = iter.next();
            InputStream img = new ByteArrayInputStream(map.get(key));
            Bitmap bottomImage = null;
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            bottomImage = BitmapFactory.decodeStream(img, null, options);
            pageWidth = bottomImage.getWidth();
            // Each page takes the pixel size of its image, so a 1200x1700 image becomes a
            // 1200x1700 page and is drawn at scale one. After the loop, pageWidth and pageHeight
            // hold the last page's size.
            pageHeight = bottomImage.getHeight();

            PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(pageWidth, pageHeight, 1).create();
            PdfDocument.Page page = document.startPage(pageInfo);
            page.getCanvas().drawBitmap(bottomImage, new Rect(0, 0, bottomImage.getWidth() - 1, bottomImage.getHeight() - 1),
                new Rect(0, 0, pageInfo.getPageWidth() - 1, pageInfo.getPageHeight() - 1), null);
            document.finishPage(page);
        }
        return document;
    }

    /**
     * Returns a map from entry name to content for every file entry; directory entries only pass
     * through dirChecker and are not put in the map. When names repeat, the last content wins.
     * IOException is rethrown unchecked, and getData's catch turns it into the error popup.
     */
    public HashMap unzip (ByteArrayInputStream is) {
        HashMap<String, byte[]> map = new HashMap<>();
        try {
            ZipInputStream zin = new ZipInputStream(is);
            ZipEntry ze;
            ByteArrayOutputStream baos;
            while ((ze = zin.getNextEntry()) != null) {
                if (ze.isDirectory()) {
                    dirChecker(ze.getName());
                } else {
                    baos = new ByteArrayOutputStream();
                    BufferedInputStream bufis = new BufferedInputStream(zin);
                    BufferedOutputStream bos = new BufferedOutputStream(baos);
                    byte[] buffer = new byte[1024];
                    int len;
                    // On a ZipInputStream, a read of -1 marks the end of the current entry, not of
                    // the whole archive.
                    while ((len = bufis.read(buffer, 0, 1024)) >= 0) {
                        bos.write(buffer, 0, len);
                    }
                    bos.flush();
                    map.put(ze.getName(), baos.toByteArray());
                    zin.closeEntry();
                    baos.close();
                }
            }
            zin.close();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return map;
    }

    @Override
    public void onPrintStart() {
    }

    @Override
    public void onPrintFinish() {
        // Only a finished print job upgrades the result set in onCreate.
        makeResult(Activity.RESULT_OK);
    }

    /**
     * The response type is success for both result codes, so the caller can tell success from
     * cancellation only by the result code.
     */
    private void makeResult (int activityResult) {
        Intent intent = new Intent();
        request.setType(MwPlugInRequest.ResponseType.success);
        request.setParam(new MwOpenServiceResultModel());
        intent.putExtra("openServicePrintResult", request);
        setResult(activityResult, intent);
    }

    public void setPdfData(ByteBuffer pdfData) {
        this.pdfData = pdfData;
    }

    private void showAlert() {
        new MwPopup.Builder(this).setTitle("").setContent("처리 중 오류가 발생하여 출력할 수 없습니다. 증명서를 다시 발급 후에 출력해주세요.").setRightBtn("확인", (dialog, i) -> {
            dialog.dismiss();
        }).show();
    }
}
