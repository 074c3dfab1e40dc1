/*
 * Binds the header section of the known-faces editor: two text views, a circular image, an
 * edit-name image and a background image under one FrameLayout root. Creation always goes through
 * bind, whether the tree is inflated here or passed in. bind checks the five ids one after another
 * and stops at the first that is absent. The returned holder keeps final references to all five
 * views plus the root, so callers never see a partly filled binding.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloTextView;

import de.hdodenhof.circleimageview.CircleImageView;

public final class EditKnownFacesTopContainerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ArloTextView arloTextEditKnownFacesFacesAmount;

  @NonNull
  public final ArloTextView arloTextEditKnownFacesName;

  /**
   * Typed as the circle-image library's view rather than a plain ImageView, so that library's
   * methods are available without casting.
   */
  @NonNull
  public final CircleImageView circleImageEditKnownFacesImage;

  @NonNull
  public final ImageView imageEditEditKnownFacesEditName;

  @NonNull
  public final ImageView imageEditKnownFacesBackgroundImage;

  /**
   * Private, so the only way to obtain an instance is through bind, which has already confirmed
   * that every argument is non-null.
   */
  private EditKnownFacesTopContainerBinding(@NonNull FrameLayout rootView,
      @NonNull ArloTextView arloTextEditKnownFacesFacesAmount,
      @NonNull ArloTextView arloTextEditKnownFacesName,
      @NonNull CircleImageView circleImageEditKnownFacesImage,
      @NonNull ImageView imageEditEditKnownFacesEditName,
      @NonNull ImageView imageEditKnownFacesBackgroundImage) {
    this.rootView = rootView;
    this.arloTextEditKnownFacesFacesAmount = arloTextEditKnownFacesFacesAmount;
    this.arloTextEditKnownFacesName = arloTextEditKnownFacesName;
    this.circleImageEditKnownFacesImage = circleImageEditKnownFacesImage;
    this.imageEditEditKnownFacesEditName = imageEditEditKnownFacesEditName;
    this.imageEditKnownFacesBackgroundImage = imageEditKnownFacesBackgroundImage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditKnownFacesTopContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditKnownFacesTopContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives correct layout params; the manual add
    // below attaches only on request.
    View root = inflater.inflate(R.layout.edit_known_faces_top_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditKnownFacesTopContainerBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Five lookups run in declaration order, and each failure breaks to the error path with id set
    // to the id that failed. For example, if the two text views exist but the circle image does
    // not, the exception names circle_image_edit_known_faces_image, and the two image views after
    // it are never checked.
    missingId: {
      id = R.id.arlo_text_edit_known_faces_faces_amount;
      ArloTextView arloTextEditKnownFacesFacesAmount = ViewBindings.findChildViewById(rootView, id);
      if (arloTextEditKnownFacesFacesAmount == null) {
        break missingId;
      }

      id = R.id.arlo_text_edit_known_faces_name;
      ArloTextView arloTextEditKnownFacesName = ViewBindings.findChildViewById(rootView, id);
      if (arloTextEditKnownFacesName == null) {
        break missingId;
      }

      id = R.id.circle_image_edit_known_faces_image;
      CircleImageView circleImageEditKnownFacesImage = ViewBindings.findChildViewById(rootView, id);
      if (circleImageEditKnownFacesImage == null) {
        break missingId;
      }

      // This id repeats the word "edit" (image_edit_edit_known_faces_edit_name); the lookup uses
      // it exactly as named, so the layout must declare the same spelling.
      id = R.id.image_edit_edit_known_faces_edit_name;
      ImageView imageEditEditKnownFacesEditName = ViewBindings.findChildViewById(rootView, id);
      if (imageEditEditKnownFacesEditName == null) {
        break missingId;
      }

      id = R.id.image_edit_known_faces_background_image;
      ImageView imageEditKnownFacesBackgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (imageEditKnownFacesBackgroundImage == null) {
        break missingId;
      }

      // The root must be a FrameLayout for this cast; any other root type causes
      // ClassCastException.
      return new EditKnownFacesTopContainerBinding((FrameLayout) rootView,
          arloTextEditKnownFacesFacesAmount, arloTextEditKnownFacesName,
          circleImageEditKnownFacesImage, imageEditEditKnownFacesEditName,
          imageEditKnownFacesBackgroundImage);
    }
    // getResourceName maps the failed numeric id back to "<package>:id/<name>" so the exception
    // text is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
