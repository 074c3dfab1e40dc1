/*
 * Binds the widget_service_plan_capabilities layout, holding its ConstraintLayout root and five
 * required children: a nested ConstraintLayout, a RecyclerView, two ArloTextView views and a
 * Space. The inflate overloads create the tree and call bind. bind looks the children up by
 * camelCase ids such as planCapabilitiesList, in a fixed order, and either returns a complete
 * binding or throws naming the first absent id.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloTextView;

public final class WidgetServicePlanCapabilitiesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout planCapabilitiesContainer;

  @NonNull
  public final RecyclerView planCapabilitiesList;

  @NonNull
  public final ArloTextView planCapabilitiesNotes;

  @NonNull
  public final Space planCapabilitiesOverlap;

  @NonNull
  public final ArloTextView planCapabilitiesTitle;

  private WidgetServicePlanCapabilitiesBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout planCapabilitiesContainer,
      @NonNull RecyclerView planCapabilitiesList, @NonNull ArloTextView planCapabilitiesNotes,
      @NonNull Space planCapabilitiesOverlap, @NonNull ArloTextView planCapabilitiesTitle) {
    this.rootView = rootView;
    this.planCapabilitiesContainer = planCapabilitiesContainer;
    this.planCapabilitiesList = planCapabilitiesList;
    this.planCapabilitiesNotes = planCapabilitiesNotes;
    this.planCapabilitiesOverlap = planCapabilitiesOverlap;
    this.planCapabilitiesTitle = planCapabilitiesTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetServicePlanCapabilitiesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetServicePlanCapabilitiesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so parent only supplies layout parameters; attaching is
    // done below when requested and requires parent to be non-null.
    View root = inflater.inflate(R.layout.widget_service_plan_capabilities, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetServicePlanCapabilitiesBinding bind(@NonNull View rootView) {
    int id;
    // A null result from any lookup breaks out of this block to the error path, where id still
    // holds the id that failed.
    missingId: {
      id = R.id.planCapabilitiesContainer;
      ConstraintLayout planCapabilitiesContainer = ViewBindings.findChildViewById(rootView, id);
      if (planCapabilitiesContainer == null) {
        break missingId;
      }

      id = R.id.planCapabilitiesList;
      RecyclerView planCapabilitiesList = ViewBindings.findChildViewById(rootView, id);
      if (planCapabilitiesList == null) {
        break missingId;
      }

      id = R.id.planCapabilitiesNotes;
      ArloTextView planCapabilitiesNotes = ViewBindings.findChildViewById(rootView, id);
      if (planCapabilitiesNotes == null) {
        break missingId;
      }

      id = R.id.planCapabilitiesOverlap;
      // Space here is android.widget.Space, so the view under this id must be that class for the
      // inferred cast to pass; the androidx.legacy Space used by the beam binding would throw
      // ClassCastException.
      Space planCapabilitiesOverlap = ViewBindings.findChildViewById(rootView, id);
      if (planCapabilitiesOverlap == null) {
        break missingId;
      }

      id = R.id.planCapabilitiesTitle;
      ArloTextView planCapabilitiesTitle = ViewBindings.findChildViewById(rootView, id);
      if (planCapabilitiesTitle == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only once every child was found; a different root
      // class throws ClassCastException.
      return new WidgetServicePlanCapabilitiesBinding((ConstraintLayout) rootView,
          planCapabilitiesContainer, planCapabilitiesList, planCapabilitiesNotes,
          planCapabilitiesOverlap, planCapabilitiesTitle);
    }
    // The resource name of the first missing id in lookup order is reported; with both the list
    // and the title absent, the message names planCapabilitiesList.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
