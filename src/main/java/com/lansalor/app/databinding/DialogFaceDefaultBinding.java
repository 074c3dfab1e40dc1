/*
 * Binds the dialog_face_default layout, a LinearLayout that holds a close image, a custom action
 * button, and custom title and body text views from com.lansalor.ui.view. inflate produces the
 * tree and passes its root to bind. bind finds the four children in order and returns a holder
 * exposing each, or throws when any is absent.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloButton;
import com.lansalor.ui.view.ArloTextView;

public final class DialogFaceDefaultBinding implements ViewBinding {
  /**
   * Root of the layout; bind requires it to be a LinearLayout and fails with ClassCastException
   * otherwise.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView actionClose;

  @NonNull
  public final ArloButton arloButtonDialogButton;

  @NonNull
  public final ArloTextView arloTextDialogText;

  @NonNull
  public final ArloTextView arloTextDialogTitle;

  private DialogFaceDefaultBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView actionClose, @NonNull ArloButton arloButtonDialogButton,
      @NonNull ArloTextView arloTextDialogText, @NonNull ArloTextView arloTextDialogTitle) {
    this.rootView = rootView;
    this.actionClose = actionClose;
    this.arloButtonDialogButton = arloButtonDialogButton;
    this.arloTextDialogText = arloTextDialogText;
    this.arloTextDialogTitle = arloTextDialogTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFaceDefaultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFaceDefaultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the LinearLayout itself comes back for binding, while a
    // non-null parent still supplies its layout parameters. attachToParent true needs a non-null
    // parent, because addView is then called on it.
    View root = inflater.inflate(R.layout.dialog_face_default, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFaceDefaultBinding bind(@NonNull View rootView) {
    // Stops at the first view that cannot be found and reports its ID.
    int id;
    // There are four lookups, each setting id first. For example, if only the body text is
    // missing, the first two lookups succeed, the message names the body text's ID, and the title
    // is never searched.
    missingId: {
      id = R.id.actionClose;
      ImageView actionClose = ViewBindings.findChildViewById(rootView, id);
      if (actionClose == null) {
        break missingId;
      }

      id = R.id.arlo_button_dialog_button;
      ArloButton arloButtonDialogButton = ViewBindings.findChildViewById(rootView, id);
      if (arloButtonDialogButton == null) {
        break missingId;
      }

      id = R.id.arlo_text_dialog_text;
      ArloTextView arloTextDialogText = ViewBindings.findChildViewById(rootView, id);
      if (arloTextDialogText == null) {
        break missingId;
      }

      id = R.id.arlo_text_dialog_title;
      ArloTextView arloTextDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (arloTextDialogTitle == null) {
        break missingId;
      }

      // Reached only when every lookup returned a view, so all four public fields are non-null.
      return new DialogFaceDefaultBinding((LinearLayout) rootView, actionClose,
          arloButtonDialogButton, arloTextDialogText, arloTextDialogTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
