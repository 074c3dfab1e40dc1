/*
 * Binds the setup_list_sensor_capability_fragment layout, exposing its LinearLayout root and one
 * required AutoHeightListView. bind performs a single lookup for setup_list_view and builds the
 * binding if it is found. Otherwise bind throws a NullPointerException carrying that id's resource
 * name.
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

public final class SetupListSensorCapabilityFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AutoHeightListView setupListView;

  private SetupListSensorCapabilityFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull AutoHeightListView setupListView) {
    this.rootView = rootView;
    this.setupListView = setupListView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SetupListSensorCapabilityFragmentBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is used only to resolve layout params during inflation. Attaching happens
   * afterwards when attachToParent is true, which then needs a non-null parent.
   */
  @NonNull
  public static SetupListSensorCapabilityFragmentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.setup_list_sensor_capability_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SetupListSensorCapabilityFragmentBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // With one lookup the labeled block has a single break, so when binding fails the reported id
    // is always setup_list_view.
    missingId: {
      id = R.id.setup_list_view;
      AutoHeightListView setupListView = ViewBindings.findChildViewById(rootView, id);
      if (setupListView == null) {
        break missingId;
      }

      // The LinearLayout cast is on rootView itself, which the lookup does not check; a root of
      // another type throws ClassCastException here.
      return new SetupListSensorCapabilityFragmentBinding((LinearLayout) rootView, setupListView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
