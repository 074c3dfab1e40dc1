/*
 * Wraps the setup_select_camera_list_item layout as a typed holder for its LinearLayout root and a
 * single custom text view. inflate inflates the row layout and hands it to bind, and bind can also
 * wrap a row inflated elsewhere. bind throws when the text view's id is not found under the root.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloTextView;

public final class SetupSelectCameraListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ArloTextView setupSelectCameraNameTextview;

  /**
   * Private, so the text view field is set only through bind after a successful lookup.
   */
  private SetupSelectCameraListItemBinding(@NonNull LinearLayout rootView,
      @NonNull ArloTextView setupSelectCameraNameTextview) {
    this.rootView = rootView;
    this.setupSelectCameraNameTextview = setupSelectCameraNameTextview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SetupSelectCameraListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SetupSelectCameraListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False stops the inflater from attaching; a non-null parent still supplies layout params, and
    // attaching follows the flag below.
    View root = inflater.inflate(R.layout.setup_select_camera_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SetupSelectCameraListItemBinding bind(@NonNull View rootView) {
    // Tracks the id of each lookup so the first missing view can be named.
    int id;
    missingId: {
      id = R.id.setup_select_camera_name_textview;
      ArloTextView setupSelectCameraNameTextview = ViewBindings.findChildViewById(rootView, id);
      if (setupSelectCameraNameTextview == null) {
        break missingId;
      }

      // Assumes a LinearLayout row root; another type throws ClassCastException.
      return new SetupSelectCameraListItemBinding((LinearLayout) rootView,
          setupSelectCameraNameTextview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
