package com.weldano.ailayer.databinding;

import android.view.View;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import com.weldano.ailayer.features.main.MainHostViewModel;
import com.weldano.ailayer.features.view.ALWebView;

/** Binding of activity_ailayer with its viewModel variable. */
public abstract class AIlayerBinding extends WebViewBindingBase {
    @Bindable
    protected MainHostViewModel mViewModel;

    public AIlayerBinding(Object _bindingComponent, View _root, ConstraintLayout rootLayout, ALWebView webView) {
        super(_bindingComponent, _root, rootLayout, webView);
    }

    public abstract void setViewModel(@Nullable MainHostViewModel viewModel);

    @Nullable
    public MainHostViewModel getViewModel() {
        return mViewModel;
    }
}
