/*
 * Binds the dialog_select_device_action layout under a ConstraintLayout root: a close icon, a
 * title, a description and three buttons for erase, reset, and erase and reset. inflate inflates
 * the layout and passes the root to bind, which finds the six children by id in field order. The
 * binding is created only when all six are present, and its fields are final, so each binding
 * stays tied to one inflated view tree.
 */
package com.lansalor.privacycenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.privacycenter.R;

public final class DialogSelectDeviceActionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView closeIcon;

  @NonNull
  public final TextView description;

  /**
   * The three action buttons are separate views with distinct ids; bind fails if any one of them
   * is missing.
   */
  @NonNull
  public final Button erase;

  @NonNull
  public final Button eraseAndReset;

  @NonNull
  public final Button reset;

  @NonNull
  public final TextView title;

  private DialogSelectDeviceActionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView closeIcon, @NonNull TextView description, @NonNull Button erase,
      @NonNull Button eraseAndReset, @NonNull Button reset, @NonNull TextView title) {
    this.rootView = rootView;
    this.closeIcon = closeIcon;
    this.description = description;
    this.erase = erase;
    this.eraseAndReset = eraseAndReset;
    this.reset = reset;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSelectDeviceActionBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSelectDeviceActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_select_device_action, parent, false);
    // addView is only reached with a parent when attachToParent is true; true with null throws
    // there.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSelectDeviceActionBinding bind(@NonNull View rootView) {
    // On the first missing child view, the block is left with its id for the error below.
    int id;
    // For example, if reset is missing but title is present, the first four lookups succeed, id is
    // set to R.id.reset, and the block is left before title is checked.
    missingId: {
      id = R.id.closeIcon;
      ImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.erase;
      Button erase = ViewBindings.findChildViewById(rootView, id);
      if (erase == null) {
        break missingId;
      }

      // The id is eraseAndReset, camel case, unlike the underscore ids used by some other layouts.
      id = R.id.eraseAndReset;
      Button eraseAndReset = ViewBindings.findChildViewById(rootView, id);
      if (eraseAndReset == null) {
        break missingId;
      }

      id = R.id.reset;
      Button reset = ViewBindings.findChildViewById(rootView, id);
      if (reset == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Parameters must be passed in constructor order; erase, eraseAndReset and reset are all
      // Buttons, so a swap here would compile and silently misroute clicks wired through these
      // fields.
      return new DialogSelectDeviceActionBinding((ConstraintLayout) rootView, closeIcon,
          description, erase, eraseAndReset, reset, title);
    }
    // The full resource name in package:type/entry form is used so the message identifies the view
    // unambiguously.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
