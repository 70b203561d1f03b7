package com.weldano.minit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;


/**
 * Data-binding form of layout layout_image_text_button for DataBinderMapperImpl. The screens bind this layout through
 * ImageTextButtonBinding (view binding); this class holds that binding of the same views in {@link #views}.
 */
public class LayoutImageTextButtonBinding extends NoVariablesBinding {
    @NonNull
    public final ImageTextButtonBinding views;

    public LayoutImageTextButtonBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
        views = ImageTextButtonBinding.bind(root);
        setRootTag(root);
        invalidateAll();
    }
}
