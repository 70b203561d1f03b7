package com.weldano.mwwebview;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Base64;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.weldano.mwwebview.plugin.MwPlugin;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Plays the wallet page: posts messages to the Sp*Plugin objects the app registered and reads the
 * SpPlugin.success/failure call the app evaluated.
 */
final class Page {
    private static final Pattern RESULT = Pattern.compile("SpPlugin\\.(\\w+)\\((-?\\w+), \"([^\"]*)\"\\)");

    private Page() {
    }

    static void call(MwWebView webView, String plugin, String funcName, String callbackId, String paramJson) {
        Map<String, String> message = new HashMap<>();
        message.put("funcName", funcName);
        message.put("callbackId", callbackId);
        message.put("param", Base64.encodeToString(paramJson.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
        ((MwPlugin) shadowOf(webView).getJavascriptInterface(plugin)).postMessage(new Gson().toJson(message));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The last answer as "type callbackId json". */
    static String last(WebView webView) {
        shadowOf(Looper.getMainLooper()).idle();
        Matcher m = RESULT.matcher(String.valueOf(shadowOf(webView).getLastEvaluatedJavascript()));
        if (!m.matches()) return shadowOf(webView).getLastEvaluatedJavascript();
        return m.group(1) + " " + m.group(2) + " " + new String(Base64.decode(m.group(3), Base64.NO_WRAP), StandardCharsets.UTF_8);
    }

    static JsonObject lastJson(WebView webView) {
        String last = last(webView);
        return JsonParser.parseString(last.substring(last.indexOf('{'))).getAsJsonObject();
    }

    /** Records what the app posts; the WebView of the test runtime sends nothing. */
    @Implements(WebView.class)
    public static class PostRecorder extends ShadowWebView {
        static String url;
        static byte[] body;

        @Implementation
        protected void postUrl(String url, byte[] postData) {
            PostRecorder.url = url;
            PostRecorder.body = postData;
        }
    }
}
