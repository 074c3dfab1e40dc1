/*
 * Holds the views of an item_arlo_device row: a spacer, icon, name, erase control and offline
 * label. inflate inflates the layout detached, optionally adds it to the parent, and then calls
 * bind. bind finds the five children by ID in a fixed order and builds the binding only if all are
 * present. Otherwise it throws a NullPointerException naming the first missing ID.
 */
package com.lansalor.privacycenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.privacycenter.R;

public final class ItemArloDeviceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Space childSpaceView;

  @NonNull
  public final ImageView deviceIcon;

  @NonNull
  public final TextView deviceName;

  @NonNull
  public final TextView eraseButton;

  @NonNull
  public final TextView offlineText;

  private ItemArloDeviceBinding(@NonNull LinearLayout rootView, @NonNull Space childSpaceView,
      @NonNull ImageView deviceIcon, @NonNull TextView deviceName, @NonNull TextView eraseButton,
      @NonNull TextView offlineText) {
    this.rootView = rootView;
    this.childSpaceView = childSpaceView;
    this.deviceIcon = deviceIcon;
    this.deviceName = deviceName;
    this.eraseButton = eraseButton;
    this.offlineText = offlineText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemArloDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemArloDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps the inflater from attaching; attaching is done just below, so a null
    // parent with attachToParent true would fail there.
    View root = inflater.inflate(R.layout.item_arlo_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemArloDeviceBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup that returns null breaks here, and id then names the view that was not found.
    missingId: {
      id = R.id.childSpaceView;
      Space childSpaceView = ViewBindings.findChildViewById(rootView, id);
      if (childSpaceView == null) {
        break missingId;
      }

      id = R.id.deviceIcon;
      ImageView deviceIcon = ViewBindings.findChildViewById(rootView, id);
      if (deviceIcon == null) {
        break missingId;
      }

      // device_name is the ID, while the field is deviceName; other item layouts in this package
      // use the same ID.
      id = R.id.device_name;
      TextView deviceName = ViewBindings.findChildViewById(rootView, id);
      if (deviceName == null) {
        break missingId;
      }

      id = R.id.eraseButton;
      TextView eraseButton = ViewBindings.findChildViewById(rootView, id);
      if (eraseButton == null) {
        break missingId;
      }

      id = R.id.offlineText;
      TextView offlineText = ViewBindings.findChildViewById(rootView, id);
      if (offlineText == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so this layout's root element has to be one.
      return new ItemArloDeviceBinding((LinearLayout) rootView, childSpaceView, deviceIcon,
          deviceName, eraseButton, offlineText);
    }
    // The resource name of the last ID tried, which is the missing one, goes into the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
