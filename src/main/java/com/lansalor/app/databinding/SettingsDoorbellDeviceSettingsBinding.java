/*
 * Binds the settings_doorbell_device_settings layout to typed fields: a toolbar, a product info
 * widget, two buttons and a settings list under a LinearLayout root. inflate builds that tree,
 * attaches it to the parent only when asked, and passes it to bind. bind checks the five IDs in a
 * fixed order and constructs the binding only if all exist; the first missing one ends the search
 * with a NullPointerException carrying its resource name. The binding holds references only, so
 * click handling and list content are set up by its caller.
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
import com.lansalor.app.widget.settings.device.ArloSettingsProductInfoWidget;
import com.lansalor.ui.listview.AutoHeightListView;
import com.lansalor.ui.view.ArloButton;
import com.lansalor.ui.view.ArloToolbar;

public final class SettingsDoorbellDeviceSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ArloToolbar arloToolbar;

  @NonNull
  public final ArloSettingsProductInfoWidget productInfoWidget;

  /**
   * Two ArloButton fields, one for settings_add_chime and one for settings_device_button_remove;
   * this class attaches no listener to either.
   */
  @NonNull
  public final ArloButton settingsAddChime;

  @NonNull
  public final ArloButton settingsDeviceButtonRemove;

  @NonNull
  public final AutoHeightListView settingsListview;

  /**
   * Private, so a binding exists only after bind found all five views.
   */
  private SettingsDoorbellDeviceSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull ArloToolbar arloToolbar, @NonNull ArloSettingsProductInfoWidget productInfoWidget,
      @NonNull ArloButton settingsAddChime, @NonNull ArloButton settingsDeviceButtonRemove,
      @NonNull AutoHeightListView settingsListview) {
    this.rootView = rootView;
    this.arloToolbar = arloToolbar;
    this.productInfoWidget = productInfoWidget;
    this.settingsAddChime = settingsAddChime;
    this.settingsDeviceButtonRemove = settingsDeviceButtonRemove;
    this.settingsListview = settingsListview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsDoorbellDeviceSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false, since the attach branch calls
   * parent.addView directly.
   */
  @NonNull
  public static SettingsDoorbellDeviceSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.settings_doorbell_device_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsDoorbellDeviceSettingsBinding bind(@NonNull View rootView) {
    // Remembers the ID being looked up so a missing view can be named in the exception.
    int id;
    // Order of lookups is toolbar, product info widget, the two buttons, then the list; on a break
    // id holds the first ID in that order that was not found.
    missingId: {
      id = R.id.arlo_toolbar;
      ArloToolbar arloToolbar = ViewBindings.findChildViewById(rootView, id);
      if (arloToolbar == null) {
        break missingId;
      }

      id = R.id.productInfoWidget;
      // The found view is assigned straight to ArloSettingsProductInfoWidget, so a view of another
      // type under productInfoWidget fails with ClassCastException rather than the missing-view
      // error.
      ArloSettingsProductInfoWidget productInfoWidget = ViewBindings.findChildViewById(rootView, id);
      if (productInfoWidget == null) {
        break missingId;
      }

      id = R.id.settings_add_chime;
      ArloButton settingsAddChime = ViewBindings.findChildViewById(rootView, id);
      if (settingsAddChime == null) {
        break missingId;
      }

      id = R.id.settings_device_button_remove;
      ArloButton settingsDeviceButtonRemove = ViewBindings.findChildViewById(rootView, id);
      if (settingsDeviceButtonRemove == null) {
        break missingId;
      }

      id = R.id.settings_listview;
      AutoHeightListView settingsListview = ViewBindings.findChildViewById(rootView, id);
      if (settingsListview == null) {
        break missingId;
      }

      // Reached only after all five lookups; a root that is not a LinearLayout still fails here
      // with ClassCastException.
      return new SettingsDoorbellDeviceSettingsBinding((LinearLayout) rootView, arloToolbar,
          productInfoWidget, settingsAddChime, settingsDeviceButtonRemove, settingsListview);
    }
    // For example, a missing settings_listview gives a message ending in the
    // package:id/settings_listview name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
