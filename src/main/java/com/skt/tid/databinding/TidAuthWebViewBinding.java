// Written as the view-binding generator would write it for res/layout/tid_auth_web_view.xml.
package com.skt.tid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import com.skt.tid.view.custom.TidAuthWebView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.skt.tid.R;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

public final class TidAuthWebViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutToolBar;

  @NonNull
  public final ImageView ivCloseBtn;

  @NonNull
  public final TidAuthWebView webView;

  private TidAuthWebViewBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout layoutToolBar, @NonNull ImageView ivCloseBtn, @NonNull TidAuthWebView webView) {
    this.rootView = rootView;
    this.layoutToolBar = layoutToolBar;
    this.ivCloseBtn = ivCloseBtn;
    this.webView = webView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TidAuthWebViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TidAuthWebViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tid_auth_web_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TidAuthWebViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
    id = R.id.layout_tool_bar;
    LinearLayout layoutToolBar = ViewBindings.findChildViewById(rootView, id);
    if (layoutToolBar == null) {
      break missingId;
    }

    id = R.id.iv_close_btn;
    ImageView ivCloseBtn = ViewBindings.findChildViewById(rootView, id);
    if (ivCloseBtn == null) {
      break missingId;
    }

    id = R.id.web_view;
    TidAuthWebView webView = ViewBindings.findChildViewById(rootView, id);
    if (webView == null) {
      break missingId;
    }

      return new TidAuthWebViewBinding((LinearLayout) rootView, layoutToolBar, ivCloseBtn, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
