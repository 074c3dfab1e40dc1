/*
 * Builds a typed holder for the settings_paired_devices layout: a ConstraintLayout root, a
 * toolbar, a text view and two buttons. inflate creates the view tree and always finishes in bind.
 * bind checks the four required ids one after another below the root and stops at the first one
 * that is absent. Every field is final and set once in the private constructor, so a holder that
 * exists always has all four views.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloButton;
import com.lansalor.ui.view.ArloTextView;
import com.lansalor.ui.view.ArloToolbar;

public final class SettingsPairedDevicesBinding implements ViewBinding {
  /**
   * The root passed to bind, kept as a ConstraintLayout for getRoot; it is not one of the
   * looked-up children.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ArloToolbar arloToolbar;

  @NonNull
  public final ArloTextView pairedDeviceTextview;

  @NonNull
  public final ArloButton settingsChangePairingButton;

  @NonNull
  public final ArloButton settingsDeviceDisconnectButton;

  /**
   * Only bind calls this, and only after each argument was found, so none of these fields is ever
   * null.
   */
  private SettingsPairedDevicesBinding(@NonNull ConstraintLayout rootView,
      @NonNull ArloToolbar arloToolbar, @NonNull ArloTextView pairedDeviceTextview,
      @NonNull ArloButton settingsChangePairingButton,
      @NonNull ArloButton settingsDeviceDisconnectButton) {
    this.rootView = rootView;
    this.arloToolbar = arloToolbar;
    this.pairedDeviceTextview = pairedDeviceTextview;
    this.settingsChangePairingButton = settingsChangePairingButton;
    this.settingsDeviceDisconnectButton = settingsDeviceDisconnectButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsPairedDevicesBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent and no attaching, for callers that add the root to a
    // container themselves.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsPairedDevicesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the result is the layout root and not parent; attaching is done
    // by hand on the next lines.
    View root = inflater.inflate(R.layout.settings_paired_devices, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsPairedDevicesBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // Lookups run in this order and end at the first miss, so if the toolbar is absent the three
      // later ids are never searched.
      id = R.id.arlo_toolbar;
      ArloToolbar arloToolbar = ViewBindings.findChildViewById(rootView, id);
      if (arloToolbar == null) {
        break missingId;
      }

      id = R.id.paired_device_textview;
      ArloTextView pairedDeviceTextview = ViewBindings.findChildViewById(rootView, id);
      if (pairedDeviceTextview == null) {
        break missingId;
      }

      id = R.id.settings_change_pairing_button;
      ArloButton settingsChangePairingButton = ViewBindings.findChildViewById(rootView, id);
      if (settingsChangePairingButton == null) {
        break missingId;
      }

      id = R.id.settings_device_disconnect_button;
      ArloButton settingsDeviceDisconnectButton = ViewBindings.findChildViewById(rootView, id);
      if (settingsDeviceDisconnectButton == null) {
        break missingId;
      }

      // Throws ClassCastException if the bound view is not a ConstraintLayout, even when every
      // child id was found.
      return new SettingsPairedDevicesBinding((ConstraintLayout) rootView, arloToolbar,
          pairedDeviceTextview, settingsChangePairingButton, settingsDeviceDisconnectButton);
    }
    // id names the failed lookup; for example, with no paired_device_textview the message ends in
    // package:id/paired_device_textview, and a NullPointerException is raised rather than
    // returning a partial holder.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
