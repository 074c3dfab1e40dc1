/*
 * Binds the settings_sensor_temperature layout, whose root is a LinearLayout, to two typed fields:
 * its toolbar and an AutoHeightListView. inflate creates the tree and hands its root to bind. bind
 * looks up the toolbar first and then the list, and calls the private constructor only when both
 * exist. A missing view ends binding with a NullPointerException naming its id; if both are
 * missing, the toolbar's id is the one reported.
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

public final class SettingsSensorTemperatureBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ArloToolbar arloToolbar;

  @NonNull
  public final AutoHeightListView listviewFragmentSensorTemperatureSettings;

  private SettingsSensorTemperatureBinding(@NonNull LinearLayout rootView,
      @NonNull ArloToolbar arloToolbar,
      @NonNull AutoHeightListView listviewFragmentSensorTemperatureSettings) {
    this.rootView = rootView;
    this.arloToolbar = arloToolbar;
    this.listviewFragmentSensorTemperatureSettings = listviewFragmentSensorTemperatureSettings;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsSensorTemperatureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsSensorTemperatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the inflater returns the layout root; with attachToParent
    // true, parent must be non-null to receive it through addView.
    View root = inflater.inflate(R.layout.settings_sensor_temperature, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsSensorTemperatureBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.arlo_toolbar;
      ArloToolbar arloToolbar = ViewBindings.findChildViewById(rootView, id);
      if (arloToolbar == null) {
        break missingId;
      }

      // Searched only after arlo_toolbar was found. A failure here leaves id set to this list's
      // id, so the message names listview_fragment_sensor_temperature_settings.
      id = R.id.listview_fragment_sensor_temperature_settings;
      AutoHeightListView listviewFragmentSensorTemperatureSettings = ViewBindings.findChildViewById(rootView, id);
      if (listviewFragmentSensorTemperatureSettings == null) {
        break missingId;
      }

      // Both children are already known to be non-null here; the remaining check is the cast,
      // which throws ClassCastException if the layout root is not a LinearLayout.
      return new SettingsSensorTemperatureBinding((LinearLayout) rootView, arloToolbar,
          listviewFragmentSensorTemperatureSettings);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
