/*
 * Binds the wifi_password_fragment layout, whose root is a ScrollView, into typed fields for a
 * continue button, a RelativeLayout, and SSID and password edit fields. Callers can inflate it
 * with or without a parent or bind an existing root. Each path ends in bind, which looks up the
 * four children in order and throws a NullPointerException naming the first id it cannot find.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.app.widget.EditTextHintMaterial;
import com.lansalor.ui.view.ArloButton;

public final class WifiPasswordFragmentBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ArloButton fragmentButtonWifiPasswordContinue;

  @NonNull
  public final RelativeLayout relativeLayout2;

  @NonNull
  public final EditTextHintMaterial wifiPasswordEdittext;

  @NonNull
  public final EditTextHintMaterial wifiSsidEdittext;

  private WifiPasswordFragmentBinding(@NonNull ScrollView rootView,
      @NonNull ArloButton fragmentButtonWifiPasswordContinue,
      @NonNull RelativeLayout relativeLayout2, @NonNull EditTextHintMaterial wifiPasswordEdittext,
      @NonNull EditTextHintMaterial wifiSsidEdittext) {
    this.rootView = rootView;
    this.fragmentButtonWifiPasswordContinue = fragmentButtonWifiPasswordContinue;
    this.relativeLayout2 = relativeLayout2;
    this.wifiPasswordEdittext = wifiPasswordEdittext;
    this.wifiSsidEdittext = wifiSsidEdittext;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static WifiPasswordFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WifiPasswordFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the layout params here, because attachToRoot is false. The root is
    // added to parent in the next step and only when attachToParent is true.
    View root = inflater.inflate(R.layout.wifi_password_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WifiPasswordFragmentBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before every lookup so that a break leaves it on the missing view. For
    // example, a layout with the continue button and relativeLayout2 but no wifi_password_edittext
    // fails on the third check, and the message names wifi_password_edittext.
    missingId: {
      id = R.id.fragment_button_wifi_password_continue;
      ArloButton fragmentButtonWifiPasswordContinue = ViewBindings.findChildViewById(rootView, id);
      if (fragmentButtonWifiPasswordContinue == null) {
        break missingId;
      }

      id = R.id.relativeLayout2;
      RelativeLayout relativeLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout2 == null) {
        break missingId;
      }

      id = R.id.wifi_password_edittext;
      EditTextHintMaterial wifiPasswordEdittext = ViewBindings.findChildViewById(rootView, id);
      if (wifiPasswordEdittext == null) {
        break missingId;
      }

      id = R.id.wifi_ssid_edittext;
      EditTextHintMaterial wifiSsidEdittext = ViewBindings.findChildViewById(rootView, id);
      if (wifiSsidEdittext == null) {
        break missingId;
      }

      // This is reached only when all four children were found. The root must be a ScrollView or
      // the cast throws ClassCastException.
      return new WifiPasswordFragmentBinding((ScrollView) rootView,
          fragmentButtonWifiPasswordContinue, relativeLayout2, wifiPasswordEdittext,
          wifiSsidEdittext);
    }
    // The exception message joins the fixed text with the full resource name of the missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
