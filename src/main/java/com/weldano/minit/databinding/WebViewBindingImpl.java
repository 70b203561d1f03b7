package com.weldano.minit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;


/**
 * Data-binding form of layout activity_initial_web_view for DataBinderMapperImpl. The screens bind this layout through
 * WebViewBinding (view binding); this class holds that binding of the same views in {@link #views}.
 */
public class WebViewBindingImpl extends NoVariablesBinding {
    @NonNull
    public final WebViewBinding views;

    public WebViewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
        views = WebViewBinding.bind(root);
        setRootTag(root);
        invalidateAll();
    }
}
