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
 * Binding of layout dialog_system_check, in the form view binding generates: the root and one field for each view with an id
 * that the code uses.
 */
public final class SystemCheckDialogBinding implements ViewBinding {
    @NonNull
    private final android.widget.LinearLayout rootView;
    @NonNull
    public final android.widget.TextView checkTitleText;
    @NonNull
    public final android.widget.TextView checkOneText;
    @NonNull
    public final android.widget.TextView checkTwoText;
    @NonNull
    public final android.widget.TextView confirmText;

    private SystemCheckDialogBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.TextView checkTitleText, @NonNull android.widget.TextView checkOneText, @NonNull android.widget.TextView checkTwoText, @NonNull android.widget.TextView confirmText) {
        this.rootView = rootView;
        this.checkTitleText = checkTitleText;
        this.checkOneText = checkOneText;
        this.checkTwoText = checkTwoText;
        this.confirmText = confirmText;
    }

    @Override
    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SystemCheckDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SystemCheckDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(MinitLayoutIds.dialog_system_check, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SystemCheckDialogBinding bind(@NonNull View rootView) {
        android.widget.TextView checkTitleText = rootView.findViewById(R.id.checkTitleText);
        if (checkTitleText == null) throw new NullPointerException("Missing view with id: checkTitleText");
        android.widget.TextView checkOneText = rootView.findViewById(R.id.checkOneText);
        if (checkOneText == null) throw new NullPointerException("Missing view with id: checkOneText");
        android.widget.TextView checkTwoText = rootView.findViewById(R.id.checkTwoText);
        if (checkTwoText == null) throw new NullPointerException("Missing view with id: checkTwoText");
        android.widget.TextView confirmText = rootView.findViewById(R.id.confirmText);
        if (confirmText == null) throw new NullPointerException("Missing view with id: confirmText");
        return new SystemCheckDialogBinding((android.widget.LinearLayout) rootView, checkTitleText, checkOneText, checkTwoText, confirmText);
    }
}
