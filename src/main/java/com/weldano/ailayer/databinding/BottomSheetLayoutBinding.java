/*
 * Binds the bottom sheet layout's views to typed fields and has no variables. The constructor maps
 * the inflated tree into an eight-slot array, casts the slots into the base class fields, stores
 * this binding on the root and schedules a first pass. mDirtyFlags is read and written only under
 * the instance lock and records whether that pass is still due.
 */
package com.weldano.ailayer.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.weldano.ailayer.ViewIds;
import com.weldano.ailayer.features.view.ALWebView;

public final class BottomSheetLayoutBinding extends BottomSheetLayoutBindingBase  {

    /**
     * Maps each view id to its slot in the array built by mapBindings. Slot 0 is the root, so
     * these ids fill slots 1 to 7 and the size passed below is 8.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.contentView, 1);
        sViewsWithIds.put(ViewIds.bottomSheetTopArea, 2);
        sViewsWithIds.put(ViewIds.bottomSheetBar, 3);
        sViewsWithIds.put(ViewIds.webViewContainer, 4);
        sViewsWithIds.put(ViewIds.webView, 5);
        sViewsWithIds.put(ViewIds.loadingCoverView, 6);
        sViewsWithIds.put(ViewIds.progressBar, 7);
    }

    /**
     * Starts with every bit set; the constructor then narrows it to 0x1 through invalidateAll.
     */
    public long mDirtyFlags = -1L;

    public BottomSheetLayoutBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
    }

    private BottomSheetLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slot numbers must match sViewsWithIds: 3 is the bar, 2 the top area, 6 the loading
        // cover, 7 the progress bar, 5 the web view and 4 its container. If a view in the layout
        // has another type, its cast throws here.
        super(bindingComponent, root, (View) bindings[3], (ConstraintLayout) bindings[2], (View) bindings[6],
                (ProgressBar) bindings[7], (ALWebView) bindings[5], (FrameLayout) bindings[4]);
        // The content view has no field in the base class; only its type is checked.
        LinearLayout contentView = (LinearLayout) bindings[1];
        ((ConstraintLayout) bindings[0]).setTag(null);
        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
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
            // No expressions are evaluated, so a pass only clears the flags, and
            // hasPendingBindings returns false afterwards.
            mDirtyFlags = 0;
        }
    }
}
