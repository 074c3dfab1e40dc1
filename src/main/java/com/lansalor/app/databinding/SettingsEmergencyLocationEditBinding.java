/*
 * Holds typed references to the views of the emergency location edit form. These are a toolbar;
 * six EditTextHintMaterial fields for name, two address lines, city, zip code and phone number; a
 * state spinner with its hint text; a note; a title; a save button; and a skip text. Callers get
 * an instance from inflate, or from bind on an existing tree. bind looks up all thirteen children,
 * stops at the first one missing, and only then builds the object through the private constructor.
 * Every field is final and set once, so the references stay fixed for the binding's lifetime.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.app.widget.EditTextHintMaterial;
import com.lansalor.ui.view.ArloButton;
import com.lansalor.ui.view.ArloTextView;
import com.lansalor.ui.view.ArloToolbar;

public final class SettingsEmergencyLocationEditBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot, unlike the child views, which are public fields.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ArloToolbar arloToolbar;

  @NonNull
  public final EditTextHintMaterial settingsEditEmergencyLocationAddress1;

  @NonNull
  public final EditTextHintMaterial settingsEditEmergencyLocationAddress2;

  @NonNull
  public final EditTextHintMaterial settingsEditEmergencyLocationCity;

  @NonNull
  public final EditTextHintMaterial settingsEditEmergencyLocationName;

  @NonNull
  public final ArloTextView settingsEditEmergencyLocationNote;

  @NonNull
  public final EditTextHintMaterial settingsEditEmergencyLocationPhoneNumber;

  @NonNull
  public final ArloButton settingsEditEmergencyLocationSave;

  @NonNull
  public final ArloTextView settingsEditEmergencyLocationSkip;

  @NonNull
  public final EditTextHintMaterial settingsEditEmergencyLocationZipCode;

  /**
   * The only child typed as a platform widget; the rest are classes from the app's widget and
   * ui.view packages.
   */
  @NonNull
  public final Spinner settingsSpinnerEmergencyLocationState;

  @NonNull
  public final ArloTextView settingsTextEmergencyLocationStateHint;

  @NonNull
  public final ArloTextView tvEmergencyLocationEditTitle;

  /**
   * Takes the root plus the thirteen children in the same order bind found them; being private, it
   * can only be reached from bind, so every argument has already passed bind's null checks.
   */
  private SettingsEmergencyLocationEditBinding(@NonNull ConstraintLayout rootView,
      @NonNull ArloToolbar arloToolbar,
      @NonNull EditTextHintMaterial settingsEditEmergencyLocationAddress1,
      @NonNull EditTextHintMaterial settingsEditEmergencyLocationAddress2,
      @NonNull EditTextHintMaterial settingsEditEmergencyLocationCity,
      @NonNull EditTextHintMaterial settingsEditEmergencyLocationName,
      @NonNull ArloTextView settingsEditEmergencyLocationNote,
      @NonNull EditTextHintMaterial settingsEditEmergencyLocationPhoneNumber,
      @NonNull ArloButton settingsEditEmergencyLocationSave,
      @NonNull ArloTextView settingsEditEmergencyLocationSkip,
      @NonNull EditTextHintMaterial settingsEditEmergencyLocationZipCode,
      @NonNull Spinner settingsSpinnerEmergencyLocationState,
      @NonNull ArloTextView settingsTextEmergencyLocationStateHint,
      @NonNull ArloTextView tvEmergencyLocationEditTitle) {
    this.rootView = rootView;
    this.arloToolbar = arloToolbar;
    this.settingsEditEmergencyLocationAddress1 = settingsEditEmergencyLocationAddress1;
    this.settingsEditEmergencyLocationAddress2 = settingsEditEmergencyLocationAddress2;
    this.settingsEditEmergencyLocationCity = settingsEditEmergencyLocationCity;
    this.settingsEditEmergencyLocationName = settingsEditEmergencyLocationName;
    this.settingsEditEmergencyLocationNote = settingsEditEmergencyLocationNote;
    this.settingsEditEmergencyLocationPhoneNumber = settingsEditEmergencyLocationPhoneNumber;
    this.settingsEditEmergencyLocationSave = settingsEditEmergencyLocationSave;
    this.settingsEditEmergencyLocationSkip = settingsEditEmergencyLocationSkip;
    this.settingsEditEmergencyLocationZipCode = settingsEditEmergencyLocationZipCode;
    this.settingsSpinnerEmergencyLocationState = settingsSpinnerEmergencyLocationState;
    this.settingsTextEmergencyLocationStateHint = settingsTextEmergencyLocationStateHint;
    this.tvEmergencyLocationEditTitle = tvEmergencyLocationEditTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsEmergencyLocationEditBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's own layout attributes have no container to be resolved against,
    // and the view is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsEmergencyLocationEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent only for layout params and always attaches by hand afterward, so the
    // inflater's own attach path is never used; if attachToParent is true, parent must be
    // non-null.
    View root = inflater.inflate(R.layout.settings_emergency_location_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsEmergencyLocationEditBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Lookups run in alphabetical order of the id names, from arlo_toolbar through
      // tvEmergencyLocationEditTitle. So if both city and zip code are absent, the error names the
      // city id, which is checked first.
      id = R.id.arlo_toolbar;
      ArloToolbar arloToolbar = ViewBindings.findChildViewById(rootView, id);
      if (arloToolbar == null) {
        break missingId;
      }

      id = R.id.settings_edit_emergency_location_address1;
      EditTextHintMaterial settingsEditEmergencyLocationAddress1 = ViewBindings.findChildViewById(rootView, id);
      if (settingsEditEmergencyLocationAddress1 == null) {
        break missingId;
      }

      id = R.id.settings_edit_emergency_location_address2;
      EditTextHintMaterial settingsEditEmergencyLocationAddress2 = ViewBindings.findChildViewById(rootView, id);
      if (settingsEditEmergencyLocationAddress2 == null) {
        break missingId;
      }

      id = R.id.settings_edit_emergency_location_city;
      EditTextHintMaterial settingsEditEmergencyLocationCity = ViewBindings.findChildViewById(rootView, id);
      if (settingsEditEmergencyLocationCity == null) {
        break missingId;
      }

      id = R.id.settings_edit_emergency_location_name;
      EditTextHintMaterial settingsEditEmergencyLocationName = ViewBindings.findChildViewById(rootView, id);
      if (settingsEditEmergencyLocationName == null) {
        break missingId;
      }

      id = R.id.settings_edit_emergency_location_note;
      ArloTextView settingsEditEmergencyLocationNote = ViewBindings.findChildViewById(rootView, id);
      if (settingsEditEmergencyLocationNote == null) {
        break missingId;
      }

      id = R.id.settings_edit_emergency_location_phone_number;
      EditTextHintMaterial settingsEditEmergencyLocationPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (settingsEditEmergencyLocationPhoneNumber == null) {
        break missingId;
      }

      id = R.id.settings_edit_emergency_location_save;
      ArloButton settingsEditEmergencyLocationSave = ViewBindings.findChildViewById(rootView, id);
      if (settingsEditEmergencyLocationSave == null) {
        break missingId;
      }

      id = R.id.settings_edit_emergency_location_skip;
      ArloTextView settingsEditEmergencyLocationSkip = ViewBindings.findChildViewById(rootView, id);
      if (settingsEditEmergencyLocationSkip == null) {
        break missingId;
      }

      id = R.id.settings_edit_emergency_location_zip_code;
      EditTextHintMaterial settingsEditEmergencyLocationZipCode = ViewBindings.findChildViewById(rootView, id);
      if (settingsEditEmergencyLocationZipCode == null) {
        break missingId;
      }

      // The spinner is checked after every settings_edit_ id, so a missing spinner is only
      // reported once the address, city, name, note, phone, save, skip and zip views were all
      // found.
      id = R.id.settings_spinner_emergency_location_state;
      Spinner settingsSpinnerEmergencyLocationState = ViewBindings.findChildViewById(rootView, id);
      if (settingsSpinnerEmergencyLocationState == null) {
        break missingId;
      }

      id = R.id.settings_text_emergency_location_state_hint;
      ArloTextView settingsTextEmergencyLocationStateHint = ViewBindings.findChildViewById(rootView, id);
      if (settingsTextEmergencyLocationStateHint == null) {
        break missingId;
      }

      // This id is camelCase like its field, unlike the snake_case ids above, and it sorts last
      // because 't' follows 's'.
      id = R.id.tvEmergencyLocationEditTitle;
      ArloTextView tvEmergencyLocationEditTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvEmergencyLocationEditTitle == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeed; the cast then requires the inflated root
      // to be a ConstraintLayout, or ClassCastException is thrown.
      return new SettingsEmergencyLocationEditBinding((ConstraintLayout) rootView, arloToolbar,
          settingsEditEmergencyLocationAddress1, settingsEditEmergencyLocationAddress2,
          settingsEditEmergencyLocationCity, settingsEditEmergencyLocationName,
          settingsEditEmergencyLocationNote, settingsEditEmergencyLocationPhoneNumber,
          settingsEditEmergencyLocationSave, settingsEditEmergencyLocationSkip,
          settingsEditEmergencyLocationZipCode, settingsSpinnerEmergencyLocationState,
          settingsTextEmergencyLocationStateHint, tvEmergencyLocationEditTitle);
    }
    // getResourceName gives the full package:id/name form of the id the break left behind; for
    // example, a missing skip view reports settings_edit_emergency_location_skip with that prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
