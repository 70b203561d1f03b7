package com.skt.tid.common.callback;

/**
 * Answer of one log upload: the HTTP status, or the error code with the exception if any.
 */
public interface Callback {
    void onSuccess(int statusCode);

    void onFailure(int errorCode, Exception e);
}
