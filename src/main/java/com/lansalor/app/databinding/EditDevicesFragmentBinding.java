/*
 * Connects the edit-devices screen layout to code through its root, a progress section and a list
 * of items. inflate creates the view tree and passes it to bind, which checks for both ids, turns
 * the progress view into its own nested binding and returns one holder. A missing id raises an
 * exception naming that id instead of leaving a null field.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.routines.databinding.ProgressLayoutBinding;

public final class EditDevicesFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the nested binding for the progress section, not the raw view, so its inner views are
   * reached through this object.
   */
  @NonNull
  public final ProgressLayoutBinding progress;

  @NonNull
  public final RecyclerView widgets;

  private EditDevicesFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressLayoutBinding progress, @NonNull RecyclerView widgets) {
    this.rootView = rootView;
    this.progress = progress;
    this.widgets = widgets;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditDevicesFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditDevicesFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater only uses the parent for layout params; adding the
    // view is handled by the check below.
    View root = inflater.inflate(R.layout.edit_devices_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditDevicesFragmentBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Lookups run in order: progress first, then widgets. Breaking out of the block skips the
    // constructor and goes straight to the error path.
    missingId: {
      id = R.id.progress;
      View progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }
      // The found progress view is wrapped by the nested binding before the list is searched, so
      // the holder receives the wrapped form.
      ProgressLayoutBinding binding_progress = ProgressLayoutBinding.bind(progress);

      id = R.id.widgets;
      RecyclerView widgets = ViewBindings.findChildViewById(rootView, id);
      if (widgets == null) {
        break missingId;
      }

      // Casting assumes a ConstraintLayout root; another root type throws ClassCastException here.
      return new EditDevicesFragmentBinding((ConstraintLayout) rootView, binding_progress, widgets);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
