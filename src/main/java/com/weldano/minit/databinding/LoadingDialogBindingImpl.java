package com.weldano.minit.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.weldano.minit.R;

/**
 * Binds layout dialog_loading: the root (slot 0) and the views found by id (slots 1 to 0).
 */
public class LoadingDialogBindingImpl extends LoadingDialogBinding {

    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
    }

    public LoadingDialogBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, sViewsWithIds));
    }

    private LoadingDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        ((android.widget.FrameLayout) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
