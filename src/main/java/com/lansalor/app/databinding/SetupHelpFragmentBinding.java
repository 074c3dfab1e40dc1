/*
 * Exposes the three required views of the setup_help_fragment layout under a RelativeLayout root:
 * a description text, a progress bar and a WebViewAccelerated. The inflate overloads build the
 * tree and pass it to bind. bind checks the ids one after another and throws on the first that
 * cannot be found, so the fields are only ever set together.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.app.widget.WebViewAccelerated;
import com.lansalor.ui.view.ArloTextView;

public final class SetupHelpFragmentBinding implements ViewBinding {
  /**
   * Cast to RelativeLayout in bind; held privately and reached through getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ArloTextView setupHelpDescription;

  @NonNull
  public final ProgressBar setupHelpFragmentProgressbar;

  @NonNull
  public final WebViewAccelerated setupHelpFragmentWebview;

  private SetupHelpFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull ArloTextView setupHelpDescription,
      @NonNull ProgressBar setupHelpFragmentProgressbar,
      @NonNull WebViewAccelerated setupHelpFragmentWebview) {
    this.rootView = rootView;
    this.setupHelpDescription = setupHelpDescription;
    this.setupHelpFragmentProgressbar = setupHelpFragmentProgressbar;
    this.setupHelpFragmentWebview = setupHelpFragmentWebview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SetupHelpFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SetupHelpFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to resolve layout params here. Attaching happens on the next lines,
    // which need a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.setup_help_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SetupHelpFragmentBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // Lookup order is description, progress bar, then web view; the id reported missing is the
    // earliest absent one in that sequence.
    missingId: {
      id = R.id.setup_help_description;
      ArloTextView setupHelpDescription = ViewBindings.findChildViewById(rootView, id);
      if (setupHelpDescription == null) {
        break missingId;
      }

      id = R.id.setup_help_fragment_progressbar;
      ProgressBar setupHelpFragmentProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (setupHelpFragmentProgressbar == null) {
        break missingId;
      }

      id = R.id.setup_help_fragment_webview;
      // findChildViewById is generic, so the result is assigned without an explicit cast. A view
      // with this id but of an unrelated class would fail with ClassCastException at this
      // assignment.
      WebViewAccelerated setupHelpFragmentWebview = ViewBindings.findChildViewById(rootView, id);
      if (setupHelpFragmentWebview == null) {
        break missingId;
      }

      return new SetupHelpFragmentBinding((RelativeLayout) rootView, setupHelpDescription,
          setupHelpFragmentProgressbar, setupHelpFragmentWebview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
