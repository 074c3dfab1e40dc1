/*
 * Holds typed references to the image selection bottom sheet layout: a LinearLayout root with
 * camera and gallery rows. Both inflate overloads create the view and hand it to bind, which looks
 * up the two rows and either builds the instance or throws. Because the constructor is private,
 * every instance comes from bind with all fields non-null.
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

public final class ImageSelectionBottomSheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout imageSelectionCamera;

  @NonNull
  public final LinearLayout imageSelectionGallery;

  private ImageSelectionBottomSheetBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout imageSelectionCamera, @NonNull LinearLayout imageSelectionGallery) {
    this.rootView = rootView;
    this.imageSelectionCamera = imageSelectionCamera;
    this.imageSelectionGallery = imageSelectionGallery;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageSelectionBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageSelectionBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.image_selection_bottom_sheet, parent, false);
    if (attachToParent) {
      // Inflation never attaches, so parent only supplies layout params. Attaching here needs a
      // non-null parent, and the one-argument overload never reaches this line.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageSelectionBottomSheetBinding bind(@NonNull View rootView) {
    // Looks up each required child in order; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.image_selection_camera;
      LinearLayout imageSelectionCamera = ViewBindings.findChildViewById(rootView, id);
      if (imageSelectionCamera == null) {
        break missingId;
      }

      id = R.id.image_selection_gallery;
      LinearLayout imageSelectionGallery = ViewBindings.findChildViewById(rootView, id);
      if (imageSelectionGallery == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails this cast with ClassCastException.
      return new ImageSelectionBottomSheetBinding((LinearLayout) rootView, imageSelectionCamera,
          imageSelectionGallery);
    }
    // id still names the failed lookup. For example, with the camera row present but not the
    // gallery row, it is R.id.image_selection_gallery, and the message shows it in
    // package:type/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
