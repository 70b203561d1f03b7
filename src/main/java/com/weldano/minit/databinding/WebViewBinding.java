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
 * Binding of layout activity_initial_web_view, in the form view binding generates: the root and one field for each view with an id
 * that the code uses.
 */
public final class WebViewBinding implements ViewBinding {
    @NonNull
    private final android.widget.FrameLayout rootView;
    @NonNull
    public final android.widget.FrameLayout rootLayout;
    @NonNull
    public final com.weldano.mwwebview.MwWebView webView;

    private WebViewBinding(@NonNull android.widget.FrameLayout rootView, @NonNull com.weldano.mwwebview.MwWebView webView) {
        this.rootView = rootView;
        this.webView = webView;
        this.rootLayout = rootView;
    }

    @Override
    @NonNull
    public android.widget.FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WebViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WebViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(MinitLayoutIds.activity_initial_web_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WebViewBinding bind(@NonNull View rootView) {
        com.weldano.mwwebview.MwWebView webView = rootView.findViewById(R.id.webView);
        if (webView == null) throw new NullPointerException("Missing view with id: webView");
        return new WebViewBinding((android.widget.FrameLayout) rootView, webView);
    }
}
