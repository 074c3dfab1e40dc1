/*
 * Binds the floodlight ambient sensitivity settings layout, whose root is a LinearLayout, to typed
 * fields for its toolbar, reset-to-default button and list view. inflate creates the view tree and
 * passes it to bind. bind finds the three children by id and either returns a fully populated
 * binding or throws naming the first id not found.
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
import com.lansalor.ui.view.ArloButton;
import com.lansalor.ui.view.ArloToolbar;

public final class SettingsFloodlightAmbientSensitivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ArloToolbar arloToolbar;

  @NonNull
  public final ArloButton buttonResetDefault;

  @NonNull
  public final AutoHeightListView settingsListview;

  /**
   * Private, so the only way to get an instance is through bind, which never passes a null child.
   */
  private SettingsFloodlightAmbientSensitivityBinding(@NonNull LinearLayout rootView,
      @NonNull ArloToolbar arloToolbar, @NonNull ArloButton buttonResetDefault,
      @NonNull AutoHeightListView settingsListview) {
    this.rootView = rootView;
    this.arloToolbar = arloToolbar;
    this.buttonResetDefault = buttonResetDefault;
    this.settingsListview = settingsListview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsFloodlightAmbientSensitivityBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsFloodlightAmbientSensitivityBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is added to parent by hand only when attachToParent is true; in that case parent
    // must be non-null or addView throws.
    View root = inflater.inflate(R.layout.settings_floodlight_ambient_sensitivity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsFloodlightAmbientSensitivityBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.arlo_toolbar;
      ArloToolbar arloToolbar = ViewBindings.findChildViewById(rootView, id);
      if (arloToolbar == null) {
        break missingId;
      }

      // This id is camelCase, R.id.buttonResetDefault, so a missing button is reported under that
      // exact name.
      id = R.id.buttonResetDefault;
      ArloButton buttonResetDefault = ViewBindings.findChildViewById(rootView, id);
      if (buttonResetDefault == null) {
        break missingId;
      }

      id = R.id.settings_listview;
      AutoHeightListView settingsListview = ViewBindings.findChildViewById(rootView, id);
      if (settingsListview == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, the type getRoot declares; a root of another type throws
      // ClassCastException.
      return new SettingsFloodlightAmbientSensitivityBinding((LinearLayout) rootView, arloToolbar,
          buttonResetDefault, settingsListview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
