package com.weldano.minit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;


/**
 * Data-binding form of layout activity_intro for DataBinderMapperImpl. The screens bind this layout through
 * IntroBinding (view binding); this class holds that binding of the same views in {@link #views}.
 */
public class IntroBindingImpl extends NoVariablesBinding {
    @NonNull
    public final IntroBinding views;

    public IntroBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
        views = IntroBinding.bind(root);
        setRootTag(root);
        invalidateAll();
    }
}
