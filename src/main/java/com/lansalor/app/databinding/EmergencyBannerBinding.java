/*
 * Gives typed access to the emergency banner views: a ConstraintLayout banner, an overlay image
 * and a message text. Unlike a binding that wraps its own root, inflate here always attaches the
 * layout into a required parent and then binds that parent. As a result, getRoot returns the
 * parent, not a view the layout created.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lansalor.app.R;

public final class EmergencyBannerBinding implements ViewBinding {
  /**
   * Any View is accepted; bind does not cast it, and after inflate it is the caller's parent.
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
      @NonNull ConstraintLayout emergencyBanner, @NonNull ImageView imageShowEmergencyOverlay,
      @NonNull TextView textEmergencyMessage) {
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
    // Checked at run time because @NonNull is not enforced, so a null parent fails here with a
    // clear message.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate with a non-null parent attaches the inflated content to parent
    // directly.
    inflater.inflate(R.layout.emergency_banner, parent);
    // bind searches all of parent's subtree, so if a view with the same id is already there, the
    // first match found is the one bound.
    return bind(parent);
  }

  @NonNull
  public static EmergencyBannerBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be reported.
    int id;
    // id tracks the view currently being looked up, so a break out of this block reports the one
    // that was missing.
    missingId: {
      id = R.id.emergencyBanner;
      ConstraintLayout emergencyBanner = rootView.findViewById(R.id.emergencyBanner);
      if (emergencyBanner == null) {
        break missingId;
      }

      id = R.id.imageShowEmergencyOverlay;
      ImageView imageShowEmergencyOverlay = rootView.findViewById(R.id.imageShowEmergencyOverlay);
      if (imageShowEmergencyOverlay == null) {
        break missingId;
      }

      id = R.id.textEmergencyMessage;
      TextView textEmergencyMessage = rootView.findViewById(R.id.textEmergencyMessage);
      if (textEmergencyMessage == null) {
        break missingId;
      }

      return new EmergencyBannerBinding(rootView, emergencyBanner, imageShowEmergencyOverlay,
          textEmergencyMessage);
    }
    // The missing id is reported by resource name, and the message says which of the three views
    // was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
