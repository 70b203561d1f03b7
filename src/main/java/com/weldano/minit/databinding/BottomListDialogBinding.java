package com.weldano.minit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.weldano.minit.MinitLayoutIds;
import com.weldano.minit.R;

/**
 * Binding of layout dialog_bottom_list, in the form view binding generates: the root and one field for each view with an id
 * that the code uses.
 */
public final class BottomListDialogBinding implements ViewBinding {
    @NonNull
    private final android.widget.LinearLayout rootView;
    @NonNull
    public final android.view.View sideView;
    @NonNull
    public final android.widget.LinearLayout headerLayout;
    @NonNull
    public final android.widget.TextView headerTitle;
    @NonNull
    public final android.widget.ImageView close;
    @NonNull
    public final com.weldano.minit.scene.widget.view.WarpListView listView;

    private BottomListDialogBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.view.View sideView, @NonNull android.widget.LinearLayout headerLayout, @NonNull android.widget.TextView headerTitle, @NonNull android.widget.ImageView close, @NonNull com.weldano.minit.scene.widget.view.WarpListView listView) {
        this.rootView = rootView;
        this.sideView = sideView;
        this.headerLayout = headerLayout;
        this.headerTitle = headerTitle;
        this.close = close;
        this.listView = listView;
    }

    @Override
    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BottomListDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BottomListDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(MinitLayoutIds.dialog_bottom_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BottomListDialogBinding bind(@NonNull View rootView) {
        android.view.View sideView = rootView.findViewById(R.id.sideView);
        if (sideView == null) throw new NullPointerException("Missing view with id: sideView");
        android.widget.LinearLayout headerLayout = rootView.findViewById(R.id.headerLayout);
        if (headerLayout == null) throw new NullPointerException("Missing view with id: headerLayout");
        android.widget.TextView headerTitle = rootView.findViewById(R.id.headerTitle);
        if (headerTitle == null) throw new NullPointerException("Missing view with id: headerTitle");
        android.widget.ImageView close = rootView.findViewById(R.id.close);
        if (close == null) throw new NullPointerException("Missing view with id: close");
        com.weldano.minit.scene.widget.view.WarpListView listView = rootView.findViewById(R.id.listView);
        if (listView == null) throw new NullPointerException("Missing view with id: listView");
        return new BottomListDialogBinding((android.widget.LinearLayout) rootView, sideView, headerLayout, headerTitle, close, listView);
    }
}
