/*
 * Provides typed access to the settings_app_theme_fragment layout: a ConstraintLayout root holding
 * a toolbar and an AutoHeightListView. The inflate overloads inflate the layout and call bind on
 * its root. bind finds both children in order. It either returns a binding with both set or
 * throws, naming the missing id.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.listview.AutoHeightListView;
import com.lansalor.ui.view.ArloToolbar;

public final class SettingsAppThemeFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ArloToolbar arloToolbar;

  @NonNull
  public final AutoHeightListView settingsThemeListview;

  /**
   * Takes views that bind has already checked, so neither argument is null here.
   */
  private SettingsAppThemeFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ArloToolbar arloToolbar, @NonNull AutoHeightListView settingsThemeListview) {
    this.rootView = rootView;
    this.arloToolbar = arloToolbar;
    this.settingsThemeListview = settingsThemeListview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsAppThemeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, leaving the root without container layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsAppThemeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflate's return value as the inflated root; a requested attach is done
    // separately below and needs parent to be non-null.
    View root = inflater.inflate(R.layout.settings_app_theme_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsAppThemeFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A failed lookup leaves id at that lookup's value when the block is exited; for example, a
    // missing list leaves id equal to R.id.settings_theme_listview.
    missingId: {
      id = R.id.arlo_toolbar;
      ArloToolbar arloToolbar = ViewBindings.findChildViewById(rootView, id);
      if (arloToolbar == null) {
        break missingId;
      }

      id = R.id.settings_theme_listview;
      AutoHeightListView settingsThemeListview = ViewBindings.findChildViewById(rootView, id);
      if (settingsThemeListview == null) {
        break missingId;
      }

      // The cast to ConstraintLayout throws ClassCastException if the supplied root is some other
      // view type.
      return new SettingsAppThemeFragmentBinding((ConstraintLayout) rootView, arloToolbar,
          settingsThemeListview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
