package com.weldano.minit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;


/**
 * Data-binding form of layout activity_qr_scan for DataBinderMapperImpl. The screens bind this layout through
 * BarcodeScannerBinding (view binding); this class holds that binding of the same views in {@link #views}.
 */
public class BarcodeScannerBindingImpl extends NoVariablesBinding {
    @NonNull
    public final BarcodeScannerBinding views;

    public BarcodeScannerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
        views = BarcodeScannerBinding.bind(root);
        setRootTag(root);
        invalidateAll();
    }
}
