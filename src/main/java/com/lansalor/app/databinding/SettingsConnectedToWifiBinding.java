/*
 * Binds the settings_connected_to_wifi layout, whose root is a ConstraintLayout, to a toolbar, an
 * ArloButton and an AutoHeightListView. Every path to an instance goes through bind, which looks
 * up the three views in order. If one is missing it throws a NullPointerException naming the first
 * absent ID.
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

public final class SettingsConnectedToWifiBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ArloToolbar arloToolbar;

  @NonNull
  public final ArloButton settingsChangeNetwork;

  @NonNull
  public final AutoHeightListView settingsListview;

  /**
   * Private, so instances come only from bind and every field is known to be non-null.
   */
  private SettingsConnectedToWifiBinding(@NonNull ConstraintLayout rootView,
      @NonNull ArloToolbar arloToolbar, @NonNull ArloButton settingsChangeNetwork,
      @NonNull AutoHeightListView settingsListview) {
    this.rootView = rootView;
    this.arloToolbar = arloToolbar;
    this.settingsChangeNetwork = settingsChangeNetwork;
    this.settingsListview = settingsListview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsConnectedToWifiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsConnectedToWifiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, supplies only layout params here; attaching happens below and only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.settings_connected_to_wifi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsConnectedToWifiBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.arlo_toolbar;
      ArloToolbar arloToolbar = ViewBindings.findChildViewById(rootView, id);
      if (arloToolbar == null) {
        break missingId;
      }

      id = R.id.settings_change_network;
      ArloButton settingsChangeNetwork = ViewBindings.findChildViewById(rootView, id);
      if (settingsChangeNetwork == null) {
        // Breaking here skips the list lookup, so the error names settings_change_network even if
        // the list is missing too.
        break missingId;
      }

      id = R.id.settings_listview;
      AutoHeightListView settingsListview = ViewBindings.findChildViewById(rootView, id);
      if (settingsListview == null) {
        break missingId;
      }

      return new SettingsConnectedToWifiBinding((ConstraintLayout) rootView, arloToolbar,
          settingsChangeNetwork, settingsListview);
    }
    // getResourceName turns the failing integer ID into a readable package:id/name string for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
