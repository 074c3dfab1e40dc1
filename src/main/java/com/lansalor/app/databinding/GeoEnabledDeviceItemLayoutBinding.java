/*
 * Binds a layout with a LinearLayout root, holding three images and three text views, to typed
 * fields. inflate creates the tree and hands it to bind. bind resolves the six children by id,
 * throwing with the first missing id's name, so a returned binding has no null fields. Each
 * inflate call builds a new view tree, so each inflation yields its own binding with its own
 * views.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;

public final class GeoEnabledDeviceItemLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView delete;

  @NonNull
  public final ImageView imageEnabled;

  @NonNull
  public final ImageView imageEnabledForLocation;

  @NonNull
  public final TextView textName;

  @NonNull
  public final TextView textStatus;

  @NonNull
  public final TextView textUser;

  private GeoEnabledDeviceItemLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView delete, @NonNull ImageView imageEnabled,
      @NonNull ImageView imageEnabledForLocation, @NonNull TextView textName,
      @NonNull TextView textStatus, @NonNull TextView textUser) {
    this.rootView = rootView;
    this.delete = delete;
    this.imageEnabled = imageEnabled;
    this.imageEnabledForLocation = imageEnabledForLocation;
    this.textName = textName;
    this.textStatus = textStatus;
    this.textUser = textUser;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GeoEnabledDeviceItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout_ attributes are not applied until it is
    // added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GeoEnabledDeviceItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the LinearLayout root instead of parent. The manual
    // addView afterwards requires parent to be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.geo_enabled_device_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GeoEnabledDeviceItemLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // Each lookup stores its id before checking, so breaking out leaves id on the first view that
    // was not found; later views are not searched.
    missingId: {
      id = R.id.delete;
      ImageView delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.imageEnabled;
      ImageView imageEnabled = ViewBindings.findChildViewById(rootView, id);
      if (imageEnabled == null) {
        break missingId;
      }

      id = R.id.imageEnabledForLocation;
      ImageView imageEnabledForLocation = ViewBindings.findChildViewById(rootView, id);
      if (imageEnabledForLocation == null) {
        break missingId;
      }

      id = R.id.textName;
      TextView textName = ViewBindings.findChildViewById(rootView, id);
      if (textName == null) {
        break missingId;
      }

      id = R.id.textStatus;
      TextView textStatus = ViewBindings.findChildViewById(rootView, id);
      if (textStatus == null) {
        break missingId;
      }

      id = R.id.textUser;
      TextView textUser = ViewBindings.findChildViewById(rootView, id);
      if (textUser == null) {
        break missingId;
      }

      // Only reached once all six views resolved. The cast needs the root to be a LinearLayout.
      return new GeoEnabledDeviceItemLayoutBinding((LinearLayout) rootView, delete, imageEnabled,
          imageEnabledForLocation, textName, textStatus, textUser);
    }
    // getResourceName converts the failed id into its resource name so the exception message names
    // the missing entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
