/*
 * Hosts a mobile wallet web app in an Android WebView and bridges its JavaScript to native
 * plugins. A caller first runs loadDefaultConfig or loadDefaultConfigNoClear, which store the
 * container view and install the clients. Then setViews, addPlugin for each plugin, and a
 * loadMobileWallet call that posts wallet data to a URL built from the host. Page calls reach
 * messageHandlers, which decode a JSON message and dispatch it to a plugin; replies return through
 * sendResult as Base64 JSON passed to SpPlugin.success or SpPlugin.failure. Sub web view and
 * government print overlays are added to the container while this view is hidden, sharing the
 * superView field, and back and close presses go to whichever overlay is open before reaching the
 * page.
 */
package com.weldano.mwwebview;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.weldano.mwwebview.data.MwFailureResultModel;
import com.weldano.mwwebview.data.MwPlugInRequest;
import com.weldano.mwwebview.data.MwResultModel;
import com.weldano.mwwebview.data.MwSubWebInfo;
import com.weldano.mwwebview.data.MwUrlType;
import com.weldano.mwwebview.plugin.MwPlugin;
import com.weldano.mwwebview.plugin.common.MwCommonPlugin;
import com.weldano.mwwebview.plugin.government.data.MwGovDocsPrintInfo;
import com.weldano.mwwebview.plugin.government.data.request.MwGovDocsPrintRequest;
import com.weldano.mwwebview.plugin.government.govPrint.MwGovDocsPrintWebview;
import com.weldano.mwwebview.plugin.mobilewallet.MwMobileWalletPlugin;
import com.weldano.mwwebview.plugin.mobilewallet.data.MwMobileWalletInfo;
import com.weldano.mwwebview.plugin.mydata.MwMyDataPlugin;
import com.weldano.mwwebview.popup.MwPopup;
import com.weldano.mwwebview.util.MwLaunchers;

import java.util.HashMap;
import java.util.Set;

public class MwWebView extends WebView {

    /**
     * Suffix appended to the platform's default user agent in loadConfig; its OS release part is
     * read from Build.VERSION.RELEASE when each instance is created.
     */
    private final String agent = ";mwp (os:Android, sdkVersion:20, appVersion:1.13.1, osVersion:" + Build.VERSION.RELEASE + ");SKPWebView;android";

    /**
     * The %1$s slot takes the host passed to the load methods, so host "dev" becomes the first
     * label of the domain.
     */
    private final static String BASE_HOST_URL = "https://%1$s.mobile-wallet.example/webapp-backend";
    /**
     * Filled with the backend base URL, the app id and the URL type in that order; makeUrl("dev",
     * "A1", "regist") gives the dev base followed by /web/v1/A1/regist.
     */
    private final static String MOBILE_WALLET_PATH = "%s/web/v1/%s/%s";
    /**
     * Settings page, loaded with a plain GET and no post body, keyed only by host.
     */
    private final static String SETTING_PATH = "https://%1$s.mobile-wallet.example/settings";

    /**
     * Created lazily from views' activity in addPlugin when no launchers were set beforehand.
     */
    private MwLaunchers launchers;
    /**
     * Only stored by setParentWebview and returned by getParetnWebview.
     */
    private MwWebView parent;
    /**
     * Handed to every plugin in addPlugin, so it must be set before the first plugin is added.
     */
    private MwView views;

    /**
     * Null until loadConfig runs; historyBack, onCloseChild and dialogClose check it before use.
     */
    private MwWebChromeClient chromeClient;
    /**
     * Keyed by each plugin's own name; null until the first addPlugin, and looked up by fixed
     * names such as "SpCommonPlugin".
     */
    private HashMap<String, MwPlugin> plugins;
    /**
     * Parent into which overlay views are added and from which they are removed.
     */
    private ViewGroup containerView;
    /**
     * Root of the current overlay, either an inflated layout wrapping the inner web view or that
     * web view itself; the close methods test this field.
     */
    private View superView;
    /**
     * Non-null while a sub web view is open, which makes back and close presses go to it first.
     */
    private MwSubWebview subWebView;
    /**
     * Non-null while a print overlay is open; checked only after subWebView in the back and close
     * routing.
     */
    private MwGovDocsPrintWebview govPrintWebView;
    /**
     * Last wallet object passed to a load method; null before any load.
     */
    private MwMobileWalletInfo walletInfo;

    /**
     * Set by makeUrl and by the enum loadSetting; stays null until one of them runs.
     */
    @Nullable
    protected String host;

    /**
     * Constructors only forward to WebView; no settings apply until one of the loadDefaultConfig
     * methods is called.
     */
    public MwWebView(@NonNull Context context) {
        super(context);
    }

    public MwWebView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MwWebView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MwWebView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Stores the container first, because the overlay methods add to it, then installs the web
     * view and chrome clients and applies the settings below.
     */
    private void loadConfig(ViewGroup containerView) {
        this.containerView = containerView;
        setWebViewClient(new MwWebviewClient(this.getContext()));

        chromeClient = new MwWebChromeClient();
        setWebChromeClient(chromeClient);

        WebSettings settings = this.getSettings();
        // Appends to whatever agent is current, so calling a config method twice on one instance
        // adds the suffix twice.
        settings.setUserAgentString(settings.getUserAgentString() + agent);
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Together with multiple-window support, window.open calls go to the chrome client's
        // onCreateWindow instead of replacing the page in this view.
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setSupportMultipleWindows(true);
        settings.setDomStorageEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDefaultTextEncodingName("UTF-8");
        // Pages are always fetched from the network instead of from cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setLoadsImagesAutomatically(true);
        settings.setUseWideViewPort(true);
        settings.setSupportZoom(false);
        // File and content URLs may load, while scripts on file URLs may not read other file or
        // cross-origin content.
        settings.setAllowFileAccess(true);
        settings.setAllowContentAccess(true);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setMinimumFontSize(1);
        settings.setMinimumLogicalFontSize(1);
        // Fixes text scale at 100 percent, so the system font size setting does not resize page
        // text.
        settings.setTextZoom(100);
        // Compatibility mode lets an HTTPS page load some insecure subresources, such as images.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
    }
    /**
     * Should be called before addPlugin, which passes these views to each plugin.
     */
    public void setViews(MwView views) {
        this.views = views;
    }
    public void setParentWebview(MwWebView parent) {
        this.parent = parent;
    }
    public void setLaunchers(MwLaunchers launchers) {
        this.launchers = launchers;
    }
    /**
     * WebView Default 설정.
     *
     */
    public void loadDefaultConfig(ViewGroup containerView) {
        // clearCache(true) also removes the disk cache files, unlike loadDefaultConfigNoClear.
        loadConfig(containerView);
        clearCache(true);
    }

    /**
     * WebView Default 설정(clearCache 없음).
     */
    public void loadDefaultConfigNoClear(ViewGroup containerView) {
        loadConfig(containerView);
    }

    /**
     * Wallet Url Object, Type, Host에 따라 지갑 Webview 열기.
     *
     * @param walletInfo 지갑 Object
     * @param host  3T Host
     * @param urlType 가져올 Webview Type (가입, 설정, 서비스)
     */
    public void loadMobileWallet(MwMobileWalletInfo walletInfo, String host, MwUrlType urlType) {
        // Picks the loader by enum value; any other value loads nothing, and the value is passed
        // on for its rawValue.
        if(urlType.equals(MwUrlType.regist))
            loadRegist(walletInfo, host, urlType);
        else if(urlType.equals(MwUrlType.service))
            loadService(walletInfo, host, urlType);
        else if(urlType.equals(MwUrlType.setting))
            loadSetting(walletInfo, host, urlType);
    }

    /**
     * Wallet Url Object 및 Host에 따라 지갑 가입 Webview 열기.
     *
     * @param walletInfo 지갑 Object
     * @param host  3T Host
     */
    protected void loadRegist(@NonNull MwMobileWalletInfo walletInfo, @NonNull String host, MwUrlType urlType) {
        // Registration posts the wallet data built with getPostData(true) to the URL whose last
        // segment is urlType.rawValue; makeUrl also records the host.
        this.walletInfo = walletInfo;

        byte[] body = walletInfo.getPostData(true);
        String url = makeUrl(host, walletInfo.getAppId(), urlType.rawValue);
        Log.d(this.getClass().getSimpleName(), "Url : "+url);
        postUrl(url, body);
    }

    /**
     * Wallet Url Object 및 Host에 따라 지갑 UrlType(Service or ServiceDebug)에 따라 Webview 열기 (내부적으로, 지갑 Url 호출).
     *
     * @param walletInfo 지갑 Object
     * @param host  3T Host
     */
    protected void loadService(@NonNull MwMobileWalletInfo walletInfo, @NonNull String host, MwUrlType urlType) {
        this.walletInfo = walletInfo;

        // The plugin stored under "SpMobileWalletPlugin" must be an MwMobileWalletPlugin for this
        // cast; when it reports an empty CI, registration loads instead. With no plugins or no
        // such plugin, the service loads as asked.
        if (plugins != null) {
            MwMobileWalletPlugin walletPlugin = (MwMobileWalletPlugin) plugins.get("SpMobileWalletPlugin");

            if (walletPlugin != null && walletPlugin.isEmptyCI()) {
                loadRegist(walletInfo, host, MwUrlType.regist);
                return;
            }
        }

        // Service requests send getPostData(false), while registration sends getPostData(true).
        byte[] body = walletInfo.getPostData(false);
        String url = makeUrl(host, walletInfo.getAppId(), urlType.rawValue);
        Log.d(this.getClass().getSimpleName(), "Url : "+url);
        postUrl(url, body);
    }

    /**
     * Wallet Url Object 및 Host에 따라 지갑 설정 Webview 열기.
     *
     * @param walletInfo 지갑 Object
     * @param host  3T Host
     */
    protected void loadSetting(@NonNull MwMobileWalletInfo walletInfo, @NonNull String host, MwUrlType urlType) {
        this.walletInfo = walletInfo;

        if (plugins != null) {
            MwMobileWalletPlugin walletPlugin = (MwMobileWalletPlugin) plugins.get("SpMobileWalletPlugin");

            if (walletPlugin != null && walletPlugin.isEmptyCI()) {
                loadRegist(walletInfo, host, MwUrlType.regist);
                return;
            }
        }
        // Set here because makeUrl, which normally records the host, is not used for the settings
        // URL.
        this.host = host;
        String url = String.format(SETTING_PATH, host);
        Log.d(this.getClass().getSimpleName(), "Url : "+url);
        loadUrl(url);
    }
    /**
     * Legacy string-typed overload; a type string other than the three checked loads nothing.
     */
    @Deprecated
    public void loadRegist(@NonNull MwMobileWalletInfo walletInfo, @NonNull String host, String type) {
        this.walletInfo = walletInfo;

        byte[] body = walletInfo.getPostData(true);

        if (type.equals("regist")) {
            String url = makeUrl(host, walletInfo.getAppId(), "regist");
            Log.d(this.getClass().getSimpleName(), "Url : "+url);
            postUrl(url, body);
        } else if (type.equals("setting")) {
            String url = makeUrl(host, walletInfo.getAppId(), "regist");
            Log.d(this.getClass().getSimpleName(), "Url : "+url);
            postUrl(url, body);
        } else if (type.equals("service")) {
            String url = makeUrl(host, walletInfo.getAppId(), "regist");
            Log.d(this.getClass().getSimpleName(), "Url : "+url);
            postUrl(url, body);
        }
    }

    @Deprecated
    public void loadService(@NonNull MwMobileWalletInfo walletInfo, @NonNull String host, String debugType) {
        this.walletInfo = walletInfo;

        if (plugins != null) {
            MwMobileWalletPlugin walletPlugin = (MwMobileWalletPlugin) plugins.get("SpMobileWalletPlugin");

            if (walletPlugin != null && walletPlugin.isEmptyCI()) {
                loadRegist(walletInfo, host, "regist");
                return;
            }
        }

        byte[] body = walletInfo.getPostData(false);

        if (debugType.equals("service")) {
            String url = makeUrl(host, walletInfo.getAppId(), "service");
            Log.d(this.getClass().getSimpleName(), "Url : "+url);
            postUrl(url, body);
        } else if (debugType.equals("serviceDebug")) {
            String url = makeUrl(host, walletInfo.getAppId(), "serviceDebug");
            Log.d(this.getClass().getSimpleName(), "Url : "+url);
            postUrl(url, body);
        }
    }

    @Deprecated
    public void loadSetting(@NonNull MwMobileWalletInfo walletInfo, @NonNull String host, String urlType) {
        this.walletInfo = walletInfo;

        if (plugins != null) {
            MwMobileWalletPlugin walletPlugin = (MwMobileWalletPlugin) plugins.get("SpMobileWalletPlugin");

            if (walletPlugin != null && walletPlugin.isEmptyCI()) {
                loadRegist(walletInfo, host, urlType);
                return;
            }
        }

        String url = String.format(SETTING_PATH, host);
        Log.d(this.getClass().getSimpleName(), "Url : "+url);
        loadUrl(url);
    }

    /**
     * Wallet Url 생성.
     *
     * @param host 3T Host
     * @param appId 지갑 AppId
     * @param urlType Url Type(regist, setting, service)
     *
     */
    private String makeUrl(String host, String appId, String urlType){
        // A side effect that getHost relies on: the last host used to build a wallet URL is kept.
        this.host = host;
        return String.format(MOBILE_WALLET_PATH, String.format(BASE_HOST_URL, host), appId, urlType);
    }

    /**
     * Js Native Api 연결.
     *
     * @param plugin  연결할 Plugin
     * @param message (js로부터 넘겨 받은 데이터)
     */
    public void messageHandlers(MwPlugin plugin, String message) {

        // Methods exposed through addJavascriptInterface run on a background thread, so the work
        // is posted to the UI thread where evaluateJavascript and view access must happen.
        post(() -> {
            if (message == null || plugin == null) return;

            String encodeParam;
            String funcName;
            String callbackId;

            Gson gson = new Gson();

            // The message must be a JSON object carrying funcName, callbackId and param.
            HashMap<String, String> json = gson.fromJson(message, HashMap.class);

            funcName = json.get("funcName");
            // Without a function name the message is dropped and no reply is sent.
            if (funcName == null || funcName.isEmpty()) return;

            callbackId = json.get("callbackId");

            // With no callback id to answer, the failure is sent with "-1" as the script id.
            if (callbackId == null || callbackId.isEmpty()) {
                MwFailureResultModel failureModel = new MwFailureResultModel("콜백 아이디 오류");
                sendResult(MwPlugInRequest.ResponseType.failure, "-1", failureModel);
                return;
            }

            // param holds Base64 text of a JSON object, which is decoded and parsed into a map for
            // the plugin.
            encodeParam = json.get("param");
            HashMap<String, String> param;
            try {
                byte[] decodedBytes = Base64.decode(encodeParam, Base64.DEFAULT);

                param = gson.fromJson(new String(decodedBytes), HashMap.class);
            } catch (RuntimeException e) {
                MwFailureResultModel failureModel = new MwFailureResultModel("파라미터 오류");
                sendResult(MwPlugInRequest.ResponseType.failure, callbackId, failureModel);
                return;
            }
            plugin.callScript(funcName, param, callbackId);
        });
    }

    /**
     * Confirm dialog before stopping an issuing flow; the left button tells the page through
     * MwNativeApi.onClosePressed before the overlay is removed and the title restored, and the
     * right button only dismisses.
     */
    private void subWebViewCloseAlert() {

        new MwPopup.Builder(getContext())
                .setTitle("신분증명 발급 중단")
                .setContent("신분증명 발급을 중단하시겠습니까?")
                .setLeftBtn("발급중단", (dialog, which) -> {

                    evaluateJavascript("MwNativeApi.onClosePressed()", null);

                    onCloseSubWebview();

                    ((MwCommonPlugin) plugins.get("SpCommonPlugin")).restoreTitle();
                    dialog.dismiss();
                })
                .setRightBtn("취소", (dialog, which) -> {
                    dialog.dismiss();
                })
                .show();
    }

    /**
     * WebView 이전 페이지로 넘어가기.
     *
     */
    public void historyBack() {
        // An open sub web view is closed first, then this view's history goes back one step; when
        // there is no history, the common plugin is asked to close the web view.
        if (subWebView != null && this.chromeClient != null) {
            onCloseSubWebview();
        }

        if (this.canGoBack()) {
            this.goBack();
        } else {
            MwCommonPlugin commonPlugin = (MwCommonPlugin) plugins.get("SpCommonPlugin");
            if (commonPlugin != null) {
                commonPlugin.closeWebview();
            }
        }
    }

    /**
     * 주어진 Plugin을 Webview에 등록.
     *
     * @param plugin 연결할 Plugin
     */
    public void addPlugin(MwPlugin plugin) {
        // A later plugin with the same name replaces the earlier one in the map, and the name also
        // becomes the JavaScript global the page calls.
        if (plugins == null) plugins = new HashMap<>();

        plugin.setViews(views);
        plugins.put(plugin.getPlugInName(), plugin);

        if(this.launchers == null) this.launchers = new MwLaunchers(views.getActivity());
        plugin.initFunction(views, this.launchers);
        // Objects added this way become visible to scripts only after the next page load, so
        // plugins should be added before a wallet page is loaded.
        this.addJavascriptInterface(plugin, plugin.getPlugInName());
    }

    /**
     * Returns null for an unregistered name; the map must exist, so addPlugin has to have run.
     */
    public MwPlugin findPlugin(String name) {
        return plugins.get(name);
    }

    /**
     * 등록된 Plugin 정보 초기화.
     */
    public void clearAllInfo() {
        // Calls clearInfo on every registered plugin but keeps them registered.
        if (plugins == null) return;

        Set<String> pluginNames = plugins.keySet();

        if(pluginNames == null)
            return;

        for (String pluginName : pluginNames) {
            MwPlugin plugin = plugins.get(pluginName);

            if (plugin != null) {
                plugin.clearInfo();
            }
        }
    }

    /**
     * 설정된 Chrome Client 반환.
     */
    public MwWebChromeClient getMwWebChromeClient() {
        return this.chromeClient;
    }

    /**
     * SubWebView를 Load하는 메서드.
     *
     * @param info 닫기, 제출 및 타이틀 Text가 담겨있는 객체
     */
    public void onLoadSubWebview(MwSubWebInfo info) {
        // Ignored while a sub web view is open or when info is null; a missing URL gets a failure
        // reply to the request's callback id.
        if (subWebView != null) return;
        if (info == null) return;
        if (info.getUrl() == null) {
            sendResult(MwPlugInRequest.ResponseType.failure, info.getCallBackId(), new MwFailureResultModel("잘못 된 Url"));
            return;
        }

        setVisibility(INVISIBLE);

        // Full mode inflates a layout whose title shows the info title and whose close button goes
        // through onClosePressed; otherwise the bare sub web view is the overlay.
        if (info.isFullWebview()) {
            superView = LayoutInflater.from(getContext()).inflate(R.layout.layout_sub_webview, containerView, false);
            subWebView = superView.findViewById(R.id.subwebview);

            TextView titleText = superView.findViewById(R.id.subWebTitleText);
            titleText.setText(info.getTitle());

            superView.findViewById(R.id.subWebCloseBtn).setOnClickListener(view -> onClosePressed());
        } else {
            subWebView = new MwSubWebview(getContext());
            superView = subWebView;
        }

        containerView.addView(superView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        subWebView.loadDefaultConfig();
        subWebView.loadUrl(info);
        // The listener turns cancel into a failure reply and submit into an empty success reply,
        // both to the callback id that opened the overlay.
        subWebView.setOnSubWebviewListener(new MwSubWebview.OnSubWebviewListener() {
            @Override
            public void onCancel() {
                sendResult(MwPlugInRequest.ResponseType.failure, info.getCallBackId(), new MwFailureResultModel("Subwebview 닫힘"));
            }
            @Override
            public void onSubmit() {
                sendResult(MwPlugInRequest.ResponseType.success, info.getCallBackId(), null);
            }
        });
    }

    /**
     * SubWebView 끄는 메서드.
     *
     */
    public boolean onCloseSubWebview() {
        // Keyed on superView, so it returns false when no overlay is open; on close this view is
        // shown again and both overlay references are cleared.
        if (superView == null) return false;

        subWebView.dialogClose();
        setVisibility(VISIBLE);
        containerView.removeView(superView);
        superView = null;
        subWebView = null;

        return true;
    }

    /**
     * Web App에서 보내진 자식 Webview Close.
     *
     */
    public void onCloseChild() {
        // Does nothing before loadConfig has created the chrome client.
        if (chromeClient == null) return;
        chromeClient.onCloseChild();
    }

    /**
     * 뒤로가기 버튼을 누를 경우 WebView에 JS 함수 호출하도록 하는 메서드.
     */
    public void onBackPressed() {
        // Routing order: a sub web view first, where the "Issuer" type asks for confirmation and
        // others close at once; then an open print overlay; otherwise the page gets
        // MwNativeApi.onBackPressed.
        if (subWebView != null) {
            if (subWebView.getInfo().getType().equals("Issuer")) {
                subWebViewCloseAlert();
            } else {
                onCloseSubWebview();
                ((MwCommonPlugin) (plugins.get("SpCommonPlugin"))).restoreTitle();
            }
        } else if (govPrintWebView != null) {
            closeGovDocsPrintWebView();
            evaluateJavascript("MwNativeApi.onClosePressed()", null);
        } else {
            evaluateJavascript("MwNativeApi.onBackPressed()", null);
            // A non-empty backFuncId from the MyData plugin means the page handles back itself, so
            // that callback gets a success; an empty id falls back to historyBack. Without this
            // plugin, only the page notice is sent.
            MwMyDataPlugin myDataPlugin = (MwMyDataPlugin) plugins.get("SpMyDataPlugin");
            if (myDataPlugin != null) {
                String callBackId = myDataPlugin.backFuncId();
                if (callBackId.isEmpty()) {
                    historyBack();
                }
                else {
                    sendResult(MwPlugInRequest.ResponseType.success, callBackId, null);
                }
            }
        }
    }

    /**
     * 닫기 버튼을 누를 경우 WebView에 JS 함수 호출하도록 하는 메서드.
     */
    public void onClosePressed() {
        // Same routing as onBackPressed, except the last case closes the web view when the common
        // plugin's isClose is true and still notifies the page.
        if (subWebView != null) {
            if (subWebView.getInfo().getType().equals("Issuer")) {
                subWebViewCloseAlert();
            } else {
                onCloseSubWebview();
                ((MwCommonPlugin) (plugins.get("SpCommonPlugin"))).restoreTitle();
            }
        } else if (govPrintWebView != null) {
            closeGovDocsPrintWebView();
            evaluateJavascript("MwNativeApi.onClosePressed()", null);
        } else {
            MwCommonPlugin commonPlugin = (MwCommonPlugin) plugins.get("SpCommonPlugin");
            if (commonPlugin.isClose()) {
                commonPlugin.closeWebview();
            }
            evaluateJavascript("MwNativeApi.onClosePressed()", null);
        }
    }

    /**
     * 환경 설정 버튼을 누를 경우 WebView에 JS 함수 호출하도록 하는 메서드.
     */
    public void onSettingPressed() {
        evaluateJavascript("MwNativeApi.onSettingPressed()", null);
    }

    /**
     * WebApp에서 Callback함수가 있을 시 Webview에서 호출하도록 하는 메서드.
     *
     * @param type          success, failure
     * @param scriptId      Js function Id
     * @param callbackParam Json form에 Param 담을 Object
     */
    public void sendResult(MwPlugInRequest.ResponseType type, String scriptId, MwResultModel callbackParam) {
        // Builds a call such as SpPlugin.success(12, "<base64>"); scriptId is inserted unquoted,
        // so the page receives it as a JavaScript expression and numeric ids arrive as numbers.
        String responseType = type.value;
        String encoding;

        String emptyParam = "{}";

        // Base64 form of an empty JSON object, sent when there is no result object or the result
        // cannot be encoded.
        encoding = Base64.encodeToString(emptyParam.getBytes(), Base64.NO_WRAP);

        // With no result object, the requested response type is kept and the payload is the empty
        // object.
        if (callbackParam == null) {
            evaluateJavascript("SpPlugin." + responseType + "(" + scriptId + ", \"" + encoding + "\")", null);
            return;
        } else {
            Gson gson = new Gson();
            String jsonStr = gson.toJson(callbackParam.toHashMap());

            // Here and below, an empty encoding sends a failure even if success was requested.
            if (jsonStr == null || jsonStr.isEmpty()) {
                evaluateJavascript("SpPlugin." + "failure" + "(" + scriptId + ", \"" + encoding + "\")", null);
                return;
            }

            // NO_WRAP keeps the Base64 on one line so it fits inside the quoted JavaScript string.
            String encodedJson = Base64.encodeToString(jsonStr.getBytes(), Base64.NO_WRAP);

            if (encodedJson == null || encodedJson.isEmpty()) {
                evaluateJavascript("SpPlugin." + "failure" + "(" + scriptId + ", \"" + encoding + "\")", null);
                return;
            }

            evaluateJavascript("SpPlugin." + responseType + "(" + scriptId + ", \"" + encodedJson + "\")", null);
        }
    }

    /**
     * Unpacks the request's type, callback id and param into the main overload.
     */
    public void sendResult(MwPlugInRequest request) {
        sendResult(request.getType(), request.getCallbackId(), request.getParam());
    }

    /**
     * Returns the parent set through setParentWebview, or null if none was set.
     */
    public MwWebView getParetnWebview() {
        return this.parent;
    }
    /**
     * 정부 문서 출력 화면 타이틀 변경.
     */
    public void govDocsPrintChangeTitle(String title, boolean hiddenBack, boolean hiddenClose, String callbackId) {
        // Without a common plugin, a failure reply goes to callbackId; on success no reply is sent
        // here.
        MwCommonPlugin commonPlugin = (MwCommonPlugin) plugins.get("SpCommonPlugin");

        if (commonPlugin == null) {
            MwFailureResultModel failResult = new MwFailureResultModel("commonPlugin 없음");
            sendResult(MwPlugInRequest.ResponseType.failure, callbackId, failResult);
            return;
        }

        commonPlugin.govChangeTitle(title, hiddenBack, hiddenClose);
    }

    /**
     * 정부 문서 출력 Webview 로드.
     */
    public void loadGovDocsPrintWebView(MwGovDocsPrintRequest govDocsPrintRequest) {
        // Ignored while a print overlay is open or when the request has no print info; the title
        // changes before the overlay appears.
        if (govPrintWebView != null) return;

        if (govDocsPrintRequest.getPrintInfo() == null) return;

        MwGovDocsPrintInfo printInfo = govDocsPrintRequest.getPrintInfo();

        govDocsPrintChangeTitle(printInfo.getTitle(), printInfo.isHiddenBack(), printInfo.isHiddenClose(), govDocsPrintRequest.getCallbackId());

        setVisibility(INVISIBLE);

        // Same overlay pattern as onLoadSubWebview: a full layout with title and close button, or
        // the bare print web view.
        if (printInfo.isFullWebview()) {
            superView = LayoutInflater.from(getContext()).inflate(R.layout.layout_gov_print_webview, containerView, false);
            govPrintWebView = superView.findViewById(R.id.govPrintWebView);

            TextView titleText = superView.findViewById(R.id.txt_govPrint_title);
            titleText.setText(printInfo.getTitle());

            superView.findViewById(R.id.btn_close_govPrint).setOnClickListener(view -> onClosePressed());
        } else {
            setVisibility(INVISIBLE);
            govPrintWebView = new MwGovDocsPrintWebview(getContext());
            superView = govPrintWebView;
        }

        containerView.addView(superView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        // Settings are applied before load, which receives the whole request.
        govPrintWebView.loadDefaultConfig();
        govPrintWebView.load(govDocsPrintRequest);
    }

    /**
     * 정부 문서 출력 Webview 종료 메소드.
     *
     */
    public boolean closeGovDocsPrintWebView() {
        ((MwCommonPlugin) (plugins.get("SpCommonPlugin"))).restoreTitle();

        // The title is restored before this check, so it happens even when no overlay is open;
        // only govPrintWebView is cleared, not subWebView.
        if (superView == null) return false;

        setVisibility(VISIBLE);
        containerView.removeView(superView);
        superView = null;
        govPrintWebView = null;

        return true;
    }

    /**
     * Forwards to the chrome client's dialogClose; a no-op before loadConfig.
     */
    public void dialogClose() {
        if (chromeClient != null) {
            chromeClient.dialogClose();
        }
    }

    /**
     * 지갑 Webview 로딩으로 가지고 있는 Mobile Wallet Object.
     *
     */

    public MwMobileWalletInfo getWalletInfo() {
        // Null until one of the load methods has stored a wallet object.
        return walletInfo;
    }

    /**
     * Returns the live map field, which is null before the first addPlugin.
     */
    public HashMap<String, MwPlugin> getPlugins() {
        return plugins;
    }

    public ViewGroup getContainerView() {
        return containerView;
    }


    /**
     * Pass 서명 완료 시 WebView에 JS 함수 호출하도록 하는 메서드.
     */
    public void onPassSigned() {
        evaluateJavascript("MwNativeApi.onPassSigned()", null);
    }

    @Nullable
    public String getHost() {
        // Returns the last host recorded by makeUrl or the enum loadSetting.
        return host;
    }
}
