package com.weldano.minit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.weldano.minit.MinitLayoutIds;
import com.weldano.minit.R;

/**
 * Binding of layout layout_custom_webview, in the form view binding generates: the root and one field for each view with an id
 * that the code uses.
 */
public final class CustomWebViewBinding implements ViewBinding {
    @NonNull
    private final android.widget.FrameLayout rootView;
    @NonNull
    public final com.weldano.minit.webview.ObservableWebView webView;
    @NonNull
    public final android.widget.FrameLayout windowWebViewContainer;
    @NonNull
    public final android.widget.ProgressBar progressBar;

    private CustomWebViewBinding(@NonNull android.widget.FrameLayout rootView, @NonNull com.weldano.minit.webview.ObservableWebView webView, @NonNull android.widget.FrameLayout windowWebViewContainer, @NonNull android.widget.ProgressBar progressBar) {
        this.rootView = rootView;
        this.webView = webView;
        this.windowWebViewContainer = windowWebViewContainer;
        this.progressBar = progressBar;
    }

    @Override
    @NonNull
    public android.widget.FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CustomWebViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CustomWebViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(MinitLayoutIds.layout_custom_webview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CustomWebViewBinding bind(@NonNull View rootView) {
        com.weldano.minit.webview.ObservableWebView webView = rootView.findViewById(R.id.webView);
        if (webView == null) throw new NullPointerException("Missing view with id: webView");
        android.widget.FrameLayout windowWebViewContainer = rootView.findViewById(R.id.windowWebViewContainer);
        if (windowWebViewContainer == null) throw new NullPointerException("Missing view with id: windowWebViewContainer");
        android.widget.ProgressBar progressBar = rootView.findViewById(R.id.progressBar);
        if (progressBar == null) throw new NullPointerException("Missing view with id: progressBar");
        return new CustomWebViewBinding((android.widget.FrameLayout) rootView, webView, windowWebViewContainer, progressBar);
    }
}
