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
 * Binding of layout item_npki_list (NpkiCertItemView); DataBinderMapperImpl builds it as CertInfoBindingImpl.
 */
public abstract class ItemNpkiListBinding extends NoVariablesBinding {
    @NonNull
    public final android.view.View topMargin;

    protected ItemNpkiListBinding(Object _bindingComponent, View _root, android.view.View topMargin) {
        super(_bindingComponent, _root);
        this.topMargin = topMargin;
    }

    @NonNull
    public static ItemNpkiListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemNpkiListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.<ItemNpkiListBinding>inflateInternal(inflater, MinitLayoutIds.item_npki_list, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemNpkiListBinding bind(@NonNull View view) {
        return (ItemNpkiListBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, MinitLayoutIds.item_npki_list);
    }
}
