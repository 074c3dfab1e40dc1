/*
 * Binds the sensor-settings layout, a LinearLayout root holding a toolbar and an
 * AutoHeightListView, to typed fields. bind resolves the toolbar first and the list second, and
 * builds the binding only when both are found.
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

public final class FragmentSensorSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ArloToolbar arloToolbar;

  @NonNull
  public final AutoHeightListView listviewFragmentSensorSettings;

  private FragmentSensorSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull ArloToolbar arloToolbar,
      @NonNull AutoHeightListView listviewFragmentSensorSettings) {
    this.rootView = rootView;
    this.arloToolbar = arloToolbar;
    this.listviewFragmentSensorSettings = listviewFragmentSensorSettings;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSensorSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, so the caller places the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSensorSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps bind working on the inflated layout root; passing parent here only
    // supplies layout params.
    View root = inflater.inflate(R.layout.fragment_sensor_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSensorSettingsBinding bind(@NonNull View rootView) {
    int id;
    // If the toolbar is missing, the list is never looked up and the error names arlo_toolbar; if
    // only the list is missing, it names listview_fragment_sensor_settings.
    missingId: {
      id = R.id.arlo_toolbar;
      ArloToolbar arloToolbar = ViewBindings.findChildViewById(rootView, id);
      if (arloToolbar == null) {
        break missingId;
      }

      id = R.id.listview_fragment_sensor_settings;
      AutoHeightListView listviewFragmentSensorSettings = ViewBindings.findChildViewById(rootView, id);
      if (listviewFragmentSensorSettings == null) {
        break missingId;
      }

      // Requires the layout root to be a LinearLayout, matching the type returned by getRoot.
      return new FragmentSensorSettingsBinding((LinearLayout) rootView, arloToolbar,
          listviewFragmentSensorSettings);
    }
    // id still holds the id that failed, which is resolved to its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
