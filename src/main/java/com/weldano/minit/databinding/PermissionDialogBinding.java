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
 * Binding of layout dialog_permission, in the form view binding generates: the root and one field for each view with an id
 * that the code uses.
 */
public final class PermissionDialogBinding implements ViewBinding {
    @NonNull
    private final android.widget.LinearLayout rootView;
    @NonNull
    public final android.widget.TextView nextText;
    @NonNull
    public final android.widget.TextView submitText;
    @NonNull
    public final android.widget.TextView finishText;

    private PermissionDialogBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.TextView nextText, @NonNull android.widget.TextView submitText, @NonNull android.widget.TextView finishText) {
        this.rootView = rootView;
        this.nextText = nextText;
        this.submitText = submitText;
        this.finishText = finishText;
    }

    @Override
    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PermissionDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PermissionDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(MinitLayoutIds.dialog_permission, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PermissionDialogBinding bind(@NonNull View rootView) {
        android.widget.TextView nextText = rootView.findViewById(R.id.nextText);
        if (nextText == null) throw new NullPointerException("Missing view with id: nextText");
        android.widget.TextView submitText = rootView.findViewById(R.id.submitText);
        if (submitText == null) throw new NullPointerException("Missing view with id: submitText");
        android.widget.TextView finishText = rootView.findViewById(R.id.finishText);
        if (finishText == null) throw new NullPointerException("Missing view with id: finishText");
        return new PermissionDialogBinding((android.widget.LinearLayout) rootView, nextText, submitText, finishText);
    }
}
