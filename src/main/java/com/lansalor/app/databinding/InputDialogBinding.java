/*
 * Gives typed access to the input dialog layout: a LinearLayout root with a title, a description,
 * an EditTextVerified field, an AutoHeightListView, and close and OK buttons. inflate builds the
 * view and defers to bind, which looks up the six children in turn and builds the instance only
 * when all are found. Because the constructor is private, callers cannot hold a partly bound
 * dialog.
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
import com.lansalor.ui.listview.AutoHeightListView;
import com.lansalor.ui.view.ArloButton;
import com.lansalor.ui.view.ArloTextView;

public final class InputDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ArloButton actionClose;

  @NonNull
  public final ArloButton actionOk;

  @NonNull
  public final ArloTextView inputDialogDescription;

  /**
   * Declared as EditTextVerified, so a different view class at this ID makes bind throw
   * ClassCastException.
   */
  @NonNull
  public final EditTextVerified inputDialogEdittext;

  @NonNull
  public final AutoHeightListView inputDialogListview;

  @NonNull
  public final ArloTextView textTitle;

  private InputDialogBinding(@NonNull LinearLayout rootView, @NonNull ArloButton actionClose,
      @NonNull ArloButton actionOk, @NonNull ArloTextView inputDialogDescription,
      @NonNull EditTextVerified inputDialogEdittext,
      @NonNull AutoHeightListView inputDialogListview, @NonNull ArloTextView textTitle) {
    this.rootView = rootView;
    this.actionClose = actionClose;
    this.actionOk = actionOk;
    this.inputDialogDescription = inputDialogDescription;
    this.inputDialogEdittext = inputDialogEdittext;
    this.inputDialogListview = inputDialogListview;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InputDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InputDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.input_dialog, parent, false);
    if (attachToParent) {
      // Attaching requires a non-null parent. The one-argument inflate passes null with
      // attachToParent false, so it never reaches this line.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InputDialogBinding bind(@NonNull View rootView) {
    // Looks up each required child in order; the first missing one is reported by its ID.
    int id;
    missingId: {
      // These IDs are camelCase, unlike the input_dialog_ IDs below, and each must match the
      // layout exactly or bind throws.
      id = R.id.actionClose;
      ArloButton actionClose = ViewBindings.findChildViewById(rootView, id);
      if (actionClose == null) {
        break missingId;
      }

      id = R.id.actionOk;
      ArloButton actionOk = ViewBindings.findChildViewById(rootView, id);
      if (actionOk == null) {
        break missingId;
      }

      id = R.id.input_dialog_description;
      ArloTextView inputDialogDescription = ViewBindings.findChildViewById(rootView, id);
      if (inputDialogDescription == null) {
        break missingId;
      }

      id = R.id.input_dialog_edittext;
      EditTextVerified inputDialogEdittext = ViewBindings.findChildViewById(rootView, id);
      if (inputDialogEdittext == null) {
        break missingId;
      }

      id = R.id.input_dialog_listview;
      AutoHeightListView inputDialogListview = ViewBindings.findChildViewById(rootView, id);
      if (inputDialogListview == null) {
        break missingId;
      }

      // textTitle is checked last, so its absence is reported only when the five earlier children
      // exist.
      id = R.id.textTitle;
      ArloTextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new InputDialogBinding((LinearLayout) rootView, actionClose, actionOk,
          inputDialogDescription, inputDialogEdittext, inputDialogListview, textTitle);
    }
    // Example: a layout without the list view fails at R.id.input_dialog_listview before textTitle
    // is ever looked up, and getResourceName expands that ID to package:type/name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
