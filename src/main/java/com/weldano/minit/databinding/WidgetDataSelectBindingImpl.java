package com.weldano.minit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;


/**
 * Data-binding form of layout activity_widget_setting for DataBinderMapperImpl. The screens bind this layout through
 * WidgetDataSelectBinding (view binding); this class holds that binding of the same views in {@link #views}.
 */
public class WidgetDataSelectBindingImpl extends NoVariablesBinding {
    @NonNull
    public final WidgetDataSelectBinding views;

    public WidgetDataSelectBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
        views = WidgetDataSelectBinding.bind(root);
        setRootTag(root);
        invalidateAll();
    }
}
