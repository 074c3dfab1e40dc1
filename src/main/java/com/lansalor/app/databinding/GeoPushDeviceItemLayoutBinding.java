/*
 * Binds one row layout, geo_push_device_item_layout, exposing an ImageView named imageEnabled and
 * a TextView for a name under a LinearLayout root. inflate creates the row and calls bind to find
 * both children and build the binding; bind can also wrap a row view that already exists.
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

public final class GeoPushDeviceItemLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageEnabled;

  @NonNull
  public final TextView textName;

  private GeoPushDeviceItemLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageEnabled, @NonNull TextView textName) {
    this.rootView = rootView;
    this.imageEnabled = imageEnabled;
    this.textName = textName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GeoPushDeviceItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GeoPushDeviceItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the row root that bind expects; parent only
    // supplies layout params and must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.geo_push_device_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GeoPushDeviceItemLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing id is reported.
    int id;
    // imageEnabled is looked up first, so a row lacking both children reports imageEnabled.
    missingId: {
      id = R.id.imageEnabled;
      ImageView imageEnabled = ViewBindings.findChildViewById(rootView, id);
      if (imageEnabled == null) {
        break missingId;
      }

      id = R.id.textName;
      TextView textName = ViewBindings.findChildViewById(rootView, id);
      if (textName == null) {
        break missingId;
      }

      // The cast requires the bound view to be a LinearLayout.
      return new GeoPushDeviceItemLayoutBinding((LinearLayout) rootView, imageEnabled, textName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
