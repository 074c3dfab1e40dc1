/*
 * Wraps a small layout holding two action buttons, one named for forgetting a face and one for
 * removing an image. inflate produces the tree and bind pairs each button with its id, returning a
 * holder only when both exist. The holder is immutable: its root and button references are final
 * and set once in the private constructor.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloButton;

public final class EditKnownFacesButtonContainerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Reference to the button whose id is arlo_button_edit_known_faces_forget_face; never null once
   * bind returns.
   */
  @NonNull
  public final ArloButton arloButtonEditKnownFacesForgetFace;

  @NonNull
  public final ArloButton arloButtonEditKnownFacesRemoveImage;

  private EditKnownFacesButtonContainerBinding(@NonNull FrameLayout rootView,
      @NonNull ArloButton arloButtonEditKnownFacesForgetFace,
      @NonNull ArloButton arloButtonEditKnownFacesRemoveImage) {
    this.rootView = rootView;
    this.arloButtonEditKnownFacesForgetFace = arloButtonEditKnownFacesForgetFace;
    this.arloButtonEditKnownFacesRemoveImage = arloButtonEditKnownFacesRemoveImage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditKnownFacesButtonContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditKnownFacesButtonContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here; attachment happens just below, and only if
    // attachToParent is true.
    View root = inflater.inflate(R.layout.edit_known_faces_button_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditKnownFacesButtonContainerBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Reaching the end of this labelled block without returning means a lookup failed. A break
    // jumps there as soon as either button is missing.
    missingId: {
      id = R.id.arlo_button_edit_known_faces_forget_face;
      ArloButton arloButtonEditKnownFacesForgetFace = ViewBindings.findChildViewById(rootView, id);
      if (arloButtonEditKnownFacesForgetFace == null) {
        break missingId;
      }

      // This id is only searched when the forget-face button was found. If both buttons are
      // absent, only the first id is reported.
      id = R.id.arlo_button_edit_known_faces_remove_image;
      ArloButton arloButtonEditKnownFacesRemoveImage = ViewBindings.findChildViewById(rootView, id);
      if (arloButtonEditKnownFacesRemoveImage == null) {
        break missingId;
      }

      // A non-FrameLayout root makes this cast throw ClassCastException rather than the
      // missing-view exception.
      return new EditKnownFacesButtonContainerBinding((FrameLayout) rootView,
          arloButtonEditKnownFacesForgetFace, arloButtonEditKnownFacesRemoveImage);
    }
    // The message uses the resource name, for example "Missing required view with ID:
    // <package>:id/arlo_button_edit_known_faces_remove_image" when the second button is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
