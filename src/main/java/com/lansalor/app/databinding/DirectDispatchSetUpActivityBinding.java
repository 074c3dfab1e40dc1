/*
 * Gives typed access to the direct dispatch setup screen: a FrameLayout root holding a progress
 * bar, an ExtensionWebView and the CardView around it. inflate builds the layout and calls bind.
 * bind finds each view by id in order, then either returns the binding or throws with the name of
 * the first missing id. The root must be a FrameLayout, because bind casts it.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.lansalor.app.R;
import com.lansalor.webextension.ExtensionWebView;

public final class DirectDispatchSetUpActivityBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ExtensionWebView webView;

  @NonNull
  public final CardView webViewContainer;

  /**
   * Private; bind is the only path that constructs a binding, and it does so only after all three
   * views are found.
   */
  private DirectDispatchSetUpActivityBinding(@NonNull FrameLayout rootView,
      @NonNull ProgressBar progressBar, @NonNull ExtensionWebView webView,
      @NonNull CardView webViewContainer) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.webView = webView;
    this.webViewContainer = webViewContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DirectDispatchSetUpActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DirectDispatchSetUpActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that a non-null parent only supplies layout parameters;
    // attaching, if asked for, happens through addView.
    View root = inflater.inflate(R.layout.direct_dispatch_set_up_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DirectDispatchSetUpActivityBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be reported.
    int id;
    // id is updated before each lookup, so breaking out of this block leaves it naming the view
    // that was absent.
    missingId: {
      // The progress bar and web view ids come from R classes of other modules, so the layout must
      // declare those exact ids; only webViewContainer uses this package's R.
      id = com.lansalor.commonaccount.R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(com.lansalor.commonaccount.R.id.progressBar);
      if (progressBar == null) {
        break missingId;
      }

      id = com.lansalor.privacycenter.R.id.webView;
      ExtensionWebView webView = rootView.findViewById(com.lansalor.privacycenter.R.id.webView);
      if (webView == null) {
        break missingId;
      }

      id = R.id.webViewContainer;
      CardView webViewContainer = rootView.findViewById(R.id.webViewContainer);
      if (webViewContainer == null) {
        break missingId;
      }

      // If the root is not a FrameLayout, this cast throws ClassCastException even though all
      // three lookups succeeded.
      return new DirectDispatchSetUpActivityBinding((FrameLayout) rootView, progressBar, webView,
          webViewContainer);
    }
    // The numeric id is turned into its package:type/name resource name so the exception says
    // which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
