/*
 * Wraps the dialog_premium_video layout in one object that holds its RelativeLayout root and four
 * required child views as public final fields. inflate builds the view tree and hands it to bind,
 * which finds each child by ID and either returns a complete binding or throws, so callers never
 * do their own lookups.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloButton;
import com.lansalor.ui.view.ArloTextView;

public final class DialogPremiumVideoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ArloTextView actionClose;

  @NonNull
  public final ArloButton arloSmartTutorialPrimaryButton;

  @NonNull
  public final ArloTextView setupTextDescription;

  @NonNull
  public final ArloTextView textTitle;

  /**
   * Private, so every instance comes from bind, which has already checked that each argument was
   * found.
   */
  private DialogPremiumVideoBinding(@NonNull RelativeLayout rootView,
      @NonNull ArloTextView actionClose, @NonNull ArloButton arloSmartTutorialPrimaryButton,
      @NonNull ArloTextView setupTextDescription, @NonNull ArloTextView textTitle) {
    this.rootView = rootView;
    this.actionClose = actionClose;
    this.arloSmartTutorialPrimaryButton = arloSmartTutorialPrimaryButton;
    this.setupTextDescription = setupTextDescription;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPremiumVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPremiumVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, passing parent only so the root gets layout params
    // built for it, then attaches by hand. This keeps the returned view the layout's own root,
    // which bind casts, rather than parent. If attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.dialog_premium_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPremiumVideoBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its ID for the error message.
    int id;
    // IDs are checked in the order below and the first missing one ends the search; for example,
    // if both setup_text_description and textTitle are absent, only setup_text_description is
    // reported.
    missingId: {
      id = R.id.actionClose;
      ArloTextView actionClose = ViewBindings.findChildViewById(rootView, id);
      if (actionClose == null) {
        break missingId;
      }

      id = R.id.arlo_smart_tutorial_primary_button;
      ArloButton arloSmartTutorialPrimaryButton = ViewBindings.findChildViewById(rootView, id);
      if (arloSmartTutorialPrimaryButton == null) {
        break missingId;
      }

      id = R.id.setup_text_description;
      ArloTextView setupTextDescription = ViewBindings.findChildViewById(rootView, id);
      if (setupTextDescription == null) {
        break missingId;
      }

      id = R.id.textTitle;
      ArloTextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // The cast assumes the view passed in is a RelativeLayout; any other root type throws
      // ClassCastException instead of the missing-view error.
      return new DialogPremiumVideoBinding((RelativeLayout) rootView, actionClose,
          arloSmartTutorialPrimaryButton, setupTextDescription, textTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
