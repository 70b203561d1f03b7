package com.weldano.minit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;


/**
 * Data-binding form of layout dialog_permission for DataBinderMapperImpl. The screens bind this layout through
 * PermissionDialogBinding (view binding); this class holds that binding of the same views in {@link #views}.
 */
public class PermissionDialogBindingImpl extends NoVariablesBinding {
    @NonNull
    public final PermissionDialogBinding views;

    public PermissionDialogBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
        views = PermissionDialogBinding.bind(root);
        setRootTag(root);
        invalidateAll();
    }
}
