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
 * Binding of layout activity_inner_web_view, in the form view binding generates: the root and one field for each view with an id
 * that the code uses.
 */
public final class WebBrowserBinding implements ViewBinding {
    @NonNull
    private final android.widget.LinearLayout rootView;
    @NonNull
    public final LayoutTitlebarBinding titlebar;
    @NonNull
    public final com.weldano.minit.webview.CustomWebView innerWebView;
    @NonNull
    public final android.widget.LinearLayout bottomToolBar;
    @NonNull
    public final android.widget.ImageView backHistory;
    @NonNull
    public final android.widget.ImageView forwardHistory;
    @NonNull
    public final android.widget.ImageView otherBrowser;

    private WebBrowserBinding(@NonNull android.widget.LinearLayout rootView, @NonNull LayoutTitlebarBinding titlebar, @NonNull com.weldano.minit.webview.CustomWebView innerWebView, @NonNull android.widget.LinearLayout bottomToolBar, @NonNull android.widget.ImageView backHistory, @NonNull android.widget.ImageView forwardHistory, @NonNull android.widget.ImageView otherBrowser) {
        this.rootView = rootView;
        this.titlebar = titlebar;
        this.innerWebView = innerWebView;
        this.bottomToolBar = bottomToolBar;
        this.backHistory = backHistory;
        this.forwardHistory = forwardHistory;
        this.otherBrowser = otherBrowser;
    }

    @Override
    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WebBrowserBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WebBrowserBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(MinitLayoutIds.activity_inner_web_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WebBrowserBinding bind(@NonNull View rootView) {
        View titlebarView = rootView.findViewById(R.id.titlebar);
        if (titlebarView == null) throw new NullPointerException("Missing view with id: titlebar");
        LayoutTitlebarBinding titlebar = LayoutTitlebarBinding.bind(titlebarView);
        com.weldano.minit.webview.CustomWebView innerWebView = rootView.findViewById(R.id.innerWebView);
        if (innerWebView == null) throw new NullPointerException("Missing view with id: innerWebView");
        android.widget.LinearLayout bottomToolBar = rootView.findViewById(R.id.bottomToolBar);
        if (bottomToolBar == null) throw new NullPointerException("Missing view with id: bottomToolBar");
        android.widget.ImageView backHistory = rootView.findViewById(R.id.backHistory);
        if (backHistory == null) throw new NullPointerException("Missing view with id: backHistory");
        android.widget.ImageView forwardHistory = rootView.findViewById(R.id.forwardHistory);
        if (forwardHistory == null) throw new NullPointerException("Missing view with id: forwardHistory");
        android.widget.ImageView otherBrowser = rootView.findViewById(R.id.otherBrowser);
        if (otherBrowser == null) throw new NullPointerException("Missing view with id: otherBrowser");
        return new WebBrowserBinding((android.widget.LinearLayout) rootView, titlebar, innerWebView, bottomToolBar, backHistory, forwardHistory, otherBrowser);
    }
}
