/*
 * Holds the RelativeLayout root of manage_camera_order_layout together with two ImageViews, for
 * delete and drag, and an ArloTextView camera_order_text. inflate builds the views and then calls
 * bind. bind checks each child by id in turn and gives back a complete holder, or throws a
 * NullPointerException with the resource name of the first child it could not find.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloTextView;

public final class ManageCameraOrderLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView cameraOrderImageDelete;

  @NonNull
  public final ImageView cameraOrderImageDrag;

  @NonNull
  public final ArloTextView cameraOrderText;

  /**
   * Private; bind is the one path that creates an instance, so the public fields are never null.
   */
  private ManageCameraOrderLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView cameraOrderImageDelete, @NonNull ImageView cameraOrderImageDrag,
      @NonNull ArloTextView cameraOrderText) {
    this.rootView = rootView;
    this.cameraOrderImageDelete = cameraOrderImageDelete;
    this.cameraOrderImageDrag = cameraOrderImageDrag;
    this.cameraOrderText = cameraOrderText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ManageCameraOrderLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ManageCameraOrderLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only contributes layout params here. When attachToParent is true the view is added to
    // it next, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.manage_camera_order_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ManageCameraOrderLayoutBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    // For example, with camera_order_image_delete present and camera_order_image_drag absent, id
    // holds camera_order_image_drag at the break. camera_order_text is then never searched, and
    // the message names the drag image.
    missingId: {
      id = R.id.camera_order_image_delete;
      ImageView cameraOrderImageDelete = ViewBindings.findChildViewById(rootView, id);
      if (cameraOrderImageDelete == null) {
        break missingId;
      }

      id = R.id.camera_order_image_drag;
      ImageView cameraOrderImageDrag = ViewBindings.findChildViewById(rootView, id);
      if (cameraOrderImageDrag == null) {
        break missingId;
      }

      id = R.id.camera_order_text;
      ArloTextView cameraOrderText = ViewBindings.findChildViewById(rootView, id);
      if (cameraOrderText == null) {
        break missingId;
      }

      // The RelativeLayout cast throws ClassCastException for any other root type.
      return new ManageCameraOrderLayoutBinding((RelativeLayout) rootView, cameraOrderImageDelete,
          cameraOrderImageDrag, cameraOrderText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
