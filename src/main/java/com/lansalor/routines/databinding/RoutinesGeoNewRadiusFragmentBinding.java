/*
 * Binds the routines_geo_new_radius_fragment layout, a LinearLayout root holding one ListView.
 * inflate creates the tree and calls bind, which returns the binding if the list is found and
 * otherwise throws an exception naming its ID.
 */
package com.lansalor.routines.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.routines.R;

public final class RoutinesGeoNewRadiusFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView listViewRadius;

  private RoutinesGeoNewRadiusFragmentBinding(@NonNull LinearLayout rootView,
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
  public static RoutinesGeoNewRadiusFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RoutinesGeoNewRadiusFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout parameters here; attaching happens below and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.routines_geo_new_radius_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RoutinesGeoNewRadiusFragmentBinding bind(@NonNull View rootView) {
    int id;
    // With a single lookup, the only way to leave this block without returning is a missing
    // listViewRadius, so the message always names that ID.
    missingId: {
      id = R.id.listViewRadius;
      ListView listViewRadius = ViewBindings.findChildViewById(rootView, id);
      if (listViewRadius == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new RoutinesGeoNewRadiusFragmentBinding((LinearLayout) rootView, listViewRadius);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
