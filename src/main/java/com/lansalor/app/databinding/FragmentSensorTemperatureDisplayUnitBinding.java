/*
 * Binds the temperature display-unit layout to its toolbar and AutoHeightListView under a
 * LinearLayout root. Its shape matches the sensor-settings binding, but it targets a different
 * layout and a different list id, so the two bindings are not interchangeable.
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

public final class FragmentSensorTemperatureDisplayUnitBinding implements ViewBinding {
  /**
   * Private so callers reach the root only through getRoot, typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ArloToolbar arloToolbar;

  @NonNull
  public final AutoHeightListView listviewFragmentSensorDisplayUnit;

  private FragmentSensorTemperatureDisplayUnitBinding(@NonNull LinearLayout rootView,
      @NonNull ArloToolbar arloToolbar,
      @NonNull AutoHeightListView listviewFragmentSensorDisplayUnit) {
    this.rootView = rootView;
    this.arloToolbar = arloToolbar;
    this.listviewFragmentSensorDisplayUnit = listviewFragmentSensorDisplayUnit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSensorTemperatureDisplayUnitBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent is given, so the result is detached and the caller adds getRoot() where it
    // belongs.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSensorTemperatureDisplayUnitBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_sensor_temperature_display_unit, parent, false);
    if (attachToParent) {
      // Done after inflation rather than through inflate's attachToRoot so the returned root is
      // always the layout's own view; parent must be non-null here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSensorTemperatureDisplayUnitBinding bind(@NonNull View rootView) {
    int id;
    // The toolbar is looked up first; a break from either check leaves id at the failed lookup so
    // the message below names it.
    missingId: {
      id = R.id.arlo_toolbar;
      ArloToolbar arloToolbar = ViewBindings.findChildViewById(rootView, id);
      if (arloToolbar == null) {
        break missingId;
      }

      id = R.id.listview_fragment_sensor_display_unit;
      AutoHeightListView listviewFragmentSensorDisplayUnit = ViewBindings.findChildViewById(rootView, id);
      if (listviewFragmentSensorDisplayUnit == null) {
        break missingId;
      }

      // Reached only when both views were found, so the constructor never receives null.
      return new FragmentSensorTemperatureDisplayUnitBinding((LinearLayout) rootView, arloToolbar,
          listviewFragmentSensorDisplayUnit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
