/*
 * Gives typed access to the views of the settings_user_locations_managment_fragment layout: an add
 * button, a toolbar, an inner container, a list and a progress bar under a LinearLayout root. Both
 * inflate overloads build the view tree and hand it to bind. bind looks up all five children by id
 * and builds the holder only when every one is found. A single missing id stops it with a
 * NullPointerException that names that id.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.listview.AutoHeightListView;
import com.lansalor.ui.view.ArloButton;
import com.lansalor.ui.view.ArloToolbar;

public final class SettingsUserLocationsManagmentFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ArloButton addNewLocation;

  @NonNull
  public final ArloToolbar arloToolbar;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final AutoHeightListView settingsListview;

  @NonNull
  public final ProgressBar settingsProgressBar;

  private SettingsUserLocationsManagmentFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull ArloButton addNewLocation, @NonNull ArloToolbar arloToolbar,
      @NonNull LinearLayout container, @NonNull AutoHeightListView settingsListview,
      @NonNull ProgressBar settingsProgressBar) {
    this.rootView = rootView;
    this.addNewLocation = addNewLocation;
    this.arloToolbar = arloToolbar;
    this.container = container;
    this.settingsListview = settingsListview;
    this.settingsProgressBar = settingsProgressBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsUserLocationsManagmentFragmentBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsUserLocationsManagmentFragmentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, but a non-null parent still supplies layout params. Attaching
    // is done explicitly below. When attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.settings_user_locations_managment_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsUserLocationsManagmentFragmentBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is then reported below.
    int id;
    missingId: {
      // Lookups run in this order, so when several views are absent, the first one checked is the
      // one reported.
      id = R.id.add_new_location;
      ArloButton addNewLocation = ViewBindings.findChildViewById(rootView, id);
      if (addNewLocation == null) {
        break missingId;
      }

      id = R.id.arlo_toolbar;
      ArloToolbar arloToolbar = ViewBindings.findChildViewById(rootView, id);
      if (arloToolbar == null) {
        break missingId;
      }

      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.settings_listview;
      AutoHeightListView settingsListview = ViewBindings.findChildViewById(rootView, id);
      if (settingsListview == null) {
        break missingId;
      }

      id = R.id.settings_progress_bar;
      ProgressBar settingsProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (settingsProgressBar == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a LinearLayout. Any other root type fails
      // here with a ClassCastException.
      return new SettingsUserLocationsManagmentFragmentBinding((LinearLayout) rootView,
          addNewLocation, arloToolbar, container, settingsListview, settingsProgressBar);
    }
    // Example: if the button and toolbar exist but container does not, id still holds
    // R.id.container, and the message ends with that id's full resource name in
    // package:id/container form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
