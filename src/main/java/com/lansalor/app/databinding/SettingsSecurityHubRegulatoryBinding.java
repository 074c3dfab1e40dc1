/*
 * Inflates or wraps the settings_security_hub_regulatory layout and exposes its one toolbar as a
 * typed field. Both inflate overloads end in bind, and callers that already hold the view can call
 * bind directly. bind looks up the toolbar, then either returns a binding that holds the root and
 * the toolbar or throws a NullPointerException naming the missing ID.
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
import com.lansalor.ui.view.ArloToolbar;

public final class SettingsSecurityHubRegulatoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ArloToolbar arloToolbar;

  private SettingsSecurityHubRegulatoryBinding(@NonNull LinearLayout rootView,
      @NonNull ArloToolbar arloToolbar) {
    this.rootView = rootView;
    this.arloToolbar = arloToolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsSecurityHubRegulatoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsSecurityHubRegulatoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false, so it supplies layout params without the view
    // being added to it. Any attaching happens in the next step, which means bind always receives
    // the inflated layout root itself.
    View root = inflater.inflate(R.layout.settings_security_hub_regulatory, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsSecurityHubRegulatoryBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its resource name can be reported.
    int id;
    missingId: {
      id = R.id.arlo_toolbar;
      ArloToolbar arloToolbar = ViewBindings.findChildViewById(rootView, id);
      if (arloToolbar == null) {
        break missingId;
      }

      // The cast expects a LinearLayout root, so a view of another type fails here with
      // ClassCastException.
      return new SettingsSecurityHubRegulatoryBinding((LinearLayout) rootView, arloToolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
