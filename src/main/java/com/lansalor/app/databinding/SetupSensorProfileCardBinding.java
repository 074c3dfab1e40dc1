/*
 * Binds the profile card layout, a CardView holding one image and one title text view, to typed
 * fields. The inflate methods delegate to bind, which requires both children and throws, naming
 * the first one it cannot find.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;

public final class SetupSensorProfileCardBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView imageProfile;

  @NonNull
  public final TextView tvProfileTitle;

  private SetupSensorProfileCardBinding(@NonNull CardView rootView, @NonNull ImageView imageProfile,
      @NonNull TextView tvProfileTitle) {
    this.rootView = rootView;
    this.imageProfile = imageProfile;
    this.tvProfileTitle = tvProfileTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static SetupSensorProfileCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SetupSensorProfileCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so root is the card itself. With attachToParent set, the card is
    // added to parent here, which must then be non-null.
    View root = inflater.inflate(R.layout.setup_sensor_profile_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SetupSensorProfileCardBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      // The image is checked first, so if both views are missing the message names image_profile.
      id = R.id.image_profile;
      ImageView imageProfile = ViewBindings.findChildViewById(rootView, id);
      if (imageProfile == null) {
        break missingId;
      }

      id = R.id.tv_profile_title;
      // A view with this id that is not a TextView makes the assignment throw ClassCastException
      // rather than reach the missing-view path.
      TextView tvProfileTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvProfileTitle == null) {
        break missingId;
      }

      // A root that is not a CardView throws ClassCastException here even when both children were
      // found.
      return new SetupSensorProfileCardBinding((CardView) rootView, imageProfile, tvProfileTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
