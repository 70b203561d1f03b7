package com.weldano.mwwebview;

import androidx.activity.ComponentActivity;

/**
 * The screen the plugins work on: the hosting activity (also the result caller their launchers
 * register on) and the wallet web view.
 */
public class MwView {
    private final ComponentActivity activity;
    private final MwWebView webView;

    public MwView(ComponentActivity activity, MwWebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    public ComponentActivity getActivity() {
        return activity;
    }

    public MwWebView getWebView() {
        return webView;
    }

    /**
     * The host as an MwBaseActivity, or null when it is another activity (the plugins then use
     * MwUiExtension).
     */
    public MwBaseActivity getBaseActivity() {
        return activity instanceof MwBaseActivity ? (MwBaseActivity) activity : null;
    }
}
