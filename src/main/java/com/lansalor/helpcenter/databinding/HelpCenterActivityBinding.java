/*
 * Binds the help center activity layout: the root FrameLayout, the previewRoutethisPhoto image, a
 * progress bar and an ExtensionWebView. Every inflate path ends in bind, which looks up the three
 * child views by id in that order and throws on the first one missing, so every field of a
 * returned binding is non-null.
 */
package com.lansalor.helpcenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.helpcenter.R;
import com.lansalor.webextension.ExtensionWebView;

public final class HelpCenterActivityBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView previewRoutethisPhoto;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ExtensionWebView webView;

  private HelpCenterActivityBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView previewRoutethisPhoto, @NonNull ProgressBar progressBar,
      @NonNull ExtensionWebView webView) {
    this.rootView = rootView;
    this.previewRoutethisPhoto = previewRoutethisPhoto;
    this.progressBar = progressBar;
    this.webView = webView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HelpCenterActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HelpCenterActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.help_center_activity, parent, false);
    // A null parent with attachToParent true throws here, because the parent is not checked first.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HelpCenterActivityBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so a break leaves id on the view that failed.
    // For example, a layout with the image but no progressBar stops at the second lookup and
    // reports progressBar.
    missingId: {
      id = R.id.preview_routethis_photo;
      ImageView previewRoutethisPhoto = ViewBindings.findChildViewById(rootView, id);
      if (previewRoutethisPhoto == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.webView;
      ExtensionWebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The root is cast to FrameLayout, so a layout with another root type fails with
      // ClassCastException.
      return new HelpCenterActivityBinding((FrameLayout) rootView, previewRoutethisPhoto,
          progressBar, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
