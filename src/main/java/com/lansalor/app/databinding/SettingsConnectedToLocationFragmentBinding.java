/*
 * Binds the settings_connected_to_location_fragment layout, whose root is a ConstraintLayout, to a
 * toolbar, an ArloButton and an AutoHeightListView. Inflation and direct binding both go through
 * bind, which returns a binding only when all three views are found. Otherwise it throws a
 * NullPointerException with the missing ID's resource name.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.listview.AutoHeightListView;
import com.lansalor.ui.view.ArloButton;
import com.lansalor.ui.view.ArloToolbar;

public final class SettingsConnectedToLocationFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ArloToolbar arloToolbar;

  @NonNull
  public final ArloButton changeLocation;

  @NonNull
  public final AutoHeightListView settingsListview;

  /**
   * Private, so the only way to get an instance is bind, which has already checked every argument
   * for null.
   */
  private SettingsConnectedToLocationFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ArloToolbar arloToolbar, @NonNull ArloButton changeLocation,
      @NonNull AutoHeightListView settingsListview) {
    this.rootView = rootView;
    this.arloToolbar = arloToolbar;
    this.changeLocation = changeLocation;
    this.settingsListview = settingsListview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsConnectedToLocationFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated without container layout params and must be attached by
    // the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsConnectedToLocationFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.settings_connected_to_location_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsConnectedToLocationFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.arlo_toolbar;
      ArloToolbar arloToolbar = ViewBindings.findChildViewById(rootView, id);
      if (arloToolbar == null) {
        break missingId;
      }

      id = R.id.change_location;
      ArloButton changeLocation = ViewBindings.findChildViewById(rootView, id);
      if (changeLocation == null) {
        // A missing change_location button stops the checks here, so settings_listview is never
        // looked up in that case.
        break missingId;
      }

      id = R.id.settings_listview;
      AutoHeightListView settingsListview = ViewBindings.findChildViewById(rootView, id);
      if (settingsListview == null) {
        break missingId;
      }

      return new SettingsConnectedToLocationFragmentBinding((ConstraintLayout) rootView, arloToolbar,
          changeLocation, settingsListview);
    }
    // Runs only after a break, with id left at the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
