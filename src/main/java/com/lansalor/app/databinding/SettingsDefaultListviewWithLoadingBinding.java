/*
 * Binds the settings_default_listview_with_loading layout to a holder with a toolbar, a plain
 * ListView and a ProgressBar inside a LinearLayout root. Both inflate overloads inflate the layout
 * and pass the root to bind, which finds the three children by ID in order and throws a
 * NullPointerException naming the first missing one. Unlike the other list layouts, it offers no
 * layoutRoot field, and its list is typed as ListView, not AutoHeightListView.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloToolbar;

public final class SettingsDefaultListviewWithLoadingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ArloToolbar arloToolbar;

  @NonNull
  public final ListView settingsListview;

  @NonNull
  public final ProgressBar settingsProgressBar;

  private SettingsDefaultListviewWithLoadingBinding(@NonNull LinearLayout rootView,
      @NonNull ArloToolbar arloToolbar, @NonNull ListView settingsListview,
      @NonNull ProgressBar settingsProgressBar) {
    this.rootView = rootView;
    this.arloToolbar = arloToolbar;
    this.settingsListview = settingsListview;
    this.settingsProgressBar = settingsProgressBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsDefaultListviewWithLoadingBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates detached and without a parent, so the caller adds the root to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsDefaultListviewWithLoadingBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, is used only for layout params at this point; adding to it happens
    // below and needs a non-null parent.
    View root = inflater.inflate(R.layout.settings_default_listview_with_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsDefaultListviewWithLoadingBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      ArloToolbar arloToolbar = ViewBindings.findChildViewById(rootView, R.id.arlo_toolbar);
      if (arloToolbar == null) {
        id = R.id.arlo_toolbar;
        break missingId;
      }

      ListView settingsListview = ViewBindings.findChildViewById(rootView, R.id.settings_listview);
      if (settingsListview == null) {
        id = R.id.settings_listview;
        break missingId;
      }

      // The progress bar is checked last, so it is reported only when the toolbar and the list
      // were both found.
      ProgressBar settingsProgressBar = ViewBindings.findChildViewById(rootView, R.id.settings_progress_bar);
      if (settingsProgressBar == null) {
        id = R.id.settings_progress_bar;
        break missingId;
      }

      // The cast requires the layout's top view to be a LinearLayout, or ClassCastException is
      // thrown.
      return new SettingsDefaultListviewWithLoadingBinding((LinearLayout) rootView, arloToolbar,
          settingsListview, settingsProgressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
