package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lansalor.app.R;
import com.lansalor.app.widget.WebViewAccelerated;

/**
 * Binds R.layout.web_frame_activity; both child IDs come from other modules' R classes, not
 * com.lansalor.app.R.
 */
public final class WebFrameActivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final WebViewAccelerated webView;

  private WebFrameActivityBinding(@NonNull RelativeLayout rootView, @NonNull ProgressBar progressBar,
      @NonNull WebViewAccelerated webView) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.webView = webView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebFrameActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebFrameActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.web_frame_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebFrameActivityBinding bind(@NonNull View rootView) {
    // Tracks the ID being looked up so a missing view can be named in the exception.
    int id;
    missingId: {
      // The ID comes from com.lansalor.commonaccount.R, so the layout's progress bar must carry that
      // module's ID for the lookup to succeed.
      id = com.lansalor.commonaccount.R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      // The ID comes from com.lansalor.privacycenter.R; the found view must be a WebViewAccelerated,
      // or the assignment throws ClassCastException.
      id = com.lansalor.privacycenter.R.id.webView;
      WebViewAccelerated webView = rootView.findViewById(id);
      if (webView == null) {
        break missingId;
      }

      return new WebFrameActivityBinding((RelativeLayout) rootView, progressBar, webView);
    }
    // getResourceName resolves the ID whichever module declared it, so the message names the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
