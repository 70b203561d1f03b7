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
 * Binding of layout activity_intro, in the form view binding generates: the root and one field for each view with an id
 * that the code uses.
 */
public final class IntroBinding implements ViewBinding {
    @NonNull
    private final android.widget.FrameLayout rootView;
    @NonNull
    public final android.widget.FrameLayout introLayout;
    @NonNull
    public final com.airbnb.lottie.LottieAnimationView lottieView;
    @NonNull
    public final android.widget.FrameLayout introImgLayout;
    @NonNull
    public final android.widget.ImageView pngImage;

    private IntroBinding(@NonNull android.widget.FrameLayout rootView, @NonNull android.widget.FrameLayout introLayout, @NonNull com.airbnb.lottie.LottieAnimationView lottieView, @NonNull android.widget.FrameLayout introImgLayout, @NonNull android.widget.ImageView pngImage) {
        this.rootView = rootView;
        this.introLayout = introLayout;
        this.lottieView = lottieView;
        this.introImgLayout = introImgLayout;
        this.pngImage = pngImage;
    }

    @Override
    @NonNull
    public android.widget.FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static IntroBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static IntroBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(MinitLayoutIds.activity_intro, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static IntroBinding bind(@NonNull View rootView) {
        android.widget.FrameLayout introLayout = rootView.findViewById(R.id.introLayout);
        if (introLayout == null) throw new NullPointerException("Missing view with id: introLayout");
        com.airbnb.lottie.LottieAnimationView lottieView = rootView.findViewById(R.id.lottieView);
        if (lottieView == null) throw new NullPointerException("Missing view with id: lottieView");
        android.widget.FrameLayout introImgLayout = rootView.findViewById(R.id.introImgLayout);
        if (introImgLayout == null) throw new NullPointerException("Missing view with id: introImgLayout");
        android.widget.ImageView pngImage = rootView.findViewById(R.id.pngImage);
        if (pngImage == null) throw new NullPointerException("Missing view with id: pngImage");
        return new IntroBinding((android.widget.FrameLayout) rootView, introLayout, lottieView, introImgLayout, pngImage);
    }
}
