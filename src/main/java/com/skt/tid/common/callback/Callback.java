package com.skt.tid.common.callback;

/**
 * Declares no methods, so any class can implement it without adding behaviour.
 */
public interface Callback {
    void onSuccess(int statusCode);

    void onFailure(int errorCode, Exception e);
}
