/*
 * Holds typed references to the views of the routines_geo_map_fragment layout so callers skip
 * repeated findViewById calls. Either inflate overload inflates the layout and hands the root to
 * bind. bind looks up each required child by ID, wraps the included progress layout in its own
 * ProgressLayoutBinding, and builds the instance. The fields are final and fixed at construction,
 * and a missing child stops bind with an exception naming that ID.
 */
package com.lansalor.routines.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.routines.R;
import com.lansalor.routines.ui.geo.map.GeoMapWidget;

public final class RoutinesGeoMapFragmentBinding implements ViewBinding {
  /**
   * Root of the inflated layout, cast to RelativeLayout in bind and returned by getRoot; every
   * other field points to a view found beneath it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView address;

  @NonNull
  public final RelativeLayout addressContainer;

  @NonNull
  public final TextView description;

  @NonNull
  public final GeoMapWidget geoMapWidget;

  @NonNull
  public final ProgressBar progressBarAddress;

  /**
   * Nested binding for the included progress layout, built from the view found under
   * R.id.progress_layout rather than holding that raw view.
   */
  @NonNull
  public final ProgressLayoutBinding progressLayout;

  @NonNull
  public final Button save;

  @NonNull
  public final TextView userLocationName;

  private RoutinesGeoMapFragmentBinding(@NonNull RelativeLayout rootView, @NonNull TextView address,
      @NonNull RelativeLayout addressContainer, @NonNull TextView description,
      @NonNull GeoMapWidget geoMapWidget, @NonNull ProgressBar progressBarAddress,
      @NonNull ProgressLayoutBinding progressLayout, @NonNull Button save,
      @NonNull TextView userLocationName) {
    this.rootView = rootView;
    this.address = address;
    this.addressContainer = addressContainer;
    this.description = description;
    this.geoMapWidget = geoMapWidget;
    this.progressBarAddress = progressBarAddress;
    this.progressLayout = progressLayout;
    this.save = save;
    this.userLocationName = userLocationName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RoutinesGeoMapFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root gets no layout parameters from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RoutinesGeoMapFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the parent only supplies layout parameters and the
    // layout's own root is returned; attaching is done separately below and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.routines_geo_map_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RoutinesGeoMapFragmentBinding bind(@NonNull View rootView) {
    // Holds the ID currently being looked up, so after a break it names the first view that was
    // not found.
    int id;
    // Each failed lookup breaks out of this labelled block to the error path below, and only a
    // full set of views reaches the return inside it. Lookups run in field order: if address and
    // addressContainer are found but description is not, id still holds R.id.description when the
    // block exits.
    missingId: {
      id = R.id.address;
      TextView address = ViewBindings.findChildViewById(rootView, id);
      if (address == null) {
        break missingId;
      }

      id = R.id.addressContainer;
      RelativeLayout addressContainer = ViewBindings.findChildViewById(rootView, id);
      if (addressContainer == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.geo_map_widget;
      GeoMapWidget geoMapWidget = ViewBindings.findChildViewById(rootView, id);
      if (geoMapWidget == null) {
        break missingId;
      }

      id = R.id.progressBarAddress;
      ProgressBar progressBarAddress = ViewBindings.findChildViewById(rootView, id);
      if (progressBarAddress == null) {
        break missingId;
      }

      id = R.id.progress_layout;
      View progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }
      // The included layout is wrapped in its own binding so its children are reachable through
      // progressLayout.
      ProgressLayoutBinding binding_progressLayout = ProgressLayoutBinding.bind(progressLayout);

      id = R.id.save;
      Button save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      id = R.id.userLocationName;
      TextView userLocationName = ViewBindings.findChildViewById(rootView, id);
      if (userLocationName == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout, so binding a view whose root is another type fails
      // with ClassCastException.
      return new RoutinesGeoMapFragmentBinding((RelativeLayout) rootView, address, addressContainer,
          description, geoMapWidget, progressBarAddress, binding_progressLayout, save,
          userLocationName);
    }
    // Turns the numeric ID into its resource name so the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
