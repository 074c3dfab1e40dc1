/*
 * Binds the activity_alert_settings layout, a LinearLayout root that holds an AppBarLayout and a
 * FrameLayout, so callers can use both without their own lookups. inflate builds the tree and
 * hands it to bind. bind finds each child by id and throws a NullPointerException naming the first
 * one it cannot find.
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

public final class ActivityAlertSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final FrameLayout tabcontent;

  private ActivityAlertSettingsBinding(@NonNull LinearLayout rootView,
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
  public static ActivityAlertSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAlertSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_alert_settings, parent, false);
    if (attachToParent) {
      // addView is needed because inflate was told not to attach the root. A null parent at this
      // point throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAlertSettingsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      // This lookup runs only if app_bar_layout was found; when both views are missing, only
      // app_bar_layout is named in the error.
      id = R.id.tabcontent;
      FrameLayout tabcontent = ViewBindings.findChildViewById(rootView, id);
      if (tabcontent == null) {
        break missingId;
      }

      // The cast to LinearLayout comes after both lookups succeed, so a root of another type
      // throws ClassCastException only when both children exist.
      return new ActivityAlertSettingsBinding((LinearLayout) rootView, appBarLayout, tabcontent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
