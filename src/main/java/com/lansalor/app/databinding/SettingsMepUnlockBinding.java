/*
 * Builds the view tree of one LinearLayout-rooted layout and exposes its toolbar, a PIN entry
 * field and a continue button as typed fields. Both inflate overloads end in bind, which finds the
 * three views by id in that order and constructs the instance only when all exist; otherwise it
 * throws naming the first one missing.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.pinentry.PinEntryEditText;
import com.lansalor.ui.view.ArloButton;
import com.lansalor.ui.view.ArloToolbar;

/**
 * A view binding class for the settings_mep_unlock.xml layout file.
 */
public final class SettingsMepUnlockBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ArloToolbar arloToolbar;

  @NonNull
  public final PinEntryEditText settingsMepUnlockCodeEdittext;

  @NonNull
  public final ArloButton settingsMepUnlockContinueButton;

  /**
   * Private, so every instance comes from bind with all three views found and the fields set once.
   */
  private SettingsMepUnlockBinding(@NonNull LinearLayout rootView,
      @NonNull ArloToolbar arloToolbar,
      @NonNull PinEntryEditText settingsMepUnlockCodeEdittext,
      @NonNull ArloButton settingsMepUnlockContinueButton) {
    this.rootView = rootView;
    this.arloToolbar = arloToolbar;
    this.settingsMepUnlockCodeEdittext = settingsMepUnlockCodeEdittext;
    this.settingsMepUnlockContinueButton = settingsMepUnlockContinueButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsMepUnlockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsMepUnlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so the inflater returns the layout root; a requested attach is
    // done just below and needs a non-null parent.
    View root = inflater.inflate(R.layout.settings_mep_unlock, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsMepUnlockBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A missing PIN field breaks out after the toolbar was found, leaving id set to the PIN
    // field's id; the continue button is then never searched.
    missingId: {
      id = R.id.arlo_toolbar;
      ArloToolbar arloToolbar = ViewBindings.findChildViewById(rootView, id);
      if (arloToolbar == null) {
        break missingId;
      }

      id = R.id.settings_mep_unlock_code_edittext;
      PinEntryEditText settingsMepUnlockCodeEdittext = ViewBindings.findChildViewById(rootView, id);
      if (settingsMepUnlockCodeEdittext == null) {
        break missingId;
      }

      id = R.id.settings_mep_unlock_continue_button;
      ArloButton settingsMepUnlockContinueButton = ViewBindings.findChildViewById(rootView, id);
      if (settingsMepUnlockContinueButton == null) {
        break missingId;
      }

      // The cast needs a LinearLayout root, else ClassCastException.
      return new SettingsMepUnlockBinding((LinearLayout) rootView, arloToolbar,
          settingsMepUnlockCodeEdittext, settingsMepUnlockContinueButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
