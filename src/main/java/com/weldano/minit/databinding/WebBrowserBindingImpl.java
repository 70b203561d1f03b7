package com.weldano.minit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;


/**
 * Data-binding form of layout activity_inner_web_view for DataBinderMapperImpl. The screens bind this layout through
 * WebBrowserBinding (view binding); this class holds that binding of the same views in {@link #views}.
 */
public class WebBrowserBindingImpl extends NoVariablesBinding {
    @NonNull
    public final WebBrowserBinding views;

    public WebBrowserBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
        views = WebBrowserBinding.bind(root);
        setRootTag(root);
        invalidateAll();
    }
}
