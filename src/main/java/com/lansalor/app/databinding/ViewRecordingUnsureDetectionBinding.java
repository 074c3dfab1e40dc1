/*
 * Wraps the view_recording_unsure_detection layout so callers get its ConstraintLayout root and
 * three child views as typed final fields instead of looking them up by id. Both inflate overloads
 * build the view tree and hand it to bind. bind resolves every child once and constructs the
 * holder, and it can also be called directly on a tree inflated elsewhere.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloTextView;

public final class ViewRecordingUnsureDetectionBinding implements ViewBinding {
  /**
   * Layout root, reachable only through getRoot, which is what callers place on screen or attach
   * to a container.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView unsureImageView;

  @NonNull
  public final ImageView unsurePlusImageView;

  @NonNull
  public final ArloTextView unsureTextView;

  private ViewRecordingUnsureDetectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView unsureImageView, @NonNull ImageView unsurePlusImageView,
      @NonNull ArloTextView unsureTextView) {
    this.rootView = rootView;
    this.unsureImageView = unsureImageView;
    this.unsurePlusImageView = unsurePlusImageView;
    this.unsureTextView = unsureTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRecordingUnsureDetectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewRecordingUnsureDetectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so inflate returns the layout's own root rather than the
    // parent, which is the view bind needs. The parent still supplies layout params, and attaching
    // is done by hand below, so passing attachToParent as true requires a non-null parent.
    View root = inflater.inflate(R.layout.view_recording_unsure_detection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewRecordingUnsureDetectionBinding bind(@NonNull View rootView) {
    // Looks up each required child view in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.unsureImageView;
      ImageView unsureImageView = ViewBindings.findChildViewById(rootView, id);
      if (unsureImageView == null) {
        break missingId;
      }

      id = R.id.unsurePlusImageView;
      ImageView unsurePlusImageView = ViewBindings.findChildViewById(rootView, id);
      if (unsurePlusImageView == null) {
        break missingId;
      }

      id = R.id.unsureTextView;
      ArloTextView unsureTextView = ViewBindings.findChildViewById(rootView, id);
      if (unsureTextView == null) {
        break missingId;
      }

      return new ViewRecordingUnsureDetectionBinding((ConstraintLayout) rootView, unsureImageView,
          unsurePlusImageView, unsureTextView);
    }
    // This is reached only through a break, so id still holds the lookup that failed. For example,
    // if both image views are found but the text view is absent, the message ends with
    // id/unsureTextView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
