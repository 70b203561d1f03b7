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
 * Binding of layout activity_npki_import (NPKIImportActivity). The auth code views have the ids authCode1 to 3.
 */
public abstract class NpkiImportBinding extends NoVariablesBinding {
    @NonNull
    public final ActionFinishBinding actionFinishLayout;

    @NonNull
    public final android.widget.TextView authCodeOne;

    @NonNull
    public final android.widget.TextView authCodeTwo;

    @NonNull
    public final android.widget.TextView authCodeThree;

    @NonNull
    public final android.widget.TextView submitText;

    @NonNull
    public final com.weldano.minit.scene.common.view.TitleBarView titleBar;

    protected NpkiImportBinding(Object _bindingComponent, View _root, ActionFinishBinding actionFinishLayout, android.widget.TextView authCodeOne, android.widget.TextView authCodeTwo, android.widget.TextView authCodeThree, android.widget.TextView submitText, com.weldano.minit.scene.common.view.TitleBarView titleBar) {
        super(_bindingComponent, _root);
        this.actionFinishLayout = actionFinishLayout;
        this.authCodeOne = authCodeOne;
        this.authCodeTwo = authCodeTwo;
        this.authCodeThree = authCodeThree;
        this.submitText = submitText;
        this.titleBar = titleBar;
    }

    @NonNull
    public static NpkiImportBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NpkiImportBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.<NpkiImportBinding>inflateInternal(inflater, MinitLayoutIds.activity_npki_import, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static NpkiImportBinding bind(@NonNull View view) {
        return (NpkiImportBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, MinitLayoutIds.activity_npki_import);
    }
}
