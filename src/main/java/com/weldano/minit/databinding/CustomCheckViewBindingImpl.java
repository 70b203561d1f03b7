package com.weldano.minit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;


/**
 * Data-binding form of layout dialog_custom_check_view for DataBinderMapperImpl. The screens bind this layout through
 * CustomCheckViewBinding (view binding); this class holds that binding of the same views in {@link #views}.
 */
public class CustomCheckViewBindingImpl extends NoVariablesBinding {
    @NonNull
    public final CustomCheckViewBinding views;

    public CustomCheckViewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
        views = CustomCheckViewBinding.bind(root);
        setRootTag(root);
        invalidateAll();
    }
}
