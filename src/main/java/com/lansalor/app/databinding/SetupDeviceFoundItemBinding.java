/*
 * Holds typed references to the five child views of the setup_device_found_item layout, whose root
 * is a CardView. Callers either inflate the layout with one of the two inflate overloads, which
 * both end in bind, or pass an already inflated root straight to bind. bind looks up every child
 * by id and builds the object only once all five are found. Any instance that exists therefore has
 * every public field non-null.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloTextView;

public final class SetupDeviceFoundItemBinding implements ViewBinding {
  /**
   * Kept private. Callers reach it through getRoot, which returns it as a CardView rather than the
   * plain View that the ViewBinding interface declares.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView setupDeviceFoundImage;

  @NonNull
  public final ArloTextView setupDeviceFoundName;

  @NonNull
  public final ArloTextView setupDeviceFoundSerial;

  @NonNull
  public final ArloTextView setupDeviceFoundSetup;

  @NonNull
  public final ImageView setupDevicePaired;

  /**
   * Private, so bind is the only way to obtain an instance, and it calls this only after every
   * lookup has returned a view.
   */
  private SetupDeviceFoundItemBinding(@NonNull CardView rootView,
      @NonNull ImageView setupDeviceFoundImage, @NonNull ArloTextView setupDeviceFoundName,
      @NonNull ArloTextView setupDeviceFoundSerial, @NonNull ArloTextView setupDeviceFoundSetup,
      @NonNull ImageView setupDevicePaired) {
    this.rootView = rootView;
    this.setupDeviceFoundImage = setupDeviceFoundImage;
    this.setupDeviceFoundName = setupDeviceFoundName;
    this.setupDeviceFoundSerial = setupDeviceFoundSerial;
    this.setupDeviceFoundSetup = setupDeviceFoundSetup;
    this.setupDevicePaired = setupDevicePaired;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Delegates with no parent and no attach. Without a parent, LayoutInflater does not turn the
   * root's layout attributes into LayoutParams, so a caller that adds the card to a container
   * later must supply suitable params.
   */
  @NonNull
  public static SetupDeviceFoundItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SetupDeviceFoundItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, even when attaching. With true, LayoutInflater
    // would return the parent instead of the card, and bind would then search and cast the wrong
    // view. Passing parent still gives the card LayoutParams that match that parent.
    View root = inflater.inflate(R.layout.setup_device_found_item, parent, false);
    // parent may be null only when attachToParent is false, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SetupDeviceFoundItemBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its resource name.
    int id;
    missingId: {
      id = R.id.setup_device_found_image;
      ImageView setupDeviceFoundImage = ViewBindings.findChildViewById(rootView, id);
      if (setupDeviceFoundImage == null) {
        break missingId;
      }
      id = R.id.setup_device_found_name;
      ArloTextView setupDeviceFoundName = ViewBindings.findChildViewById(rootView, id);
      if (setupDeviceFoundName == null) {
        break missingId;
      }
      id = R.id.setup_device_found_serial;
      ArloTextView setupDeviceFoundSerial = ViewBindings.findChildViewById(rootView, id);
      if (setupDeviceFoundSerial == null) {
        break missingId;
      }
      id = R.id.setup_device_found_setup;
      ArloTextView setupDeviceFoundSetup = ViewBindings.findChildViewById(rootView, id);
      if (setupDeviceFoundSetup == null) {
        break missingId;
      }
      id = R.id.setup_device_paired;
      ImageView setupDevicePaired = ViewBindings.findChildViewById(rootView, id);
      if (setupDevicePaired == null) {
        break missingId;
      }
      // The cast requires rootView to be this layout's CardView root. A view of another type that
      // happens to contain all five ids gets past every lookup and then fails here with a
      // ClassCastException.
      return new SetupDeviceFoundItemBinding((CardView) rootView, setupDeviceFoundImage,
          setupDeviceFoundName, setupDeviceFoundSerial, setupDeviceFoundSetup, setupDevicePaired);
    }
    // id still holds the value assigned just before the failed lookup. If the image and name are
    // found but the serial view is not, for example, the message ends with the resource name of
    // setup_device_found_serial, in the form package:id/setup_device_found_serial.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
