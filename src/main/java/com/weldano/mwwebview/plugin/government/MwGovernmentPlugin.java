/*
 * Exposes government-service functions to the web view: initFunction registers named MwFunction
 * lambdas, and each one takes a callbackId and request map and answers through sendResult or
 * getter/setter. Wallet info and search keywords are kept under the PREF_KEY preference store, and
 * service info (appId, userToken) under WALLET_PREF_KEY, so each lambda calls MwPreference.init
 * with the matching key before it touches storage. keyword and info are created only in
 * initFunction, so it must run before the web side calls those functions. Print requests build a
 * MwGovDocsPrintInfo and hand it to the web view on the UI thread.
 */
package com.weldano.mwwebview.plugin.government;

import androidx.annotation.NonNull;

import com.weldano.mwwebview.MwView;
import com.weldano.mwwebview.data.MwFailureResultModel;
import com.weldano.mwwebview.data.MwPlugInRequest;
import com.weldano.mwwebview.plugin.MwPlugInFunction;
import com.weldano.mwwebview.plugin.MwPlugin;
import com.weldano.mwwebview.plugin.government.data.MwGovDocsPrintInfo;
import com.weldano.mwwebview.plugin.government.data.MwGovernmentSearchKeyword;
import com.weldano.mwwebview.plugin.government.data.MwGovernmentServiceInfo;
import com.weldano.mwwebview.plugin.government.data.MwGovernmentWalletInfo;
import com.weldano.mwwebview.plugin.government.data.request.MwGovDocsPrintRequest;
import com.weldano.mwwebview.util.MwLaunchers;
import com.weldano.mwwebview.util.MwPreference;

import java.util.HashMap;

public class MwGovernmentPlugin extends MwPlugin {

    private MwGovernmentListener listener;
    private MwGovernmentWalletInfo    walletInfo;
    /**
     * Created without loading in initFunction; getAppId and getUserToken reload it on every call.
     */
    private MwGovernmentServiceInfo   info;
    private MwGovernmentSearchKeyword keyword;
    /**
     * Replaced on each govDocsPrint call; clearInfo leaves it untouched.
     */
    private MwGovDocsPrintInfo        printInfo;
    private String adid;

    /**
     * Store used for walletInfo and keyword; WALLET_PREF_KEY is the store used for info.
     */
    public static final String PREF_KEY    = "government_preference";
    public static final String WALLET_PREF_KEY = "mobile_wallet_preference";

    public MwGovernmentPlugin(String adid, MwGovernmentListener listener) {
        this.listener = listener;
        this.adid = adid;
    }

    /**
     * Receives docTypeCode, reqId and progressStatus exactly as the web side sent them.
     */
    public interface MwGovernmentListener {
        void onGovDocIssuedCompleted(String doType, String reqId, String status);
    }

    @Override
    public void clearInfo() {
        // Each null check skips a part that initFunction has not yet created.
        if (walletInfo != null) walletInfo.clearInfo();
        if (keyword != null) keyword.clearInfo();
        if(info != null) info.clearInfo();
    }

    public MwGovernmentServiceInfo getInfo() {
        return info;
    }

    @Override
    public String getPlugInName() {
        return "SpGovernmentPlugin";
    }

    @Override
    public void initFunction(@NonNull MwView views, @NonNull MwLaunchers launchers) {
        super.initFunction(views, launchers);

        // The store is set before load so walletInfo and keyword read from PREF_KEY; setAdid runs
        // after load, so the constructor's adid is the value held afterwards.
        MwPreference.init(super.getViews().getActivity(), PREF_KEY);
        walletInfo = new MwGovernmentWalletInfo();
        walletInfo.load();
        walletInfo.setAdid(adid);

        keyword = new MwGovernmentSearchKeyword();
        keyword.load();

        // The store is switched to WALLET_PREF_KEY here, but info is not loaded until getAppId or
        // getUserToken runs.
        MwPreference.init(super.getViews().getActivity(), WALLET_PREF_KEY);
        info = new MwGovernmentServiceInfo();

        // These strings are the names the web side uses to call each function.
        addFunction("getWalletInfo", getWalletInfo);
        addFunction("setWalletInfo", setWalletInfo);
        addFunction("getAppId", getAppId);
        addFunction("getUserToken", getUserToken);

        addFunction("setSearchKey", setSearchKey);
        addFunction("addSearchKey", addSearchKey);
        addFunction("getSearchKey", getSearchKey);
        addFunction("onGovDocIssuedCompleted", onGovDocIssuedCompleted);
        addFunction("govDocsPrint", govDocsPrint);
        addFunction("closeGovDocsPrint", closeGovDocsPrint);
    }

    //getWalletInfo
    private final MwPlugInFunction.MwFunction getWalletInfo = (callbackId, requestData) -> {
        // The store is reset on each call because getAppId and getUserToken leave it on
        // WALLET_PREF_KEY.
        MwPreference.init(super.getViews().getActivity(), PREF_KEY);

        // An object made here is not loaded from storage.
        if(walletInfo == null)
            walletInfo = new MwGovernmentWalletInfo();

        getter(walletInfo, callbackId);
    };

    //setWalletInfo
    private final MwPlugInFunction.MwFunction setWalletInfo = (callbackId, requestData) -> {
        MwPreference.init(super.getViews().getActivity(), PREF_KEY);

        if(walletInfo == null)
            walletInfo = new MwGovernmentWalletInfo();

        setter(walletInfo, requestData, callbackId);
    };

    //getAppId
    private final MwPlugInFunction.MwFunction getAppId = (callbackId, requestData) -> {
        MwPreference.init(super.getViews().getActivity(), WALLET_PREF_KEY);

        // Reloaded on each call so the latest stored appId and userToken are returned; both
        // functions answer with the same two-key map.
        info.load();

        getter(info, callbackId);
    };

    //getUserToken
    private final MwPlugInFunction.MwFunction getUserToken = (callbackId, requestData) -> {
        MwPreference.init(super.getViews().getActivity(), WALLET_PREF_KEY);

        info.load();

        getter(info, callbackId);
    };

    //setSearchKey
    private final MwPlugInFunction.MwFunction setSearchKey = (callbackId, requestData) -> {
        MwPreference.init(super.getViews().getActivity(), PREF_KEY);

        // Expects keys "0" to "2" and replaces the whole list.
        keyword.setInfoObj(requestData);

        sendResult(MwPlugInRequest.ResponseType.success, callbackId, null);
    };

    //addSearchKey
    private final MwPlugInFunction.MwFunction addSearchKey = (callbackId, requestData) -> {
        MwPreference.init(super.getViews().getActivity(), PREF_KEY);

        // The value must be a String or the cast throws; an existing keyword moves to the front.
        String searchKeyword = (String) requestData.get("keyword");

        keyword.addKeyword(searchKeyword);

        sendResult(MwPlugInRequest.ResponseType.success, callbackId, null);
    };

    //getSearchKey
    private final MwPlugInFunction.MwFunction getSearchKey = (callbackId, requestData) -> {
        MwPreference.init(super.getViews().getActivity(), PREF_KEY);

        getter(keyword, callbackId);
    };

    //onGovDocIssuedCompleted
    private final MwPlugInFunction.MwFunction onGovDocIssuedCompleted = (callbackId, requestData) -> {
        String docTypeCode = (String) requestData.get("docTypeCode");
        String reqId = (String) requestData.get("reqId");
        String progress = (String) requestData.get("progressStatus");

        // Success is sent even when no listener is set, and absent keys are forwarded as null.
        if(listener != null)
            listener.onGovDocIssuedCompleted(docTypeCode, reqId, progress);

        sendResult(MwPlugInRequest.ResponseType.success, callbackId, null);
    };

    //govDocsPrint
    private final MwPlugInFunction.MwFunction govDocsPrint = (callbackId, requestData) -> {
        String viewUrl = (String) requestData.get("viewUrl");
        String title = (String) requestData.get("title");
        // Only the exact string "hidden" hides a button; any other value or a missing key keeps it
        // shown.
        boolean hiddenBack = "hidden".equals(requestData.get("hiddenBack"));
        boolean hiddenClose = "hidden".equals(requestData.get("hiddenClose"));
        // A missing flag becomes false; a non-Boolean value makes the cast throw.
        Boolean isFullWebview = (Boolean)requestData.get("isFullWebview");

        if (isFullWebview == null)
            isFullWebview = false;

        printInfo = new MwGovDocsPrintInfo(viewUrl, title, hiddenBack, hiddenClose, isFullWebview);

        MwGovDocsPrintRequest request = new MwGovDocsPrintRequest(super.getViews(), printInfo, callbackId);

        // Loading is posted to the UI thread and success is sent at once, without waiting for the
        // page to load.
        super.getViews().getActivity().runOnUiThread(() -> super.getViews().getWebView().loadGovDocsPrintWebView(request));

        sendResult(MwPlugInRequest.ResponseType.success, callbackId, null);
    };

    //closeGovDocsPrint
    private final MwPlugInFunction.MwFunction closeGovDocsPrint = (callbackId, requestData) -> super.getViews().getActivity().runOnUiThread(() -> {

        if (super.getViews().getWebView().closeGovDocsPrintWebView())
            sendResult(MwPlugInRequest.ResponseType.success, callbackId, null);
        else {
            MwFailureResultModel failureResult = new MwFailureResultModel("gov print webview close 실패.");
            sendResult(MwPlugInRequest.ResponseType.failure, callbackId, failureResult);
        }
    });
}
