/*
 * Binds the settings_cuckoo_regulatory layout, whose root is a LinearLayout, to its single
 * toolbar. Both inflate overloads end in bind, which returns a binding when the toolbar is found
 * and otherwise throws a NullPointerException naming arlo_toolbar.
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

public final class SettingsCuckooRegulatoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ArloToolbar arloToolbar;

  private SettingsCuckooRegulatoryBinding(@NonNull LinearLayout rootView,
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
  public static SettingsCuckooRegulatoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root detached for the caller to add.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsCuckooRegulatoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.settings_cuckoo_regulatory, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsCuckooRegulatoryBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.arlo_toolbar;
      ArloToolbar arloToolbar = ViewBindings.findChildViewById(rootView, id);
      // With only one required view, reaching this break means arlo_toolbar is the ID the error
      // will report.
      if (arloToolbar == null) {
        break missingId;
      }

      return new SettingsCuckooRegulatoryBinding((LinearLayout) rootView, arloToolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
