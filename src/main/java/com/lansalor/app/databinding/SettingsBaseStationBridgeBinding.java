/*
 * Binds the settings_base_station_bridge layout, a LinearLayout root with a toolbar and a plain
 * ListView. inflate builds the tree, and bind checks both children before any holder is made. A
 * missing child ends in an exception that names its id.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloToolbar;

public final class SettingsBaseStationBridgeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ArloToolbar arloToolbar;

  @NonNull
  public final ListView listViewBaseStationBridge;

  /**
   * Private; bind is the only caller, and it passes views it has already found.
   */
  private SettingsBaseStationBridgeBinding(@NonNull LinearLayout rootView,
      @NonNull ArloToolbar arloToolbar, @NonNull ListView listViewBaseStationBridge) {
    this.rootView = rootView;
    this.arloToolbar = arloToolbar;
    this.listViewBaseStationBridge = listViewBaseStationBridge;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same view that bind received.
    return rootView;
  }

  @NonNull
  public static SettingsBaseStationBridgeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsBaseStationBridgeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, and with attachToParent true the root is added by hand, so
    // parent must then be non-null.
    View root = inflater.inflate(R.layout.settings_base_station_bridge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsBaseStationBridgeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      ArloToolbar arloToolbar = ViewBindings.findChildViewById(rootView, R.id.arlo_toolbar);
      if (arloToolbar == null) {
        id = R.id.arlo_toolbar;
        break missingId;
      }
      // Checked only once the toolbar was found, so when both views are missing the error names
      // arlo_toolbar.
      ListView listViewBaseStationBridge = ViewBindings.findChildViewById(rootView, R.id.listView_base_station_bridge);
      if (listViewBaseStationBridge == null) {
        id = R.id.listView_base_station_bridge;
        break missingId;
      }
      // Throws ClassCastException if the layout root is not a LinearLayout.
      return new SettingsBaseStationBridgeBinding((LinearLayout) rootView, arloToolbar,
          listViewBaseStationBridge);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
