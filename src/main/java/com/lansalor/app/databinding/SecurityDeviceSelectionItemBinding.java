/*
 * Wraps an inflated security_device_selection_item layout, a MaterialCardView root holding two
 * ImageViews and three TextViews, and exposes them as typed fields. inflate builds the tree and
 * passes it to bind, which resolves each child by ID once. A missing child makes bind throw a
 * NullPointerException naming the first absent ID.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lansalor.app.R;
import com.google.android.material.card.MaterialCardView;

public final class SecurityDeviceSelectionItemBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageView imageSecurityDevice;

  @NonNull
  public final ImageView imageUnlinkItem;

  @NonNull
  public final TextView tvSecurityDeviceId;

  @NonNull
  public final TextView tvSecurityDeviceTitle;

  @NonNull
  public final TextView tvSecuritySetup;

  private SecurityDeviceSelectionItemBinding(@NonNull MaterialCardView rootView,
      @NonNull ImageView imageSecurityDevice, @NonNull ImageView imageUnlinkItem,
      @NonNull TextView tvSecurityDeviceId, @NonNull TextView tvSecurityDeviceTitle,
      @NonNull TextView tvSecuritySetup) {
    this.rootView = rootView;
    this.imageSecurityDevice = imageSecurityDevice;
    this.imageUnlinkItem = imageUnlinkItem;
    this.tvSecurityDeviceId = tvSecurityDeviceId;
    this.tvSecurityDeviceTitle = tvSecurityDeviceTitle;
    this.tvSecuritySetup = tvSecuritySetup;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static SecurityDeviceSelectionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SecurityDeviceSelectionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false so the parent only supplies layout params; addView then
    // attaches the root if requested, and throws NullPointerException if parent is null.
    View root = inflater.inflate(R.layout.security_device_selection_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SecurityDeviceSelectionItemBinding bind(@NonNull View rootView) {
    // Tracks the ID being looked up so a missing view can be named in the exception.
    int id;
    // Lookups run device image, unlink image, ID text, title text, then setup text; the first one
    // missing is the one reported, because id still holds its value when the block is left.
    missingId: {
      id = R.id.image_security_device;
      // findViewById searches the root and its descendants; a matching view that is not an
      // ImageView throws ClassCastException on assignment.
      ImageView imageSecurityDevice = rootView.findViewById(id);
      if (imageSecurityDevice == null) {
        break missingId;
      }

      id = R.id.image_unlink_item;
      ImageView imageUnlinkItem = rootView.findViewById(id);
      if (imageUnlinkItem == null) {
        break missingId;
      }

      id = R.id.tv_security_device_id;
      TextView tvSecurityDeviceId = rootView.findViewById(id);
      if (tvSecurityDeviceId == null) {
        break missingId;
      }

      id = R.id.tv_security_device_title;
      TextView tvSecurityDeviceTitle = rootView.findViewById(id);
      if (tvSecurityDeviceTitle == null) {
        break missingId;
      }

      id = R.id.tv_security_setup;
      TextView tvSecuritySetup = rootView.findViewById(id);
      if (tvSecuritySetup == null) {
        break missingId;
      }

      // The root is cast to MaterialCardView only after all five lookups succeed.
      return new SecurityDeviceSelectionItemBinding((MaterialCardView) rootView,
          imageSecurityDevice, imageUnlinkItem, tvSecurityDeviceId, tvSecurityDeviceTitle,
          tvSecuritySetup);
    }
    // For example, a missing setup text is reported as com.lansalor.app:id/tv_security_setup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
