/*
 * Wraps the inflated geo_map_widget_custom_layout tree, a FrameLayout root holding one
 * GeoMapWidget, so callers reach the map widget through a typed field. Both inflate overloads end
 * in bind, which resolves the widget once and throws if the layout lacks it, so a returned binding
 * always has both fields set.
 */
package com.lansalor.routines.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.routines.R;
import com.lansalor.routines.ui.geo.map.GeoMapWidget;

/**
 * Binding for geo_map_widget_custom_layout.
 */
public final class GeoMapWidgetCustomLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final GeoMapWidget geoMapWidget;

  private GeoMapWidgetCustomLayoutBinding(@NonNull FrameLayout rootView, @NonNull GeoMapWidget geoMapWidget) {
    this.rootView = rootView;
    this.geoMapWidget = geoMapWidget;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GeoMapWidgetCustomLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GeoMapWidgetCustomLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params for parent while still
    // returning the new root itself; attaching is done by addView below, which needs a non-null
    // parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.geo_map_widget_custom_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GeoMapWidgetCustomLayoutBinding bind(@NonNull View rootView) {
    int id;
    // On a failed lookup the break skips the return while id still holds the missing view's id,
    // which getResourceName turns into the exception text.
    missingId: {
      id = R.id.geo_map_widget;
      GeoMapWidget geoMapWidget = ViewBindings.findChildViewById(rootView, id);
      if (geoMapWidget == null) {
        break missingId;
      }

      return new GeoMapWidgetCustomLayoutBinding((FrameLayout) rootView, geoMapWidget);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
