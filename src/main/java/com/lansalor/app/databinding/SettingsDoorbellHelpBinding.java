/*
 * Binds the settings_doorbell_help layout, a ConstraintLayout with a toolbar and an
 * AutoHeightListView, to final fields. inflate creates the tree with the inflater's own attaching
 * turned off and calls bind, which looks up the toolbar and then the list by ID. A complete
 * binding is returned only when both exist; otherwise a NullPointerException names the first
 * missing ID.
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

public final class SettingsDoorbellHelpBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ArloToolbar arloToolbar;

  @NonNull
  public final AutoHeightListView customizeListview;

  /**
   * Stores the three views as given; bind is its only caller and only after both lookups passed.
   */
  private SettingsDoorbellHelpBinding(@NonNull ConstraintLayout rootView,
      @NonNull ArloToolbar arloToolbar, @NonNull AutoHeightListView customizeListview) {
    this.rootView = rootView;
    this.arloToolbar = arloToolbar;
    this.customizeListview = customizeListview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsDoorbellHelpBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the caller must attach getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsDoorbellHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value as the layout root, so bind searches the right tree;
    // the parent only supplies layout params.
    View root = inflater.inflate(R.layout.settings_doorbell_help, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsDoorbellHelpBinding bind(@NonNull View rootView) {
    // Remembers the ID being looked up so a missing view can be named in the exception.
    int id;
    // Exiting by break skips the return and leaves id set to the lookup that failed, for example
    // customize_listview when only the list is absent.
    missingId: {
      id = R.id.arlo_toolbar;
      ArloToolbar arloToolbar = ViewBindings.findChildViewById(rootView, id);
      if (arloToolbar == null) {
        break missingId;
      }

      id = R.id.customize_listview;
      AutoHeightListView customizeListview = ViewBindings.findChildViewById(rootView, id);
      if (customizeListview == null) {
        break missingId;
      }

      // A non-ConstraintLayout root throws ClassCastException here.
      return new SettingsDoorbellHelpBinding((ConstraintLayout) rootView, arloToolbar,
          customizeListview);
    }
    // Turns the numeric ID into its package:type/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
