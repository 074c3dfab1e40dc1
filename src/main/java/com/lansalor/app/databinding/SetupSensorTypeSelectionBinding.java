/*
 * Binds the sensor type selection layout, a LinearLayout whose only bound child is a RecyclerView.
 * inflate delegates to bind, which throws a NullPointerException naming the list's id if that view
 * is absent.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;

public final class SetupSensorTypeSelectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvSetupSensorSelection;

  private SetupSensorTypeSelectionBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvSetupSensorSelection) {
    this.rootView = rootView;
    this.rvSetupSensorSelection = rvSetupSensorSelection;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SetupSensorTypeSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is returned unattached; the caller adds getRoot() to its own container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SetupSensorTypeSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so the returned view is the LinearLayout root. A true
    // attachToParent needs a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.setup_sensor_type_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SetupSensorTypeSelectionBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.rv_setup_sensor_selection;
      RecyclerView rvSetupSensorSelection = ViewBindings.findChildViewById(rootView, id);
      if (rvSetupSensorSelection == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout, or this cast throws even though the list was
      // already found.
      return new SetupSensorTypeSelectionBinding((LinearLayout) rootView, rvSetupSensorSelection);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
