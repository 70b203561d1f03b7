/*
 * SNS request that passes the callback to MwPlugInRequest, keeps a copy of the authorize Args and
 * later holds the returned Payload.
 */
package com.weldano.mwwebview.plugin.common.data.request;

import com.weldano.mwwebview.data.MwPlugInRequest;
import com.weldano.mwwebview.ui.oauth.MwOauthAuthorizeActivity.Args;
import com.weldano.mwwebview.ui.oauth.MwOauthAuthorizeActivity.Payload;

/**
 * Request 값 정보 클래스
 */
public class MwSnsRequest extends MwPlugInRequest {

    private Args info;
    /**
     * Null until setResult stores the payload.
     */
    private Payload result;

    public MwSnsRequest(Args info, String callback) {
        super(callback);
        // Builds a new Args from the platform type, sub-domain and force-webview flag, so it holds
        // those three values; a null info throws NullPointerException.
        this.info = new Args(info.getPlatformType(), info.getSubDomain(), info.isForceWebView());
    }

    public Args getInfo() {
        return info;
    }

    public Payload getResult() {
        return result;
    }

    public void setInfo(Args info) {
        this.info = info;
    }

    public void setResult(Payload result) {
        this.result = result;
    }
}
