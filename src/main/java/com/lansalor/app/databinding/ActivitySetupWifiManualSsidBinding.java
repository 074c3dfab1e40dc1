/*
 * Binds the activity_setup_wifi_manual_ssid layout, whose root must be a RelativeLayout, and
 * exposes its continue button and SSID input field. inflate builds the tree and passes it to bind.
 * bind checks the button first and then the field, and throws with the resource name of the first
 * ID it does not find.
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
import com.lansalor.app.widget.EditTextHintMaterial;
import com.lansalor.ui.view.ArloButton;

public final class ActivitySetupWifiManualSsidBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ArloButton setupManualWifiBtnContinue;

  @NonNull
  public final EditTextHintMaterial tvSSID;

  private ActivitySetupWifiManualSsidBinding(@NonNull RelativeLayout rootView,
      @NonNull ArloButton setupManualWifiBtnContinue, @NonNull EditTextHintMaterial tvSSID) {
    this.rootView = rootView;
    this.setupManualWifiBtnContinue = setupManualWifiBtnContinue;
    this.tvSSID = tvSSID;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySetupWifiManualSsidBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySetupWifiManualSsidBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach here; a non-null parent only provides layout params, and
    // attaching happens in the next step.
    View root = inflater.inflate(R.layout.activity_setup_wifi_manual_ssid, parent, false);
    if (attachToParent) {
      // If attachToParent is true, parent must not be null, or addView throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySetupWifiManualSsidBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so a break leaves it on the ID that failed.
    missingId: {
      id = R.id.setup_manual_wifi_btn_continue;
      ArloButton setupManualWifiBtnContinue = ViewBindings.findChildViewById(rootView, id);
      if (setupManualWifiBtnContinue == null) {
        break missingId;
      }

      id = R.id.tvSSID;
      EditTextHintMaterial tvSSID = ViewBindings.findChildViewById(rootView, id);
      if (tvSSID == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a RelativeLayout. It runs
      // only after both children have been found.
      return new ActivitySetupWifiManualSsidBinding((RelativeLayout) rootView,
          setupManualWifiBtnContinue, tvSSID);
    }
    // Converts the failing numeric ID to its resource name so the exception says which view is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
