package com.weldano.mwwebview.plugin;

import android.util.Log;
import android.webkit.JavascriptInterface;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.weldano.mwwebview.MwView;
import com.weldano.mwwebview.MwWebView;
import com.weldano.mwwebview.data.MwFailureResultModel;
import com.weldano.mwwebview.data.MwPlugInRequest;
import com.weldano.mwwebview.data.MwResultModel;
import com.weldano.mwwebview.data.MwStorageModel;
import com.weldano.mwwebview.util.MwLaunchers;
import com.weldano.mwwebview.util.MwUiExtension;

import java.util.HashMap;

/**
 * A JavaScript object the wallet page calls by getPlugInName(). The page posts one JSON message
 * {funcName, callbackId, param (Base64 JSON)}; the function registered under funcName runs and
 * answers through sendResult.
 */
public abstract class MwPlugin {
    private final HashMap<String, MwPlugInFunction> functions = new HashMap<>();
    private MwView views;
    private MwUiExtension extension;

    public MwPlugin() {
    }

    public void initFunction(@NonNull MwView views, @NonNull MwLaunchers launchers) {
        this.views = views;
        extension = new MwUiExtension();
        extension.setViews(views);
        extension.setLauncher(launchers);
    }

    public abstract String getPlugInName();

    public abstract void clearInfo();

    /**
     * Entry point of the page: window.&lt;plugin name&gt;.postMessage(message).
     */
    @JavascriptInterface
    public void postMessage(String message) {
        MwWebView webView = views == null ? null : views.getWebView();
        if (webView != null) webView.messageHandlers(this, message);
    }

    public void callScript(String funcName, HashMap<String, String> param, String callbackId) {
        MwPlugInFunction function = functions.get(funcName);
        if (function == null) {
            Log.e(getPlugInName(), "unknown function: " + funcName);
            sendResult(MwPlugInRequest.ResponseType.failure, callbackId, new MwFailureResultModel("등록되지 않은 함수: " + funcName));
            return;
        }
        function.getCallback().exec(callbackId, param == null ? new HashMap<>() : param);
    }

    protected void addFunction(String name, MwPlugInFunction.MwFunction function) {
        functions.put(name, new MwPlugInFunction(name, function));
    }

    public void sendResult(MwPlugInRequest.ResponseType type, String callbackId, MwResultModel result) {
        MwWebView webView = views == null ? null : views.getWebView();
        if (webView == null) return;
        views.getActivity().runOnUiThread(() -> webView.sendResult(type, callbackId, result));
    }

    public void sendResult(MwPlugInRequest request) {
        sendResult(request.getType(), request.getCallbackId(), request.getParam());
    }

    /**
     * Answers with the model's values.
     */
    protected void getter(MwStorageModel model, String callbackId) {
        if (model == null) {
            sendResult(MwPlugInRequest.ResponseType.failure, callbackId, new MwFailureResultModel("정보 없음"));
            return;
        }
        final HashMap<String, ?> info = model.getInfo();
        sendResult(MwPlugInRequest.ResponseType.success, callbackId, new MwResultModel() {
            @Override
            public HashMap<String, ?> toHashMap() {
                return info;
            }
        });
    }

    /**
     * Stores the page's values into the model (its setInfo saves them).
     */
    protected void setter(MwStorageModel model, HashMap<String, ?> params, String callbackId) {
        if (model == null || params == null) {
            sendResult(MwPlugInRequest.ResponseType.failure, callbackId, new MwFailureResultModel("정보 없음"));
            return;
        }
        model.setInfo(new Gson().toJsonTree(params).getAsJsonObject());
        sendResult(MwPlugInRequest.ResponseType.success, callbackId, null);
    }

    public void setViews(MwView views) {
        this.views = views;
    }

    public MwView getViews() {
        return views;
    }

    public MwUiExtension getExtension() {
        return extension;
    }
}
