/*
 * Wraps the view_settings_emergency_access_location_edit_location_section layout, a
 * ConstraintLayout root with an edit image and four TextViews for the location header, name, type
 * and address. inflate builds the tree and hands it to bind, which resolves each child by ID once.
 * A missing child makes bind throw a NullPointerException naming the first absent ID.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lansalor.app.R;

public final class ViewSettingsEmergencyAccessLocationEditLocationSectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as ImageView, so the layout's button_location_edit view must be an ImageView or a
   * subclass, or bind throws ClassCastException.
   */
  @NonNull
  public final ImageView buttonLocationEdit;

  @NonNull
  public final TextView textLocationAddress;

  @NonNull
  public final TextView textLocationHeader;

  @NonNull
  public final TextView textLocationName;

  @NonNull
  public final TextView textLocationType;

  private ViewSettingsEmergencyAccessLocationEditLocationSectionBinding(
      @NonNull ConstraintLayout rootView, @NonNull ImageView buttonLocationEdit,
      @NonNull TextView textLocationAddress, @NonNull TextView textLocationHeader,
      @NonNull TextView textLocationName, @NonNull TextView textLocationType) {
    this.rootView = rootView;
    this.buttonLocationEdit = buttonLocationEdit;
    this.textLocationAddress = textLocationAddress;
    this.textLocationHeader = textLocationHeader;
    this.textLocationName = textLocationName;
    this.textLocationType = textLocationType;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSettingsEmergencyAccessLocationEditLocationSectionBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSettingsEmergencyAccessLocationEditLocationSectionBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false so the parent only supplies layout params; addView
    // attaches when requested and throws NullPointerException on a null parent.
    View root = inflater.inflate(R.layout.view_settings_emergency_access_location_edit_location_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSettingsEmergencyAccessLocationEditLocationSectionBinding bind(
      @NonNull View rootView) {
    // Tracks the ID being looked up so a missing view can be named in the exception.
    int id;
    // Lookups run edit button, address, header, name, then type; id keeps the ID of the first one
    // missing so it can be named after the break.
    missingId: {
      id = R.id.button_location_edit;
      ImageView buttonLocationEdit = rootView.findViewById(id);
      if (buttonLocationEdit == null) {
        break missingId;
      }

      id = R.id.text_location_address;
      // findViewById searches the root and its descendants; a matching view that is not a TextView
      // throws ClassCastException on assignment.
      TextView textLocationAddress = rootView.findViewById(id);
      if (textLocationAddress == null) {
        break missingId;
      }

      id = R.id.text_location_header;
      TextView textLocationHeader = rootView.findViewById(id);
      if (textLocationHeader == null) {
        break missingId;
      }

      id = R.id.text_location_name;
      TextView textLocationName = rootView.findViewById(id);
      if (textLocationName == null) {
        break missingId;
      }

      id = R.id.text_location_type;
      TextView textLocationType = rootView.findViewById(id);
      if (textLocationType == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after every lookup succeeds, so a wrong root
      // type shows up only when all five children exist.
      return new ViewSettingsEmergencyAccessLocationEditLocationSectionBinding(
          (ConstraintLayout) rootView, buttonLocationEdit, textLocationAddress,
          textLocationHeader, textLocationName, textLocationType);
    }
    // For example, a missing type label is reported as com.lansalor.app:id/text_location_type.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
