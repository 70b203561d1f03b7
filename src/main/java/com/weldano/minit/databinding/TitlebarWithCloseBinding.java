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
 * Binding of layout layout_titlebar_with_close, in the form view binding generates: the root and one field for each view with an id
 * that the code uses.
 */
public final class TitlebarWithCloseBinding implements ViewBinding {
    @NonNull
    private final android.widget.LinearLayout rootView;
    @NonNull
    public final android.widget.TextView title;
    @NonNull
    public final android.widget.ImageView close;

    private TitlebarWithCloseBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.TextView title, @NonNull android.widget.ImageView close) {
        this.rootView = rootView;
        this.title = title;
        this.close = close;
    }

    @Override
    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TitlebarWithCloseBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TitlebarWithCloseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(MinitLayoutIds.layout_titlebar_with_close, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TitlebarWithCloseBinding bind(@NonNull View rootView) {
        android.widget.TextView title = rootView.findViewById(R.id.title);
        if (title == null) throw new NullPointerException("Missing view with id: title");
        android.widget.ImageView close = rootView.findViewById(R.id.close);
        if (close == null) throw new NullPointerException("Missing view with id: close");
        return new TitlebarWithCloseBinding((android.widget.LinearLayout) rootView, title, close);
    }
}
