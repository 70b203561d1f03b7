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
 * Binding of layout activity_widget_setting, in the form view binding generates: the root and one field for each view with an id
 * that the code uses.
 */
public final class WidgetDataSelectBinding implements ViewBinding {
    @NonNull
    private final android.widget.LinearLayout rootView;
    @NonNull
    public final com.weldano.minit.scene.common.view.TitleBarView titleBar;
    @NonNull
    public final android.widget.LinearLayout selectedPhoneLine;
    @NonNull
    public final android.widget.TextView selectPhoneLineText;
    @NonNull
    public final android.widget.LinearLayout displayEntityView;
    @NonNull
    public final android.widget.LinearLayout dataEntityLayout;
    @NonNull
    public final android.widget.LinearLayout widgetDataSelected;
    @NonNull
    public final android.widget.TextView selectDisplayDataText;
    @NonNull
    public final android.widget.LinearLayout voiceEntityLayout;
    @NonNull
    public final android.widget.LinearLayout widgetVoiceSelected;
    @NonNull
    public final android.widget.TextView selectDisplayVoiceText;
    @NonNull
    public final android.widget.LinearLayout smsEntityLayout;
    @NonNull
    public final android.widget.LinearLayout widgetSmsSelected;
    @NonNull
    public final android.widget.TextView selectDisplaySmsText;
    @NonNull
    public final android.widget.LinearLayout widgetRefreshTimeLayout;
    @NonNull
    public final android.widget.LinearLayout widgetRefreshTimeView;
    @NonNull
    public final android.widget.TextView widgetRefreshTimeText;
    @NonNull
    public final android.widget.LinearLayout bottomLayout;

    private WidgetDataSelectBinding(@NonNull android.widget.LinearLayout rootView, @NonNull com.weldano.minit.scene.common.view.TitleBarView titleBar, @NonNull android.widget.LinearLayout selectedPhoneLine, @NonNull android.widget.TextView selectPhoneLineText, @NonNull android.widget.LinearLayout displayEntityView, @NonNull android.widget.LinearLayout dataEntityLayout, @NonNull android.widget.LinearLayout widgetDataSelected, @NonNull android.widget.TextView selectDisplayDataText, @NonNull android.widget.LinearLayout voiceEntityLayout, @NonNull android.widget.LinearLayout widgetVoiceSelected, @NonNull android.widget.TextView selectDisplayVoiceText, @NonNull android.widget.LinearLayout smsEntityLayout, @NonNull android.widget.LinearLayout widgetSmsSelected, @NonNull android.widget.TextView selectDisplaySmsText, @NonNull android.widget.LinearLayout widgetRefreshTimeLayout, @NonNull android.widget.LinearLayout widgetRefreshTimeView, @NonNull android.widget.TextView widgetRefreshTimeText, @NonNull android.widget.LinearLayout bottomLayout) {
        this.rootView = rootView;
        this.titleBar = titleBar;
        this.selectedPhoneLine = selectedPhoneLine;
        this.selectPhoneLineText = selectPhoneLineText;
        this.displayEntityView = displayEntityView;
        this.dataEntityLayout = dataEntityLayout;
        this.widgetDataSelected = widgetDataSelected;
        this.selectDisplayDataText = selectDisplayDataText;
        this.voiceEntityLayout = voiceEntityLayout;
        this.widgetVoiceSelected = widgetVoiceSelected;
        this.selectDisplayVoiceText = selectDisplayVoiceText;
        this.smsEntityLayout = smsEntityLayout;
        this.widgetSmsSelected = widgetSmsSelected;
        this.selectDisplaySmsText = selectDisplaySmsText;
        this.widgetRefreshTimeLayout = widgetRefreshTimeLayout;
        this.widgetRefreshTimeView = widgetRefreshTimeView;
        this.widgetRefreshTimeText = widgetRefreshTimeText;
        this.bottomLayout = bottomLayout;
    }

    @Override
    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WidgetDataSelectBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WidgetDataSelectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(MinitLayoutIds.activity_widget_setting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WidgetDataSelectBinding bind(@NonNull View rootView) {
        com.weldano.minit.scene.common.view.TitleBarView titleBar = rootView.findViewById(R.id.titleBar);
        if (titleBar == null) throw new NullPointerException("Missing view with id: titleBar");
        android.widget.LinearLayout selectedPhoneLine = rootView.findViewById(R.id.selectedPhoneLine);
        if (selectedPhoneLine == null) throw new NullPointerException("Missing view with id: selectedPhoneLine");
        android.widget.TextView selectPhoneLineText = rootView.findViewById(R.id.selectPhoneLineText);
        if (selectPhoneLineText == null) throw new NullPointerException("Missing view with id: selectPhoneLineText");
        android.widget.LinearLayout displayEntityView = rootView.findViewById(R.id.displayEntityView);
        if (displayEntityView == null) throw new NullPointerException("Missing view with id: displayEntityView");
        android.widget.LinearLayout dataEntityLayout = rootView.findViewById(R.id.dataEntityLayout);
        if (dataEntityLayout == null) throw new NullPointerException("Missing view with id: dataEntityLayout");
        android.widget.LinearLayout widgetDataSelected = rootView.findViewById(R.id.widgetDataSelected);
        if (widgetDataSelected == null) throw new NullPointerException("Missing view with id: widgetDataSelected");
        android.widget.TextView selectDisplayDataText = rootView.findViewById(R.id.selectDisplayDataText);
        if (selectDisplayDataText == null) throw new NullPointerException("Missing view with id: selectDisplayDataText");
        android.widget.LinearLayout voiceEntityLayout = rootView.findViewById(R.id.voiceEntityLayout);
        if (voiceEntityLayout == null) throw new NullPointerException("Missing view with id: voiceEntityLayout");
        android.widget.LinearLayout widgetVoiceSelected = rootView.findViewById(R.id.widgetVoiceSelected);
        if (widgetVoiceSelected == null) throw new NullPointerException("Missing view with id: widgetVoiceSelected");
        android.widget.TextView selectDisplayVoiceText = rootView.findViewById(R.id.selectDisplayVoiceText);
        if (selectDisplayVoiceText == null) throw new NullPointerException("Missing view with id: selectDisplayVoiceText");
        android.widget.LinearLayout smsEntityLayout = rootView.findViewById(R.id.smsEntityLayout);
        if (smsEntityLayout == null) throw new NullPointerException("Missing view with id: smsEntityLayout");
        android.widget.LinearLayout widgetSmsSelected = rootView.findViewById(R.id.widgetSmsSelected);
        if (widgetSmsSelected == null) throw new NullPointerException("Missing view with id: widgetSmsSelected");
        android.widget.TextView selectDisplaySmsText = rootView.findViewById(R.id.selectDisplaySmsText);
        if (selectDisplaySmsText == null) throw new NullPointerException("Missing view with id: selectDisplaySmsText");
        android.widget.LinearLayout widgetRefreshTimeLayout = rootView.findViewById(R.id.widgetRefreshTimeLayout);
        if (widgetRefreshTimeLayout == null) throw new NullPointerException("Missing view with id: widgetRefreshTimeLayout");
        android.widget.LinearLayout widgetRefreshTimeView = rootView.findViewById(R.id.widgetRefreshTimeView);
        if (widgetRefreshTimeView == null) throw new NullPointerException("Missing view with id: widgetRefreshTimeView");
        android.widget.TextView widgetRefreshTimeText = rootView.findViewById(R.id.widgetRefreshTimeText);
        if (widgetRefreshTimeText == null) throw new NullPointerException("Missing view with id: widgetRefreshTimeText");
        android.widget.LinearLayout bottomLayout = rootView.findViewById(R.id.bottomLayout);
        if (bottomLayout == null) throw new NullPointerException("Missing view with id: bottomLayout");
        return new WidgetDataSelectBinding((android.widget.LinearLayout) rootView, titleBar, selectedPhoneLine, selectPhoneLineText, displayEntityView, dataEntityLayout, widgetDataSelected, selectDisplayDataText, voiceEntityLayout, widgetVoiceSelected, selectDisplayVoiceText, smsEntityLayout, widgetSmsSelected, selectDisplaySmsText, widgetRefreshTimeLayout, widgetRefreshTimeView, widgetRefreshTimeText, bottomLayout);
    }
}
