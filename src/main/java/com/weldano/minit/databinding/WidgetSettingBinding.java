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
 * Binding of layout activity_widget_theme_setting, in the form view binding generates: the root and one field for each view with an id
 * that the code uses.
 */
public final class WidgetSettingBinding implements ViewBinding {
    @NonNull
    private final android.widget.FrameLayout rootView;
    @NonNull
    public final android.widget.FrameLayout rootLayout;
    @NonNull
    public final android.widget.LinearLayout containerLayout;
    @NonNull
    public final android.widget.ImageView closeButton;
    @NonNull
    public final android.widget.FrameLayout simpleWidgetBg;
    @NonNull
    public final android.widget.FrameLayout simpleWidget;
    @NonNull
    public final android.widget.LinearLayout bottomLayout;
    @NonNull
    public final android.widget.TextView skinBlack;
    @NonNull
    public final android.widget.TextView skinWhite;
    @NonNull
    public final android.widget.SeekBar alpha;
    @NonNull
    public final android.widget.TextView alphaPercentage;
    @NonNull
    public final android.widget.TextView widgetTip;
    @NonNull
    public final android.widget.TextView moveToWidgetSetting;
    @NonNull
    public final android.widget.TextView confirm;

    private WidgetSettingBinding(@NonNull android.widget.FrameLayout rootView, @NonNull android.widget.LinearLayout containerLayout, @NonNull android.widget.ImageView closeButton, @NonNull android.widget.FrameLayout simpleWidgetBg, @NonNull android.widget.FrameLayout simpleWidget, @NonNull android.widget.LinearLayout bottomLayout, @NonNull android.widget.TextView skinBlack, @NonNull android.widget.TextView skinWhite, @NonNull android.widget.SeekBar alpha, @NonNull android.widget.TextView alphaPercentage, @NonNull android.widget.TextView widgetTip, @NonNull android.widget.TextView moveToWidgetSetting, @NonNull android.widget.TextView confirm) {
        this.rootView = rootView;
        this.containerLayout = containerLayout;
        this.closeButton = closeButton;
        this.simpleWidgetBg = simpleWidgetBg;
        this.simpleWidget = simpleWidget;
        this.bottomLayout = bottomLayout;
        this.skinBlack = skinBlack;
        this.skinWhite = skinWhite;
        this.alpha = alpha;
        this.alphaPercentage = alphaPercentage;
        this.widgetTip = widgetTip;
        this.moveToWidgetSetting = moveToWidgetSetting;
        this.confirm = confirm;
        this.rootLayout = rootView;
    }

    @Override
    @NonNull
    public android.widget.FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WidgetSettingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WidgetSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(MinitLayoutIds.activity_widget_theme_setting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WidgetSettingBinding bind(@NonNull View rootView) {
        android.widget.LinearLayout containerLayout = rootView.findViewById(R.id.containerLayout);
        if (containerLayout == null) throw new NullPointerException("Missing view with id: containerLayout");
        android.widget.ImageView closeButton = rootView.findViewById(R.id.closeButton);
        if (closeButton == null) throw new NullPointerException("Missing view with id: closeButton");
        android.widget.FrameLayout simpleWidgetBg = rootView.findViewById(R.id.simpleWidgetBg);
        if (simpleWidgetBg == null) throw new NullPointerException("Missing view with id: simpleWidgetBg");
        android.widget.FrameLayout simpleWidget = rootView.findViewById(R.id.simpleWidget);
        if (simpleWidget == null) throw new NullPointerException("Missing view with id: simpleWidget");
        android.widget.LinearLayout bottomLayout = rootView.findViewById(R.id.bottomLayout);
        if (bottomLayout == null) throw new NullPointerException("Missing view with id: bottomLayout");
        android.widget.TextView skinBlack = rootView.findViewById(R.id.skinBlack);
        if (skinBlack == null) throw new NullPointerException("Missing view with id: skinBlack");
        android.widget.TextView skinWhite = rootView.findViewById(R.id.skinWhite);
        if (skinWhite == null) throw new NullPointerException("Missing view with id: skinWhite");
        android.widget.SeekBar alpha = rootView.findViewById(R.id.alpha);
        if (alpha == null) throw new NullPointerException("Missing view with id: alpha");
        android.widget.TextView alphaPercentage = rootView.findViewById(R.id.alphaPercentage);
        if (alphaPercentage == null) throw new NullPointerException("Missing view with id: alphaPercentage");
        android.widget.TextView widgetTip = rootView.findViewById(R.id.widgetTip);
        if (widgetTip == null) throw new NullPointerException("Missing view with id: widgetTip");
        android.widget.TextView moveToWidgetSetting = rootView.findViewById(R.id.moveToWidgetSetting);
        if (moveToWidgetSetting == null) throw new NullPointerException("Missing view with id: moveToWidgetSetting");
        android.widget.TextView confirm = rootView.findViewById(R.id.confirm);
        if (confirm == null) throw new NullPointerException("Missing view with id: confirm");
        return new WidgetSettingBinding((android.widget.FrameLayout) rootView, containerLayout, closeButton, simpleWidgetBg, simpleWidget, bottomLayout, skinBlack, skinWhite, alpha, alphaPercentage, widgetTip, moveToWidgetSetting, confirm);
    }
}
