package com.weldano.mwwebview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.util.Base64;
import android.widget.TextView;

import com.weldano.mwwebview.data.MwUrlType;
import com.weldano.mwwebview.requiredocument.MwCustomOcrCameraActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = Page.PostRecorder.class)
public class MwDeviceJobsTest {

    private WalletHostActivity open() {
        WalletHostActivity.urlType = MwUrlType.service;
        return Robolectric.buildActivity(WalletHostActivity.class).setup().get();
    }

    @Test
    public void filesAreDownloadedAndWrittenToDownloads() throws Exception {
        WalletHostActivity a = open();
        Page.call(a.webView, "SpCommonPlugin", "downloadFile", "1",
                "{\"url\":\"https://files.example/a.pdf\",\"fileName\":\"../../report\",\"fileExtension\":\".pdf\",\"header\":\"{\\\"Authorization\\\":\\\"t1\\\"}\"}");
        assertEquals("success 1 {}", Page.last(a.webView));
        DownloadManager.Request request = null;
        for (long id = 0; request == null && id < 10; id++) {
            request = shadowOf(a.getSystemService(DownloadManager.class)).getRequest(id);
        }
        assertTrue(shadowOf(request).getRequestHeaders().contains(android.util.Pair.create("Authorization", "t1")));
        assertEquals("report.pdf", String.valueOf(shadowOf(request).getTitle()));

        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).mkdirs();
        String data = Base64.encodeToString("hello wallet".getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        Page.call(a.webView, "SpCommonPlugin", "writeToFileData", "2",
                "{\"base64FileData\":\"" + data + "\",\"fileName\":\"memo\",\"fileExtension\":\".txt\"}");
        assertEquals("success 2 {}", Page.last(a.webView));
        File written = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "memo.txt");
        assertEquals("hello wallet", new String(Files.readAllBytes(written.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void shareAndBrightnessActOnTheScreen() {
        WalletHostActivity a = open();
        Page.call(a.webView, "SpCommonPlugin", "shareText", "3", "{\"shareInfo\":\"wallet link\"}");
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals("wallet link", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        float before = a.getWindow().getAttributes().screenBrightness;
        Page.call(a.webView, "SpCommonPlugin", "maxBrightness", "4", "{}");
        assertEquals(1f, a.getWindow().getAttributes().screenBrightness, 0f);
        Page.call(a.webView, "SpCommonPlugin", "originBrightness", "5", "{}");
        assertEquals(before, a.getWindow().getAttributes().screenBrightness, 0f);
    }

    @Test
    public void governmentPrintViewOpensAndCloses() {
        WalletHostActivity a = open();
        Page.call(a.webView, "SpGovernmentPlugin", "govDocsPrint", "6",
                "{\"viewUrl\":\"https://gov.example/doc\",\"title\":\"증명서\",\"hiddenBack\":\"show\",\"hiddenClose\":\"show\",\"isFullWebview\":true}");
        assertEquals("증명서", ((TextView) a.findViewById(R.id.txt_govPrint_title)).getText().toString());
        assertEquals("https://gov.example/doc", shadowOf((android.webkit.WebView) a.findViewById(R.id.govPrintWebView)).getLastLoadedUrl());
        Page.call(a.webView, "SpGovernmentPlugin", "closeGovDocsPrint", "7", "{}");
        assertEquals("success 7 {}", Page.last(a.webView));
        Page.call(a.webView, "SpGovernmentPlugin", "closeGovDocsPrint", "8", "{}");
        assertTrue(Page.last(a.webView).startsWith("failure 8"));
    }

    @Test
    public void ocrCameraShowsBothLabelsAndItsPictureReachesThePage() throws Exception {
        WalletHostActivity a = open();
        Page.call(a.webView, "SpCommonPlugin", "loadCustomOcrCamera", "9",
                "{\"ratio\":\"3:2\",\"topLabelText\":\"위\",\"bottomLabelText\":\"아래\",\"quality\":\"0.5\"}");
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        MwCustomOcrCameraActivity camera = Robolectric.buildActivity(MwCustomOcrCameraActivity.class, started.intent).setup().get();
        assertEquals("아래", ((TextView) camera.findViewById(R.id.bottomTextLabel)).getText().toString());

        // the device camera's part: a picture saved to the cache
        File picture = new File(camera.getCacheDir(), "picture.jpeg");
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        camera.resultData(Uri.fromFile(picture));
        shadowOf(a).receiveResult(started.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        String answer = Page.last(a.webView);
        assertTrue(answer, answer.startsWith("success 9 "));
        assertFalse(picture.exists());
    }
}
