package com.skt.tid.common;

import com.skt.tid.common.callback.ActionCallback;

/**
 * Keeps the SsoCommon it was built with; the reference cannot be swapped later.
 */
public final class SendResultHandler implements ActionCallback {

    public final SsoCommon callback;

    public SendResultHandler(SsoCommon callback) {
        // Stored as given, so a null passed here stays null.
        this.callback = callback;
    }

}
