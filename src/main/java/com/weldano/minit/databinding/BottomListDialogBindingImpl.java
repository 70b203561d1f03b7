package com.weldano.minit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;


/**
 * Data-binding form of layout dialog_bottom_list for DataBinderMapperImpl. The screens bind this layout through
 * BottomListDialogBinding (view binding); this class holds that binding of the same views in {@link #views}.
 */
public class BottomListDialogBindingImpl extends NoVariablesBinding {
    @NonNull
    public final BottomListDialogBinding views;

    public BottomListDialogBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
        views = BottomListDialogBinding.bind(root);
        setRootTag(root);
        invalidateAll();
    }
}
