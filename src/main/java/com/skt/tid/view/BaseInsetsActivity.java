/*
 * Base activity that draws edge to edge and turns the system bar insets into padding on the
 * window's decor view. onCreate first turns off decor fitting, then installs applyInsets as the
 * insets listener, and only then calls the subclass hook initViews.
 */
package com.skt.tid.view;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import org.jetbrains.annotations.Nullable;

public abstract class BaseInsetsActivity extends AppCompatActivity {

    /**
     * Sets the view's padding to the system bar insets, replacing any padding it had, and returns
     * the insets unchanged.
     */
    public static final WindowInsetsCompat applyInsets(View view, WindowInsetsCompat insets) {
        Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        view.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
        return insets;
    }

    public abstract void initViews();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets content lay out behind the system bars, so the padding set by applyInsets is what
        // keeps it clear of them.
        WindowCompat.setDecorFitsSystemWindows(this.getWindow(), false);
        ViewCompat.setOnApplyWindowInsetsListener(this.getWindow().getDecorView(), BaseInsetsActivity::applyInsets);
        // Subclasses build their views after the insets listener is already installed.
        this.initViews();
    }

}
