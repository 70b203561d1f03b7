/*
 * Pads the activity's decor view so that content sits below the status bar and above the
 * navigation bar.
 */
package com.weldano.mwwebview.util;

import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

import androidx.appcompat.app.AppCompatActivity;

public class MwInsets {
    /* Status Bar Setting */
    public static void statusBarInsetSetting(AppCompatActivity activity) {
        View contentView = activity.getWindow().getDecorView();

        contentView.setOnApplyWindowInsetsListener((v, insets) -> {
            // Below API 30 the padding is left unchanged, but the insets are still consumed so
            // child views do not receive them.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                v.setPadding(0, insets.getInsets(WindowInsets.Type.statusBars()).top, 0,
                        insets.getInsets(WindowInsets.Type.navigationBars()).bottom);
            }

            return insets.consumeSystemWindowInsets();
        });
    }
}
