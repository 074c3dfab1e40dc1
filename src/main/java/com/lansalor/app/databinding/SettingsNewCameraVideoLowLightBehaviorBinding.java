/*
 * Binds the settings_new_camera_video_low_light_behavior layout to a toolbar view and one list
 * view. Both inflate overloads pass the inflated root to bind. bind finds the two views in order
 * and throws on the first one that is absent, so a constructed binding never holds a null view.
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

public final class SettingsNewCameraVideoLowLightBehaviorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ArloToolbar arloToolbar;

  @NonNull
  public final AutoHeightListView settingsVideoLowLightBehaviorListview;

  private SettingsNewCameraVideoLowLightBehaviorBinding(@NonNull LinearLayout rootView,
      @NonNull ArloToolbar arloToolbar,
      @NonNull AutoHeightListView settingsVideoLowLightBehaviorListview) {
    this.rootView = rootView;
    this.arloToolbar = arloToolbar;
    this.settingsVideoLowLightBehaviorListview = settingsVideoLowLightBehaviorListview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsNewCameraVideoLowLightBehaviorBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent is given, so the root is inflated detached and its layout params are not resolved
    // against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsNewCameraVideoLowLightBehaviorBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout root rather than the parent, so bind gets the
    // right view. Attaching is done by hand afterwards, and a true flag with a null parent fails
    // in addView.
    View root = inflater.inflate(R.layout.settings_new_camera_video_low_light_behavior, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsNewCameraVideoLowLightBehaviorBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported.
    int id;
    // If the toolbar is missing, the break comes before id changes. The message then names
    // arlo_toolbar, and the list view is never searched.
    missingId: {
      id = R.id.arlo_toolbar;
      ArloToolbar arloToolbar = ViewBindings.findChildViewById(rootView, id);
      if (arloToolbar == null) {
        break missingId;
      }

      id = R.id.settings_video_low_light_behavior_listview;
      AutoHeightListView settingsVideoLowLightBehaviorListview = ViewBindings.findChildViewById(rootView, id);
      if (settingsVideoLowLightBehaviorListview == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws a ClassCastException here.
      return new SettingsNewCameraVideoLowLightBehaviorBinding((LinearLayout) rootView, arloToolbar,
          settingsVideoLowLightBehaviorListview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
