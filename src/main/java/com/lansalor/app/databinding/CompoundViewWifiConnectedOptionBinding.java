/*
 * Binds two ArloTextView children that a layout inflates directly into a caller's container.
 * inflate requires a non-null parent, adds the layout's views to it and binds that same parent, so
 * the binding's root is the container passed in. bind looks up the set-up view before the network
 * view and throws naming whichever is missing first.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloTextView;

public final class CompoundViewWifiConnectedOptionBinding implements ViewBinding {
  /**
   * A plain View, since the root is the caller's container and this layout does not fix its type.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ArloTextView wifiConnectedOptionSetUp;

  @NonNull
  public final ArloTextView wifiConnectedOptionWifiNetwork;

  private CompoundViewWifiConnectedOptionBinding(@NonNull View rootView,
      @NonNull ArloTextView wifiConnectedOptionSetUp,
      @NonNull ArloTextView wifiConnectedOptionWifiNetwork) {
    this.rootView = rootView;
    this.wifiConnectedOptionSetUp = wifiConnectedOptionSetUp;
    this.wifiConnectedOptionWifiNetwork = wifiConnectedOptionWifiNetwork;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CompoundViewWifiConnectedOptionBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the new views to parent, so bind must search parent and
    // not the returned view.
    inflater.inflate(R.layout.compound_view_wifi_connected_option, parent);
    return bind(parent);
  }

  @NonNull
  public static CompoundViewWifiConnectedOptionBinding bind(@NonNull View rootView) {
    // Looks up each required child in order; the first missing one is reported by resource name.
    int id;
    missingId: {
      id = R.id.wifi_connected_option_set_up;
      ArloTextView wifiConnectedOptionSetUp = ViewBindings.findChildViewById(rootView, id);
      if (wifiConnectedOptionSetUp == null) {
        break missingId;
      }

      id = R.id.wifi_connected_option_wifi_network;
      ArloTextView wifiConnectedOptionWifiNetwork = ViewBindings.findChildViewById(rootView, id);
      if (wifiConnectedOptionWifiNetwork == null) {
        break missingId;
      }

      // There is no cast here, unlike the bindings with their own root, so bind accepts any View
      // that holds both ids.
      return new CompoundViewWifiConnectedOptionBinding(rootView, wifiConnectedOptionSetUp,
          wifiConnectedOptionWifiNetwork);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
