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
 * Binding of layout dialog_two_button_blue, in the form view binding generates: the root and one field for each view with an id
 * that the code uses.
 */
public final class TwoButtonBlueDialogBinding implements ViewBinding {
    @NonNull
    private final android.widget.LinearLayout rootView;
    @NonNull
    public final android.widget.TextView messageTxt;
    @NonNull
    public final android.widget.TextView cancel;
    @NonNull
    public final android.widget.TextView submit;

    private TwoButtonBlueDialogBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.TextView messageTxt, @NonNull android.widget.TextView cancel, @NonNull android.widget.TextView submit) {
        this.rootView = rootView;
        this.messageTxt = messageTxt;
        this.cancel = cancel;
        this.submit = submit;
    }

    @Override
    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TwoButtonBlueDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TwoButtonBlueDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(MinitLayoutIds.dialog_two_button_blue, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TwoButtonBlueDialogBinding bind(@NonNull View rootView) {
        android.widget.TextView messageTxt = rootView.findViewById(R.id.messageTxt);
        if (messageTxt == null) throw new NullPointerException("Missing view with id: messageTxt");
        android.widget.TextView cancel = rootView.findViewById(R.id.cancel);
        if (cancel == null) throw new NullPointerException("Missing view with id: cancel");
        android.widget.TextView submit = rootView.findViewById(R.id.submit);
        if (submit == null) throw new NullPointerException("Missing view with id: submit");
        return new TwoButtonBlueDialogBinding((android.widget.LinearLayout) rootView, messageTxt, cancel, submit);
    }
}
