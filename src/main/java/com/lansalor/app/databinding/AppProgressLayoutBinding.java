/*
 * Wraps the app_progress_layout layout, whose root FrameLayout is itself the progress view. No
 * child lookups are done. bind checks for null and casts the root, and inflate builds the layout
 * before calling bind.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lansalor.app.R;

public final class AppProgressLayoutBinding implements ViewBinding {
  /**
   * Holds the same object as progress.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout progress;

  private AppProgressLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout progress) {
    this.rootView = rootView;
    this.progress = progress;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppProgressLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and no attachment give a detached root with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppProgressLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so it returns the FrameLayout itself. Attaching is done below
    // and requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.app_progress_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppProgressLayoutBinding bind(@NonNull View rootView) {
    // Fails with the message "rootView" when given null, before any cast is attempted.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // progress and rootView are the same view, so a root that is not a FrameLayout throws
    // ClassCastException here.
    FrameLayout progress = (FrameLayout) rootView;

    return new AppProgressLayoutBinding((FrameLayout) rootView, progress);
  }
}
