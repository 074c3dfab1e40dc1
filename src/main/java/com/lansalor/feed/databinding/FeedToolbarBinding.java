/*
 * Holds a toolbar's FrameLayout root and its filter and calendar image views. inflate loads the
 * layout and forwards the root to bind, which looks up filter first and then calendar. The holder
 * is returned only if both are found. Otherwise a NullPointerException names the first id that was
 * missing.
 */
package com.lansalor.feed.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.feed.R;

/**
 * Holds the filter and calendar buttons of R.layout.feed_toolbar.
 */
public final class FeedToolbarBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView filter;

  @NonNull
  public final ImageView calendar;

  private FeedToolbarBinding(@NonNull FrameLayout rootView, @NonNull ImageView filter, @NonNull ImageView calendar) {
    this.rootView = rootView;
    this.filter = filter;
    this.calendar = calendar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the caller must add getRoot() to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.feed_toolbar, parent, false);
    // Attaching needs a non-null parent, because the view is added to it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedToolbarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // If filter is missing, calendar is never looked up and the error names filter.
      id = R.id.filter;
      ImageView filter = ViewBindings.findChildViewById(rootView, id);
      if (filter == null) {
        break missingId;
      }

      id = R.id.calendar;
      ImageView calendar = ViewBindings.findChildViewById(rootView, id);
      if (calendar == null) {
        break missingId;
      }

      // Both image views are non-null here. A root that is not a FrameLayout throws
      // ClassCastException on this cast.
      return new FeedToolbarBinding((FrameLayout) rootView, filter, calendar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
