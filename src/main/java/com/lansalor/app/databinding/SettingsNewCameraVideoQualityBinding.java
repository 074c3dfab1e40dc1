/*
 * Binds the settings_new_camera_video_quality layout to a toolbar and a list view under a
 * LinearLayout root. inflate hands the inflated root to bind. bind checks both ids in order and
 * throws for the first one missing, so a binding always holds both views.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.listview.AutoHeightListView;
import com.lansalor.ui.view.ArloToolbar;

public final class SettingsNewCameraVideoQualityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ArloToolbar arloToolbar;

  @NonNull
  public final AutoHeightListView settingsVideoQualityListview;

  private SettingsNewCameraVideoQualityBinding(@NonNull LinearLayout rootView,
      @NonNull ArloToolbar arloToolbar,
      @NonNull AutoHeightListView settingsVideoQualityListview) {
    this.rootView = rootView;
    this.arloToolbar = arloToolbar;
    this.settingsVideoQualityListview = settingsVideoQualityListview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsNewCameraVideoQualityBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root is returned detached, and the caller must add it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsNewCameraVideoQualityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate is kept from attaching so that it returns the layout root, which bind needs. If
    // attachToParent is true, parent must not be null or addView throws.
    View root = inflater.inflate(R.layout.settings_new_camera_video_quality, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsNewCameraVideoQualityBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported.
    int id;
    // If the toolbar lookup fails, id still names arlo_toolbar at the break and the list view is
    // not searched.
    missingId: {
      id = R.id.arlo_toolbar;
      ArloToolbar arloToolbar = ViewBindings.findChildViewById(rootView, id);
      if (arloToolbar == null) {
        break missingId;
      }

      id = R.id.settings_video_quality_listview;
      AutoHeightListView settingsVideoQualityListview = ViewBindings.findChildViewById(rootView, id);
      if (settingsVideoQualityListview == null) {
        break missingId;
      }

      // The cast throws a ClassCastException unless the layout root is a LinearLayout.
      return new SettingsNewCameraVideoQualityBinding((LinearLayout) rootView, arloToolbar,
          settingsVideoQualityListview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
