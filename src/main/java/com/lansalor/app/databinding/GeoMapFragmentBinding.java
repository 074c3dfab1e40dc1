/*
 * Gives typed access to the geo_map_fragment layout: address container, toolbar, map widget,
 * address progress bar and three text views, all under a RelativeLayout root. Inflation produces a
 * detached tree that bind walks with seven lookups in a fixed order, so the earliest absent id in
 * that order is the one reported. The private constructor runs only when all seven are found, so
 * every public field is non-null.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.app.geo.map.GeoMapWidget;
import com.lansalor.ui.view.ArloToolbar;

public final class GeoMapFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout addressContainer;

  @NonNull
  public final ArloToolbar arloToolbar;

  @NonNull
  public final GeoMapWidget geoMapWidget;

  @NonNull
  public final ProgressBar progressBarAddress;

  @NonNull
  public final TextView textAddress;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView textView5;

  private GeoMapFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout addressContainer, @NonNull ArloToolbar arloToolbar,
      @NonNull GeoMapWidget geoMapWidget, @NonNull ProgressBar progressBarAddress,
      @NonNull TextView textAddress, @NonNull TextView textView3, @NonNull TextView textView5) {
    this.rootView = rootView;
    this.addressContainer = addressContainer;
    this.arloToolbar = arloToolbar;
    this.geoMapWidget = geoMapWidget;
    this.progressBarAddress = progressBarAddress;
    this.textAddress = textAddress;
    this.textView3 = textView3;
    this.textView5 = textView5;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GeoMapFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument inflate with a null parent and false, so the caller
    // attaches the root later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GeoMapFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view the layout root; attaching is a separate addView
    // step below.
    View root = inflater.inflate(R.layout.geo_map_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GeoMapFragmentBinding bind(@NonNull View rootView) {
    // Each lookup breaks out on a missing view, leaving its id for the error below.
    int id;
    missingId: {
      id = R.id.addressContainer;
      // addressContainer is looked up as a RelativeLayout, so the id must sit on a RelativeLayout
      // or a subclass of it.
      RelativeLayout addressContainer = ViewBindings.findChildViewById(rootView, id);
      if (addressContainer == null) {
        break missingId;
      }

      id = R.id.arlo_toolbar;
      ArloToolbar arloToolbar = ViewBindings.findChildViewById(rootView, id);
      if (arloToolbar == null) {
        break missingId;
      }

      id = R.id.geo_map_widget;
      // geo_map_widget must resolve to the custom GeoMapWidget type; a plain view with the same id
      // throws ClassCastException here rather than reaching the missing-id path.
      GeoMapWidget geoMapWidget = ViewBindings.findChildViewById(rootView, id);
      if (geoMapWidget == null) {
        break missingId;
      }

      id = R.id.progressBarAddress;
      ProgressBar progressBarAddress = ViewBindings.findChildViewById(rootView, id);
      if (progressBarAddress == null) {
        break missingId;
      }

      id = R.id.textAddress;
      TextView textAddress = ViewBindings.findChildViewById(rootView, id);
      if (textAddress == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.textView5;
      TextView textView5 = ViewBindings.findChildViewById(rootView, id);
      if (textView5 == null) {
        break missingId;
      }

      return new GeoMapFragmentBinding((RelativeLayout) rootView, addressContainer, arloToolbar,
          geoMapWidget, progressBarAddress, textAddress, textView3, textView5);
    }
    // For instance, if textView3 is absent while the five views before it exist, id holds
    // R.id.textView3 and the message ends with its id/textView3 resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
