/*
 * Binds the edit duress PIN layout to typed final fields. Its ConstraintLayout root holds a
 * toolbar, a title and four step text views, and a PIN digit row with an edit image. It also holds
 * a delete button, an alert card with action and dismiss views, a note, a description container
 * and a warning border. The inflate overloads build the tree from
 * R.layout.settings_edit_duress_pin_fragment and pass its root to bind. bind looks up each id in
 * turn and either returns a fully populated binding or throws, naming the first id it could not
 * find.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloTextView;
import com.lansalor.ui.view.ArloToolbar;
import com.google.android.material.button.MaterialButton;

/**
 * The constructor is private and bind checks each lookup before calling it, so every field of an
 * instance is non-null.
 */
public final class SettingsEditDuressPinFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView action;

  @NonNull
  public final ArloToolbar arloToolbar;

  @NonNull
  public final MaterialButton deletePin;

  @NonNull
  public final LinearLayout descriptionContainer;

  @NonNull
  public final ImageView dismiss;

  @NonNull
  public final AppCompatImageView editPinDigit;

  @NonNull
  public final CardView layoutAlert;

  @NonNull
  public final LinearLayout layoutPinDigit;

  @NonNull
  public final TextView note;

  @NonNull
  public final ArloTextView pinDigit;

  @NonNull
  public final TextView stepFour;

  @NonNull
  public final TextView stepOne;

  @NonNull
  public final TextView stepThree;

  @NonNull
  public final TextView stepTwo;

  @NonNull
  public final TextView title;

  /**
   * Typed as plain View, so the lookup accepts whatever view class the layout uses for this id.
   */
  @NonNull
  public final View warningBorder;

  /**
   * Assigns each resolved view as given. Argument order matters because many parameters share the
   * TextView type and a swap would still compile.
   */
  private SettingsEditDuressPinFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView action, @NonNull ArloToolbar arloToolbar,
      @NonNull MaterialButton deletePin, @NonNull LinearLayout descriptionContainer,
      @NonNull ImageView dismiss, @NonNull AppCompatImageView editPinDigit,
      @NonNull CardView layoutAlert, @NonNull LinearLayout layoutPinDigit, @NonNull TextView note,
      @NonNull ArloTextView pinDigit, @NonNull TextView stepFour, @NonNull TextView stepOne,
      @NonNull TextView stepThree, @NonNull TextView stepTwo, @NonNull TextView title,
      @NonNull View warningBorder) {
    this.rootView = rootView;
    this.action = action;
    this.arloToolbar = arloToolbar;
    this.deletePin = deletePin;
    this.descriptionContainer = descriptionContainer;
    this.dismiss = dismiss;
    this.editPinDigit = editPinDigit;
    this.layoutAlert = layoutAlert;
    this.layoutPinDigit = layoutPinDigit;
    this.note = note;
    this.pinDigit = pinDigit;
    this.stepFour = stepFour;
    this.stepOne = stepOne;
    this.stepThree = stepThree;
    this.stepTwo = stepTwo;
    this.title = title;
    this.warningBorder = warningBorder;
  }

  /**
   * Returns the ConstraintLayout that bind cast from the inflated root.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, leaving the caller to place getRoot in a hierarchy.
   */
  @NonNull
  public static SettingsEditDuressPinFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false, because attaching calls parent.addView.
   */
  @NonNull
  public static SettingsEditDuressPinFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout's root, which bind casts, rather
    // than the parent.
    View root = inflater.inflate(R.layout.settings_edit_duress_pin_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be this layout's ConstraintLayout root; any other type makes the final cast
   * throw ClassCastException.
   */
  @NonNull
  public static SettingsEditDuressPinFragmentBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block and is reported by its resource name.
    int id;
    // Lookups run in the listed order from action through warningBorder, so when several ids are
    // absent only the earliest in that order is reported.
    missingId: {
      id = R.id.action;
      TextView action = ViewBindings.findChildViewById(rootView, id);
      if (action == null) {
        break missingId;
      }

      id = R.id.arlo_toolbar;
      ArloToolbar arloToolbar = ViewBindings.findChildViewById(rootView, id);
      if (arloToolbar == null) {
        break missingId;
      }

      id = R.id.deletePin;
      MaterialButton deletePin = ViewBindings.findChildViewById(rootView, id);
      if (deletePin == null) {
        break missingId;
      }

      id = R.id.description_container;
      LinearLayout descriptionContainer = ViewBindings.findChildViewById(rootView, id);
      if (descriptionContainer == null) {
        break missingId;
      }

      id = R.id.dismiss;
      ImageView dismiss = ViewBindings.findChildViewById(rootView, id);
      if (dismiss == null) {
        break missingId;
      }

      id = R.id.editPinDigit;
      AppCompatImageView editPinDigit = ViewBindings.findChildViewById(rootView, id);
      if (editPinDigit == null) {
        break missingId;
      }

      id = R.id.layoutAlert;
      CardView layoutAlert = ViewBindings.findChildViewById(rootView, id);
      if (layoutAlert == null) {
        break missingId;
      }

      id = R.id.layoutPinDigit;
      LinearLayout layoutPinDigit = ViewBindings.findChildViewById(rootView, id);
      if (layoutPinDigit == null) {
        break missingId;
      }

      id = R.id.note;
      TextView note = ViewBindings.findChildViewById(rootView, id);
      if (note == null) {
        break missingId;
      }

      id = R.id.pinDigit;
      ArloTextView pinDigit = ViewBindings.findChildViewById(rootView, id);
      if (pinDigit == null) {
        break missingId;
      }

      // step_four is looked up before step_one, so if both are missing the message names
      // step_four.
      id = R.id.step_four;
      TextView stepFour = ViewBindings.findChildViewById(rootView, id);
      if (stepFour == null) {
        break missingId;
      }

      id = R.id.step_one;
      TextView stepOne = ViewBindings.findChildViewById(rootView, id);
      if (stepOne == null) {
        break missingId;
      }

      id = R.id.step_three;
      TextView stepThree = ViewBindings.findChildViewById(rootView, id);
      if (stepThree == null) {
        break missingId;
      }

      id = R.id.step_two;
      TextView stepTwo = ViewBindings.findChildViewById(rootView, id);
      if (stepTwo == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Like every other id here, a missing warningBorder fails the whole bind; no view in this
      // layout is optional.
      id = R.id.warningBorder;
      View warningBorder = ViewBindings.findChildViewById(rootView, id);
      if (warningBorder == null) {
        break missingId;
      }

      // Reached only when every lookup returned a view.
      return new SettingsEditDuressPinFragmentBinding((ConstraintLayout) rootView, action,
          arloToolbar, deletePin, descriptionContainer, dismiss, editPinDigit, layoutAlert,
          layoutPinDigit, note, pinDigit, stepFour, stepOne, stepThree, stepTwo, title,
          warningBorder);
    }
    // Example: a layout whose alert card lacks R.id.dismiss passes action through
    // description_container and breaks with id set to dismiss. The message then carries that id's
    // full package:id/name string.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
