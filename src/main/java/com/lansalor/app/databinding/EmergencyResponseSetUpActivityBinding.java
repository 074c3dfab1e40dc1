/*
 * Binds the emergency_response_set_up_activity layout: a FrameLayout root with a progress bar, an
 * ExtensionWebView and a CardView. Both inflate overloads inflate the layout unattached,
 * optionally add it to the parent, and hand the root to bind. bind resolves the three children by
 * id in order and throws a NullPointerException naming the first one that is absent.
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
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.webextension.ExtensionWebView;

public final class EmergencyResponseSetUpActivityBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Declared as ExtensionWebView, so the view with id webView must be of that type; any other
   * class fails in bind with ClassCastException at the assignment.
   */
  @NonNull
  public final ExtensionWebView webView;

  @NonNull
  public final CardView webViewContainer;

  private EmergencyResponseSetUpActivityBinding(@NonNull FrameLayout rootView,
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
  public static EmergencyResponseSetUpActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmergencyResponseSetUpActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. When attachToParent is true it must be
    // non-null, because addView is then called on it.
    View root = inflater.inflate(R.layout.emergency_response_set_up_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmergencyResponseSetUpActivityBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child so the error can name it.
    int id;
    // Lookup order is progressBar, webView, then webViewContainer. When several are missing, only
    // the earliest is named in the exception.
    missingId: {
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.webView;
      ExtensionWebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      id = R.id.webViewContainer;
      CardView webViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (webViewContainer == null) {
        break missingId;
      }

      // The root cast requires the layout root to be a FrameLayout; all three children are already
      // known to be non-null here.
      return new EmergencyResponseSetUpActivityBinding((FrameLayout) rootView, progressBar, webView,
          webViewContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
