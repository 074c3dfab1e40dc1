/*
 * Holds typed references to the views of the accept_terms_dialog layout. Its root is a
 * ConstraintLayout that holds two ArloButton actions, a ProgressBar and a WebViewAccelerated. A
 * caller either uses inflate, which builds the view tree and passes it to bind, or calls bind on a
 * tree it has already inflated. bind looks up each child once, and the final fields never change
 * after that. If any child is missing, bind throws a NullPointerException naming that id, so a
 * partly filled binding is never returned.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.app.widget.WebViewAccelerated;
import com.lansalor.ui.view.ArloButton;

public final class AcceptTermsDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is the same object as rootView, because bind assigns the root to it instead of searching
   * for a child.
   */
  @NonNull
  public final ConstraintLayout acceptTermsConstraintLayout;

  @NonNull
  public final ArloButton actionClose;

  @NonNull
  public final ArloButton actionOk;

  @NonNull
  public final ProgressBar progressBarContentLoading;

  @NonNull
  public final WebViewAccelerated webViewContent;

  private AcceptTermsDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout acceptTermsConstraintLayout, @NonNull ArloButton actionClose,
      @NonNull ArloButton actionOk, @NonNull ProgressBar progressBarContentLoading,
      @NonNull WebViewAccelerated webViewContent) {
    this.rootView = rootView;
    this.acceptTermsConstraintLayout = acceptTermsConstraintLayout;
    this.actionClose = actionClose;
    this.actionOk = actionOk;
    this.progressBarContentLoading = progressBarContentLoading;
    this.webViewContent = webViewContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AcceptTermsDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AcceptTermsDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so its layout params apply to the root; attaching is done by hand
    // below. If attachToParent is true and parent is null, addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.accept_terms_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AcceptTermsDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a ConstraintLayout fails with
      // ClassCastException before a missing child can be reported.
      ConstraintLayout acceptTermsConstraintLayout = (ConstraintLayout) rootView;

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

      id = R.id.progress_bar_content_loading;
      ProgressBar progressBarContentLoading = ViewBindings.findChildViewById(rootView, id);
      if (progressBarContentLoading == null) {
        break missingId;
      }

      id = R.id.web_view_content;
      WebViewAccelerated webViewContent = ViewBindings.findChildViewById(rootView, id);
      if (webViewContent == null) {
        break missingId;
      }

      return new AcceptTermsDialogBinding((ConstraintLayout) rootView,
          acceptTermsConstraintLayout, actionClose, actionOk, progressBarContentLoading,
          webViewContent);
    }
    // Only a break reaches this line, so id holds the first lookup that returned null, and the
    // lookups after it never ran.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
