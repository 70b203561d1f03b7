package com.weldano.minit.generated.callback;

/**
 * Long-click listener of a binding expression, in the form data binding generates: hands the long click to the binding
 * with the number of its source.
 */
public final class LongClickCallback implements android.view.View.OnLongClickListener {
    final LongClickListener mListener;
    final int mSourceId;

    public LongClickCallback(LongClickListener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public boolean onLongClick(android.view.View callbackArg_0) {
        return mListener._internalCallbackOnLongClick(mSourceId, callbackArg_0);
    }

    public interface LongClickListener {
        boolean _internalCallbackOnLongClick(int sourceId, android.view.View callbackArg_0);
    }
}
