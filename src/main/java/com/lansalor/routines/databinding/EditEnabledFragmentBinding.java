/*
 * Keeps typed references to the views of edit_enabled_fragment, which has a LinearLayout root.
 * inflate builds the layout and then hands its root to bind. bind can also be called directly on a
 * root that is already inflated. bind looks up the list, the save button and the included progress
 * layout in that order, and throws a NullPointerException naming the first id it cannot find.
 */
package com.lansalor.routines.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.routines.R;

/**
 * Binding for edit_enabled_fragment.
 */
public final class EditEnabledFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView enabledList;

  @NonNull
  public final Button save;

  /**
   * Nested binding for the included progress_layout view, so its inner views are reached through
   * this object rather than through this class's fields.
   */
  @NonNull
  public final ProgressLayoutBinding progressLayout;

  private EditEnabledFragmentBinding(@NonNull LinearLayout rootView, @NonNull ListView enabledList, @NonNull Button save, @NonNull ProgressLayoutBinding progressLayout) {
    this.rootView = rootView;
    this.enabledList = enabledList;
    this.save = save;
    this.progressLayout = progressLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditEnabledFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout parameters from a container and is
    // attached to nothing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditEnabledFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so parent only supplies layout parameters; attaching is
    // done by addView below, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.edit_enabled_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditEnabledFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before searching, so a break leaves id holding the first missing
    // view; if save is absent, progress_layout is never searched.
    missingId: {
      id = R.id.enabled_list;
      ListView enabledList = ViewBindings.findChildViewById(rootView, id);
      if (enabledList == null) {
        break missingId;
      }

      id = R.id.save;
      Button save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      id = R.id.progress_layout;
      View progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }
      ProgressLayoutBinding binding_progressLayout = ProgressLayoutBinding.bind(progressLayout);

      // The cast assumes the root is a LinearLayout; a root of any other type throws
      // ClassCastException here.
      return new EditEnabledFragmentBinding((LinearLayout) rootView, enabledList, save, binding_progressLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
