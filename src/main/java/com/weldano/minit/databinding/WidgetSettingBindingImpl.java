package com.weldano.minit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;


/**
 * Data-binding form of layout activity_widget_theme_setting for DataBinderMapperImpl. The screens bind this layout through
 * WidgetSettingBinding (view binding); this class holds that binding of the same views in {@link #views}.
 */
public class WidgetSettingBindingImpl extends NoVariablesBinding {
    @NonNull
    public final WidgetSettingBinding views;

    public WidgetSettingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
        views = WidgetSettingBinding.bind(root);
        setRootTag(root);
        invalidateAll();
    }
}
