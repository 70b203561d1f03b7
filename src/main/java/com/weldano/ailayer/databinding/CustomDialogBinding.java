/*
 * Gives a dialog layout's title, message and two button texts typed fields, with no variables or
 * expressions. The constructor fills a seven-slot array from the view tree, checks the type of
 * each slot and stores this binding on the root. It then schedules one pass, whose only work is to
 * clear mDirtyFlags.
 */
package com.weldano.ailayer.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.weldano.ailayer.ViewIds;

public final class CustomDialogBinding extends CustomDialogBindingBase  {

    /**
     * Slots 1 to 6 come from these view ids. Slot 0 is the root, which is why 7 is passed to
     * mapBindings.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.title, 1);
        sViewsWithIds.put(ViewIds.message, 2);
        sViewsWithIds.put(ViewIds.underLine, 3);
        sViewsWithIds.put(ViewIds.navigationArea, 4);
        sViewsWithIds.put(ViewIds.negativeButton, 5);
        sViewsWithIds.put(ViewIds.positiveButton, 6);
    }

    public long mDirtyFlags = -1L;

    public CustomDialogBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }

    private CustomDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base constructor takes message, negative button, positive button and title in that
        // order, so the slots go in as 2, 5, 6, 1. Mixing them up would put text in the wrong
        // view.
        super(bindingComponent, root, (TextView) bindings[2], (TextView) bindings[5], (TextView) bindings[6],
                (TextView) bindings[1]);
        // These views have no field in the base class; only their types are checked.
        ConstraintLayout navigationArea = (ConstraintLayout) bindings[4];
        View underLine = (View) bindings[3];
        ((ConstraintLayout) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Schedules executeBindings instead of running it now, so hasPendingBindings returns true
        // until that pass has run.
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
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
