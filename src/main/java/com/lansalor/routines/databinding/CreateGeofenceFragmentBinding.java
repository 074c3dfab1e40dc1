/*
 * Binds the geofence creation screen: a RecyclerView of templates, a ListView of geofence items
 * and an included progress layout. inflate creates the layout unattached and forwards its root to
 * bind. bind resolves the children in that order, builds a nested ProgressLayoutBinding for the
 * include and casts the root to LinearLayout. A child missing from the layout makes bind throw a
 * NullPointerException with that view's resource name.
 */
package com.lansalor.routines.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.routines.R;

/**
 * Binding for create_geofence_fragment.
 */
public final class CreateGeofenceFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView templates;

  @NonNull
  public final ListView geofenceItems;

  /**
   * Typed binding of the include, built from the view found under progress_layout.
   */
  @NonNull
  public final ProgressLayoutBinding progressLayout;

  private CreateGeofenceFragmentBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView templates, @NonNull ListView geofenceItems, @NonNull ProgressLayoutBinding progressLayout) {
    this.rootView = rootView;
    this.templates = templates;
    this.geofenceItems = geofenceItems;
    this.progressLayout = progressLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CreateGeofenceFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CreateGeofenceFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters here; the view joins parent through addView, and only
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.create_geofence_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreateGeofenceFragmentBinding bind(@NonNull View rootView) {
    // Tracks the current lookup; a break leaves it on the id that was not found.
    int id;
    missingId: {
      id = R.id.templates;
      RecyclerView templates = ViewBindings.findChildViewById(rootView, id);
      if (templates == null) {
        break missingId;
      }

      id = R.id.geofenceItems;
      ListView geofenceItems = ViewBindings.findChildViewById(rootView, id);
      if (geofenceItems == null) {
        break missingId;
      }

      id = R.id.progress_layout;
      View progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }
      // Runs only after the include itself was found, and it may still throw for a child missing
      // inside the include.
      ProgressLayoutBinding binding_progressLayout = ProgressLayoutBinding.bind(progressLayout);

      return new CreateGeofenceFragmentBinding((LinearLayout) rootView, templates, geofenceItems, binding_progressLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
