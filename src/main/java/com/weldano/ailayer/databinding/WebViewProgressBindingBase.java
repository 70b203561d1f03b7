/*
 * Holds the root layout, its progress bar and its web view as final, non-null fields that a
 * subclass fills once in its constructor.
 */
package com.weldano.ailayer.databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.weldano.ailayer.features.view.ALWebView;

public abstract class WebViewProgressBindingBase extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ALWebView webView;

  public WebViewProgressBindingBase(Object _bindingComponent, View _root,
      ConstraintLayout rootLayout, ProgressBar progressBar, ALWebView webView) {
    // Passing zero means ViewDataBinding tracks no observable fields for this layout.
    super(_bindingComponent, _root, 0);
    this.rootLayout = rootLayout;
    this.progressBar = progressBar;
    this.webView = webView;
  }
}
