/*
 * Binds the air-quality sensor settings layout, a LinearLayout root holding a toolbar and an
 * AutoHeightListView. Both inflate overloads pass the inflated root to bind. bind looks up the two
 * children in order and returns the binding, or throws a NullPointerException naming the first
 * child it could not find.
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

public final class SettingsSensorAirQualityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ArloToolbar arloToolbar;

  @NonNull
  public final AutoHeightListView listviewFragmentSensorAirQualitySettings;

  private SettingsSensorAirQualityBinding(@NonNull LinearLayout rootView,
      @NonNull ArloToolbar arloToolbar,
      @NonNull AutoHeightListView listviewFragmentSensorAirQualitySettings) {
    this.rootView = rootView;
    this.arloToolbar = arloToolbar;
    this.listviewFragmentSensorAirQualitySettings = listviewFragmentSensorAirQualitySettings;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsSensorAirQualityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsSensorAirQualityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only lends layout params and inflate returns the
    // layout's own root. This gives bind the same view whether or not the caller asked to attach
    // it.
    View root = inflater.inflate(R.layout.settings_sensor_air_quality, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsSensorAirQualityBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its resource name can be reported.
    int id;
    missingId: {
      id = R.id.arlo_toolbar;
      ArloToolbar arloToolbar = ViewBindings.findChildViewById(rootView, id);
      if (arloToolbar == null) {
        break missingId;
      }

      // Reached only when the toolbar was found. If the list view is missing, id now holds the
      // list's ID, so the message names the list rather than the toolbar.
      id = R.id.listview_fragment_sensor_air_quality_settings;
      AutoHeightListView listviewFragmentSensorAirQualitySettings = ViewBindings.findChildViewById(rootView, id);
      if (listviewFragmentSensorAirQualitySettings == null) {
        break missingId;
      }

      // Both children were found. The root must be a LinearLayout for this cast to succeed.
      return new SettingsSensorAirQualityBinding((LinearLayout) rootView, arloToolbar,
          listviewFragmentSensorAirQualitySettings);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
