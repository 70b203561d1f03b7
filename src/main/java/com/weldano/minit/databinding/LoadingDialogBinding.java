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
 * Binding of layout dialog_loading (ManagedDialogFragment): the root only.
 */
public abstract class LoadingDialogBinding extends NoVariablesBinding {
    protected LoadingDialogBinding(Object _bindingComponent, View _root) {
        super(_bindingComponent, _root);
    }

    @NonNull
    public static LoadingDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LoadingDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.<LoadingDialogBinding>inflateInternal(inflater, MinitLayoutIds.dialog_loading, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LoadingDialogBinding bind(@NonNull View view) {
        return (LoadingDialogBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, MinitLayoutIds.dialog_loading);
    }
}
