/*
 * Binds the dialog_optional_info layout, a ScrollView with two EditText fields, two
 * TextInputLayout containers, a close image, and delete and save buttons. inflate builds the tree
 * and hands it to bind. bind looks up all seven children by ID in order and returns a holder
 * exposing them, or throws naming the first one missing.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.google.android.material.textfield.TextInputLayout;

public final class DialogOptionalInfoBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final EditText additionalNote;

  @NonNull
  public final TextInputLayout additionalNoteInputLayout;

  @NonNull
  public final EditText buildingAccessCode;

  @NonNull
  public final ImageView close;

  @NonNull
  public final Button deleteInformation;

  @NonNull
  public final TextInputLayout nameContainer;

  @NonNull
  public final Button save;

  private DialogOptionalInfoBinding(@NonNull ScrollView rootView,
      @NonNull EditText additionalNote,
      @NonNull TextInputLayout additionalNoteInputLayout, @NonNull EditText buildingAccessCode,
      @NonNull ImageView close, @NonNull Button deleteInformation,
      @NonNull TextInputLayout nameContainer, @NonNull Button save) {
    this.rootView = rootView;
    this.additionalNote = additionalNote;
    this.additionalNoteInputLayout = additionalNoteInputLayout;
    this.buildingAccessCode = buildingAccessCode;
    this.close = close;
    this.deleteInformation = deleteInformation;
    this.nameContainer = nameContainer;
    this.save = save;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root is not attached and gets no parent layout parameters.
   */
  @NonNull
  public static DialogOptionalInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogOptionalInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached keeps the ScrollView as the returned root for bind. A given parent
    // still lends layout parameters, and addView attaches the root only when asked. attachToParent
    // true with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.dialog_optional_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogOptionalInfoBinding bind(@NonNull View rootView) {
    // Stops at the first view that cannot be found and reports its ID.
    int id;
    // There are seven lookups, each setting id first so the code after the block can report it;
    // for example, if only save is missing, six views are found and the message names the save ID.
    missingId: {
      id = R.id.additional_note;
      EditText additionalNote = ViewBindings.findChildViewById(rootView, id);
      if (additionalNote == null) {
        break missingId;
      }

      id = R.id.additional_note_input_layout;
      TextInputLayout additionalNoteInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (additionalNoteInputLayout == null) {
        break missingId;
      }

      id = R.id.building_access_code;
      EditText buildingAccessCode = ViewBindings.findChildViewById(rootView, id);
      if (buildingAccessCode == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.delete_information;
      Button deleteInformation = ViewBindings.findChildViewById(rootView, id);
      if (deleteInformation == null) {
        break missingId;
      }

      id = R.id.name_container;
      TextInputLayout nameContainer = ViewBindings.findChildViewById(rootView, id);
      if (nameContainer == null) {
        break missingId;
      }

      id = R.id.save;
      Button save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      // The root must be a ScrollView for this cast, and the holder is built only once all seven
      // views exist.
      return new DialogOptionalInfoBinding((ScrollView) rootView, additionalNote,
          additionalNoteInputLayout, buildingAccessCode, close, deleteInformation, nameContainer,
          save);
    }
    // getResourceName yields the resource's package:type/entry name rather than the raw int, which
    // makes the message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
