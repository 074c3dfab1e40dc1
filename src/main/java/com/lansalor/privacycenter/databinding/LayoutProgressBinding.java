/*
 * The progress layout's root is itself the progress view. bind therefore does no child lookup: it
 * casts the root to FrameLayout and stores it in both fields. inflate inflates the layout
 * detached, optionally adds it to the parent, and then binds it.
 */
package com.lansalor.privacycenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lansalor.privacycenter.R;

public final class LayoutProgressBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout progressBar;

  private LayoutProgressBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout progressBar) {
    this.rootView = rootView;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutProgressBinding bind(@NonNull View rootView) {
    // The only check this bind makes, since there are no child views to find.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // progressBar and the root are the same object, so showing or hiding progressBar shows or
    // hides the whole layout.
    FrameLayout progressBar = (FrameLayout) rootView;

    // Throws ClassCastException if the layout's root is not a FrameLayout.
    return new LayoutProgressBinding((FrameLayout) rootView, progressBar);
  }
}
