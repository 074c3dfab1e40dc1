/*
 * Wraps the setup_select_camera_fragment layout as a typed holder for its LinearLayout root and
 * one ListView. Both inflate methods route through bind, which looks the list up by id and throws
 * if it is absent, so every binding returned holds a non-null list.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;

public final class SetupSelectCameraFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView setupSelectCameraListview;

  /**
   * Private; instances exist only after bind has found the list.
   */
  private SetupSelectCameraFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull ListView setupSelectCameraListview) {
    this.rootView = rootView;
    this.setupSelectCameraListview = setupSelectCameraListview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SetupSelectCameraFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no container layout params and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SetupSelectCameraFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.setup_select_camera_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SetupSelectCameraFragmentBinding bind(@NonNull View rootView) {
    // Tracks the id of each lookup so the first missing view can be named.
    int id;
    missingId: {
      id = R.id.setup_select_camera_listview;
      ListView setupSelectCameraListview = ViewBindings.findChildViewById(rootView, id);
      // A missing list leaves the block early, with id still set for the message that follows.
      if (setupSelectCameraListview == null) {
        break missingId;
      }

      // Assumes a LinearLayout root; any other type throws ClassCastException.
      return new SetupSelectCameraFragmentBinding((LinearLayout) rootView,
          setupSelectCameraListview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
