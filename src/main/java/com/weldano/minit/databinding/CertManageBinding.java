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
 * Binding of layout activity_npki_manager: the root only. No screen in the tree sets this layout.
 */
public abstract class CertManageBinding extends NoVariablesBinding {
    protected CertManageBinding(Object _bindingComponent, View _root) {
        super(_bindingComponent, _root);
    }

    @NonNull
    public static CertManageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CertManageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.<CertManageBinding>inflateInternal(inflater, MinitLayoutIds.activity_npki_manager, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static CertManageBinding bind(@NonNull View view) {
        return (CertManageBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, MinitLayoutIds.activity_npki_manager);
    }
}
