/*
 * Callback that receives the output of one launched activity result.
 */
package com.weldano.mwwebview.util;

public interface MwLauncherListener<I> {
    void onResult(I output);
}
