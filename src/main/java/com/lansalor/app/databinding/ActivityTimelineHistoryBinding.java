/*
 * Wraps the activity_timeline_history layout, whose root is a single FrameLayout. bind does no
 * child lookups: it only casts the root, so it can fail on a null or wrongly typed root but never
 * on a missing ID.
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

public final class ActivityTimelineHistoryBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout tabcontent;

  private ActivityTimelineHistoryBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout tabcontent) {
    this.rootView = rootView;
    this.tabcontent = tabcontent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTimelineHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTimelineHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_timeline_history, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTimelineHistoryBinding bind(@NonNull View rootView) {
    // Checks explicitly so a null argument fails with the name rootView, even though the parameter
    // is annotated non-null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // tabcontent is the root view itself, so the tabcontent field and getRoot() return the same
    // object.
    FrameLayout tabcontent = (FrameLayout) rootView;

    return new ActivityTimelineHistoryBinding((FrameLayout) rootView, tabcontent);
  }
}
