package com.weldano.ailayer.generated.callback;

import android.view.View;

/** Receives the clicks of a binding's views, by the id the binding gave each listener. */
public interface ClickCallback {
    void _internalCallbackOnClick(int sourceId, View callbackArg_0);
}
