/*
 * Binds the pet entry layout, whose LinearLayout root holds one required TextView, additionalInfo.
 * inflate and bind follow the same path as the sibling bindings, with bind checking only that
 * single child.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;

public final class ViewSettingsEmergencyAccessLocationEditPetBinding implements ViewBinding {
  /**
   * The root is a LinearLayout rather than a ConstraintLayout, so both getRoot and the cast in
   * bind use that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView additionalInfo;

  private ViewSettingsEmergencyAccessLocationEditPetBinding(@NonNull LinearLayout rootView,
      @NonNull TextView additionalInfo) {
    this.rootView = rootView;
    this.additionalInfo = additionalInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSettingsEmergencyAccessLocationEditPetBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSettingsEmergencyAccessLocationEditPetBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the pet entry's own root for bind; the parent, if given, only
    // shapes the LayoutParams until addView runs below.
    View root = inflater.inflate(R.layout.view_settings_emergency_access_location_edit_pet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSettingsEmergencyAccessLocationEditPetBinding bind(@NonNull View rootView) {
    // Looks up the required child view; if it is missing, it is reported by its id.
    int id;
    missingId: {
      id = R.id.additionalInfo;
      TextView additionalInfo = ViewBindings.findChildViewById(rootView, id);
      if (additionalInfo == null) {
        break missingId;
      }

      // The cast to LinearLayout throws ClassCastException if the layout's root element is of
      // another type.
      return new ViewSettingsEmergencyAccessLocationEditPetBinding((LinearLayout) rootView,
          additionalInfo);
    }
    // additionalInfo is the only lookup, so whenever this line runs the message names
    // id/additionalInfo.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
