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
 * Binding of layout dialog_alert, in the form view binding generates: the root and one field for each view with an id
 * that the code uses.
 */
public final class AlertDialogBinding implements ViewBinding {
    @NonNull
    private final android.widget.LinearLayout rootView;
    @NonNull
    public final android.widget.LinearLayout contentLayout;
    @NonNull
    public final android.widget.ScrollView messageScroll;
    @NonNull
    public final android.widget.TextView messageText;
    @NonNull
    public final android.widget.LinearLayout buttonLayout;
    @NonNull
    public final android.widget.TextView confirmText;

    private AlertDialogBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.ScrollView messageScroll, @NonNull android.widget.TextView messageText, @NonNull android.widget.LinearLayout buttonLayout, @NonNull android.widget.TextView confirmText) {
        this.rootView = rootView;
        this.messageScroll = messageScroll;
        this.messageText = messageText;
        this.buttonLayout = buttonLayout;
        this.confirmText = confirmText;
        this.contentLayout = rootView;
    }

    @Override
    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AlertDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AlertDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(MinitLayoutIds.dialog_alert, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AlertDialogBinding bind(@NonNull View rootView) {
        android.widget.ScrollView messageScroll = rootView.findViewById(R.id.messageScroll);
        if (messageScroll == null) throw new NullPointerException("Missing view with id: messageScroll");
        android.widget.TextView messageText = rootView.findViewById(R.id.messageText);
        if (messageText == null) throw new NullPointerException("Missing view with id: messageText");
        android.widget.LinearLayout buttonLayout = rootView.findViewById(R.id.buttonLayout);
        if (buttonLayout == null) throw new NullPointerException("Missing view with id: buttonLayout");
        android.widget.TextView confirmText = rootView.findViewById(R.id.confirmText);
        if (confirmText == null) throw new NullPointerException("Missing view with id: confirmText");
        return new AlertDialogBinding((android.widget.LinearLayout) rootView, messageScroll, messageText, buttonLayout, confirmText);
    }
}
