/*
 * Binds the settings_bridge_wifi layout, a LinearLayout root with a toolbar, an ArloButton, an
 * AutoHeightListView and a status ArloTextView. inflate builds the tree and calls bind. bind looks
 * up the four children by id in field order and creates the holder only when all are present;
 * otherwise it throws with the name of the first missing id.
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
import com.lansalor.ui.view.ArloTextView;
import com.lansalor.ui.view.ArloToolbar;

public final class SettingsBridgeWifiBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ArloToolbar arloToolbar;

  @NonNull
  public final ArloButton settingsBridgeButtonChange;

  @NonNull
  public final AutoHeightListView settingsBridgeListview;

  @NonNull
  public final ArloTextView settingsBridgeStatusTextview;

  /**
   * Private so that instances come only from bind, after each view passed in was found.
   */
  private SettingsBridgeWifiBinding(@NonNull LinearLayout rootView,
      @NonNull ArloToolbar arloToolbar, @NonNull ArloButton settingsBridgeButtonChange,
      @NonNull AutoHeightListView settingsBridgeListview,
      @NonNull ArloTextView settingsBridgeStatusTextview) {
    this.rootView = rootView;
    this.arloToolbar = arloToolbar;
    this.settingsBridgeButtonChange = settingsBridgeButtonChange;
    this.settingsBridgeListview = settingsBridgeListview;
    this.settingsBridgeStatusTextview = settingsBridgeStatusTextview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsBridgeWifiBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root detached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsBridgeWifiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach. The root is added by hand when attachToParent is true,
    // so parent must then be non-null or addView throws.
    View root = inflater.inflate(R.layout.settings_bridge_wifi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsBridgeWifiBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      ArloToolbar arloToolbar = ViewBindings.findChildViewById(rootView, R.id.arlo_toolbar);
      if (arloToolbar == null) {
        id = R.id.arlo_toolbar;
        break missingId;
      }
      // Looked up only once the toolbar was found, so when both are missing the exception names
      // arlo_toolbar.
      ArloButton settingsBridgeButtonChange = ViewBindings.findChildViewById(rootView, R.id.settings_bridge_button_change);
      if (settingsBridgeButtonChange == null) {
        id = R.id.settings_bridge_button_change;
        break missingId;
      }
      AutoHeightListView settingsBridgeListview = ViewBindings.findChildViewById(rootView, R.id.settings_bridge_listview);
      if (settingsBridgeListview == null) {
        id = R.id.settings_bridge_listview;
        break missingId;
      }
      ArloTextView settingsBridgeStatusTextview = ViewBindings.findChildViewById(rootView, R.id.settings_bridge_status_textview);
      if (settingsBridgeStatusTextview == null) {
        id = R.id.settings_bridge_status_textview;
        break missingId;
      }
      // The cast requires a LinearLayout root, and another root type throws ClassCastException
      // instead.
      return new SettingsBridgeWifiBinding((LinearLayout) rootView, arloToolbar,
          settingsBridgeButtonChange, settingsBridgeListview, settingsBridgeStatusTextview);
    }
    // Resolved only after a break, so id belongs to the one view that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
