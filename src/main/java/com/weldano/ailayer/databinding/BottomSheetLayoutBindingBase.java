/*
 * Holds the bottom sheet's views as final, non-null fields that a subclass sets once in its
 * constructor. The static inflate method creates the layout together with its binding.
 */
package com.weldano.ailayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.weldano.ailayer.LayoutIds;
import com.weldano.ailayer.features.view.ALWebView;

public abstract class BottomSheetLayoutBindingBase extends ViewDataBinding {
  @NonNull
  public final View bottomSheetBar;

  @NonNull
  public final ConstraintLayout bottomSheetTopArea;

  @NonNull
  public final View loadingCoverView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ALWebView webView;

  @NonNull
  public final FrameLayout webViewContainer;

  public BottomSheetLayoutBindingBase(Object _bindingComponent, View _root,
      View bottomSheetBar, ConstraintLayout bottomSheetTopArea, View loadingCoverView,
      ProgressBar progressBar, ALWebView webView, FrameLayout webViewContainer) {
    // The zero tells ViewDataBinding that there are no observable fields to track, which is why
    // the subclass's onFieldChange always returns false.
    super(_bindingComponent, _root, 0);
    this.bottomSheetBar = bottomSheetBar;
    this.bottomSheetTopArea = bottomSheetTopArea;
    this.loadingCoverView = loadingCoverView;
    this.progressBar = progressBar;
    this.webView = webView;
    this.webViewContainer = webViewContainer;
  }

  @NonNull
  public static BottomSheetLayoutBindingBase inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root) {
    DataBindingComponent component = DataBindingUtil.getDefaultComponent();
    // Uses the default binding component and attaches the inflated layout to root at once, because
    // of the true flag, so root must be the parent meant to keep it. With a null root the layout
    // is returned without being attached. The cast to the base type comes from inflateInternal's
    // type parameter.
    return ViewDataBinding.<BottomSheetLayoutBindingBase>inflateInternal(inflater, LayoutIds.al_bottom_sheet_layout, root, true, component);
  }
}
