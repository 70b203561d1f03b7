package com.weldano.minit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.weldano.minit.MinitLayoutIds;

/**
 * Binding of layout layout_action_finish, the finish panel of the NPKI screens.
 */
public abstract class ActionFinishBinding extends NoVariablesBinding {
    @NonNull
    public final android.widget.TextView confirmButton;

    @NonNull
    public final android.widget.TextView finishText;

    protected ActionFinishBinding(Object _bindingComponent, View _root, android.widget.TextView confirmButton, android.widget.TextView finishText) {
        super(_bindingComponent, _root);
        this.confirmButton = confirmButton;
        this.finishText = finishText;
    }

    @NonNull
    public static ActionFinishBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActionFinishBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.<ActionFinishBinding>inflateInternal(inflater, MinitLayoutIds.layout_action_finish, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActionFinishBinding bind(@NonNull View view) {
        return (ActionFinishBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, MinitLayoutIds.layout_action_finish);
    }
}
