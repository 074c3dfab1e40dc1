/*
 * Binds a popup web dialog layout: a back image, a progress bar, a web view and a title text view
 * under a RelativeLayout root. Each inflate overload ends in bind, which resolves the four
 * children by id in a fixed order and returns a holder whose fields never change afterwards.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.app.widget.WebViewAccelerated;
import com.lansalor.ui.view.ArloTextView;

public final class SetupPopupWebDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView setupImageBack;

  @NonNull
  public final ProgressBar setupPopupWebProgressbar;

  @NonNull
  public final WebViewAccelerated setupPopupWebWebview;

  @NonNull
  public final ArloTextView setupTextTitle;

  private SetupPopupWebDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView setupImageBack, @NonNull ProgressBar setupPopupWebProgressbar,
      @NonNull WebViewAccelerated setupPopupWebWebview, @NonNull ArloTextView setupTextTitle) {
    this.rootView = rootView;
    this.setupImageBack = setupImageBack;
    this.setupPopupWebProgressbar = setupPopupWebProgressbar;
    this.setupPopupWebWebview = setupPopupWebWebview;
    this.setupTextTitle = setupTextTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SetupPopupWebDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SetupPopupWebDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater. The root is added in the addView call
    // below, and a true flag requires a non-null parent; bind then runs on the same view.
    View root = inflater.inflate(R.layout.setup_popup_web_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SetupPopupWebDialogBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    missingId: {
      id = R.id.setup_image_back;
      // Lookups run in the order back image, progress bar, web view, title. For a layout lacking
      // both the progress bar and the title, the progress bar id is the one reported.
      ImageView setupImageBack = ViewBindings.findChildViewById(rootView, id);
      if (setupImageBack == null) {
        break missingId;
      }

      id = R.id.setup_popup_web_progressbar;
      ProgressBar setupPopupWebProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (setupPopupWebProgressbar == null) {
        break missingId;
      }

      id = R.id.setup_popup_web_webview;
      WebViewAccelerated setupPopupWebWebview = ViewBindings.findChildViewById(rootView, id);
      if (setupPopupWebWebview == null) {
        break missingId;
      }

      id = R.id.setup_text_title;
      ArloTextView setupTextTitle = ViewBindings.findChildViewById(rootView, id);
      if (setupTextTitle == null) {
        break missingId;
      }

      // The root must be a RelativeLayout for this cast to pass.
      return new SetupPopupWebDialogBinding((RelativeLayout) rootView, setupImageBack,
          setupPopupWebProgressbar, setupPopupWebWebview, setupTextTitle);
    }
    // getResourceName resolves the failing id to its full package:type/entry name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
