/*
 * Wraps progress_layout, whose root FrameLayout is also exposed as the progress field, so a caller
 * holding this binding, alone or nested in another binding, reaches the same container through
 * either getRoot or progress.
 */
package com.lansalor.routines.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lansalor.routines.R;

public final class ProgressLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout progress;

  private ProgressLayoutBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout progress) {
    this.rootView = rootView;
    this.progress = progress;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgressLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProgressLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is created with parent's layout params but attached only by addView, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.progress_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgressLayoutBinding bind(@NonNull View rootView) {
    // Null is rejected explicitly, with a message naming the argument, before the casts below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // progress and rootView are the same object; no child is searched, so bind cannot fail on a
    // missing id, only on a root that is not a FrameLayout.
    FrameLayout progress = (FrameLayout) rootView;

    return new ProgressLayoutBinding((FrameLayout) rootView, progress);
  }
}
