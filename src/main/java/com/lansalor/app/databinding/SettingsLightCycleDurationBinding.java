/*
 * Binds the settings_light_cycle_duration layout, a LinearLayout root holding a toolbar and an
 * AutoHeightListView, to typed fields. inflate creates the tree and hands it to bind. bind checks
 * the toolbar first and the list second, and throws with the first absent ID's resource name.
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

public final class SettingsLightCycleDurationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ArloToolbar arloToolbar;

  @NonNull
  public final AutoHeightListView settingsListview;

  private SettingsLightCycleDurationBinding(@NonNull LinearLayout rootView,
      @NonNull ArloToolbar arloToolbar, @NonNull AutoHeightListView settingsListview) {
    this.rootView = rootView;
    this.arloToolbar = arloToolbar;
    this.settingsListview = settingsListview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsLightCycleDurationBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): the returned root is detached, and its XML
    // layout params are not applied until a parent supplies them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsLightCycleDurationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.settings_light_cycle_duration, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsLightCycleDurationBinding bind(@NonNull View rootView) {
    // Breaking out of the block reports the first missing view.
    int id;
    missingId: {
      ArloToolbar arloToolbar = ViewBindings.findChildViewById(rootView, R.id.arlo_toolbar);
      if (arloToolbar == null) {
        id = R.id.arlo_toolbar;
        break missingId;
      }

      // The list is looked up only after the toolbar is found, so when both are absent the message
      // names the toolbar.
      AutoHeightListView settingsListview = ViewBindings.findChildViewById(rootView, R.id.settings_listview);
      if (settingsListview == null) {
        id = R.id.settings_listview;
        break missingId;
      }

      return new SettingsLightCycleDurationBinding((LinearLayout) rootView, arloToolbar,
          settingsListview);
    }
    // Resolves the ID to a full name of the form package:id/entry for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
