/*
 * Holds a root ConstraintLayout and its ALWebView as final, non-null fields that are set once in
 * the constructor.
 */
package com.weldano.ailayer.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.weldano.ailayer.features.view.ALWebView;

public abstract class WebViewBindingBase extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final ALWebView webView;

  public WebViewBindingBase(Object _bindingComponent, View _root,
      ConstraintLayout rootLayout, ALWebView webView) {
    // Zero means no observable fields are tracked for this layout.
    super(_bindingComponent, _root, 0);
    this.rootLayout = rootLayout;
    this.webView = webView;
  }
}
