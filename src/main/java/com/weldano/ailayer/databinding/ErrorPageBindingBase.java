/*
 * Holds the error page's views as final fields, plus mModel, which the subclass sets and then
 * reads when a button is clicked.
 */
package com.weldano.ailayer.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.weldano.ailayer.features.view.errorpage.ErrorView;

public abstract class ErrorPageBindingBase extends ViewDataBinding {
  @NonNull
  public final Button primaryButton;

  @NonNull
  public final Button secondaryButton;

  @NonNull
  public final ConstraintLayout contentBorder;

  @NonNull
  public final TextView mainContent;

  @NonNull
  public final TextView title;

  /**
   * Public and not final. setModel also flags a rebind and notifies observers, while a direct
   * write to this field does neither.
   */
  public ErrorView mModel;

  public ErrorPageBindingBase(Object _bindingComponent, View _root,
      Button primaryButton, Button secondaryButton, ConstraintLayout contentBorder,
      TextView mainContent, TextView title) {
    super(_bindingComponent, _root, 0);
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
    this.contentBorder = contentBorder;
    this.mainContent = mainContent;
    this.title = title;
  }

  /**
   * Declared here so that code holding only the base type can still set the model.
   */
  public abstract void setModel(@Nullable ErrorView Model);
}
