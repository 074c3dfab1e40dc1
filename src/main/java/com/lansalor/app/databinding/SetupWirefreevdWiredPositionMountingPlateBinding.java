/*
 * Binds the setup_wirefreevd_wired_position_mounting_plate layout, whose root is a ScrollView
 * holding one ImageWithAnimationConstraintLayout found under R.id.setup_main_image. Both inflate
 * overloads end in bind, which either returns the binding or throws a NullPointerException naming
 * the absent ID.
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

public final class SetupWirefreevdWiredPositionMountingPlateBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageWithAnimationConstraintLayout setupMainImage;

  private SetupWirefreevdWiredPositionMountingPlateBinding(@NonNull ScrollView rootView,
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
  public static SetupWirefreevdWiredPositionMountingPlateBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent goes to the inflater only so the root gets layout params from it. Attaching is done
   * separately with addView when attachToParent is true, so that case requires a non-null parent.
   */
  @NonNull
  public static SetupWirefreevdWiredPositionMountingPlateBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.setup_wirefreevd_wired_position_mounting_plate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SetupWirefreevdWiredPositionMountingPlateBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.setup_main_image;
      ImageWithAnimationConstraintLayout setupMainImage = ViewBindings.findChildViewById(rootView, id);
      if (setupMainImage == null) {
        break missingId;
      }

      // The cast makes bind throw ClassCastException if the given root is not a ScrollView, even
      // when setup_main_image was found.
      return new SetupWirefreevdWiredPositionMountingPlateBinding((ScrollView) rootView,
          setupMainImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
