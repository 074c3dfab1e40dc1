/*
 * Binds the geo_map_widget layout, whose root is a NestedRelativeLayout, exposing the location
 * button, map widget, radius container and radius text. inflate creates the tree detached, adds it
 * to parent on request and hands it to bind. bind fetches the four children in order and
 * constructs the binding only when all exist; otherwise it throws with the first missing id.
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
import com.lansalor.externalservices.geo.map.NestedRelativeLayout;
import com.lansalor.servicesfactories.geo.map.UniversalMapWidget;

public final class GeoMapWidgetBinding implements ViewBinding {
  @NonNull
  private final NestedRelativeLayout rootView;

  @NonNull
  public final ImageView buttonLocation;

  @NonNull
  public final UniversalMapWidget mapWidget;

  @NonNull
  public final LinearLayout radiusContainer;

  @NonNull
  public final TextView textRadius;

  private GeoMapWidgetBinding(@NonNull NestedRelativeLayout rootView,
      @NonNull ImageView buttonLocation, @NonNull UniversalMapWidget mapWidget,
      @NonNull LinearLayout radiusContainer, @NonNull TextView textRadius) {
    this.rootView = rootView;
    this.buttonLocation = buttonLocation;
    this.mapWidget = mapWidget;
    this.radiusContainer = radiusContainer;
    this.textRadius = textRadius;
  }

  @Override
  @NonNull
  public NestedRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GeoMapWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GeoMapWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation, so the root rather than parent comes back for bind.
    View root = inflater.inflate(R.layout.geo_map_widget, parent, false);
    if (attachToParent) {
      // addView runs only when attachToParent is true, which requires parent to be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GeoMapWidgetBinding bind(@NonNull View rootView) {
    // Each lookup breaks out on a missing view, leaving its id for the error below.
    int id;
    missingId: {
      id = R.id.button_location;
      ImageView buttonLocation = ViewBindings.findChildViewById(rootView, id);
      if (buttonLocation == null) {
        break missingId;
      }

      id = R.id.map_widget;
      // The view must be a UniversalMapWidget; the typed lookup fails with ClassCastException for
      // any other class.
      UniversalMapWidget mapWidget = ViewBindings.findChildViewById(rootView, id);
      if (mapWidget == null) {
        break missingId;
      }

      id = R.id.radius_container;
      LinearLayout radiusContainer = ViewBindings.findChildViewById(rootView, id);
      if (radiusContainer == null) {
        break missingId;
      }

      id = R.id.text_radius;
      TextView textRadius = ViewBindings.findChildViewById(rootView, id);
      if (textRadius == null) {
        break missingId;
      }

      // The root cast assumes the layout root is a NestedRelativeLayout; passing any other view
      // into bind throws ClassCastException here even after all four lookups succeed.
      return new GeoMapWidgetBinding((NestedRelativeLayout) rootView, buttonLocation, mapWidget,
          radiusContainer, textRadius);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
