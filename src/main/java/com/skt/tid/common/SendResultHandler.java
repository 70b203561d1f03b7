/*
 * Action callback that keeps a final reference to the SsoCommon instance passed in when it is
 * constructed.
 */
package com.skt.tid.common;

import com.skt.tid.common.callback.ActionCallback;

public final class SendResultHandler implements ActionCallback {

    public final SsoCommon parent;

    public SendResultHandler(SsoCommon parent) {
        this.parent = parent;
    }

}
