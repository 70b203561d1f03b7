package com.weldano.mwwebview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.Uri;

import com.weldano.mwwebview.data.MwUrlType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.weldano.mwwebview.ui.oauth.MwOauthAuthorizeActivity;
import com.weldano.mwwebview.ui.oauth.webview.MwOauthAuthorizeWebViewFragment;

import org.robolectric.shadows.ShadowActivity;

import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import standin.MobileWalletServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = Page.PostRecorder.class)
public class MwWalletScreenTest {

    @Before
    public void reset() {
        WalletHostActivity.urlType = MwUrlType.service;
        Page.PostRecorder.url = null;
    }

    private WalletHostActivity open() {
        ActivityController<WalletHostActivity> controller = Robolectric.buildActivity(WalletHostActivity.class).setup();
        return controller.get();
    }

    @Test
    public void firstOpenRegistersThenServesOnceNiceCiIsStored() throws Exception {
        WalletHostActivity activity = open();
        assertEquals("https://dev.mobile-wallet.example/webapp-backend/web/v1/tworld/regist", Page.PostRecorder.url);
        String body = new String(Page.PostRecorder.body, StandardCharsets.UTF_8);
        assertTrue(body, body.contains("authorization=enc-client") && body.contains("svcMngtNum=svc-7"));
        assertTrue(postToBackend(Page.PostRecorder.url, Page.PostRecorder.body).contains("<body data-page=\"regist\"><p id=\"transactionId\">tx-1</p>"));

        Page.call(activity.webView, "SpMobileWalletPlugin", "setNiceInfo", "3", "{\"ci\":\"CI-1\"}");
        assertEquals("success 3 {}", Page.last(activity.webView));

        activity = open();
        assertEquals("https://dev.mobile-wallet.example/webapp-backend/web/v1/tworld/service", Page.PostRecorder.url);
        body = new String(Page.PostRecorder.body, StandardCharsets.UTF_8);
        assertTrue(body, body.contains("authorization=user-token"));
        assertTrue(postToBackend(Page.PostRecorder.url, Page.PostRecorder.body).contains("<p id=\"phoneNum\">01012345678</p>"));
    }

    /** Sends what the web view posted to the backend stand-in on this machine; returns the page. */
    private static String postToBackend(String url, byte[] body) throws Exception {
        try (MobileWalletServer server = new MobileWalletServer(new InetSocketAddress("127.0.0.1", 0))) {
            HttpURLConnection connection = (HttpURLConnection) new URL(
                    url.replace("https://dev.mobile-wallet.example", server.baseUrl())).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.getOutputStream().write(body);
            assertEquals(200, connection.getResponseCode());
            return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void backAndCloseReachThePage() {
        WalletHostActivity activity = open();
        activity.onBackPressed();
        assertEquals("MwNativeApi.onBackPressed()", shadowOf(activity.webView).getLastEvaluatedJavascript());

        Page.call(activity.webView, "SpCommonPlugin", "changeTitle", "4",
                "{\"title\":\"T\",\"hiddenBack\":\"hidden\",\"hiddenClose\":\"show\",\"position\":\"close\"}");
        assertEquals("title:T:true", activity.events.get(activity.events.size() - 1));
        activity.webView.onClosePressed();
        assertTrue(activity.events.contains("close"));
        assertEquals("MwNativeApi.onClosePressed()", shadowOf(activity.webView).getLastEvaluatedJavascript());
        Page.call(activity.webView, "SpCommonPlugin", "changeTitle", "8", "{\"title\":\"T\",\"position\":\"home\"}");
        assertEquals("title:T:false", activity.events.get(activity.events.size() - 1));
        assertEquals("success 8 {}", Page.last(activity.webView));
    }

    @Test
    public void snsAuthorizeWorksAfterASettingsLoad() {
        WalletHostActivity.urlType = MwUrlType.setting;
        WalletHostActivity activity = open();
        Page.call(activity.webView, "SpMobileWalletPlugin", "setNiceInfo", "1", "{\"ci\":\"CI-1\"}");
        activity = open();
        assertEquals("https://dev.mobile-wallet.example/settings", shadowOf(activity.webView).getLastLoadedUrl());

        Page.call(activity.webView, "SpCommonPlugin", "loadSnsAuthorize", "5", "{\"snsType\":\"instagram\"}");
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();

        // isForceWebView defaults to true: the authorize page opens in the web view fragment
        MwOauthAuthorizeActivity oauth = Robolectric.buildActivity(MwOauthAuthorizeActivity.class, started.intent).setup().get();
        Fragment fragment = oauth.getSupportFragmentManager().findFragmentById(R.id.lyt_fragment_container);
        assertTrue(fragment instanceof MwOauthAuthorizeWebViewFragment);
        WebView web = ((MwOauthAuthorizeWebViewFragment) fragment).webView;
        assertEquals("https://dev.service.example/ssw/oauth/authorize?type=instagram", shadowOf(web).getLastLoadedUrl());

        Uri callback = Uri.parse("initial-internal-oauth://callback?code=abc&state=s1");
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, new WebResourceRequest() {
            public Uri getUrl() { return callback; }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return new HashMap<>(); }
        }));
        shadowOf(activity).receiveResult(started.intent, shadowOf(oauth).getResultCode(), shadowOf(oauth).getResultIntent());
        JsonObject result = JsonParser.parseString(Page.lastJson(activity.webView).get("result").getAsString()).getAsJsonObject();
        assertEquals("abc", result.get("code").getAsString());
    }

    @Test
    public void unknownFunctionAndBadSnsTypeAnswerFailure() {
        WalletHostActivity activity = open();
        Page.call(activity.webView, "SpCommonPlugin", "noSuchFunction", "6", "{}");
        assertTrue(Page.last(activity.webView).startsWith("failure 6 "));
        Page.call(activity.webView, "SpCommonPlugin", "loadSnsAuthorize", "7", "{\"snsType\":\"myspace\"}");
        assertEquals("snsType 값 오류", Page.lastJson(activity.webView).get("message").getAsString());
    }
}
