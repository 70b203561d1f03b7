package com.weldano.minit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;


/**
 * Data-binding form of layout dialog_simple_txt for DataBinderMapperImpl. The screens bind this layout through
 * SimpleDialogBinding (view binding); this class holds that binding of the same views in {@link #views}.
 */
public class SimpleDialogBindingImpl extends NoVariablesBinding {
    @NonNull
    public final SimpleDialogBinding views;

    public SimpleDialogBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
        views = SimpleDialogBinding.bind(root);
        setRootTag(root);
        invalidateAll();
    }
}
