package com.weldano.minit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;


/**
 * Data-binding form of layout dialog_two_button_blue for DataBinderMapperImpl. The screens bind this layout through
 * TwoButtonBlueDialogBinding (view binding); this class holds that binding of the same views in {@link #views}.
 */
public class TwoButtonBlueDialogBindingImpl extends NoVariablesBinding {
    @NonNull
    public final TwoButtonBlueDialogBinding views;

    public TwoButtonBlueDialogBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
        views = TwoButtonBlueDialogBinding.bind(root);
        setRootTag(root);
        invalidateAll();
    }
}
