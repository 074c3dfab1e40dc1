/*
 * Holds the root LinearLayout and the required child views of the add-family dialog, so callers
 * reach them as fields instead of looking them up. Both inflate overloads end in bind. bind finds
 * each child by id in a fixed order and either returns a complete holder or throws for the first
 * id it cannot find.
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
import com.lansalor.settings.emergency.ui.views.LabeledEditText;
import com.lansalor.settingsemergencyresponse.R;

/**
 * Binding for dialog_fragment_add_family.
 */
public final class DialogFragmentAddFamilyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DialogToolbar dialogToolbar;

  @NonNull
  public final EditText name;

  /**
   * Birthday, gender and language are LabeledEditText rather than EditText, and the updateValue
   * extension works on this type.
   */
  @NonNull
  public final LabeledEditText birthday;

  @NonNull
  public final LabeledEditText gender;

  @NonNull
  public final LabeledEditText language;

  @NonNull
  public final EditText additionalInformation;

  @NonNull
  public final TextView privacyNotice;

  @NonNull
  public final Button finish;

  @NonNull
  public final Button delete;

  /**
   * Private, so every instance comes through bind with all nine views already found.
   */
  private DialogFragmentAddFamilyBinding(@NonNull LinearLayout rootView, @NonNull DialogToolbar dialogToolbar, @NonNull EditText name, @NonNull LabeledEditText birthday, @NonNull LabeledEditText gender, @NonNull LabeledEditText language, @NonNull EditText additionalInformation, @NonNull TextView privacyNotice, @NonNull Button finish, @NonNull Button delete) {
    this.rootView = rootView;
    this.dialogToolbar = dialogToolbar;
    this.name = name;
    this.birthday = birthday;
    this.gender = gender;
    this.language = language;
    this.additionalInformation = additionalInformation;
    this.privacyNotice = privacyNotice;
    this.finish = finish;
    this.delete = delete;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentAddFamilyBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the layout params set on the root in the layout file are not
    // applied until the view is attached somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentAddFamilyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that parent only supplies layout params. When attachToParent is
    // true, the root is added afterwards and parent must not be null.
    View root = inflater.inflate(R.layout.dialog_fragment_add_family, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentAddFamilyBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block is left with break as soon as one lookup fails. id still holds the failing
    // id, which the code after the block turns into the error message.
    missingId: {
      id = R.id.dialog_toolbar;
      // findChildViewById returns null when no view under the root has this id; the id is looked
      // for only among the root's children and their descendants.
      DialogToolbar dialogToolbar = ViewBindings.findChildViewById(rootView, id);
      if (dialogToolbar == null) {
        break missingId;
      }

      id = R.id.name;
      EditText name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.birthday;
      LabeledEditText birthday = ViewBindings.findChildViewById(rootView, id);
      if (birthday == null) {
        break missingId;
      }

      id = R.id.gender;
      LabeledEditText gender = ViewBindings.findChildViewById(rootView, id);
      if (gender == null) {
        break missingId;
      }

      id = R.id.language;
      LabeledEditText language = ViewBindings.findChildViewById(rootView, id);
      if (language == null) {
        break missingId;
      }

      id = R.id.additionalInformation;
      EditText additionalInformation = ViewBindings.findChildViewById(rootView, id);
      if (additionalInformation == null) {
        break missingId;
      }

      id = R.id.privacyNotice;
      TextView privacyNotice = ViewBindings.findChildViewById(rootView, id);
      if (privacyNotice == null) {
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

      // Reached only when all nine lookups succeed. The cast throws ClassCastException if the
      // layout root is not a LinearLayout.
      return new DialogFragmentAddFamilyBinding((LinearLayout) rootView, dialogToolbar, name, birthday, gender, language, additionalInformation, privacyNotice, finish, delete);
    }
    // getResourceName turns the numeric id into its package:type/name form, so the exception names
    // the view that is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout without any one of the required ids fails here at bind time rather than with a null
    // field later on.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
