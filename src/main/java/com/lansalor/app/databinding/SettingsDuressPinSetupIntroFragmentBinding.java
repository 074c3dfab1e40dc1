/*
 * Binds the duress PIN setup intro layout to typed final fields. Its LinearLayout root holds a PIN
 * dialog toolbar, title and description text, step text views, a note and a start-setup button.
 * inflate builds the tree from R.layout.settings_duress_pin_setup_intro_fragment and passes its
 * root to bind. bind looks up each child in turn and either returns a complete binding or throws,
 * naming the first absent id.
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
import com.lansalor.app.settings.securitypin.ui.PinDialogToolbar;
import com.lansalor.ui.view.ArloButton;
import com.lansalor.ui.view.ArloTextView;

/**
 * The constructor is private, so every instance has passed bind's checks and no field is null.
 */
public final class SettingsDuressPinSetupIntroFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final ArloTextView note;

  @NonNull
  public final ArloButton startSetup;

  @NonNull
  public final ArloTextView stepOne;

  @NonNull
  public final ArloTextView stepThree;

  @NonNull
  public final TextView title;

  @NonNull
  public final PinDialogToolbar toolbar;

  private SettingsDuressPinSetupIntroFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull TextView description, @NonNull ArloTextView note, @NonNull ArloButton startSetup,
      @NonNull ArloTextView stepOne, @NonNull ArloTextView stepThree, @NonNull TextView title,
      @NonNull PinDialogToolbar toolbar) {
    this.rootView = rootView;
    this.description = description;
    this.note = note;
    this.startSetup = startSetup;
    this.stepOne = stepOne;
    this.stepThree = stepThree;
    this.title = title;
    this.toolbar = toolbar;
  }

  /**
   * Returns the LinearLayout that bind cast from the inflated root.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no container layout params and stays detached until
   * the caller adds it.
   */
  @NonNull
  public static SettingsDuressPinSetupIntroFragmentBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null. The root is added by addView after
   * inflation rather than by the inflater, so the inflater returns the layout root itself.
   */
  @NonNull
  public static SettingsDuressPinSetupIntroFragmentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.settings_duress_pin_setup_intro_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be this layout's LinearLayout root; the final cast throws ClassCastException for
   * any other type.
   */
  @NonNull
  public static SettingsDuressPinSetupIntroFragmentBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block and is reported by its resource name.
    int id;
    // Ids are tried in the order description, note, startSetup, step_one, step_three, title,
    // toolbar, and only the first one not found is reported.
    missingId: {
      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.note;
      ArloTextView note = ViewBindings.findChildViewById(rootView, id);
      if (note == null) {
        break missingId;
      }

      id = R.id.startSetup;
      ArloButton startSetup = ViewBindings.findChildViewById(rootView, id);
      if (startSetup == null) {
        break missingId;
      }

      id = R.id.step_one;
      ArloTextView stepOne = ViewBindings.findChildViewById(rootView, id);
      if (stepOne == null) {
        break missingId;
      }

      id = R.id.step_three;
      ArloTextView stepThree = ViewBindings.findChildViewById(rootView, id);
      if (stepThree == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toolbar;
      PinDialogToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all seven lookups returned a view.
      return new SettingsDuressPinSetupIntroFragmentBinding((LinearLayout) rootView, description,
          note, startSetup, stepOne, stepThree, title, toolbar);
    }
    // Example: a layout lacking R.id.toolbar passes the first six lookups and breaks with id set
    // to the toolbar. The message then carries that id's full package:id/name string.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
