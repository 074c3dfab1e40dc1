/*
 * Binds the enter-MAC-id dialog layout, which holds a close button, a verified edit text, a next
 * button and two text views, to typed fields. The no-parent inflate delegates to the
 * three-argument inflate, which inflates R.layout.rma_dialog_enter_mac_id and calls bind on the
 * new root. bind resolves every required child or throws, so a returned binding always has all
 * five fields set.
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
import com.lansalor.app.setup.widget.EditTextVerified;
import com.lansalor.ui.view.ArloButton;
import com.lansalor.ui.view.ArloTextView;

public final class RmaDialogEnterMacIdBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ArloButton actionClose;

  @NonNull
  public final EditTextVerified rmaDialogMacIdEditText;

  @NonNull
  public final ArloButton rmaDialogNextButton;

  @NonNull
  public final ArloTextView rmaDialogTextView;

  @NonNull
  public final ArloTextView textTitle;

  private RmaDialogEnterMacIdBinding(@NonNull LinearLayout rootView,
      @NonNull ArloButton actionClose, @NonNull EditTextVerified rmaDialogMacIdEditText,
      @NonNull ArloButton rmaDialogNextButton, @NonNull ArloTextView rmaDialogTextView,
      @NonNull ArloTextView textTitle) {
    this.rootView = rootView;
    this.actionClose = actionClose;
    this.rmaDialogMacIdEditText = rmaDialogMacIdEditText;
    this.rmaDialogNextButton = rmaDialogNextButton;
    this.rmaDialogTextView = rmaDialogTextView;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RmaDialogEnterMacIdBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the root stays detached until the caller
    // adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RmaDialogEnterMacIdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent only to resolve layout params; parent must be non-null if
    // attachToParent is true, because addView is called on it.
    View root = inflater.inflate(R.layout.rma_dialog_enter_mac_id, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RmaDialogEnterMacIdBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in declaration order, and id is set before each one, so the first absent view is
    // the one reported.
    missingId: {
      id = R.id.actionClose;
      ArloButton actionClose = ViewBindings.findChildViewById(rootView, id);
      if (actionClose == null) {
        break missingId;
      }

      id = R.id.rma_dialog_mac_id_edit_text;
      // The edit-text field is typed to the layout's EditTextVerified class; a view with this id
      // of another type fails on assignment.
      EditTextVerified rmaDialogMacIdEditText = ViewBindings.findChildViewById(rootView, id);
      if (rmaDialogMacIdEditText == null) {
        break missingId;
      }

      id = R.id.rma_dialog_next_button;
      ArloButton rmaDialogNextButton = ViewBindings.findChildViewById(rootView, id);
      if (rmaDialogNextButton == null) {
        break missingId;
      }

      id = R.id.rma_dialog_text_view;
      ArloTextView rmaDialogTextView = ViewBindings.findChildViewById(rootView, id);
      if (rmaDialogTextView == null) {
        break missingId;
      }

      id = R.id.textTitle;
      ArloTextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // Cast assumes a LinearLayout root element; otherwise a ClassCastException replaces the
      // missing-view error.
      return new RmaDialogEnterMacIdBinding((LinearLayout) rootView, actionClose,
          rmaDialogMacIdEditText, rmaDialogNextButton, rmaDialogTextView, textTitle);
    }
    // Example: with actionClose present but rma_dialog_mac_id_edit_text absent, the lookup stops
    // at step two and the message names that edit text's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
