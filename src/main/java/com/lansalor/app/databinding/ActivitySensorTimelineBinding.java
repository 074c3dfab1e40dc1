/*
 * Binds the activity_sensor_timeline layout, a LinearLayout root holding an AppBarLayout and a
 * FrameLayout for tab content. Inflation feeds bind, which requires both children. If either is
 * missing, bind throws naming the first one, checking app_bar_layout before tabcontent.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.google.android.material.appbar.AppBarLayout;

public final class ActivitySensorTimelineBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final FrameLayout tabcontent;

  private ActivitySensorTimelineBinding(@NonNull LinearLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull FrameLayout tabcontent) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.tabcontent = tabcontent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySensorTimelineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySensorTimelineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params. Adding to it is done by the branch below, so it
    // happens at most once, and only when a non-null parent is given.
    View root = inflater.inflate(R.layout.activity_sensor_timeline, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySensorTimelineBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // If app_bar_layout is missing, tabcontent is not searched, and the error names
      // app_bar_layout even if both are absent.
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.tabcontent;
      FrameLayout tabcontent = ViewBindings.findChildViewById(rootView, id);
      if (tabcontent == null) {
        break missingId;
      }

      // The cast comes last, so a root of the wrong type is detected only once both children have
      // been found.
      return new ActivitySensorTimelineBinding((LinearLayout) rootView, appBarLayout, tabcontent);
    }
    // For example, a missing tabcontent yields a message ending in the package:id/tabcontent form
    // of its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
