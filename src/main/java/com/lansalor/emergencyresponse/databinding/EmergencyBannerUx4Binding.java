/*
 * Binds the newer banner layout into a caller-owned container, with a LinearLayout
 * emergency_banner, two ImageViews for the type and open icons, and a message TextView. inflate
 * attaches the layout's views to parent and then binds parent, so the container is the root. bind
 * checks the four ids in order and throws a NullPointerException naming the first one missing.
 */
package com.lansalor.emergencyresponse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.emergencyresponse.R;

public final class EmergencyBannerUx4Binding implements ViewBinding {
  /**
   * Holds the container given to inflate or bind, so it is kept as a plain View and never cast.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayout emergencyBanner;

  @NonNull
  public final ImageView emergencyTypeIcon;

  @NonNull
  public final TextView message;

  @NonNull
  public final ImageView openEmergencyIcon;

  private EmergencyBannerUx4Binding(@NonNull View rootView,
      @NonNull LinearLayout emergencyBanner, @NonNull ImageView emergencyTypeIcon,
      @NonNull TextView message, @NonNull ImageView openEmergencyIcon) {
    this.rootView = rootView;
    this.emergencyBanner = emergencyBanner;
    this.emergencyTypeIcon = emergencyTypeIcon;
    this.message = message;
    this.openEmergencyIcon = openEmergencyIcon;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static EmergencyBannerUx4Binding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails fast with the message "parent" when a null slips past the NonNull annotation; without
    // a parent there would be no root to bind.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to parent and returns parent, so the result is ignored.
    inflater.inflate(R.layout.emergency_banner_ux4, parent);
    return bind(parent);
  }

  @NonNull
  public static EmergencyBannerUx4Binding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      // The ids are snake_case (emergency_banner) while the fields are camelCase
      // (emergencyBanner). Any renamed id must be changed in the R.id reference here, not in the
      // field name.
      id = R.id.emergency_banner;
      LinearLayout emergencyBanner = ViewBindings.findChildViewById(rootView, id);
      if (emergencyBanner == null) {
        break missingId;
      }

      id = R.id.emergency_type_icon;
      ImageView emergencyTypeIcon = ViewBindings.findChildViewById(rootView, id);
      if (emergencyTypeIcon == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.open_emergency_icon;
      ImageView openEmergencyIcon = ViewBindings.findChildViewById(rootView, id);
      if (openEmergencyIcon == null) {
        break missingId;
      }

      return new EmergencyBannerUx4Binding(rootView, emergencyBanner, emergencyTypeIcon, message,
          openEmergencyIcon);
    }
    // For example, if emergency_banner and emergency_type_icon exist but message does not, id
    // holds R.id.message when the block is left, and open_emergency_icon is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
