/*
 * Binds the emergency banner views inside a container the caller already owns, instead of creating
 * a standalone root. inflate adds the layout's views straight into parent and then binds parent
 * itself, so getRoot returns that container. bind needs a ConstraintLayout emergencyBanner, an
 * ImageView imageShowEmergencyOverlay and a TextView textEmergencyMessage under the given view,
 * and throws naming the first one missing.
 */
package com.lansalor.emergencyresponse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.emergencyresponse.R;

public final class EmergencyBannerBinding implements ViewBinding {
  /**
   * Typed as a plain View because it is whatever container was passed to inflate or bind; no cast
   * is applied to it, unlike bindings that own their root.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ConstraintLayout emergencyBanner;

  @NonNull
  public final ImageView imageShowEmergencyOverlay;

  @NonNull
  public final TextView textEmergencyMessage;

  private EmergencyBannerBinding(@NonNull View rootView,
      @NonNull ConstraintLayout emergencyBanner,
      @NonNull ImageView imageShowEmergencyOverlay, @NonNull TextView textEmergencyMessage) {
    this.rootView = rootView;
    this.emergencyBanner = emergencyBanner;
    this.imageShowEmergencyOverlay = imageShowEmergencyOverlay;
    this.textEmergencyMessage = textEmergencyMessage;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static EmergencyBannerBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parameter is marked NonNull, but the annotation does not stop a null at run time; the
    // explicit check fails fast with the message "parent".
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root and no attach flag, LayoutInflater attaches the inflated views to
    // parent and returns parent, so the return value is not needed.
    inflater.inflate(R.layout.emergency_banner, parent);
    // parent, not a freshly created view, becomes the binding's root, which is why this inflate
    // has no detached form.
    return bind(parent);
  }

  @NonNull
  public static EmergencyBannerBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.emergencyBanner;
      ConstraintLayout emergencyBanner = ViewBindings.findChildViewById(rootView, id);
      if (emergencyBanner == null) {
        break missingId;
      }

      id = R.id.imageShowEmergencyOverlay;
      ImageView imageShowEmergencyOverlay = ViewBindings.findChildViewById(rootView, id);
      if (imageShowEmergencyOverlay == null) {
        break missingId;
      }

      id = R.id.textEmergencyMessage;
      TextView textEmergencyMessage = ViewBindings.findChildViewById(rootView, id);
      if (textEmergencyMessage == null) {
        break missingId;
      }

      return new EmergencyBannerBinding(rootView, emergencyBanner, imageShowEmergencyOverlay,
          textEmergencyMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
