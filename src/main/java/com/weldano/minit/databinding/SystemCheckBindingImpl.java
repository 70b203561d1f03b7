package com.weldano.minit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;


/**
 * Data-binding form of layout dialog_system_check for DataBinderMapperImpl. The screens bind this layout through
 * SystemCheckDialogBinding (view binding); this class holds that binding of the same views in {@link #views}.
 */
public class SystemCheckBindingImpl extends NoVariablesBinding {
    @NonNull
    public final SystemCheckDialogBinding views;

    public SystemCheckBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
        views = SystemCheckDialogBinding.bind(root);
        setRootTag(root);
        invalidateAll();
    }
}
