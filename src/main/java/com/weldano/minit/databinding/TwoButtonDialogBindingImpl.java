package com.weldano.minit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;


/**
 * Data-binding form of layout dialog_two_button for DataBinderMapperImpl. The screens bind this layout through
 * TwoButtonDialogBinding (view binding); this class holds that binding of the same views in {@link #views}.
 */
public class TwoButtonDialogBindingImpl extends NoVariablesBinding {
    @NonNull
    public final TwoButtonDialogBinding views;

    public TwoButtonDialogBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
        views = TwoButtonDialogBinding.bind(root);
        setRootTag(root);
        invalidateAll();
    }
}
