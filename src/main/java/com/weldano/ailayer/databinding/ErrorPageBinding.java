/*
 * Binds an error page whose two buttons report back to an ErrorView model. The constructor maps
 * seven slots, creates click listeners with ids 1 and 2, and invalidates everything; the next pass
 * attaches those listeners. On each click the handler reads mModel at that moment and passes a
 * retry type to the model's callback. mDirtyFlags, guarded by the instance lock, uses bit 0x1 for
 * a new model and bit 0x2 for a full invalidation.
 */
package com.weldano.ailayer.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.weldano.ailayer.ViewIds;
import com.weldano.ailayer.features.view.errorpage.ErrorRetryType;
import com.weldano.ailayer.features.view.errorpage.ErrorView;
import com.weldano.ailayer.generated.callback.ClickCallback;
import com.weldano.ailayer.generated.callback.ClickListener;

public final class ErrorPageBinding extends ErrorPageBindingBase implements ClickCallback {

    /**
     * The buttons in slots 1 and 2 are not listed here; they are read from slots 1 and 2 of the
     * mapped array, and their tags are cleared once mapping is done.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.contentBorder, 3);
        sViewsWithIds.put(ViewIds.warningIcon, 4);
        sViewsWithIds.put(ViewIds.title, 5);
        sViewsWithIds.put(ViewIds.mainContent, 6);
    }

    public long mDirtyFlags = -1L;

    public final ClickListener mCallback1;
    public final ClickListener mCallback2;

    public ErrorPageBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }

    private ErrorPageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2 becomes primaryButton and slot 1 becomes secondaryButton, following the base
        // constructor's parameter order.
        super(bindingComponent, root, (Button) bindings[2], (Button) bindings[1], (ConstraintLayout) bindings[3],
                (TextView) bindings[6], (TextView) bindings[5]);
        // The warning icon has no field in the base class; only its type is checked.
        ImageView warningIcon = (ImageView) bindings[4];
        this.primaryButton.setTag(null);
        this.secondaryButton.setTag(null);
        ((ConstraintLayout) bindings[0]).setTag(null);
        setRootTag(root);
        // The id given here comes back as sourceId in _internalCallbackOnClick and decides the
        // retry type.
        mCallback1 = new ClickListener(this, 1);
        mCallback2 = new ClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // Sets only 0x2 and drops any pending 0x1. executeBindings reacts to 0x2 alone, so
                // the next pass attaches the listeners again.
                mDirtyFlags = 0x2L;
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
        // Id 1 is the model variable. Any other id returns false, so the caller knows the value
        // was not applied.
        if (1 == variableId) {
            setModel((ErrorView) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public final void setModel(@Nullable ErrorView Model) {
        // Written outside the lock. The click handler copies mModel into a local, so a single
        // click works with a single model.
        mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of this binding under id 1, the same id that setVariable accepts.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void executeBindings() {
        // Reads and clears the flags in one locked step. A change made during the pass raises a
        // new flag for the next pass and is not lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Click listeners are set only after all bindings were invalidated.
        if ((dirtyFlags & 0x2L) != 0) {
            // When only 0x1 is set (a new model), the listeners are not set again. They do not
            // need to be, because they read mModel on every click.
            this.primaryButton.setOnClickListener(mCallback2);
            this.secondaryButton.setOnClickListener(mCallback1);
        }
    }

    // callback impls
    // mCallback1 is the secondary (refresh) button, mCallback2 the primary (close) button.
    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        ErrorView model = mModel;
        // A null model or a null callback makes the click do nothing. For example, sourceId 1
        // gives RELOAD and sourceId 2 gives FINISH.
        if (model != null && model.getRetryCallback() != null) {
            model.getRetryCallback().invoke(sourceId == 1 ? ErrorRetryType.RELOAD : ErrorRetryType.FINISH);
        }
    }
}
