/*
 * Binds manage_status_item_camera_layout, a LinearLayout root with two ArloTextViews,
 * manage_status_cvr_text and manage_status_text, and two ImageViews, manage_status_image and
 * manage_status_image_drag. inflate creates the tree and hands it to bind. bind looks up all four
 * children by id and returns a holder only when each is found; otherwise it throws an exception
 * naming the first missing id, so a holder never has null fields.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloTextView;

public final class ManageStatusItemCameraLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ArloTextView manageStatusCvrText;

  @NonNull
  public final ImageView manageStatusImage;

  @NonNull
  public final ImageView manageStatusImageDrag;

  @NonNull
  public final ArloTextView manageStatusText;

  /**
   * Private; instances are built only by bind, after its four null checks.
   */
  private ManageStatusItemCameraLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ArloTextView manageStatusCvrText, @NonNull ImageView manageStatusImage,
      @NonNull ImageView manageStatusImageDrag, @NonNull ArloTextView manageStatusText) {
    this.rootView = rootView;
    this.manageStatusCvrText = manageStatusCvrText;
    this.manageStatusImage = manageStatusImage;
    this.manageStatusImageDrag = manageStatusImageDrag;
    this.manageStatusText = manageStatusText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ManageStatusItemCameraLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ManageStatusItemCameraLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false stops the inflater from attaching. parent only supplies layout params and the view is
    // added to it below when asked, so parent must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.manage_status_item_camera_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ManageStatusItemCameraLayoutBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    // Lookups go in field order, cvr text first. A child found by id but of a different class
    // fails with ClassCastException at the assignment, not with the missing-view message.
    missingId: {
      id = R.id.manage_status_cvr_text;
      ArloTextView manageStatusCvrText = ViewBindings.findChildViewById(rootView, id);
      if (manageStatusCvrText == null) {
        break missingId;
      }

      id = R.id.manage_status_image;
      ImageView manageStatusImage = ViewBindings.findChildViewById(rootView, id);
      if (manageStatusImage == null) {
        break missingId;
      }

      id = R.id.manage_status_image_drag;
      ImageView manageStatusImageDrag = ViewBindings.findChildViewById(rootView, id);
      if (manageStatusImageDrag == null) {
        break missingId;
      }

      id = R.id.manage_status_text;
      ArloTextView manageStatusText = ViewBindings.findChildViewById(rootView, id);
      if (manageStatusText == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws ClassCastException.
      return new ManageStatusItemCameraLayoutBinding((LinearLayout) rootView, manageStatusCvrText,
          manageStatusImage, manageStatusImageDrag, manageStatusText);
    }
    // Reached only by a break, so id is set to the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
