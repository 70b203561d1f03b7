package com.weldano.minit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;


/**
 * Data-binding form of layout layout_custom_webview for DataBinderMapperImpl. The screens bind this layout through
 * CustomWebViewBinding (view binding); this class holds that binding of the same views in {@link #views}.
 */
public class CustomWebViewBindingImpl extends NoVariablesBinding {
    @NonNull
    public final CustomWebViewBinding views;

    public CustomWebViewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View[] roots) {
        super(bindingComponent, roots[0]);
        views = CustomWebViewBinding.bind(roots[0]);
        setRootTag(roots);
        invalidateAll();
    }
}
