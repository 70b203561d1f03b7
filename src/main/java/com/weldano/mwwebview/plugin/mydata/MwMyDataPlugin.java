/*
 * Bridges function calls from the web page to a native host through a listener and replies to the
 * page with sendResult, keyed by the caller's funcId. initFunction maps page-visible names to
 * handler lambdas, and each handler reads string parameters and then delegates. Some handlers
 * reply at once. requestSignature, isPassCertificate, authPin and usimAppletAuthPin only hand
 * funcId to the listener, and the host must later answer through the matching public method with
 * that same funcId. clickGNB and appSchemeCertResult push events the other way by evaluating
 * JavaScript in the WebView.
 */
package com.weldano.mwwebview.plugin.mydata;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.weldano.mwwebview.MwView;
import com.weldano.mwwebview.data.MwFailureResultModel;
import com.weldano.mwwebview.data.MwPlugInRequest;
import com.weldano.mwwebview.plugin.MwPlugInFunction;
import com.weldano.mwwebview.plugin.MwPlugin;
import com.weldano.mwwebview.plugin.mydata.data.MwPassCertResultModel;
import com.weldano.mwwebview.plugin.mydata.data.MwPinResultModel;
import com.weldano.mwwebview.plugin.mydata.data.MwPropertyResultModel;
import com.weldano.mwwebview.plugin.mydata.data.MwSignatureResultModel;
import com.weldano.mwwebview.plugin.mydata.data.MwUsimPinResultModel;
import com.weldano.mwwebview.util.MwLaunchers;
import com.weldano.mwwebview.util.MwPreference;

import org.json.JSONObject;

import java.util.HashMap;

public class MwMyDataPlugin extends MwPlugin {
    /**
     * These are the host-side callbacks. A boolean return reports whether the host could start the
     * screen, and only false makes the handler send a failure reply.
     */
    public interface MwMyDataPluginListener {
        boolean authPin(String funcId);
        void requestSignature(String funcId, String auth);
        void isPassCertificate(String funcId, String flag);
        void showToast(String message, String duration);
        boolean goNativeView(String viewType, String extraParam, String parentCloseYn);
        boolean goNativeWebView(String viewType, String extraParam);
        void sendAdBrixEvent(String eventName, String param);
        void sendAdBrixProperties(HashMap<String, String> param);
        void sendAdBrixEventProperties(String eventName, HashMap<String, String> param);
        boolean usimAppletAuthPin(String funcId);
    }

    /**
     * May be null. Every handler checks it, so with no listener the immediate handlers still
     * report success, and the deferred ones send nothing at all.
     */
    private MwMyDataPluginListener listener;

    /**
     * Preference name passed to MwPreference.init here, in getProperty and in setProperty.
     */
    public static final String PREF_KEY = "mydata_preference";

    public MwMyDataPlugin(MwMyDataPluginListener listener) {
        this.listener = listener;
    }

    @Override
    public String getPlugInName() {
        return "SpMyDataPlugin";
    }

    @Override
    public void initFunction(@NonNull MwView views, @NonNull MwLaunchers launchers) {
        super.initFunction(views, launchers);

        // Runs after the superclass call, taking the activity from getViews().
        MwPreference.init(getViews().getActivity(), PREF_KEY);

        // Each string is the name the page calls. The handler fields below are instance
        // initialisers, so they are already non-null when this runs after construction.
        addFunction("showToast", showToast);
        addFunction("clearHistory", clearHistory);
        addFunction("goNativeView", goNativeView);
        addFunction("goNativeWebView", goNativeWebView);
        addFunction("getProperty", getProperty);
        addFunction("setProperty", setProperty);
        addFunction("setBackPressed", setBackPressed);
        addFunction("requestSignature", requestSignature);
        addFunction("isPassCertificate", isPassCertificate);
        addFunction("authPin", authPin);

        addFunction("sendAdBrixEvent", sendAdBrixEvent);
        addFunction("sendAdBrixProperties", sendAdBrixProperties);
        addFunction("sendAdBrixEventProperties", sendAdBrixEventProperties);

        addFunction("usimAppletAuthPin", usimAppletAuthPin);
    }

    private String backFuncId = "";

    private final MwPlugInFunction.MwFunction showToast = (funcId, param) -> {
        String message = (String) param.get("message");
        String duration = (String) param.get("duration");
        if (listener != null) listener.showToast(message, duration);

        // Success is sent whether or not a listener exists.
        sendResult(MwPlugInRequest.ResponseType.success, funcId, null);
    };

    private final MwPlugInFunction.MwFunction clearHistory = (funcId, param) -> {
        // The null check covers the case where no WebView is attached, and success is reported
        // either way.
        if (getViews().getWebView() != null) getViews().getWebView().clearHistory();
        sendResult(MwPlugInRequest.ResponseType.success, funcId, null);
    };

    private final MwPlugInFunction.MwFunction goNativeView = (funcId, param) -> {
        String extraParam = (String) param.get("extraParam");
        String viewType = (String) param.get("viewType");
        String parentCloseYn = (String) param.get("parentCloseYn");
        // Only an explicit false from the listener gives the fixed failure message. A null
        // listener falls through to success.
        if (listener != null && !listener.goNativeView(viewType, extraParam, parentCloseYn)) {
            sendResult(MwPlugInRequest.ResponseType.failure, funcId, new MwFailureResultModel("화면 전환 오류."));
        } else {
            sendResult(MwPlugInRequest.ResponseType.success, funcId, null);
        }
    };

    private final MwPlugInFunction.MwFunction goNativeWebView = (funcId, param) -> {
        String viewType = (String) param.get("viewType");
        String extraParam = (String) param.get("extraParam");
        if (listener != null && !listener.goNativeWebView(viewType, extraParam)) {
            sendResult(MwPlugInRequest.ResponseType.failure, funcId, new MwFailureResultModel("화면 전환 오류."));
        } else {
            sendResult(MwPlugInRequest.ResponseType.success, funcId, null);
        }
    };

    private final MwPlugInFunction.MwFunction getProperty = (funcId, param) -> {
        // Re-running init with PREF_KEY right before the read ties this access to the plugin's
        // preference name at call time, not only at setup.
        MwPreference.init(getViews().getActivity(), PREF_KEY);
        String key = (String) param.get("key");
        String encryptedVal = MwPreference.getEncryptedString(key);
        // Echoes the requested key together with whatever getEncryptedString returned for it.
        sendResult(MwPlugInRequest.ResponseType.success, funcId, new MwPropertyResultModel(key, encryptedVal));
    };

    private final MwPlugInFunction.MwFunction setProperty = (funcId, param) -> {
        MwPreference.init(getViews().getActivity(), PREF_KEY);
        // Key and value come straight from the page parameters.
        MwPreference.putEncryptedString((String) param.get("key"), (String) param.get("value"));
        sendResult(MwPlugInRequest.ResponseType.success, funcId, null);
    };

    private final MwPlugInFunction.MwFunction setBackPressed = (funcId, param) -> {
        // Only the exact string "Y" registers the handler. For example, use="Y" stores funcId,
        // while "N" or "y" resets it to "". A later call overwrites the earlier one, and no result
        // is sent, so the funcId stays open for a later reply.
        if ("Y".compareTo((String) param.get("use")) == 0) backFuncId = funcId;
        else backFuncId = "";
    };

    /**
     * An empty string means the page has no back-press handler registered.
     */
    public String backFuncId() {
        return backFuncId;
    }

    @Override
    public void clearInfo() {

    }

    /**
     * No reply is sent here. The host answers later through responseSignature with this funcId.
     */
    private final MwPlugInFunction.MwFunction requestSignature = (funcId, param) -> {
        String auth = (String) param.get("auth");
        if (listener != null) listener.requestSignature(funcId, auth);
    };

    public void responseSignature(String funcId, String signature) {
        // The signature always goes back as a success response under the key "value".
        sendResult(MwPlugInRequest.ResponseType.success, funcId, new MwSignatureResultModel(signature));
    }

    private final MwPlugInFunction.MwFunction isPassCertificate = (funcId, param) -> {
        String flag = (String) param.get("flag");
        // The public method of the same name below is the reply path for this handler.
        if (listener != null) listener.isPassCertificate(funcId, flag);
    };

    public void isPassCertificate(String funcId, String flag) {
        // Echoes the host's flag to the page as a success response under "flag".
        sendResult(MwPlugInRequest.ResponseType.success, funcId, new MwPassCertResultModel(flag));
    }

    private final MwPlugInFunction.MwFunction authPin = (funcId, param) -> {
        // A true return means the host will later call resultPin. With a null listener nothing is
        // sent.
        if (listener != null && !listener.authPin(funcId)) {
            sendResult(MwPlugInRequest.ResponseType.failure, funcId, new MwFailureResultModel("핀 인증화면 호출 실패"));
        }
    };

    public void resultPin(String funcId, boolean isSuccess) {
        // The PIN outcome travels inside a success response, so a failed PIN arrives as
        // success-typed data with success=false.
        sendResult(MwPlugInRequest.ResponseType.success, funcId, new MwPinResultModel(isSuccess));
    }

    public void clickGNB(String gnbId) {
        // Calls the page's mydataNativeApi object, and does nothing when no WebView is attached.
        if (getViews().getWebView() != null) {
            // the argument is quoted as a JS string literal so it cannot break out of the call
            getViews().getWebView().evaluateJavascript("mydataNativeApi." + "clickGNB(" + JSONObject.quote(gnbId) + ")", null);
        }
    }

    public void appSchemeCertResult(String certInfo) {
        if (getViews().getWebView() != null) {
            // the argument is quoted as a JS string literal so it cannot break out of the call
            getViews().getWebView().evaluateJavascript("javascript:" + "appSchemeCertResult(" + JSONObject.quote(certInfo) + ")", null);
        }
    }

    private final MwPlugInFunction.MwFunction sendAdBrixEvent = (funcId, param) -> {
        String eventName = (String) param.get("eventName");
        // The event parameter is forwarded as a raw string, whereas the two properties handlers
        // below parse JSON first.
        String eventParam = (String) param.get("param");
        if (listener != null) listener.sendAdBrixEvent(eventName, eventParam);
        sendResult(MwPlugInRequest.ResponseType.success, funcId, null);
    };

    private final MwPlugInFunction.MwFunction sendAdBrixProperties = (funcId, param) -> {
        String paramString = (String) param.get("properties");
        Gson gson = new Gson();
        // Gson parses the JSON object text into a map, for example {"a":"1"} gives a→"1". A null
        // string makes fromJson return null, which is passed to the listener as it is.
        HashMap<String, String> map = gson.fromJson(paramString, HashMap.class);
        if (listener != null) listener.sendAdBrixProperties(map);
        sendResult(MwPlugInRequest.ResponseType.success, funcId, null);
    };

    private final MwPlugInFunction.MwFunction sendAdBrixEventProperties = (funcId, param) -> {
        String eventName = (String) param.get("eventName");
        String paramString = (String) param.get("eventProperties");
        Gson gson = new Gson();
        // Parsed the same way as in sendAdBrixProperties, with the event name passed alongside.
        HashMap<String, String> map = gson.fromJson(paramString, HashMap.class);
        if (listener != null) listener.sendAdBrixEventProperties(eventName, map);
        sendResult(MwPlugInRequest.ResponseType.success, funcId, null);
    };


    private final MwPlugInFunction.MwFunction usimAppletAuthPin = (funcId, param) -> {
        // Follows the same pattern as authPin, but the host answers through usimAppletResultPin.
        if (listener != null && !listener.usimAppletAuthPin(funcId)) {
            sendResult(MwPlugInRequest.ResponseType.failure, funcId, new MwFailureResultModel("usim Applet pin 인증 화면 호출 실패"));
        }
    };

    public void usimAppletResultPin(String funcId, boolean isSuccess) {
        // Like resultPin, the outcome is wrapped as success-typed data carrying a boolean.
        sendResult(MwPlugInRequest.ResponseType.success, funcId, new MwUsimPinResultModel(isSuccess));
    }
}
