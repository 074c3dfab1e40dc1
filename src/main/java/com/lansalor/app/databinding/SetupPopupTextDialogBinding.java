/*
 * Binds the three required child views of a popup text dialog layout, a back image and title and
 * description text views, under a RelativeLayout root. Both inflate overloads end in bind, which
 * looks up each child by id and either builds the immutable holder or throws.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloTextView;

public final class SetupPopupTextDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView setupImageBack;

  @NonNull
  public final ArloTextView setupTextDescription;

  @NonNull
  public final ArloTextView setupTextTitle;

  private SetupPopupTextDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView setupImageBack, @NonNull ArloTextView setupTextDescription,
      @NonNull ArloTextView setupTextTitle) {
    this.rootView = rootView;
    this.setupImageBack = setupImageBack;
    this.setupTextDescription = setupTextDescription;
    this.setupTextTitle = setupTextTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SetupPopupTextDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SetupPopupTextDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root from it.
    // Attaching is left to the addView call below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.setup_popup_text_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SetupPopupTextDialogBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    missingId: {
      id = R.id.setup_image_back;
      ImageView setupImageBack = ViewBindings.findChildViewById(rootView, id);
      if (setupImageBack == null) {
        break missingId;
      }

      id = R.id.setup_text_description;
      ArloTextView setupTextDescription = ViewBindings.findChildViewById(rootView, id);
      if (setupTextDescription == null) {
        break missingId;
      }

      id = R.id.setup_text_title;
      ArloTextView setupTextTitle = ViewBindings.findChildViewById(rootView, id);
      if (setupTextTitle == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a RelativeLayout; any other root type fails here
      // with a ClassCastException.
      return new SetupPopupTextDialogBinding((RelativeLayout) rootView, setupImageBack,
          setupTextDescription, setupTextTitle);
    }
    // id still holds the last id tried, so getResourceName turns that id into the resource name
    // shown in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
