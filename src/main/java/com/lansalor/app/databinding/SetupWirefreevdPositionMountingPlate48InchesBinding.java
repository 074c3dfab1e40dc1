/*
 * Binds the setup_wirefreevd_position_mounting_plate_48_inches layout, a ScrollView root with one
 * required image view. inflate builds the tree and passes it to bind; bind finds the image by id
 * and throws if it is absent, and only bind calls the private constructor.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;

public final class SetupWirefreevdPositionMountingPlate48InchesBinding implements ViewBinding {
  /**
   * Returned by getRoot; the same view bind received, cast to ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView ivElevation;

  private SetupWirefreevdPositionMountingPlate48InchesBinding(@NonNull ScrollView rootView,
      @NonNull ImageView ivElevation) {
    this.rootView = rootView;
    this.ivElevation = ivElevation;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static SetupWirefreevdPositionMountingPlate48InchesBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SetupWirefreevdPositionMountingPlate48InchesBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params; the manual addView keeps the inflated view as the root.
    // attachToParent true with a null parent throws.
    View root = inflater.inflate(R.layout.setup_wirefreevd_position_mounting_plate_48_inches, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SetupWirefreevdPositionMountingPlate48InchesBinding bind(@NonNull View rootView) {
    int id;
    // With one lookup, a break can only leave id at R.id.ivElevation.
    missingId: {
      id = R.id.ivElevation;
      ImageView ivElevation = ViewBindings.findChildViewById(rootView, id);
      if (ivElevation == null) {
        break missingId;
      }

      // The cast runs after the lookup succeeds; a root of another type throws ClassCastException.
      return new SetupWirefreevdPositionMountingPlate48InchesBinding((ScrollView) rootView,
          ivElevation);
    }
    // The id's package:type/entry name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
