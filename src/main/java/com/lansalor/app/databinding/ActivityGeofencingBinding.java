/*
 * Binds the activity_geofencing layout, a ConstraintLayout root that holds a CardView and a
 * FrameLayout. inflate builds the tree and hands it to bind, which finds both children by id. If
 * either is absent, bind throws a NullPointerException carrying the first missing id's resource
 * name instead of returning a binding.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;

public final class ActivityGeofencingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView activitySetupFragmentContainerCardView;

  @NonNull
  public final FrameLayout geofencingFragment;

  private ActivityGeofencingBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView activitySetupFragmentContainerCardView,
      @NonNull FrameLayout geofencingFragment) {
    this.rootView = rootView;
    this.activitySetupFragmentContainerCardView = activitySetupFragmentContainerCardView;
    this.geofencingFragment = geofencingFragment;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGeofencingBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGeofencingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is deferred to addView so that inflate always returns the layout's own root. A
    // null parent with attachToParent true makes addView throw a NullPointerException.
    View root = inflater.inflate(R.layout.activity_geofencing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGeofencingBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.activity_setup_fragment_container_card_view;
      // findChildViewById searches the views under rootView and returns null when none has this
      // id, which sends control to the error path.
      CardView activitySetupFragmentContainerCardView = ViewBindings.findChildViewById(rootView, id);
      if (activitySetupFragmentContainerCardView == null) {
        break missingId;
      }

      // Checked only after the card view was found, so if both ids are missing the error names
      // activity_setup_fragment_container_card_view.
      id = R.id.geofencing_fragment;
      FrameLayout geofencingFragment = ViewBindings.findChildViewById(rootView, id);
      if (geofencingFragment == null) {
        break missingId;
      }

      // The cast to ConstraintLayout follows both lookups, so a wrong root type throws
      // ClassCastException only when both children exist.
      return new ActivityGeofencingBinding((ConstraintLayout) rootView,
          activitySetupFragmentContainerCardView, geofencingFragment);
    }
    // Reached only through a break, so id is always the lookup that just failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
