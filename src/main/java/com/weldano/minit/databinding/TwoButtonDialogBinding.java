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
 * Binding of layout dialog_two_button, in the form view binding generates: the root and one field for each view with an id
 * that the code uses.
 */
public final class TwoButtonDialogBinding implements ViewBinding {
    @NonNull
    private final android.widget.LinearLayout rootView;
    @NonNull
    public final android.widget.LinearLayout contentLayout;
    @NonNull
    public final android.widget.TextView titleTxt;
    @NonNull
    public final android.widget.ScrollView scrollLayout;
    @NonNull
    public final android.widget.LinearLayout messageLayout;
    @NonNull
    public final android.widget.TextView messageTxt;
    @NonNull
    public final android.view.View scrollViewShadow;
    @NonNull
    public final android.widget.TextView submit;
    @NonNull
    public final android.widget.TextView cancel;

    private TwoButtonDialogBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.TextView titleTxt, @NonNull android.widget.ScrollView scrollLayout, @NonNull android.widget.LinearLayout messageLayout, @NonNull android.widget.TextView messageTxt, @NonNull android.view.View scrollViewShadow, @NonNull android.widget.TextView submit, @NonNull android.widget.TextView cancel) {
        this.rootView = rootView;
        this.titleTxt = titleTxt;
        this.scrollLayout = scrollLayout;
        this.messageLayout = messageLayout;
        this.messageTxt = messageTxt;
        this.scrollViewShadow = scrollViewShadow;
        this.submit = submit;
        this.cancel = cancel;
        this.contentLayout = rootView;
    }

    @Override
    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TwoButtonDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TwoButtonDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(MinitLayoutIds.dialog_two_button, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TwoButtonDialogBinding bind(@NonNull View rootView) {
        android.widget.TextView titleTxt = rootView.findViewById(R.id.titleTxt);
        if (titleTxt == null) throw new NullPointerException("Missing view with id: titleTxt");
        android.widget.ScrollView scrollLayout = rootView.findViewById(R.id.scrollLayout);
        if (scrollLayout == null) throw new NullPointerException("Missing view with id: scrollLayout");
        android.widget.LinearLayout messageLayout = rootView.findViewById(R.id.messageLayout);
        if (messageLayout == null) throw new NullPointerException("Missing view with id: messageLayout");
        android.widget.TextView messageTxt = rootView.findViewById(R.id.messageTxt);
        if (messageTxt == null) throw new NullPointerException("Missing view with id: messageTxt");
        android.view.View scrollViewShadow = rootView.findViewById(R.id.scrollViewShadow);
        if (scrollViewShadow == null) throw new NullPointerException("Missing view with id: scrollViewShadow");
        android.widget.TextView submit = rootView.findViewById(R.id.submit);
        if (submit == null) throw new NullPointerException("Missing view with id: submit");
        android.widget.TextView cancel = rootView.findViewById(R.id.cancel);
        if (cancel == null) throw new NullPointerException("Missing view with id: cancel");
        return new TwoButtonDialogBinding((android.widget.LinearLayout) rootView, titleTxt, scrollLayout, messageLayout, messageTxt, scrollViewShadow, submit, cancel);
    }
}
