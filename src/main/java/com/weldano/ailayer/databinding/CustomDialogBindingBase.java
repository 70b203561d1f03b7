/*
 * Exposes the dialog's four text views as final fields and offers a static method that inflates
 * the dialog layout with its binding.
 */
package com.weldano.ailayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.weldano.ailayer.LayoutIds;

public abstract class CustomDialogBindingBase extends ViewDataBinding {
  @NonNull
  public final TextView message;

  @NonNull
  public final TextView negativeButton;

  @NonNull
  public final TextView positiveButton;

  @NonNull
  public final TextView title;

  public CustomDialogBindingBase(Object _bindingComponent, View _root,
      TextView message, TextView negativeButton, TextView positiveButton, TextView title) {
    super(_bindingComponent, _root, 0);
    this.message = message;
    this.negativeButton = negativeButton;
    this.positiveButton = positiveButton;
    this.title = title;
  }

  @NonNull
  public static CustomDialogBindingBase inflate(@NonNull LayoutInflater inflater) {
    DataBindingComponent component = DataBindingUtil.getDefaultComponent();
    // Inflates with no parent and attaches nothing, so the caller decides where the root goes.
    // Because there is no parent, the root's layout parameters from the XML are not applied.
    return ViewDataBinding.<CustomDialogBindingBase>inflateInternal(inflater, LayoutIds.dialog_custom, null, false, component);
  }
}
