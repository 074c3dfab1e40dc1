/*
 * Binds the routines_light_color_settings_layout layout, whose root is a ScrollView, to the
 * included progress layout, an AutoHeightListView named settings, and a Toolbar. inflate creates
 * the tree and calls bind. bind finds the children in that order, wraps the progress view in its
 * own ProgressLayoutBinding, and throws an exception naming the first missing ID.
 */
package com.lansalor.routines.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.routines.R;
import com.lansalor.ui.listview.AutoHeightListView;

public final class RoutinesLightColorSettingsLayoutBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * Nested binding built from the included view rather than the view itself; that layout's
   * children are reached through it.
   */
  @NonNull
  public final ProgressLayoutBinding progressLayout;

  @NonNull
  public final AutoHeightListView settings;

  @NonNull
  public final Toolbar toolbar;

  private RoutinesLightColorSettingsLayoutBinding(@NonNull ScrollView rootView,
      @NonNull ProgressLayoutBinding progressLayout, @NonNull AutoHeightListView settings,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.progressLayout = progressLayout;
    this.settings = settings;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static RoutinesLightColorSettingsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RoutinesLightColorSettingsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the layout root is returned and parent only supplies layout
    // parameters; attaching needs a non-null parent.
    View root = inflater.inflate(R.layout.routines_light_color_settings_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RoutinesLightColorSettingsLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // progress_layout is looked up first, so if it is absent the message names it even when
      // settings or toolbar are also missing.
      id = R.id.progress_layout;
      View progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }
      // Runs only once the included view is found, and wraps it before the remaining lookups.
      ProgressLayoutBinding binding_progressLayout = ProgressLayoutBinding.bind(progressLayout);

      id = R.id.settings;
      AutoHeightListView settings = ViewBindings.findChildViewById(rootView, id);
      if (settings == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new RoutinesLightColorSettingsLayoutBinding((ScrollView) rootView,
          binding_progressLayout, settings, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
