/*
 * Glide request listener that makes the given ImageView visible once a logo resource loads and
 * leaves failures to Glide's own handling.
 */
package com.skt.tid.view;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import org.jetbrains.annotations.Nullable;

public final class ChannelLogoTarget implements RequestListener {
    public final ImageView imageView;

    public ChannelLogoTarget(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, @Nullable Object model, @Nullable Target target, boolean isFirstResource) {
        // Returning false lets Glide go on with its default failure handling on the target.
        return false;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        Drawable logo = (Drawable)resource;
        this.imageView.setVisibility(View.VISIBLE);
        // Returning false lets Glide still set the loaded resource on the target; this listener
        // only changes visibility.
        return false;
    }
}
