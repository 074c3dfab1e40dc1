/*
 * Binds the settings_light_listview layout to typed fields for its toolbar, the root LinearLayout
 * and an AutoHeightListView. inflate builds the tree and passes it to bind, which finds the
 * toolbar and the list by ID and throws naming the first one absent.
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
import com.lansalor.ui.listview.AutoHeightListView;
import com.lansalor.ui.view.ArloToolbar;

public final class SettingsLightListviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ArloToolbar arloToolbar;

  /**
   * This is the same object as the private rootView, exposed publicly under its own name. bind
   * sets it from the root view rather than finding it by lookup.
   */
  @NonNull
  public final LinearLayout layoutRoot;

  @NonNull
  public final AutoHeightListView settingsListview;

  private SettingsLightListviewBinding(@NonNull LinearLayout rootView,
      @NonNull ArloToolbar arloToolbar, @NonNull LinearLayout layoutRoot,
      @NonNull AutoHeightListView settingsListview) {
    this.rootView = rootView;
    this.arloToolbar = arloToolbar;
    this.layoutRoot = layoutRoot;
    this.settingsListview = settingsListview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsLightListviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsLightListviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.settings_light_listview, parent, false);
    if (attachToParent) {
      // This runs only when attachToParent is true, which therefore needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsLightListviewBinding bind(@NonNull View rootView) {
    // Breaking out of the block reports the first missing view.
    int id;
    missingId: {
      ArloToolbar arloToolbar = ViewBindings.findChildViewById(rootView, R.id.arlo_toolbar);
      if (arloToolbar == null) {
        id = R.id.arlo_toolbar;
        break missingId;
      }

      // There is no lookup or null check here because findChildViewById only searches beneath the
      // root. The root itself is taken directly, and the cast fails with ClassCastException if it
      // is not a LinearLayout.
      LinearLayout layoutRoot = (LinearLayout) rootView;

      AutoHeightListView settingsListview = ViewBindings.findChildViewById(rootView, R.id.settings_listview);
      if (settingsListview == null) {
        id = R.id.settings_listview;
        break missingId;
      }

      return new SettingsLightListviewBinding((LinearLayout) rootView, arloToolbar, layoutRoot,
          settingsListview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
