/*
 * Binds the intro screen's root layout and two image views, with no variables. The constructor
 * maps four slots, checks the type of the background view and clears the root's tag. It then
 * stores this binding on the root and schedules one pass, which only resets mDirtyFlags.
 */
package com.weldano.ailayer.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.weldano.ailayer.ViewIds;

public final class IntroViewBinding extends IntroViewBindingBase  {

    /**
     * Slot 0 is the root, and these three ids fill slots 1 to 3, so four slots are requested
     * below.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.introBackgroundView, 1);
        sViewsWithIds.put(ViewIds.introBackgroundImageView, 2);
        sViewsWithIds.put(ViewIds.introAnimImageView, 3);
    }

    public long mDirtyFlags = -1L;

    public IntroViewBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    private IntroViewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 3 is the animated image and slot 2 the background image. Slot 0 is kept as
        // rootLayout, which is why the root's tag is cleared through that field.
        super(bindingComponent, root, (ImageView) bindings[3], (ImageView) bindings[2], (ConstraintLayout) bindings[0]);
        // The background view has no field in the base class; only its type is checked.
        View introBackgroundView = (View) bindings[1];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Runs last, so every field is already set when the first pass is scheduled.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value counts as pending, and only executeBindings sets it back to zero.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
