/*
 * Binds the settings_doorbell_led_settings layout, a ConstraintLayout with a toolbar and an
 * AutoHeightListView, to final fields. inflate builds the tree, adds it to a parent only on
 * request, and hands it to bind. bind looks up the toolbar and then the list, and either returns a
 * complete binding or throws a NullPointerException naming the first missing ID.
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

public final class SettingsDoorbellLedSettingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ArloToolbar arloToolbar;

  @NonNull
  public final AutoHeightListView customizeListview;

  /**
   * Private and called only from bind after both lookups succeed, so neither field is null.
   */
  private SettingsDoorbellLedSettingsBinding(@NonNull ConstraintLayout rootView,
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
  public static SettingsDoorbellLedSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, leaving the root unattached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsDoorbellLedSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the layout root instead of parent, which bind relies on for
    // its searches.
    View root = inflater.inflate(R.layout.settings_doorbell_led_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsDoorbellLedSettingsBinding bind(@NonNull View rootView) {
    // Remembers the ID being looked up so a missing view can be named in the exception.
    int id;
    // A break leaves the block with id holding the failed lookup; if the toolbar is absent, the
    // list is never searched for.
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
      return new SettingsDoorbellLedSettingsBinding((ConstraintLayout) rootView, arloToolbar,
          customizeListview);
    }
    // Converts the failed ID to its package:type/entry name so the exception says which view was
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
