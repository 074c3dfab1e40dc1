/*
 * Binds the humidity sensor settings layout, a LinearLayout root holding a toolbar and an
 * AutoHeightListView. inflate inflates the layout and passes its root to bind. bind resolves the
 * toolbar and then the list, and either returns the binding or throws a NullPointerException with
 * the resource name of the first one not found.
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

public final class SettingsSensorHumidityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ArloToolbar arloToolbar;

  @NonNull
  public final AutoHeightListView listviewFragmentSensorHumiditySettings;

  private SettingsSensorHumidityBinding(@NonNull LinearLayout rootView,
      @NonNull ArloToolbar arloToolbar,
      @NonNull AutoHeightListView listviewFragmentSensorHumiditySettings) {
    this.rootView = rootView;
    this.arloToolbar = arloToolbar;
    this.listviewFragmentSensorHumiditySettings = listviewFragmentSensorHumiditySettings;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsSensorHumidityBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root receives no parent layout params and is left detached for
    // the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsSensorHumidityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false, so it only supplies layout params, and inflate
    // returns this layout's root for bind.
    View root = inflater.inflate(R.layout.settings_sensor_humidity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsSensorHumidityBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its resource name can be reported.
    int id;
    missingId: {
      id = R.id.arlo_toolbar;
      ArloToolbar arloToolbar = ViewBindings.findChildViewById(rootView, id);
      if (arloToolbar == null) {
        break missingId;
      }

      // Reached only after the toolbar was found. A missing list leaves its own ID in id, so the
      // thrown message names the list view.
      id = R.id.listview_fragment_sensor_humidity_settings;
      AutoHeightListView listviewFragmentSensorHumiditySettings = ViewBindings.findChildViewById(rootView, id);
      if (listviewFragmentSensorHumiditySettings == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout.
      return new SettingsSensorHumidityBinding((LinearLayout) rootView, arloToolbar,
          listviewFragmentSensorHumiditySettings);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
