/*
 * Binds the routines_geo_radius_item_layout row, a LinearLayout with an ImageView and an
 * ArloTextView, to typed fields. inflate creates the row and delegates to bind, which finds both
 * children and throws an exception naming the first ID it cannot find.
 */
package com.lansalor.routines.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.routines.R;
import com.lansalor.ui.view.ArloTextView;

public final class RoutinesGeoRadiusItemLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageCheck;

  @NonNull
  public final ArloTextView textView;

  private RoutinesGeoRadiusItemLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageCheck, @NonNull ArloTextView textView) {
    this.rootView = rootView;
    this.imageCheck = imageCheck;
    this.textView = textView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RoutinesGeoRadiusItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the row gets no container layout parameters and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RoutinesGeoRadiusItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflated row itself is returned; with attachToParent true,
    // parent must be non-null for addView.
    View root = inflater.inflate(R.layout.routines_geo_radius_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RoutinesGeoRadiusItemLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run imageCheck then textView; if imageCheck is present but textView is not, id holds
    // R.id.textView when control reaches the throw.
    missingId: {
      id = R.id.imageCheck;
      ImageView imageCheck = ViewBindings.findChildViewById(rootView, id);
      if (imageCheck == null) {
        break missingId;
      }

      id = R.id.textView;
      ArloTextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // Casting the root to LinearLayout throws ClassCastException for any other root type.
      return new RoutinesGeoRadiusItemLayoutBinding((LinearLayout) rootView, imageCheck, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
