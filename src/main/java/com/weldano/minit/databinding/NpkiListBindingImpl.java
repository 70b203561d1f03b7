package com.weldano.minit.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.weldano.minit.R;

/**
 * Binds layout activity_npki_remove: the root (slot 0) and the views found by id (slots 1 to 7).
 */
public class NpkiListBindingImpl extends NpkiListBinding {

    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.weldano.minit.MinitViewIds.emptyNPKI, 1);
        sViewsWithIds.put(com.weldano.minit.MinitViewIds.exitNPKIList, 2);
        sViewsWithIds.put(com.weldano.minit.MinitViewIds.finish, 3);
        sViewsWithIds.put(com.weldano.minit.MinitViewIds.npkiListLayout, 4);
        sViewsWithIds.put(com.weldano.minit.MinitViewIds.npkiSubmit, 5);
        sViewsWithIds.put(com.weldano.minit.MinitViewIds.removeFinishLayout, 6);
        sViewsWithIds.put(com.weldano.minit.MinitViewIds.titleBar, 7);
    }

    public NpkiListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
    }

    private NpkiListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (android.widget.TextView) bindings[1], (android.widget.ScrollView) bindings[2], (android.widget.TextView) bindings[3], (android.widget.LinearLayout) bindings[4], (android.widget.TextView) bindings[5], (android.widget.LinearLayout) bindings[6], (com.weldano.minit.scene.common.view.TitleBarView) bindings[7]);
        ((android.widget.FrameLayout) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
