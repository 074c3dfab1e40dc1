/*
 * Binds the settings_doorbell_call_settings layout, a ConstraintLayout with a toolbar and an
 * AutoHeightListView, to final fields. inflate builds the tree without letting the inflater attach
 * it, adds it to the parent only on request, and passes it to bind. bind searches for the toolbar
 * first and then the list, and either returns a complete binding or throws a NullPointerException
 * naming the first missing ID.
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

public final class SettingsDoorbellCallSettingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ArloToolbar arloToolbar;

  @NonNull
  public final AutoHeightListView customizeListview;

  /**
   * Only bind calls this, after both lookups succeeded, so neither field is ever null.
   */
  private SettingsDoorbellCallSettingsBinding(@NonNull ConstraintLayout rootView,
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
  public static SettingsDoorbellCallSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsDoorbellCallSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the layout root, not parent, which is what bind
    // expects.
    View root = inflater.inflate(R.layout.settings_doorbell_call_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsDoorbellCallSettingsBinding bind(@NonNull View rootView) {
    // Remembers the ID being looked up so a missing view can be named in the exception.
    int id;
    // Two lookups in order; if arlo_toolbar is absent, customize_listview is never searched for
    // and the error names arlo_toolbar.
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

      // Cast to ConstraintLayout throws ClassCastException if the layout root has another type.
      return new SettingsDoorbellCallSettingsBinding((ConstraintLayout) rootView, arloToolbar,
          customizeListview);
    }
    // Reached only through a break, so id is the ID that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
