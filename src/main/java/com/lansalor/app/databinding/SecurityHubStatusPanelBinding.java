/*
 * Wraps one inflated status-panel layout and exposes its LinearLayout root and five ImageView
 * children as final fields, so callers reach them without repeated lookups. Both inflate overloads
 * end in bind. bind resolves every child by id and builds the instance through the private
 * constructor. All fields are set once and never change after bind returns.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;

public final class SecurityHubStatusPanelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView audio;

  @NonNull
  public final ImageView motion;

  @NonNull
  public final ImageView networkLte;

  @NonNull
  public final ImageView networkWifi;

  @NonNull
  public final ImageView power;

  private SecurityHubStatusPanelBinding(@NonNull LinearLayout rootView, @NonNull ImageView audio,
      @NonNull ImageView motion, @NonNull ImageView networkLte, @NonNull ImageView networkWifi,
      @NonNull ImageView power) {
    this.rootView = rootView;
    this.audio = audio;
    this.motion = motion;
    this.networkLte = networkLte;
    this.networkWifi = networkWifi;
    this.power = power;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SecurityHubStatusPanelBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, so the root gets no layout params from a container
    // and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SecurityHubStatusPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and attaching is done by hand below, so without
    // attaching, parent only supplies layout params; attachToParent true needs a non-null parent,
    // since addView is called on it.
    View root = inflater.inflate(R.layout.security_hub_status_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SecurityHubStatusPanelBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Children are looked up in the order audio, motion, network_lte, network_wifi, power; if
    // motion and power are both absent, the exception names motion, the first miss.
    missingId: {
      id = R.id.audio;
      ImageView audio = ViewBindings.findChildViewById(rootView, id);
      if (audio == null) {
        break missingId;
      }

      id = R.id.motion;
      ImageView motion = ViewBindings.findChildViewById(rootView, id);
      if (motion == null) {
        break missingId;
      }

      id = R.id.network_lte;
      ImageView networkLte = ViewBindings.findChildViewById(rootView, id);
      if (networkLte == null) {
        break missingId;
      }

      id = R.id.network_wifi;
      ImageView networkWifi = ViewBindings.findChildViewById(rootView, id);
      if (networkWifi == null) {
        break missingId;
      }

      id = R.id.power;
      ImageView power = ViewBindings.findChildViewById(rootView, id);
      if (power == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the passed root is not a LinearLayout, even if all
      // five children were found.
      return new SecurityHubStatusPanelBinding((LinearLayout) rootView, audio, motion, networkLte,
          networkWifi, power);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
