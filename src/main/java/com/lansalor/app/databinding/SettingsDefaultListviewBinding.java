/*
 * Wraps the settings_default_listview layout in a typed holder that exposes its toolbar, its root
 * again as layoutRoot, and an AutoHeightListView. Both inflate overloads inflate the layout and
 * hand the result to bind. bind checks the toolbar and then the list by ID, in that order, and
 * returns the holder only when both exist; otherwise it throws a NullPointerException naming the
 * first one it did not find.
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

public final class SettingsDefaultListviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ArloToolbar arloToolbar;

  /**
   * Refers to the same LinearLayout as the private rootView, exposed publicly under the root's own
   * ID.
   */
  @NonNull
  public final LinearLayout layoutRoot;

  @NonNull
  public final AutoHeightListView settingsListview;

  private SettingsDefaultListviewBinding(@NonNull LinearLayout rootView,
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
  public static SettingsDefaultListviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsDefaultListviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; adding the root to it is done below when
    // requested, and that step requires a non-null parent.
    View root = inflater.inflate(R.layout.settings_default_listview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsDefaultListviewBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      ArloToolbar arloToolbar = ViewBindings.findChildViewById(rootView, R.id.arlo_toolbar);
      if (arloToolbar == null) {
        id = R.id.arlo_toolbar;
        break missingId;
      }

      // The root view stands in for its own ID, so this entry needs no lookup and can never be the
      // one reported missing.
      LinearLayout layoutRoot = (LinearLayout) rootView;

      AutoHeightListView settingsListview = ViewBindings.findChildViewById(rootView, R.id.settings_listview);
      if (settingsListview == null) {
        id = R.id.settings_listview;
        break missingId;
      }

      return new SettingsDefaultListviewBinding((LinearLayout) rootView, arloToolbar, layoutRoot,
          settingsListview);
    }
    // If both the toolbar and the list were missing, only arlo_toolbar would be named, because it
    // is checked first and the block is left at the first failure.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
