/*
 * Binds the recording download indicator, a FrameLayout root with five views found by id under it
 * (download image, downloading container, progress indicator, error image and error text), and
 * exposes the root a second time as ratlsRecFrameLayoutDownloadContainer. inflate passes the root
 * to bind, which resolves the five ids in field order, stops at the first absent one, and only
 * then casts the root. The constructor is reached only when every field is non-null. This class
 * sets no visibility or progress; it only holds references, and callers drive the views.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.devices.widget.CircleProgressIndicator;
import com.lansalor.ui.view.ArloTextView;

public final class ViewRecordingDownloadIndicatorBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView downloadImageView;

  @NonNull
  public final FrameLayout downloadingContainer;

  @NonNull
  public final CircleProgressIndicator downloadingProgressIndicator;

  @NonNull
  public final ImageView errorImageView;

  @NonNull
  public final ArloTextView errorTextView;

  /**
   * Same object as rootView; it is set from the root cast in bind, not by an id lookup.
   */
  @NonNull
  public final FrameLayout ratlsRecFrameLayoutDownloadContainer;

  private ViewRecordingDownloadIndicatorBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView downloadImageView, @NonNull FrameLayout downloadingContainer,
      @NonNull CircleProgressIndicator downloadingProgressIndicator,
      @NonNull ImageView errorImageView, @NonNull ArloTextView errorTextView,
      @NonNull FrameLayout ratlsRecFrameLayoutDownloadContainer) {
    this.rootView = rootView;
    this.downloadImageView = downloadImageView;
    this.downloadingContainer = downloadingContainer;
    this.downloadingProgressIndicator = downloadingProgressIndicator;
    this.errorImageView = errorImageView;
    this.errorTextView = errorTextView;
    this.ratlsRecFrameLayoutDownloadContainer = ratlsRecFrameLayoutDownloadContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRecordingDownloadIndicatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true, parent must be non-null or addView throws a NullPointerException.
   */
  @NonNull
  public static ViewRecordingDownloadIndicatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view the indicator's FrameLayout root instead of parent, so bind
    // receives the view it casts.
    View root = inflater.inflate(R.layout.view_recording_download_indicator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewRecordingDownloadIndicatorBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is then reported by name.
    int id;
    missingId: {
      id = R.id.downloadImageView;
      ImageView downloadImageView = ViewBindings.findChildViewById(rootView, id);
      if (downloadImageView == null) {
        break missingId;
      }

      id = R.id.downloadingContainer;
      FrameLayout downloadingContainer = ViewBindings.findChildViewById(rootView, id);
      if (downloadingContainer == null) {
        break missingId;
      }

      // The lookup starts from rootView, not from downloadingContainer, so it does not depend on
      // the container found in the previous step.
      id = R.id.downloadingProgressIndicator;
      CircleProgressIndicator downloadingProgressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (downloadingProgressIndicator == null) {
        break missingId;
      }

      id = R.id.errorImageView;
      ImageView errorImageView = ViewBindings.findChildViewById(rootView, id);
      if (errorImageView == null) {
        break missingId;
      }

      id = R.id.errorTextView;
      ArloTextView errorTextView = ViewBindings.findChildViewById(rootView, id);
      if (errorTextView == null) {
        break missingId;
      }

      // The root is cast only after all five lookups, so a missing view is reported before a wrong
      // root type would be.
      FrameLayout ratlsRecFrameLayoutDownloadContainer = (FrameLayout) rootView;

      return new ViewRecordingDownloadIndicatorBinding((FrameLayout) rootView, downloadImageView,
          downloadingContainer, downloadingProgressIndicator, errorImageView, errorTextView,
          ratlsRecFrameLayoutDownloadContainer);
    }
    // If only errorTextView is absent, the first four lookups succeed, id ends as
    // R.id.errorTextView, and the message names it; the four views already found are discarded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
