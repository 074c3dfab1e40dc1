/*
 * Wraps the geo_new_radius_fragment layout, whose LinearLayout root has one bound child, a
 * ListView with id listViewRadius. inflate creates the tree and calls bind, which either returns a
 * binding holding both views or throws naming the missing id.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;

public final class GeoNewRadiusFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView listViewRadius;

  private GeoNewRadiusFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull ListView listViewRadius) {
    this.rootView = rootView;
    this.listViewRadius = listViewRadius;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GeoNewRadiusFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GeoNewRadiusFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view as the LinearLayout root, and the
    // parent only shapes its layout params; addView below attaches it when asked and needs a
    // non-null parent to do so.
    View root = inflater.inflate(R.layout.geo_new_radius_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GeoNewRadiusFragmentBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing id is reported.
    int id;
    missingId: {
      id = R.id.listViewRadius;
      ListView listViewRadius = ViewBindings.findChildViewById(rootView, id);
      if (listViewRadius == null) {
        break missingId;
      }

      // The root is cast to LinearLayout here, so binding a view of another type throws
      // ClassCastException after the list lookup succeeds.
      return new GeoNewRadiusFragmentBinding((LinearLayout) rootView, listViewRadius);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
