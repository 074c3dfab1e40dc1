/*
 * Binds the migration in-progress fragment layout, which exposes only its root FrameLayout. The
 * inflate overloads inflate it unattached, add it to the parent when asked, and pass it to bind,
 * which checks the root and casts it.
 */
package com.lansalor.migration.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lansalor.migration.R;

public final class MigrationInProgressFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private MigrationInProgressFragmentBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MigrationInProgressFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MigrationInProgressFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.migration_in_progress_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MigrationInProgressFragmentBinding bind(@NonNull View rootView) {
    // The layout has no child views to look up, so bind only checks the root; a null root throws
    // instead of building an empty binding.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new MigrationInProgressFragmentBinding((FrameLayout) rootView);
  }
}
