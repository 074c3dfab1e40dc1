/*
 * Binds the camera_order_layout row: a LinearLayout root with three ImageViews (delete, drag,
 * siren) and a text view. inflate builds the view tree and passes it to bind, which looks up each
 * child by ID in that order. bind constructs the binding only once all four are found; otherwise
 * it reports the first missing ID through a NullPointerException.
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

public final class CameraOrderLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView cameraOrderImageDelete;

  @NonNull
  public final ImageView cameraOrderImageDrag;

  @NonNull
  public final ImageView cameraOrderImageSiren;

  @NonNull
  public final ArloTextView cameraOrderText;

  /**
   * Private, so every instance passes through bind's presence checks.
   */
  private CameraOrderLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView cameraOrderImageDelete, @NonNull ImageView cameraOrderImageDrag,
      @NonNull ImageView cameraOrderImageSiren, @NonNull ArloTextView cameraOrderText) {
    this.rootView = rootView;
    this.cameraOrderImageDelete = cameraOrderImageDelete;
    this.cameraOrderImageDrag = cameraOrderImageDrag;
    this.cameraOrderImageSiren = cameraOrderImageSiren;
    this.cameraOrderText = cameraOrderText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraOrderLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Overload with no parent: the row is neither attached nor given parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraOrderLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied manually below, so a true flag with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.camera_order_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraOrderLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // First of four required lookups; a missing delete icon is reported even if the others are
      // missing too.
      ImageView cameraOrderImageDelete = ViewBindings.findChildViewById(rootView, R.id.camera_order_image_delete);
      if (cameraOrderImageDelete == null) {
        id = R.id.camera_order_image_delete;
        break missingId;
      }

      ImageView cameraOrderImageDrag = ViewBindings.findChildViewById(rootView, R.id.camera_order_image_drag);
      if (cameraOrderImageDrag == null) {
        id = R.id.camera_order_image_drag;
        break missingId;
      }

      ImageView cameraOrderImageSiren = ViewBindings.findChildViewById(rootView, R.id.camera_order_image_siren);
      if (cameraOrderImageSiren == null) {
        id = R.id.camera_order_image_siren;
        break missingId;
      }

      ArloTextView cameraOrderText = ViewBindings.findChildViewById(rootView, R.id.camera_order_text);
      if (cameraOrderText == null) {
        id = R.id.camera_order_text;
        break missingId;
      }

      // The root is cast to LinearLayout; all four children are non-null at this point.
      return new CameraOrderLayoutBinding((LinearLayout) rootView, cameraOrderImageDelete,
          cameraOrderImageDrag, cameraOrderImageSiren, cameraOrderText);
    }
    // Converts the recorded ID to its resource name for the message, such as one ending in
    // id/camera_order_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
