// Written as the view-binding generator would write it for res/layout/login_confirm.xml.
package com.skt.tid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.skt.tid.R;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

public final class LoginConfirmBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivCloseButton;

  @NonNull
  public final ImageView ivChannelIcon;

  @NonNull
  public final TextView tvConfirmMessage;

  @NonNull
  public final TextView tvConfirmDescription;

  @NonNull
  public final ProgressBar progressLoading;

  @NonNull
  public final TextView tvCancelButton;

  @NonNull
  public final TextView tvConfirmButton;

  private LoginConfirmBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivCloseButton, @NonNull ImageView ivChannelIcon, @NonNull TextView tvConfirmMessage, @NonNull TextView tvConfirmDescription, @NonNull ProgressBar progressLoading, @NonNull TextView tvCancelButton, @NonNull TextView tvConfirmButton) {
    this.rootView = rootView;
    this.ivCloseButton = ivCloseButton;
    this.ivChannelIcon = ivChannelIcon;
    this.tvConfirmMessage = tvConfirmMessage;
    this.tvConfirmDescription = tvConfirmDescription;
    this.progressLoading = progressLoading;
    this.tvCancelButton = tvCancelButton;
    this.tvConfirmButton = tvConfirmButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginConfirmBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.login_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginConfirmBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
    id = R.id.iv_close_button;
    ImageView ivCloseButton = ViewBindings.findChildViewById(rootView, id);
    if (ivCloseButton == null) {
      break missingId;
    }

    id = R.id.iv_channel_icon;
    ImageView ivChannelIcon = ViewBindings.findChildViewById(rootView, id);
    if (ivChannelIcon == null) {
      break missingId;
    }

    id = R.id.tv_confirm_message;
    TextView tvConfirmMessage = ViewBindings.findChildViewById(rootView, id);
    if (tvConfirmMessage == null) {
      break missingId;
    }

    id = R.id.tv_confirm_description;
    TextView tvConfirmDescription = ViewBindings.findChildViewById(rootView, id);
    if (tvConfirmDescription == null) {
      break missingId;
    }

    id = R.id.progress_loading;
    ProgressBar progressLoading = ViewBindings.findChildViewById(rootView, id);
    if (progressLoading == null) {
      break missingId;
    }

    id = R.id.tv_cancel_button;
    TextView tvCancelButton = ViewBindings.findChildViewById(rootView, id);
    if (tvCancelButton == null) {
      break missingId;
    }

    id = R.id.tv_confirm_button;
    TextView tvConfirmButton = ViewBindings.findChildViewById(rootView, id);
    if (tvConfirmButton == null) {
      break missingId;
    }

      return new LoginConfirmBinding((LinearLayout) rootView, ivCloseButton, ivChannelIcon, tvConfirmMessage, tvConfirmDescription, progressLoading, tvCancelButton, tvConfirmButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
