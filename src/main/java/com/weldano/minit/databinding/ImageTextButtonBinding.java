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
 * Binding of layout layout_image_text_button, in the form view binding generates: the root and one field for each view with an id
 * that the code uses.
 */
public final class ImageTextButtonBinding implements ViewBinding {
    @NonNull
    private final android.widget.LinearLayout rootView;
    @NonNull
    public final android.widget.ImageView icon;
    @NonNull
    public final com.airbnb.lottie.LottieAnimationView animation;
    @NonNull
    public final android.widget.TextView label;

    private ImageTextButtonBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.ImageView icon, @NonNull com.airbnb.lottie.LottieAnimationView animation, @NonNull android.widget.TextView label) {
        this.rootView = rootView;
        this.icon = icon;
        this.animation = animation;
        this.label = label;
    }

    @Override
    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ImageTextButtonBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ImageTextButtonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(MinitLayoutIds.layout_image_text_button, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ImageTextButtonBinding bind(@NonNull View rootView) {
        android.widget.ImageView icon = rootView.findViewById(R.id.icon);
        if (icon == null) throw new NullPointerException("Missing view with id: icon");
        com.airbnb.lottie.LottieAnimationView animation = rootView.findViewById(R.id.animation);
        if (animation == null) throw new NullPointerException("Missing view with id: animation");
        android.widget.TextView label = rootView.findViewById(R.id.label);
        if (label == null) throw new NullPointerException("Missing view with id: label");
        return new ImageTextButtonBinding((android.widget.LinearLayout) rootView, icon, animation, label);
    }
}
