/*
 * Binds the wifi_list_item_parrot row, a ConstraintLayout holding a lock icon, a network level
 * image, an SSID text view and a selected-state image, into typed fields. The inflate overloads
 * inflate the layout and then call bind. bind checks the four children in order: lock_icon,
 * network_level, network_ssid, selected_state. It stops at the first one that is absent and
 * reports that id in a NullPointerException.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloTextView;

public final class WifiListItemParrotBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView lockIcon;

  @NonNull
  public final AppCompatImageView networkLevel;

  @NonNull
  public final ArloTextView networkSsid;

  @NonNull
  public final AppCompatImageView selectedState;

  private WifiListItemParrotBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView lockIcon, @NonNull AppCompatImageView networkLevel,
      @NonNull ArloTextView networkSsid, @NonNull AppCompatImageView selectedState) {
    this.rootView = rootView;
    this.lockIcon = lockIcon;
    this.networkLevel = networkLevel;
    this.networkSsid = networkSsid;
    this.selectedState = selectedState;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WifiListItemParrotBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WifiListItemParrotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only for layout params. Attaching happens in the next
    // step and only when attachToParent is true.
    View root = inflater.inflate(R.layout.wifi_list_item_parrot, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WifiListItemParrotBinding bind(@NonNull View rootView) {
    int id;
    // Because id is set just before each search, a break carries the id of the failing view to the
    // message. For instance, a row lacking selected_state passes the first three checks and then
    // reports the selected_state resource name.
    missingId: {
      id = R.id.lock_icon;
      AppCompatImageView lockIcon = ViewBindings.findChildViewById(rootView, id);
      if (lockIcon == null) {
        break missingId;
      }

      id = R.id.network_level;
      AppCompatImageView networkLevel = ViewBindings.findChildViewById(rootView, id);
      if (networkLevel == null) {
        break missingId;
      }

      id = R.id.network_ssid;
      ArloTextView networkSsid = ViewBindings.findChildViewById(rootView, id);
      if (networkSsid == null) {
        break missingId;
      }

      id = R.id.selected_state;
      AppCompatImageView selectedState = ViewBindings.findChildViewById(rootView, id);
      if (selectedState == null) {
        break missingId;
      }

      // Only a complete set of four children gets here. The root must be a ConstraintLayout or the
      // cast throws.
      return new WifiListItemParrotBinding((ConstraintLayout) rootView, lockIcon, networkLevel,
          networkSsid, selectedState);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
