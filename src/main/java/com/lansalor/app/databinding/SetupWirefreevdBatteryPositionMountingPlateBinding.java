/*
 * Binds the setup_wirefreevd_battery_position_mounting_plate layout, a ScrollView root with one
 * required custom image container, to a typed wrapper. The inflate overloads inflate the layout
 * detached and hand the root to bind. bind finds the container under the root and casts the root
 * to ScrollView. If the container is absent, binding fails with a NullPointerException naming its
 * resource id.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.app.setup.widget.ImageWithAnimationConstraintLayout;

public final class SetupWirefreevdBatteryPositionMountingPlateBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageWithAnimationConstraintLayout setupMainImage;

  private SetupWirefreevdBatteryPositionMountingPlateBinding(@NonNull ScrollView rootView,
      @NonNull ImageWithAnimationConstraintLayout setupMainImage) {
    this.rootView = rootView;
    this.setupMainImage = setupMainImage;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static SetupWirefreevdBatteryPositionMountingPlateBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SetupWirefreevdBatteryPositionMountingPlateBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is fixed at false so the returned view is the layout's ScrollView root, which bind
    // then casts. Letting the inflater attach would return parent instead.
    View root = inflater.inflate(R.layout.setup_wirefreevd_battery_position_mounting_plate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SetupWirefreevdBatteryPositionMountingPlateBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.setup_main_image;
      ImageWithAnimationConstraintLayout setupMainImage = ViewBindings.findChildViewById(rootView, id);
      if (setupMainImage == null) {
        break missingId;
      }

      // A root that is not a ScrollView fails this cast with a ClassCastException.
      return new SetupWirefreevdBatteryPositionMountingPlateBinding((ScrollView) rootView,
          setupMainImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
