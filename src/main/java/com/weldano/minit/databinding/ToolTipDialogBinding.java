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
 * Binding of layout dialog_tool_tip, in the form view binding generates: the root and one field for each view with an id
 * that the code uses.
 */
public final class ToolTipDialogBinding implements ViewBinding {
    @NonNull
    private final android.widget.FrameLayout rootView;
    @NonNull
    public final android.view.View bgView;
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
    public final android.widget.ImageView popupClose;

    private ToolTipDialogBinding(@NonNull android.widget.FrameLayout rootView, @NonNull android.view.View bgView, @NonNull android.widget.LinearLayout contentLayout, @NonNull android.widget.TextView titleTxt, @NonNull android.widget.ScrollView scrollLayout, @NonNull android.widget.LinearLayout messageLayout, @NonNull android.widget.TextView messageTxt, @NonNull android.view.View scrollViewShadow, @NonNull android.widget.ImageView popupClose) {
        this.rootView = rootView;
        this.bgView = bgView;
        this.contentLayout = contentLayout;
        this.titleTxt = titleTxt;
        this.scrollLayout = scrollLayout;
        this.messageLayout = messageLayout;
        this.messageTxt = messageTxt;
        this.scrollViewShadow = scrollViewShadow;
        this.popupClose = popupClose;
    }

    @Override
    @NonNull
    public android.widget.FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ToolTipDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ToolTipDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(MinitLayoutIds.dialog_tool_tip, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ToolTipDialogBinding bind(@NonNull View rootView) {
        android.view.View bgView = rootView.findViewById(R.id.bgView);
        if (bgView == null) throw new NullPointerException("Missing view with id: bgView");
        android.widget.LinearLayout contentLayout = rootView.findViewById(R.id.contentLayout);
        if (contentLayout == null) throw new NullPointerException("Missing view with id: contentLayout");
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
        android.widget.ImageView popupClose = rootView.findViewById(R.id.popupClose);
        if (popupClose == null) throw new NullPointerException("Missing view with id: popupClose");
        return new ToolTipDialogBinding((android.widget.FrameLayout) rootView, bgView, contentLayout, titleTxt, scrollLayout, messageLayout, messageTxt, scrollViewShadow, popupClose);
    }
}
