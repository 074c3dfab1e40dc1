/*
 * Binds routines_device_action_edit_fragment: a LinearLayout with a ListView of actions, save and
 * delete buttons, and an included progress_layout. The inflate overloads build the tree and pass
 * it to bind. bind checks each direct child and the include in order, wraps the include in a
 * ProgressLayoutBinding, and throws naming the first id not found.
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
 * Binding for routines_device_action_edit_fragment.
 */
public final class RoutinesDeviceActionEditFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView actions;

  @NonNull
  public final Button save;

  @NonNull
  public final Button delete;

  @NonNull
  public final ProgressLayoutBinding progressLayout;

  private RoutinesDeviceActionEditFragmentBinding(@NonNull LinearLayout rootView, @NonNull ListView actions, @NonNull Button save, @NonNull Button delete, @NonNull ProgressLayoutBinding progressLayout) {
    this.rootView = rootView;
    this.actions = actions;
    this.save = save;
    this.delete = delete;
    this.progressLayout = progressLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RoutinesDeviceActionEditFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RoutinesDeviceActionEditFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent gives the root its layout params without attaching it; attachToParent true then
    // requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.routines_device_action_edit_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RoutinesDeviceActionEditFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run actions, save, delete, progress_layout; with save missing, the message names
    // save even if delete is missing too.
    missingId: {
      id = R.id.actions;
      ListView actions = ViewBindings.findChildViewById(rootView, id);
      if (actions == null) {
        break missingId;
      }

      id = R.id.save;
      Button save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      id = R.id.delete;
      Button delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.progress_layout;
      View progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }
      // ProgressLayoutBinding.bind casts the found include to FrameLayout, so an include whose
      // root has another type fails here with ClassCastException.
      ProgressLayoutBinding binding_progressLayout = ProgressLayoutBinding.bind(progressLayout);

      return new RoutinesDeviceActionEditFragmentBinding((LinearLayout) rootView, actions, save, delete, binding_progressLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
