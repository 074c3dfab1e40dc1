/*
 * Wraps the brightness_icon layout so callers get its root ConstraintLayout and two ImageViews,
 * als and arrow, as typed fields instead of repeated lookups. Both inflate overloads lead into
 * bind. bind looks up each required child and throws if one is absent, so a returned instance
 * holds only non-null views.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;

public final class BrightnessIconBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView als;

  @NonNull
  public final ImageView arrow;

  private BrightnessIconBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView als,
      @NonNull ImageView arrow) {
    this.rootView = rootView;
    this.als = als;
    this.arrow = arrow;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BrightnessIconBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BrightnessIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false to the inflater even when attachToParent is true, so parent only supplies
    // layout parameters and the view is added by hand below. With attachToParent true, parent must
    // be non-null or addView throws.
    View root = inflater.inflate(R.layout.brightness_icon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BrightnessIconBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: a failed lookup records the missing ID and breaks out to the throw below.
    // Only the first absent view is named, checking als before arrow.
    missingId: {
      ImageView als = ViewBindings.findChildViewById(rootView, R.id.als);
      if (als == null) {
        id = R.id.als;
        break missingId;
      }

      ImageView arrow = ViewBindings.findChildViewById(rootView, R.id.arrow);
      if (arrow == null) {
        id = R.id.arrow;
        break missingId;
      }

      return new BrightnessIconBinding((ConstraintLayout) rootView, als, arrow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
