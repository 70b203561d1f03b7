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
 * Binding of layout activity_simple_auth, in the form view binding generates: the root and one field for each view with an id
 * that the code uses.
 */
public final class WebViewBinding2 implements ViewBinding {
    @NonNull
    private final android.widget.FrameLayout rootView;
    @NonNull
    public final com.weldano.minit.webview.CustomWebView webView;

    private WebViewBinding2(@NonNull android.widget.FrameLayout rootView, @NonNull com.weldano.minit.webview.CustomWebView webView) {
        this.rootView = rootView;
        this.webView = webView;
    }

    @Override
    @NonNull
    public android.widget.FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WebViewBinding2 inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WebViewBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(MinitLayoutIds.activity_simple_auth, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WebViewBinding2 bind(@NonNull View rootView) {
        com.weldano.minit.webview.CustomWebView webView = rootView.findViewById(R.id.webView);
        if (webView == null) throw new NullPointerException("Missing view with id: webView");
        return new WebViewBinding2((android.widget.FrameLayout) rootView, webView);
    }
}
