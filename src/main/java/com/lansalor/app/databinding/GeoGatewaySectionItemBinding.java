/*
 * Wraps the geo_gateway_section_item layout, exposing its single label view next to the
 * ConstraintLayout root. The inflate overloads inflate detached, optionally attach, then delegate
 * to bind, which holds the one required-view check.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;

public final class GeoGatewaySectionItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView geofencingItemLabel;

  private GeoGatewaySectionItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView geofencingItemLabel) {
    this.rootView = rootView;
    this.geofencingItemLabel = geofencingItemLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GeoGatewaySectionItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attach, so the caller places the returned root
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GeoGatewaySectionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.geo_gateway_section_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GeoGatewaySectionItemBinding bind(@NonNull View rootView) {
    // Each lookup breaks out on a missing view, leaving its id for the error below.
    int id;
    missingId: {
      id = R.id.geofencing_item_label;
      TextView geofencingItemLabel = ViewBindings.findChildViewById(rootView, id);
      // With only one lookup, this is the sole path to the error, whose message gives
      // geofencing_item_label's resource name in package:id/entry form.
      if (geofencingItemLabel == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout root is not a ConstraintLayout, even
      // though the label was found.
      return new GeoGatewaySectionItemBinding((ConstraintLayout) rootView, geofencingItemLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
