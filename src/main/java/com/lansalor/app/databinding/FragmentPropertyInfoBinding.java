/*
 * Holds typed references to the four required views of the property-info layout. Both inflate
 * methods end in bind, which looks up every id before constructing, so an instance exists only
 * when all four views were found; otherwise bind throws, naming the first id it could not find.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloToolbar;

public final class FragmentPropertyInfoBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final TextView additionalNote;

  @NonNull
  public final TextView buildingAccessCode;

  @NonNull
  public final ArloToolbar toolbar;

  private FragmentPropertyInfoBinding(@NonNull CoordinatorLayout rootView,
      @NonNull Button actionButton, @NonNull TextView additionalNote,
      @NonNull TextView buildingAccessCode, @NonNull ArloToolbar toolbar) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.additionalNote = additionalNote;
    this.buildingAccessCode = buildingAccessCode;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPropertyInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the new root detached and without layout params from any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPropertyInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so bind always receives the layout root, not the parent; adding it
    // by hand afterwards requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_property_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPropertyInfoBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so a break leaves id naming the first view not found,
    // e.g. additional_note when the button is present but the note is not.
    missingId: {
      id = R.id.action_button;
      Button actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.additional_note;
      TextView additionalNote = ViewBindings.findChildViewById(rootView, id);
      if (additionalNote == null) {
        break missingId;
      }

      id = R.id.building_access_code;
      TextView buildingAccessCode = ViewBindings.findChildViewById(rootView, id);
      if (buildingAccessCode == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ArloToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast assumes the layout root is a CoordinatorLayout and throws ClassCastException
      // otherwise.
      return new FragmentPropertyInfoBinding((CoordinatorLayout) rootView, actionButton,
          additionalNote, buildingAccessCode, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
