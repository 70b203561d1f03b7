/*
 * Keeps the intro views as final fields and offers a static method that inflates the intro layout
 * straight into a given parent.
 */
package com.weldano.ailayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.weldano.ailayer.LayoutIds;

public abstract class IntroViewBindingBase extends ViewDataBinding {
  @NonNull
  public final ImageView introAnimImageView;

  @NonNull
  public final ImageView introBackgroundImageView;

  /**
   * Filled from slot 0 of the mapped views, which is the layout's root.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  public IntroViewBindingBase(Object _bindingComponent, View _root,
      ImageView introAnimImageView, ImageView introBackgroundImageView,
      ConstraintLayout rootLayout) {
    super(_bindingComponent, _root, 0);
    this.introAnimImageView = introAnimImageView;
    this.introBackgroundImageView = introBackgroundImageView;
    this.rootLayout = rootLayout;
  }

  @NonNull
  public static IntroViewBindingBase inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root) {
    DataBindingComponent component = DataBindingUtil.getDefaultComponent();
    // Root must not be null, because the true flag attaches the inflated layout to it at once. The
    // returned binding's root is the inflated layout, which root then holds as a child.
    return ViewDataBinding.<IntroViewBindingBase>inflateInternal(inflater, LayoutIds.layout_intro_view, root, true, component);
  }
}
