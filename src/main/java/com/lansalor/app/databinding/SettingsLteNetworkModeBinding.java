/*
 * Builds the view tree of one LinearLayout-rooted layout and exposes its toolbar and auto-height
 * list as typed fields. Both inflate overloads finish in bind, which finds the two views by id in
 * that order and constructs the instance only when both exist.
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

/**
 * A view binding class for the settings_lte_network_mode.xml layout file.
 */
public final class SettingsLteNetworkModeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ArloToolbar arloToolbar;

  @NonNull
  public final AutoHeightListView settingsLteNetworkModeListview;

  private SettingsLteNetworkModeBinding(@NonNull LinearLayout rootView,
      @NonNull ArloToolbar arloToolbar,
      @NonNull AutoHeightListView settingsLteNetworkModeListview) {
    this.rootView = rootView;
    this.arloToolbar = arloToolbar;
    this.settingsLteNetworkModeListview = settingsLteNetworkModeListview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsLteNetworkModeBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the result is a standalone tree.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsLteNetworkModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false so the inflater returns the layout root instead of the parent; a
    // requested attach happens on the next lines and needs a non-null parent.
    View root = inflater.inflate(R.layout.settings_lte_network_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsLteNetworkModeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A missing toolbar stops the block before the list is searched, so the message always names
    // the first missing view in lookup order.
    missingId: {
      id = R.id.arlo_toolbar;
      ArloToolbar arloToolbar = ViewBindings.findChildViewById(rootView, id);
      if (arloToolbar == null) {
        break missingId;
      }

      id = R.id.settings_lte_network_mode_listview;
      AutoHeightListView settingsLteNetworkModeListview = ViewBindings.findChildViewById(rootView, id);
      if (settingsLteNetworkModeListview == null) {
        break missingId;
      }

      // Fails with ClassCastException unless the root is a LinearLayout.
      return new SettingsLteNetworkModeBinding((LinearLayout) rootView, arloToolbar,
          settingsLteNetworkModeListview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
