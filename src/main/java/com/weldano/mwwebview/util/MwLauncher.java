/*
 * Pairs a registered result launcher with the listener that receives its result. MwLaunchers
 * registers the launcher once and reads the listener only when a result arrives, so the listener
 * can be swapped between launches.
 */
package com.weldano.mwwebview.util;

import androidx.activity.result.ActivityResultLauncher;

public class MwLauncher<T> {
    private ActivityResultLauncher launcher;
    private MwLauncherListener<T> listener;

    public void setLauncher(ActivityResultLauncher launcher) {
        this.launcher = launcher;
    }

    public void setListener(MwLauncherListener<T> listener) {
        this.listener = listener;
    }

    public ActivityResultLauncher getLauncher() {
        return launcher;
    }

    public MwLauncherListener<T> getListener() {
        return listener;
    }
}
