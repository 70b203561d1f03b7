package com.weldano.minit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;


/**
 * Data-binding form of layout activity_simple_auth for DataBinderMapperImpl. The screens bind this layout through
 * WebViewBinding2 (view binding); this class holds that binding of the same views in {@link #views}.
 */
public class WebViewBindingImpl2 extends NoVariablesBinding {
    @NonNull
    public final WebViewBinding2 views;

    public WebViewBindingImpl2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
        views = WebViewBinding2.bind(root);
        setRootTag(root);
        invalidateAll();
    }
}
