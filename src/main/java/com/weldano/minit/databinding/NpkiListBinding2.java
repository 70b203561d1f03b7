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
 * Binding of layout activity_npkilist (DataBinderMapperImpl builds it as NpkiImportBindingImpl2): the root only. No screen in the tree sets this layout.
 */
public abstract class NpkiListBinding2 extends NoVariablesBinding {
    protected NpkiListBinding2(Object _bindingComponent, View _root) {
        super(_bindingComponent, _root);
    }

    @NonNull
    public static NpkiListBinding2 inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NpkiListBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.<NpkiListBinding2>inflateInternal(inflater, MinitLayoutIds.activity_npkilist, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static NpkiListBinding2 bind(@NonNull View view) {
        return (NpkiListBinding2) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, MinitLayoutIds.activity_npkilist);
    }
}
