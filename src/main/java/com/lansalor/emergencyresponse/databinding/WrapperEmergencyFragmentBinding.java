/*
 * Holds the views of the wrapper_emergency_fragment layout under a FrameLayout root: a
 * RecyclerView and a FragmentContainerView. Both inflate overloads build the tree and pass it to
 * bind, which finds each view by id and alone creates instances, so both fields are non-null views
 * from that tree.
 */
package com.lansalor.emergencyresponse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.emergencyresponse.R;

public final class WrapperEmergencyFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView activatedEmergencyStates;

  @NonNull
  public final FragmentContainerView container;

  private WrapperEmergencyFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView activatedEmergencyStates, @NonNull FragmentContainerView container) {
    this.rootView = rootView;
    this.activatedEmergencyStates = activatedEmergencyStates;
    this.container = container;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WrapperEmergencyFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WrapperEmergencyFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params; attaching happens below when attachToParent is true,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.wrapper_emergency_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WrapperEmergencyFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // activatedEmergencyStates is looked up first; if it is missing, container is never checked
    // and id stays at R.id.activatedEmergencyStates.
    missingId: {
      id = R.id.activatedEmergencyStates;
      RecyclerView activatedEmergencyStates = ViewBindings.findChildViewById(rootView, id);
      if (activatedEmergencyStates == null) {
        break missingId;
      }

      id = R.id.container;
      FragmentContainerView container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the layout's root is a FrameLayout.
      return new WrapperEmergencyFragmentBinding((FrameLayout) rootView, activatedEmergencyStates,
          container);
    }
    // Reports the missing view by resource name, so the message shows its full id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
