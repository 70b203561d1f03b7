// Written as the view-binding generator would write it for res/layout/activity_network_error.xml.
package com.skt.tid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.skt.tid.R;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

public final class ActivityNetworkErrorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBackButton;

  @NonNull
  public final ImageView ivErrorIcon;

  @NonNull
  public final TextView tvErrorTitle;

  @NonNull
  public final TextView tvErrorMessage;

  @NonNull
  public final TextView tvConfirmButton;

  private ActivityNetworkErrorBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBackButton, @NonNull ImageView ivErrorIcon, @NonNull TextView tvErrorTitle, @NonNull TextView tvErrorMessage, @NonNull TextView tvConfirmButton) {
    this.rootView = rootView;
    this.ivBackButton = ivBackButton;
    this.ivErrorIcon = ivErrorIcon;
    this.tvErrorTitle = tvErrorTitle;
    this.tvErrorMessage = tvErrorMessage;
    this.tvConfirmButton = tvConfirmButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNetworkErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNetworkErrorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_network_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNetworkErrorBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
    id = R.id.iv_back_button;
    ImageView ivBackButton = ViewBindings.findChildViewById(rootView, id);
    if (ivBackButton == null) {
      break missingId;
    }

    id = R.id.iv_error_icon;
    ImageView ivErrorIcon = ViewBindings.findChildViewById(rootView, id);
    if (ivErrorIcon == null) {
      break missingId;
    }

    id = R.id.tv_error_title;
    TextView tvErrorTitle = ViewBindings.findChildViewById(rootView, id);
    if (tvErrorTitle == null) {
      break missingId;
    }

    id = R.id.tv_error_message;
    TextView tvErrorMessage = ViewBindings.findChildViewById(rootView, id);
    if (tvErrorMessage == null) {
      break missingId;
    }

    id = R.id.tv_confirm_button;
    TextView tvConfirmButton = ViewBindings.findChildViewById(rootView, id);
    if (tvConfirmButton == null) {
      break missingId;
    }

      return new ActivityNetworkErrorBinding((LinearLayout) rootView, ivBackButton, ivErrorIcon, tvErrorTitle, tvErrorMessage, tvConfirmButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
