/*
 * Wraps the setup_device_selection_fragment layout: a LinearLayout root holding one RecyclerView.
 * Inflating through either overload, or calling bind on an existing root, gives a binding whose
 * RecyclerView is non-null. bind throws instead when the id is absent under the root.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;

public final class SetupDeviceSelectionFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView setupSelectionRecyclerView;

  private SetupDeviceSelectionFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView setupSelectionRecyclerView) {
    this.rootView = rootView;
    this.setupSelectionRecyclerView = setupSelectionRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SetupDeviceSelectionFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SetupDeviceSelectionFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the LinearLayout root, not parent, is what bind receives.
    // Attaching then happens through addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.setup_device_selection_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SetupDeviceSelectionFragmentBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its resource name.
    int id;
    missingId: {
      id = R.id.setup_selection_recycler_view;
      RecyclerView setupSelectionRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (setupSelectionRecyclerView == null) {
        break missingId;
      }
      // The cast needs rootView to be this layout's LinearLayout. Any other root type fails here
      // even when the RecyclerView was found.
      return new SetupDeviceSelectionFragmentBinding((LinearLayout) rootView,
          setupSelectionRecyclerView);
    }
    // Only one id is looked up, so this always reports setup_selection_recycler_view's resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
