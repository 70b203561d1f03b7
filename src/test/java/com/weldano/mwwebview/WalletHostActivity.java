package com.weldano.mwwebview;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.weldano.mwwebview.data.MwUrlType;
import com.weldano.mwwebview.plugin.common.MwCommonPlugin;
import com.weldano.mwwebview.plugin.common.data.request.MwCameraRequest;
import com.weldano.mwwebview.plugin.government.MwGovernmentPlugin;
import com.weldano.mwwebview.plugin.mobilewallet.MwMobileWalletPlugin;
import com.weldano.mwwebview.plugin.mobilewallet.data.MwMobileWalletInfo;
import com.weldano.mwwebview.plugin.mobilewallet.data.request.MwQrRequest;
import com.weldano.mwwebview.plugin.openService.MwOpenServicePlugin;
import com.weldano.mwwebview.plugin.pass.MwPassPlugin;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts the wallet web view the way scene/initial/InitialSDKActivity does (setView, the five
 * plugins, loadMobileWallet) and records what the plugins tell their host.
 */
public class WalletHostActivity extends MwBaseActivity {
    public static MwUrlType urlType = MwUrlType.service;

    public MwWebView webView;
    public MwMobileWalletPlugin mobileWalletPlugin;
    public MwPassPlugin passPlugin;
    public final List<String> events = new ArrayList<>();
    public MwQrRequest qrRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        webView = new MwWebView(this);
        root.addView(webView);
        setContentView(root);

        MwMobileWalletInfo walletInfo = new MwMobileWalletInfo("tx-1", "enc-client", "user-token", "target-1",
                "uid-1", "tworld", "svc-7", "", "01012345678");
        webView.loadDefaultConfig(root);
        setView(root, webView);
        webView.addPlugin(new MwCommonPlugin(new MwCommonPlugin.MwCommonListener() {
            public void onCloseWebview() { events.add("close"); }
            public void onChangeTitle(String title, boolean hiddenBack, boolean hiddenClose, boolean isHome) { events.add("title:" + title + ":" + hiddenBack); }
            public void loadingProgressBar(boolean isShow) { events.add("progress:" + isShow); }
            public boolean checkPermissionCamera(MwCameraRequest request) { return true; }
        }));
        mobileWalletPlugin = new MwMobileWalletPlugin(walletInfo, new MwMobileWalletPlugin.MwMobileWalletListener() {
            public boolean loadQrReader(MwQrRequest request) { qrRequest = request; return true; }
            public void signedUp() { events.add("signedUp"); }
            public void unSigned() { events.add("unSigned"); }
            public void issuedCredential(String schemaId, String credDefId) { }
            public void verifiedCredential(String schemaId, String credDefId) { }
            public void onDeeplinkDocSubmitted(String url, String info, boolean isSubmit) { events.add("submitted:" + isSubmit); }
            public void goNativeView(String parentCloseYn, String viewType, String extraParam) { }
        });
        webView.addPlugin(mobileWalletPlugin);
        webView.addPlugin(new MwGovernmentPlugin("adid-1", (doType, reqId, status) -> events.add("gov:" + doType)));
        passPlugin = new MwPassPlugin(new MwPassPlugin.MwPassListener() {
            public boolean transaction(String certTxId, String reqTxId, String telcoTxId) { return false; }
            public boolean mydataSigned(String handlerId, String certTxId) { return false; }
            public boolean secretaryAuthPin(String handlerId) { events.add("pin:" + handlerId); return true; }
        });
        webView.addPlugin(passPlugin);
        webView.addPlugin(new MwOpenServicePlugin(true));
        webView.loadMobileWallet(walletInfo, "dev", urlType);
    }

    @Override
    public void onBackPressed() {
        webView.onBackPressed();
    }
}
