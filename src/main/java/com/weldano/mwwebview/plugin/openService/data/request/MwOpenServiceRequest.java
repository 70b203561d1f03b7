/*
 * Request payload for the open-service plugin, holding a URL and a webview-timer flag, with the
 * callback id passed to the base request. Both values can still be changed through setters after
 * construction.
 */
package com.weldano.mwwebview.plugin.openService.data.request;

import com.weldano.mwwebview.data.MwPlugInRequest;

import java.io.Serializable;

public class MwOpenServiceRequest extends MwPlugInRequest implements Serializable {

    private String url;
    private boolean isWebViewTimer;

    public MwOpenServiceRequest(String url, boolean isWebViewTimer, String callbackId) {
        super(callbackId);
        this.url = url;
        this.isWebViewTimer = isWebViewTimer;
    }

    public String getUrl() {
        return this.url;
    }

    public boolean isWebViewTimer() {
        return this.isWebViewTimer;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setWebViewTimer(boolean webViewTimer) {
        this.isWebViewTimer = webViewTimer;
    }

}
