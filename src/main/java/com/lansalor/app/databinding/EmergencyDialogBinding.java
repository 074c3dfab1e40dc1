/*
 * Holds typed references to the emergency dialog's views: inflate builds R.layout.emergency_dialog
 * and passes the root to bind, which finds the close icon, the fragment container and the location
 * toolbar by id. It wraps them together with the ConstraintLayout root. Construction happens only
 * after all three lookups succeed, so the fields are never null.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.app.main.locations.switcher.toolbar.LocationToolbar;

public final class EmergencyDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView close;

  @NonNull
  public final FragmentContainerView container;

  @NonNull
  public final LocationToolbar toolbarLocations;

  private EmergencyDialogBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView close,
      @NonNull FragmentContainerView container, @NonNull LocationToolbar toolbarLocations) {
    this.rootView = rootView;
    this.close = close;
    this.container = container;
    this.toolbarLocations = toolbarLocations;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmergencyDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmergencyDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets parent shape the root's layout params without attaching it; attachment
    // happens below only on request, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.emergency_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmergencyDialogBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in the listed order and id is set before each one, so on a failed lookup the
    // exception names the first missing view.
    missingId: {
      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.container;
      FragmentContainerView container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.toolbar_locations;
      LocationToolbar toolbarLocations = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLocations == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a root that is not a ConstraintLayout fails
      // here with ClassCastException.
      return new EmergencyDialogBinding((ConstraintLayout) rootView, close, container,
          toolbarLocations);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
