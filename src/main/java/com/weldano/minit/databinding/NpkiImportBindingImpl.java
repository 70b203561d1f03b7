package com.weldano.minit.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.weldano.minit.R;

/**
 * Binds layout activity_npki_import: the root (slot 0) and the views found by id (slots 1 to 6).
 */
public class NpkiImportBindingImpl extends NpkiImportBinding {

    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.weldano.minit.MinitViewIds.actionFinishLayout, 1);
        sViewsWithIds.put(com.weldano.minit.MinitViewIds.authCode1, 2);
        sViewsWithIds.put(com.weldano.minit.MinitViewIds.authCode2, 3);
        sViewsWithIds.put(com.weldano.minit.MinitViewIds.authCode3, 4);
        sViewsWithIds.put(R.id.submitText, 5);
        sViewsWithIds.put(com.weldano.minit.MinitViewIds.titleBar, 6);
    }

    public NpkiImportBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }

    private NpkiImportBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, ActionFinishBinding.bind((View) bindings[1]), (android.widget.TextView) bindings[2], (android.widget.TextView) bindings[3], (android.widget.TextView) bindings[4], (android.widget.TextView) bindings[5], (com.weldano.minit.scene.common.view.TitleBarView) bindings[6]);
        ((android.widget.FrameLayout) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
