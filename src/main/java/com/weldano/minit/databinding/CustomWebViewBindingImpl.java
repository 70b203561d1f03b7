package com.weldano.minit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;


/**
 * Data-binding form of layout layout_custom_webview for DataBinderMapperImpl. The screens bind this layout through
 * CustomWebViewBinding (view binding); this class holds that binding of the same views in {@link #views}.
 */
public class CustomWebViewBindingImpl extends ViewDataBinding {
    @NonNull
    public final CustomWebViewBinding views;

    private long mDirtyFlags = -1L;

    public CustomWebViewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View[] roots) {
        super(bindingComponent, roots[0], 0);
        views = CustomWebViewBinding.bind(roots[0]);
        setRootTag(roots);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The layout declares no variables.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
