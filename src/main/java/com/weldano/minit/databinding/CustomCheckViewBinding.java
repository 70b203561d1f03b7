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
 * Binding of layout dialog_custom_check_view, in the form view binding generates: the root and one field for each view with an id
 * that the code uses.
 */
public final class CustomCheckViewBinding implements ViewBinding {
    @NonNull
    private final android.widget.LinearLayout rootView;
    @NonNull
    public final android.widget.TextView titleTxt;
    @NonNull
    public final android.widget.TextView messageTxt;
    @NonNull
    public final android.widget.ImageView checkBoxImage;
    @NonNull
    public final android.widget.TextView subTxt;
    @NonNull
    public final android.widget.TextView cancel;
    @NonNull
    public final android.widget.TextView submit;

    private CustomCheckViewBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.TextView titleTxt, @NonNull android.widget.TextView messageTxt, @NonNull android.widget.ImageView checkBoxImage, @NonNull android.widget.TextView subTxt, @NonNull android.widget.TextView cancel, @NonNull android.widget.TextView submit) {
        this.rootView = rootView;
        this.titleTxt = titleTxt;
        this.messageTxt = messageTxt;
        this.checkBoxImage = checkBoxImage;
        this.subTxt = subTxt;
        this.cancel = cancel;
        this.submit = submit;
    }

    @Override
    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CustomCheckViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CustomCheckViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(MinitLayoutIds.dialog_custom_check_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CustomCheckViewBinding bind(@NonNull View rootView) {
        android.widget.TextView titleTxt = rootView.findViewById(R.id.titleTxt);
        if (titleTxt == null) throw new NullPointerException("Missing view with id: titleTxt");
        android.widget.TextView messageTxt = rootView.findViewById(R.id.messageTxt);
        if (messageTxt == null) throw new NullPointerException("Missing view with id: messageTxt");
        android.widget.ImageView checkBoxImage = rootView.findViewById(R.id.checkBoxImage);
        if (checkBoxImage == null) throw new NullPointerException("Missing view with id: checkBoxImage");
        android.widget.TextView subTxt = rootView.findViewById(R.id.subTxt);
        if (subTxt == null) throw new NullPointerException("Missing view with id: subTxt");
        android.widget.TextView cancel = rootView.findViewById(R.id.cancel);
        if (cancel == null) throw new NullPointerException("Missing view with id: cancel");
        android.widget.TextView submit = rootView.findViewById(R.id.submit);
        if (submit == null) throw new NullPointerException("Missing view with id: submit");
        return new CustomCheckViewBinding((android.widget.LinearLayout) rootView, titleTxt, messageTxt, checkBoxImage, subTxt, cancel, submit);
    }
}
