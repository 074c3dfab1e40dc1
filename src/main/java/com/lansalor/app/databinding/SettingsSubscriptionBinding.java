/*
 * Gives typed access to the views of the settings_subscription layout under a LinearLayout root: a
 * toolbar, a progress bar, a RelativeLayout, a nested LinearLayout and a WebViewAccelerated.
 * Callers get an instance from inflate, which builds the layout and calls bind, or by passing an
 * existing root to bind. bind returns a binding only after finding all five views, so every public
 * field is non-null.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.app.widget.WebViewAccelerated;
import com.lansalor.ui.view.ArloToolbar;

public final class SettingsSubscriptionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ArloToolbar arloToolbar;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RelativeLayout settingsSubscriptionWebview;

  @NonNull
  public final LinearLayout subscriptionLayout;

  @NonNull
  public final WebViewAccelerated webView;

  /**
   * Private, so each instance comes through bind after every view has been checked.
   */
  private SettingsSubscriptionBinding(@NonNull LinearLayout rootView,
      @NonNull ArloToolbar arloToolbar, @NonNull ProgressBar progressBar,
      @NonNull RelativeLayout settingsSubscriptionWebview,
      @NonNull LinearLayout subscriptionLayout, @NonNull WebViewAccelerated webView) {
    this.rootView = rootView;
    this.arloToolbar = arloToolbar;
    this.progressBar = progressBar;
    this.settingsSubscriptionWebview = settingsSubscriptionWebview;
    this.subscriptionLayout = subscriptionLayout;
    this.webView = webView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsSubscriptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsSubscriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params while attach stays false. The root is added by addView
    // below only when attachToParent is true, and then parent must be non-null.
    View root = inflater.inflate(R.layout.settings_subscription, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsSubscriptionBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in field order, and the first null ends the block. For example, a layout without
    // R.id.webView passes the first four checks and breaks at the fifth with id still set to
    // R.id.webView.
    missingId: {
      id = R.id.arlo_toolbar;
      ArloToolbar arloToolbar = ViewBindings.findChildViewById(rootView, id);
      if (arloToolbar == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.settings_subscription_webview;
      RelativeLayout settingsSubscriptionWebview = ViewBindings.findChildViewById(rootView, id);
      if (settingsSubscriptionWebview == null) {
        break missingId;
      }

      id = R.id.subscription_layout;
      LinearLayout subscriptionLayout = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionLayout == null) {
        break missingId;
      }

      id = R.id.webView;
      WebViewAccelerated webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The cast fails with a ClassCastException if the root view is not a LinearLayout.
      return new SettingsSubscriptionBinding((LinearLayout) rootView, arloToolbar, progressBar,
          settingsSubscriptionWebview, subscriptionLayout, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
