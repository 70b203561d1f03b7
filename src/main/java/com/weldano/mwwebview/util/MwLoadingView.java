/*
 * Blocking full-screen loading dialog. Construct it, then call init once to make the window
 * full-size, transparent, undimmed and non-cancelable. After that, start and end show and dismiss
 * it.
 */
package com.weldano.mwwebview.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.view.WindowManager;

import com.weldano.mwwebview.R;

public class MwLoadingView extends Dialog {
    public MwLoadingView(Context context) {
        super(context);

        // The no-title feature has to be requested before setContentView, or the window rejects
        // it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.loading);
    }

    public void init() {
        // set its size and color.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // no dim.
        getWindow().setDimAmount(0.0f);

        setCancelable(false);
    }

    public void start() {
        show();
    }

    public void end() {
        dismiss();
    }
}
