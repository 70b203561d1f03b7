package com.weldano.minit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;


/**
 * Data-binding form of layout dialog_tool_tip for DataBinderMapperImpl. The screens bind this layout through
 * ToolTipDialogBinding (view binding); this class holds that binding of the same views in {@link #views}.
 */
public class ToolTipDialogBindingImpl extends NoVariablesBinding {
    @NonNull
    public final ToolTipDialogBinding views;

    public ToolTipDialogBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
        views = ToolTipDialogBinding.bind(root);
        setRootTag(root);
        invalidateAll();
    }
}
