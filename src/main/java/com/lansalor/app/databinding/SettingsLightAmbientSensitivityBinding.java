/*
 * Binds the settings_light_ambient_sensitivity layout to typed fields for its toolbar, reset
 * button, seek bar and four text views. Either inflate overload creates the tree from the layout
 * resource and passes it to bind, which resolves each child by ID in field order. The binding is
 * built only when all seven views are found. Otherwise a NullPointerException names the first
 * absent ID, so callers can use every field without null checks.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloButton;
import com.lansalor.ui.view.ArloTextView;
import com.lansalor.ui.view.ArloToolbar;

public final class SettingsLightAmbientSensitivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ArloToolbar arloToolbar;

  @NonNull
  public final ArloButton buttonResetDefault;

  @NonNull
  public final AppCompatSeekBar seekBar;

  @NonNull
  public final ArloTextView textDescription;

  @NonNull
  public final ArloTextView tvBarDescription;

  @NonNull
  public final ArloTextView tvLeftBarText;

  @NonNull
  public final ArloTextView tvRightBarText;

  private SettingsLightAmbientSensitivityBinding(@NonNull LinearLayout rootView,
      @NonNull ArloToolbar arloToolbar, @NonNull ArloButton buttonResetDefault,
      @NonNull AppCompatSeekBar seekBar, @NonNull ArloTextView textDescription,
      @NonNull ArloTextView tvBarDescription, @NonNull ArloTextView tvLeftBarText,
      @NonNull ArloTextView tvRightBarText) {
    this.rootView = rootView;
    this.arloToolbar = arloToolbar;
    this.buttonResetDefault = buttonResetDefault;
    this.seekBar = seekBar;
    this.textDescription = textDescription;
    this.tvBarDescription = tvBarDescription;
    this.tvLeftBarText = tvLeftBarText;
    this.tvRightBarText = tvRightBarText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsLightAmbientSensitivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attach, the XML root's layout params are not applied, and the result
    // stays detached until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsLightAmbientSensitivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is false even when attaching, so the inflater returns the layout's own
    // root rather than the parent. A given parent only supplies layout params.
    View root = inflater.inflate(R.layout.settings_light_ambient_sensitivity, parent, false);
    if (attachToParent) {
      // This runs only when attachToParent is true; a null parent here throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsLightAmbientSensitivityBinding bind(@NonNull View rootView) {
    // Breaking out of the block reports the first missing view.
    int id;
    missingId: {
      // ViewBindings.findChildViewById searches the subtrees of rootView's children, so the root
      // itself never matches. The lookups run in field order, which decides which ID is reported
      // when several are absent.
      ArloToolbar arloToolbar = ViewBindings.findChildViewById(rootView, R.id.arlo_toolbar);
      if (arloToolbar == null) {
        id = R.id.arlo_toolbar;
        break missingId;
      }

      ArloButton buttonResetDefault = ViewBindings.findChildViewById(rootView, R.id.buttonResetDefault);
      if (buttonResetDefault == null) {
        id = R.id.buttonResetDefault;
        break missingId;
      }

      AppCompatSeekBar seekBar = ViewBindings.findChildViewById(rootView, R.id.seekBar);
      if (seekBar == null) {
        id = R.id.seekBar;
        break missingId;
      }

      ArloTextView textDescription = ViewBindings.findChildViewById(rootView, R.id.textDescription);
      if (textDescription == null) {
        id = R.id.textDescription;
        break missingId;
      }

      ArloTextView tvBarDescription = ViewBindings.findChildViewById(rootView, R.id.tvBarDescription);
      if (tvBarDescription == null) {
        id = R.id.tvBarDescription;
        break missingId;
      }

      ArloTextView tvLeftBarText = ViewBindings.findChildViewById(rootView, R.id.tvLeftBarText);
      if (tvLeftBarText == null) {
        id = R.id.tvLeftBarText;
        break missingId;
      }

      ArloTextView tvRightBarText = ViewBindings.findChildViewById(rootView, R.id.tvRightBarText);
      if (tvRightBarText == null) {
        id = R.id.tvRightBarText;
        break missingId;
      }

      // This is reached only after all seven lookups succeed; the cast needs the layout root to be
      // a LinearLayout.
      return new SettingsLightAmbientSensitivityBinding((LinearLayout) rootView, arloToolbar,
          buttonResetDefault, seekBar, textDescription, tvBarDescription, tvLeftBarText,
          tvRightBarText);
    }
    // Turns the numeric ID into its full resource name, so the exception message shows a readable
    // name. For example, an absent seek bar is reported as package:id/seekBar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
