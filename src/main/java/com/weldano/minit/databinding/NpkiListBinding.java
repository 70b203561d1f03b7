package com.weldano.minit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.weldano.minit.MinitLayoutIds;

/**
 * Binding of layout activity_npki_remove (NPKIRemoveActivity).
 */
public abstract class NpkiListBinding extends NoVariablesBinding {
    @NonNull
    public final android.widget.TextView emptyNPKI;

    @NonNull
    public final android.widget.ScrollView exitNPKIList;

    @NonNull
    public final android.widget.TextView finish;

    @NonNull
    public final android.widget.LinearLayout npkiListLayout;

    @NonNull
    public final android.widget.TextView npkiSubmit;

    @NonNull
    public final android.widget.LinearLayout removeFinishLayout;

    @NonNull
    public final com.weldano.minit.scene.common.view.TitleBarView titleBar;

    protected NpkiListBinding(Object _bindingComponent, View _root, android.widget.TextView emptyNPKI, android.widget.ScrollView exitNPKIList, android.widget.TextView finish, android.widget.LinearLayout npkiListLayout, android.widget.TextView npkiSubmit, android.widget.LinearLayout removeFinishLayout, com.weldano.minit.scene.common.view.TitleBarView titleBar) {
        super(_bindingComponent, _root);
        this.emptyNPKI = emptyNPKI;
        this.exitNPKIList = exitNPKIList;
        this.finish = finish;
        this.npkiListLayout = npkiListLayout;
        this.npkiSubmit = npkiSubmit;
        this.removeFinishLayout = removeFinishLayout;
        this.titleBar = titleBar;
    }

    @NonNull
    public static NpkiListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NpkiListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.<NpkiListBinding>inflateInternal(inflater, MinitLayoutIds.activity_npki_remove, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static NpkiListBinding bind(@NonNull View view) {
        return (NpkiListBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, MinitLayoutIds.activity_npki_remove);
    }
}
