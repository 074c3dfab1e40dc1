/*
 * Holds typed references to the emergency_settings_pet_edit layout: a dialog toolbar, a
 * description, three text fields and the finish and delete buttons. Both inflate overloads inflate
 * the layout and hand its root to bind. bind looks up the seven children in a fixed order and
 * returns a binding only when all of them are present. The first missing child ends the search,
 * and its resource name goes into the thrown exception.
 */
package com.lansalor.settingsemergencyresponse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.settings.emergency.ui.views.DialogToolbar;
import com.lansalor.settingsemergencyresponse.R;

/**
 * Binding for emergency_settings_pet_edit.
 */
public final class EmergencySettingsPetEditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DialogToolbar dialogToolbar;

  @NonNull
  public final TextView description;

  @NonNull
  public final EditText name;

  @NonNull
  public final EditText type;

  @NonNull
  public final EditText additionalInformation;

  @NonNull
  public final Button finish;

  @NonNull
  public final Button delete;

  /**
   * Private, so the only way to get an instance is through bind with every child already resolved.
   */
  private EmergencySettingsPetEditBinding(@NonNull LinearLayout rootView, @NonNull DialogToolbar dialogToolbar, @NonNull TextView description, @NonNull EditText name, @NonNull EditText type, @NonNull EditText additionalInformation, @NonNull Button finish, @NonNull Button delete) {
    this.rootView = rootView;
    this.dialogToolbar = dialogToolbar;
    this.description = description;
    this.name = name;
    this.type = type;
    this.additionalInformation = additionalInformation;
    this.finish = finish;
    this.delete = delete;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmergencySettingsPetEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmergencySettingsPetEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, which may be null, is used only for layout parameters. Attaching is done
    // separately below, so bind receives the same root whether or not the view is attached.
    View root = inflater.inflate(R.layout.emergency_settings_pet_edit, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmergencySettingsPetEditBinding bind(@NonNull View rootView) {
    int id;
    // Lookups follow field order, and id is reassigned before each one. Example: if name is found
    // but type is not, the block exits with id equal to R.id.type, and the message names type.
    missingId: {
      id = R.id.dialog_toolbar;
      DialogToolbar dialogToolbar = ViewBindings.findChildViewById(rootView, id);
      if (dialogToolbar == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.name;
      EditText name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.type;
      EditText type = ViewBindings.findChildViewById(rootView, id);
      if (type == null) {
        break missingId;
      }

      id = R.id.additionalInformation;
      EditText additionalInformation = ViewBindings.findChildViewById(rootView, id);
      if (additionalInformation == null) {
        break missingId;
      }

      id = R.id.finish;
      Button finish = ViewBindings.findChildViewById(rootView, id);
      if (finish == null) {
        break missingId;
      }

      id = R.id.delete;
      Button delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a layout with a different root view fails here with
      // ClassCastException.
      return new EmergencySettingsPetEditBinding((LinearLayout) rootView, dialogToolbar, description, name, type, additionalInformation, finish, delete);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/entry form so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
