package com.weldano.mwwebview.data;

import java.io.Serializable;

/**
 * One page call waiting for its answer: the page's callback id, the response type and the result.
 */
public class MwPlugInRequest implements Serializable {

    /**
     * value names the page function called back: SpPlugin.success or SpPlugin.failure.
     */
    public enum ResponseType {
        success("success"),
        failure("failure");

        public final String value;

        ResponseType(String value) {
            this.value = value;
        }
    }

    private final String callbackId;
    private ResponseType type = ResponseType.success;
    private MwResultModel param;

    public MwPlugInRequest(String callbackId) {
        this.callbackId = callbackId;
    }

    public String getCallbackId() {
        return callbackId;
    }

    public ResponseType getType() {
        return type;
    }

    public void setType(ResponseType type) {
        this.type = type;
    }

    public MwResultModel getParam() {
        return param;
    }

    public void setParam(MwResultModel param) {
        this.param = param;
    }
}
