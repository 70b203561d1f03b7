package com.weldano.mwwebview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.weldano.mwwebview.contacts.MwSelectContactsActivity;
import com.weldano.mwwebview.data.MwUrlType;
import com.weldano.mwwebview.plugin.common.data.MwSelectContactResultModel;
import com.weldano.mwwebview.plugin.common.data.request.MwSelectContactsRequest;
import com.weldano.mwwebview.plugin.mydata.MwMyDataPlugin;
import com.weldano.mwwebview.plugin.openService.MwOpenServiceGovWebviewActivity;
import com.weldano.mwwebview.plugin.openService.data.request.MwOpenServiceRequest;
import com.weldano.mwwebview.pdfviewer.MwPdfViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = Page.PostRecorder.class)
public class MwPluginJobsTest {

    private WalletHostActivity open() {
        WalletHostActivity.urlType = MwUrlType.service;
        return Robolectric.buildActivity(WalletHostActivity.class).setup().get();
    }

    @Test
    public void commonPropertyIsStoredEncryptedAndReadBack() {
        WalletHostActivity a = open();
        Page.call(a.webView, "SpCommonPlugin", "setProperty", "1", "{\"key\":\"k\",\"value\":\"secret\"}");
        String stored = a.getSharedPreferences("common_preference", 0).getString("k", null);
        assertFalse(stored == null || stored.contains("secret"));
        Page.call(a.webView, "SpCommonPlugin", "getProperty", "2", "{\"key\":\"k\"}");
        assertEquals("secret", Page.lastJson(a.webView).get("value").getAsString());
    }

    @Test
    public void commonScreenCommandsOpenTheirScreens() {
        WalletHostActivity a = open();
        ShadowActivity shadow = shadowOf(a);
        Page.call(a.webView, "SpCommonPlugin", "loadPdfViewer", "1", "{\"pdfUrl\":\"https://x/doc.pdf\",\"isPrintBtnShow\":false}");
        Intent pdf = shadow.getNextStartedActivity();
        assertEquals(MwPdfViewActivity.class.getName(), pdf.getComponent().getClassName());
        assertFalse(pdf.getBooleanExtra("isPrintStatus", true));

        Page.call(a.webView, "SpCommonPlugin", "openSmsAppSend", "2", "{\"phoneNumber\":[\"010-1234-5678\",\"02 555 0101\"],\"body\":\"hi\"}");
        assertEquals("smsto:01012345678,025550101", shadow.getNextStartedActivity().getDataString());

        Page.call(a.webView, "SpCommonPlugin", "goToSetting", "3", "{}");
        assertEquals("success 3 {}", Page.last(a.webView));
        Page.call(a.webView, "SpCommonPlugin", "checkPushSetting", "4", "{}");
        assertTrue(Page.lastJson(a.webView).has("pushState"));
    }

    @Test
    public void selectedContactsReturnToThePage() {
        WalletHostActivity a = open();
        shadowOf((Application) a.getApplicationContext()).grantPermissions(Manifest.permission.READ_CONTACTS);
        Page.call(a.webView, "SpCommonPlugin", "selectContacts", "8", "{}");
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(MwSelectContactsActivity.class.getName(), started.intent.getComponent().getClassName());

        MwSelectContactsRequest result = new MwSelectContactsRequest("8");
        HashMap<String, Object> contact = new HashMap<>();
        contact.put("name", "Kim");
        contact.put("phoneNum", "01011112222");
        ArrayList<HashMap<String, Object>> contacts = new ArrayList<>();
        contacts.add(contact);
        result.setParam(new MwSelectContactResultModel(contacts));
        shadowOf(a).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("SelectContactsResult", result));
        assertEquals("[{\"name\":\"Kim\",\"phoneNum\":\"01011112222\"}]", Page.lastJson(a.webView).get("selectItem").getAsString());
    }

    @Test
    public void issuerSubWebViewAsksBeforeClosing() {
        WalletHostActivity a = open();
        Page.call(a.webView, "SpCommonPlugin", "loadSubWebview", "5",
                "{\"url\":\"https://issuer.example/start\",\"type\":\"Issuer\",\"title\":\"발급\",\"hiddenBack\":\"show\",\"hiddenClose\":\"show\",\"isFullWebview\":true}");
        assertEquals(View.INVISIBLE, a.webView.getVisibility());
        assertEquals("발급", ((TextView) a.findViewById(R.id.subWebTitleText)).getText().toString());

        a.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_left_popup).performClick();
        assertEquals(View.VISIBLE, a.webView.getVisibility());
        assertEquals(null, a.findViewById(R.id.subWebTitleText));
    }

    @Test
    public void walletQrAndDocumentEventsReachHostAndPage() {
        WalletHostActivity a = open();
        Page.call(a.webView, "SpMobileWalletPlugin", "loadQrReader", "11", "{}");
        a.mobileWalletPlugin.setQrString(a.qrRequest, "https://wallet.example/qr?id=1");
        assertEquals("https://wallet.example/qr?id=1", Page.lastJson(a.webView).get("link").getAsString());
        a.mobileWalletPlugin.setQrString(a.qrRequest, "");
        assertTrue(Page.last(a.webView).startsWith("failure 11"));

        Page.call(a.webView, "SpMobileWalletPlugin", "onDeeplinkDocSubmitted", "12", "{\"deeplinkUrl\":\"d\",\"submitInfo\":\"s\",\"isSubmit\":true}");
        assertTrue(a.events.contains("submitted:true"));
        Page.call(a.webView, "SpMobileWalletPlugin", "onDeeplinkDocSubmitted", "13", "{\"deeplinkUrl\":\"d\",\"submitInfo\":\"s\"}");
        assertTrue(a.events.contains("submitted:false"));
        assertEquals("success 13 {}", Page.last(a.webView));
    }

    @Test
    public void governmentKeywordsKeepTheThreeLatestAndServiceInfoComesFromTheWallet() {
        WalletHostActivity a = open();
        for (String k : new String[]{"a", "b", "c", "a", "d"}) {
            Page.call(a.webView, "SpGovernmentPlugin", "addSearchKey", "20", "{\"keyword\":\"" + k + "\"}");
        }
        Page.call(a.webView, "SpGovernmentPlugin", "getSearchKey", "21", "{}");
        JsonObject keys = Page.lastJson(a.webView);
        assertEquals("d a c", keys.get("0").getAsString() + " " + keys.get("1").getAsString() + " " + keys.get("2").getAsString());
        Page.call(a.webView, "SpGovernmentPlugin", "getAppId", "22", "{}");
        assertEquals("tworld", Page.lastJson(a.webView).get("appId").getAsString());
        assertEquals("user-token", Page.lastJson(a.webView).get("userToken").getAsString());
    }

    @Test
    public void passPinAndOpenServicePrintAnswerThePage() {
        WalletHostActivity a = open();
        Page.call(a.webView, "SpPassPlugin", "secretaryAuthPin", "30", "{}");
        assertTrue(a.events.contains("pin:30"));
        a.passPlugin.secretaryResultPin("30", false);
        assertEquals("success 30 {\"success\":false}", Page.last(a.webView));

        Page.call(a.webView, "SpOpenServicePlugin", "openServiceGovPrint", "31", "{\"openServiceViewUrl\":\"https://gov.example/print\"}");
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(MwOpenServiceGovWebviewActivity.class.getName(), started.intent.getComponent().getClassName());
        MwOpenServiceRequest request = (MwOpenServiceRequest) started.intent.getSerializableExtra("openServicePrintRequest");
        shadowOf(a).receiveResult(started.intent, Activity.RESULT_CANCELED, new Intent().putExtra("openServicePrintResult", request));
        assertTrue(Page.last(a.webView).startsWith("failure 31"));
    }

    @Test
    public void myDataPluginTakesOverBackAndStoresProperties() {
        WalletHostActivity a = open();
        a.webView.addPlugin(new MwMyDataPlugin(null));
        Page.call(a.webView, "SpMyDataPlugin", "setProperty", "40", "{\"key\":\"m\",\"value\":\"v1\"}");
        Page.call(a.webView, "SpMyDataPlugin", "getProperty", "41", "{\"key\":\"m\"}");
        assertEquals("v1", Page.lastJson(a.webView).get("value").getAsString());

        Page.call(a.webView, "SpMyDataPlugin", "setBackPressed", "42", "{\"use\":\"Y\"}");
        a.onBackPressed();
        assertEquals("success 42 {}", Page.last(a.webView));
    }

    @Test
    public void navigationCommandsLoadPostAndLaunch() {
        WalletHostActivity a = open();
        Page.call(a.webView, "SpCommonPlugin", "loadUrl", "50", "{\"url\":\"https://wallet.example/next\"}");
        assertEquals("https://wallet.example/next", shadowOf(a.webView).getLastLoadedUrl());
        Page.call(a.webView, "SpCommonPlugin", "loadPostUrl", "51", "{\"url\":\"https://wallet.example/post\"}");
        assertEquals("https://wallet.example/post", Page.PostRecorder.url);
        assertTrue(new String(Page.PostRecorder.body).contains("authorization=user-token"));

        Page.call(a.webView, "SpCommonPlugin", "callApp", "52", "{\"deeplink\":\"wallet://open?x=1\"}");
        assertEquals("wallet://open?x=1", shadowOf(a).getNextStartedActivity().getDataString());
        assertEquals("success 52 {}", Page.last(a.webView));
        shadowOf(a.getApplication()).checkActivities(true);
        Page.call(a.webView, "SpCommonPlugin", "loadUrlforBrowser", "53", "{\"url\":\"https://wallet.example/out\"}");
        assertTrue(Page.last(a.webView).startsWith("failure 53"));
    }
}
