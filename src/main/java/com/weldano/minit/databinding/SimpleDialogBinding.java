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
 * Binding of layout dialog_simple_txt, in the form view binding generates: the root and one field for each view with an id
 * that the code uses.
 */
public final class SimpleDialogBinding implements ViewBinding {
    @NonNull
    private final android.widget.LinearLayout rootView;
    @NonNull
    public final android.widget.LinearLayout contentLayout;
    @NonNull
    public final android.widget.ScrollView scrollView;
    @NonNull
    public final android.widget.LinearLayout messageLayout;
    @NonNull
    public final android.widget.TextView messageText;
    @NonNull
    public final android.view.View scrollShadow;
    @NonNull
    public final android.widget.TextView cancelText;
    @NonNull
    public final android.widget.TextView submitText;

    private SimpleDialogBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.ScrollView scrollView, @NonNull android.widget.LinearLayout messageLayout, @NonNull android.widget.TextView messageText, @NonNull android.view.View scrollShadow, @NonNull android.widget.TextView cancelText, @NonNull android.widget.TextView submitText) {
        this.rootView = rootView;
        this.scrollView = scrollView;
        this.messageLayout = messageLayout;
        this.messageText = messageText;
        this.scrollShadow = scrollShadow;
        this.cancelText = cancelText;
        this.submitText = submitText;
        this.contentLayout = rootView;
    }

    @Override
    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SimpleDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SimpleDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(MinitLayoutIds.dialog_simple_txt, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SimpleDialogBinding bind(@NonNull View rootView) {
        android.widget.ScrollView scrollView = rootView.findViewById(R.id.scrollView);
        if (scrollView == null) throw new NullPointerException("Missing view with id: scrollView");
        android.widget.LinearLayout messageLayout = rootView.findViewById(R.id.messageLayout);
        if (messageLayout == null) throw new NullPointerException("Missing view with id: messageLayout");
        android.widget.TextView messageText = rootView.findViewById(R.id.messageText);
        if (messageText == null) throw new NullPointerException("Missing view with id: messageText");
        android.view.View scrollShadow = rootView.findViewById(R.id.scrollShadow);
        if (scrollShadow == null) throw new NullPointerException("Missing view with id: scrollShadow");
        android.widget.TextView cancelText = rootView.findViewById(R.id.cancelText);
        if (cancelText == null) throw new NullPointerException("Missing view with id: cancelText");
        android.widget.TextView submitText = rootView.findViewById(R.id.submitText);
        if (submitText == null) throw new NullPointerException("Missing view with id: submitText");
        return new SimpleDialogBinding((android.widget.LinearLayout) rootView, scrollView, messageLayout, messageText, scrollShadow, cancelText, submitText);
    }
}
