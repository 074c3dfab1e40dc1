/*
 * Binds the routines_geo_map_widget layout, whose root is a NestedRelativeLayout, to typed fields
 * for the location button, the map widget, and the radius card and its text. inflate creates the
 * view tree and delegates to bind. bind finds the four children in declaration order and fails
 * with an exception naming the first one that is absent.
 */
package com.lansalor.routines.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.externalservices.geo.map.NestedRelativeLayout;
import com.lansalor.routines.R;
import com.lansalor.servicesfactories.geo.map.UniversalMapWidget;

public final class RoutinesGeoMapWidgetBinding implements ViewBinding {
  @NonNull
  private final NestedRelativeLayout rootView;

  @NonNull
  public final ImageView buttonLocation;

  @NonNull
  public final UniversalMapWidget mapWidget;

  @NonNull
  public final CardView radiusContainer;

  @NonNull
  public final TextView textRadius;

  private RoutinesGeoMapWidgetBinding(@NonNull NestedRelativeLayout rootView,
      @NonNull ImageView buttonLocation, @NonNull UniversalMapWidget mapWidget,
      @NonNull CardView radiusContainer, @NonNull TextView textRadius) {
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
  public static RoutinesGeoMapWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload with no parent, so the root is neither attached nor given layout
    // parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RoutinesGeoMapWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root rather than the parent;
    // addView below attaches it when asked, and parent must then be non-null.
    View root = inflater.inflate(R.layout.routines_geo_map_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RoutinesGeoMapWidgetBinding bind(@NonNull View rootView) {
    int id;
    // Break target for any failed lookup; id keeps the last ID tried, so a missing radius card
    // leaves R.id.radius_container in id for the message below.
    missingId: {
      id = R.id.button_location;
      ImageView buttonLocation = ViewBindings.findChildViewById(rootView, id);
      if (buttonLocation == null) {
        break missingId;
      }

      id = R.id.map_widget;
      UniversalMapWidget mapWidget = ViewBindings.findChildViewById(rootView, id);
      if (mapWidget == null) {
        break missingId;
      }

      id = R.id.radius_container;
      CardView radiusContainer = ViewBindings.findChildViewById(rootView, id);
      if (radiusContainer == null) {
        break missingId;
      }

      id = R.id.text_radius;
      TextView textRadius = ViewBindings.findChildViewById(rootView, id);
      if (textRadius == null) {
        break missingId;
      }

      // The cast to NestedRelativeLayout matches the getRoot return type, and any other root type
      // throws ClassCastException.
      return new RoutinesGeoMapWidgetBinding((NestedRelativeLayout) rootView, buttonLocation,
          mapWidget, radiusContainer, textRadius);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
