/*
 * Builds the view tree of one RelativeLayout-rooted layout and exposes its toolbar, auto-height
 * list and reset button as typed fields. The inflate overloads end in bind, which looks the three
 * views up in order and constructs the instance only when all are present; otherwise it throws
 * naming the first one missing.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.listview.AutoHeightListView;
import com.lansalor.ui.view.ArloButton;
import com.lansalor.ui.view.ArloToolbar;

/**
 * A view binding class for the settings_lte_apn_edit.xml layout file.
 */
public final class SettingsLteApnEditBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ArloToolbar arloToolbar;

  @NonNull
  public final AutoHeightListView listViewSettingsLteApnEdit;

  @NonNull
  public final ArloButton settingsDeviceButtonApnReset;

  private SettingsLteApnEditBinding(@NonNull RelativeLayout rootView,
      @NonNull ArloToolbar arloToolbar, @NonNull AutoHeightListView listViewSettingsLteApnEdit,
      @NonNull ArloButton settingsDeviceButtonApnReset) {
    this.rootView = rootView;
    this.arloToolbar = arloToolbar;
    this.listViewSettingsLteApnEdit = listViewSettingsLteApnEdit;
    this.settingsDeviceButtonApnReset = settingsDeviceButtonApnReset;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the view given to bind, typed as RelativeLayout.
    return rootView;
  }

  @NonNull
  public static SettingsLteApnEditBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root's layout parameters are not resolved against any container, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsLteApnEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.settings_lte_apn_edit, parent, false);
    if (attachToParent) {
      // Attaching here rather than in inflate keeps root pointing at the inflated layout; it
      // throws if parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsLteApnEditBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Lookups run toolbar, list, button; if only the button is missing, both earlier views are
    // found and id ends as settings_device_button_apn_reset when the block breaks.
    missingId: {
      id = R.id.arlo_toolbar;
      ArloToolbar arloToolbar = ViewBindings.findChildViewById(rootView, id);
      if (arloToolbar == null) {
        break missingId;
      }

      id = R.id.listView_settings_lte_apn_edit;
      AutoHeightListView listViewSettingsLteApnEdit = ViewBindings.findChildViewById(rootView, id);
      if (listViewSettingsLteApnEdit == null) {
        break missingId;
      }

      id = R.id.settings_device_button_apn_reset;
      ArloButton settingsDeviceButtonApnReset = ViewBindings.findChildViewById(rootView, id);
      if (settingsDeviceButtonApnReset == null) {
        break missingId;
      }

      // The cast requires the root to be a RelativeLayout, else ClassCastException.
      return new SettingsLteApnEditBinding((RelativeLayout) rootView, arloToolbar,
          listViewSettingsLteApnEdit, settingsDeviceButtonApnReset);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
