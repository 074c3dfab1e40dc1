/*
 * Wraps the geo_radius_item_layout row: a LinearLayout root holding an ImageView named imageCheck
 * and an ArloTextView. inflate creates the row and passes it to bind, which resolves both children
 * before calling the private constructor, so a binding never has a null field.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloTextView;

public final class GeoRadiusItemLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageCheck;

  @NonNull
  public final ArloTextView textView;

  private GeoRadiusItemLayoutBinding(@NonNull LinearLayout rootView,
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
  public static GeoRadiusItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GeoRadiusItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so the row root, not the parent, comes back for bind; the parent
    // contributes layout params, and when attachToParent is true it must be non-null for addView.
    View root = inflater.inflate(R.layout.geo_radius_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GeoRadiusItemLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing id is reported.
    int id;
    missingId: {
      id = R.id.imageCheck;
      ImageView imageCheck = ViewBindings.findChildViewById(rootView, id);
      if (imageCheck == null) {
        break missingId;
      }

      // Reached only if imageCheck was found; if textView is missing, id keeps R.id.textView and
      // the exception names it.
      id = R.id.textView;
      ArloTextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // Throws ClassCastException if the bound view is not a LinearLayout.
      return new GeoRadiusItemLayoutBinding((LinearLayout) rootView, imageCheck, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
