/*
 * Gives typed, final access to the status image and recognition switch of the
 * known_faces_top_container layout. Both inflate overloads end in bind, which looks up the two
 * children in order and builds the binding only if both exist, throwing with the first missing id
 * otherwise.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;

public final class KnownFacesTopContainerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView imageKnownFacesRecognitionStatusImage;

  @NonNull
  public final SwitchCompat switchKnownFacesEnableRecognition;

  private KnownFacesTopContainerBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView imageKnownFacesRecognitionStatusImage,
      @NonNull SwitchCompat switchKnownFacesEnableRecognition) {
    this.rootView = rootView;
    this.imageKnownFacesRecognitionStatusImage = imageKnownFacesRecognitionStatusImage;
    this.switchKnownFacesEnableRecognition = switchKnownFacesEnableRecognition;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KnownFacesTopContainerBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached root with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KnownFacesTopContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent only lends layout params here; attaching is left to addView below, which
    // needs parent non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.known_faces_top_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KnownFacesTopContainerBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out skips construction; id then still holds the last id assigned, e.g.
    // R.id.switch_known_faces_enable_recognition when only the switch is absent.
    missingId: {
      id = R.id.image_known_faces_recognition_status_image;
      ImageView imageKnownFacesRecognitionStatusImage = ViewBindings.findChildViewById(rootView, id);
      if (imageKnownFacesRecognitionStatusImage == null) {
        break missingId;
      }

      id = R.id.switch_known_faces_enable_recognition;
      SwitchCompat switchKnownFacesEnableRecognition = ViewBindings.findChildViewById(rootView, id);
      if (switchKnownFacesEnableRecognition == null) {
        break missingId;
      }

      // The root must be a FrameLayout or this cast throws ClassCastException.
      return new KnownFacesTopContainerBinding((FrameLayout) rootView,
          imageKnownFacesRecognitionStatusImage, switchKnownFacesEnableRecognition);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
