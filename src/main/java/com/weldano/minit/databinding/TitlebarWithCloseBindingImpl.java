package com.weldano.minit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;


/**
 * Data-binding form of layout layout_titlebar_with_close for DataBinderMapperImpl. The screens bind this layout through
 * TitlebarWithCloseBinding (view binding); this class holds that binding of the same views in {@link #views}.
 */
public class TitlebarWithCloseBindingImpl extends NoVariablesBinding {
    @NonNull
    public final TitlebarWithCloseBinding views;

    public TitlebarWithCloseBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
        views = TitlebarWithCloseBinding.bind(root);
        setRootTag(root);
        invalidateAll();
    }
}
