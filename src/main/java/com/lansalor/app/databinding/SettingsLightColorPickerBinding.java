/*
 * Binds the settings_light_color_picker layout, a LinearLayout root with a toolbar, a ColorPalette
 * and a ColorPickerCircle, to typed fields. inflate creates the tree and passes it to bind. bind
 * looks up the three children in that order and builds the binding only if all are present;
 * otherwise it throws naming the first absent ID.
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
import com.lansalor.app.babycam.ColorPalette;
import com.lansalor.devices.babycam.ColorPickerCircle;
import com.lansalor.ui.view.ArloToolbar;

public final class SettingsLightColorPickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ArloToolbar arloToolbar;

  /**
   * findChildViewById returns whatever view carries the ID, cast to the field type. If the layout
   * puts a different view class under this ID, bind fails with ClassCastException rather than
   * NullPointerException.
   */
  @NonNull
  public final ColorPalette settingsLightColorPalette;

  @NonNull
  public final ColorPickerCircle settingsLightColorPicker;

  private SettingsLightColorPickerBinding(@NonNull LinearLayout rootView,
      @NonNull ArloToolbar arloToolbar, @NonNull ColorPalette settingsLightColorPalette,
      @NonNull ColorPickerCircle settingsLightColorPicker) {
    this.rootView = rootView;
    this.arloToolbar = arloToolbar;
    this.settingsLightColorPalette = settingsLightColorPalette;
    this.settingsLightColorPicker = settingsLightColorPicker;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsLightColorPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsLightColorPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the returned view is the layout root. The optional parent only
    // supplies layout params, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.settings_light_color_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsLightColorPickerBinding bind(@NonNull View rootView) {
    // Breaking out of the block reports the first missing view.
    int id;
    missingId: {
      ArloToolbar arloToolbar = ViewBindings.findChildViewById(rootView, R.id.arlo_toolbar);
      if (arloToolbar == null) {
        id = R.id.arlo_toolbar;
        break missingId;
      }

      ColorPalette settingsLightColorPalette = ViewBindings.findChildViewById(rootView, R.id.settings_light_color_palette);
      if (settingsLightColorPalette == null) {
        id = R.id.settings_light_color_palette;
        break missingId;
      }

      ColorPickerCircle settingsLightColorPicker = ViewBindings.findChildViewById(rootView, R.id.settings_light_color_picker);
      if (settingsLightColorPicker == null) {
        id = R.id.settings_light_color_picker;
        break missingId;
      }

      // This is reached only with all three views found; rootView must be a LinearLayout for this
      // cast.
      return new SettingsLightColorPickerBinding((LinearLayout) rootView, arloToolbar,
          settingsLightColorPalette, settingsLightColorPicker);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
