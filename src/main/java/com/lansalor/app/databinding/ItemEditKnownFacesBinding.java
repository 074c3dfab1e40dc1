/*
 * Binds the edit known faces item layout to final typed fields: a FrameLayout root with a face
 * image, a selection indicator image and a card background view. inflate creates the item and
 * passes it to bind. bind resolves the three children in order and either builds the binding or
 * throws, naming the first missing ID. The private constructor leaves bind as the only way to get
 * an instance.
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

public final class ItemEditKnownFacesBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView imageEditKnownFaceImage;

  @NonNull
  public final ImageView imageEditKnownFaceSelectionIndicator;

  /**
   * Typed as plain View, so any view class at this ID satisfies bind; only its presence is
   * checked.
   */
  @NonNull
  public final View viewEditKnownFaceCardBackground;

  private ItemEditKnownFacesBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView imageEditKnownFaceImage,
      @NonNull ImageView imageEditKnownFaceSelectionIndicator,
      @NonNull View viewEditKnownFaceCardBackground) {
    this.rootView = rootView;
    this.imageEditKnownFaceImage = imageEditKnownFaceImage;
    this.imageEditKnownFaceSelectionIndicator = imageEditKnownFaceSelectionIndicator;
    this.viewEditKnownFaceCardBackground = viewEditKnownFaceCardBackground;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEditKnownFacesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEditKnownFacesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_edit_known_faces, parent, false);
    if (attachToParent) {
      // Attaching needs a non-null parent. Inflating without attaching first lets parent's layout
      // params apply either way.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEditKnownFacesBinding bind(@NonNull View rootView) {
    // Looks up each required child in order; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.image_edit_known_face_image;
      ImageView imageEditKnownFaceImage = ViewBindings.findChildViewById(rootView, id);
      if (imageEditKnownFaceImage == null) {
        break missingId;
      }

      id = R.id.image_edit_known_face_selection_indicator;
      ImageView imageEditKnownFaceSelectionIndicator = ViewBindings.findChildViewById(rootView, id);
      if (imageEditKnownFaceSelectionIndicator == null) {
        break missingId;
      }

      id = R.id.view_edit_known_face_card_background;
      View viewEditKnownFaceCardBackground = ViewBindings.findChildViewById(rootView, id);
      if (viewEditKnownFaceCardBackground == null) {
        break missingId;
      }

      // The cast requires a FrameLayout root.
      return new ItemEditKnownFacesBinding((FrameLayout) rootView, imageEditKnownFaceImage,
          imageEditKnownFaceSelectionIndicator, viewEditKnownFaceCardBackground);
    }
    // Example: if the face image and indicator exist but the card background does not, id is
    // R.id.view_edit_known_face_card_background when the message is built.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
