package com.weldano.minit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;


/**
 * Data-binding form of layout dialog_alert for DataBinderMapperImpl. The screens bind this layout through
 * AlertDialogBinding (view binding); this class holds that binding of the same views in {@link #views}.
 */
public class DialogAlertBinding extends NoVariablesBinding {
    @NonNull
    public final AlertDialogBinding views;

    public DialogAlertBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
        views = AlertDialogBinding.bind(root);
        setRootTag(root);
        invalidateAll();
    }
}
