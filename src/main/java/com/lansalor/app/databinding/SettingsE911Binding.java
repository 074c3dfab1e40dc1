/*
 * Binds the E911 settings layout, a ConstraintLayout root holding a toolbar and an auto-height
 * list view, to two typed fields. inflate creates the tree from R.layout.settings_e911 and passes
 * its root to bind. bind resolves both children and either returns a binding or throws with the
 * name of the first missing id.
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

/**
 * Built only through bind via the private constructor, so both view fields are always non-null.
 */
public final class SettingsE911Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ArloToolbar arloToolbar;

  @NonNull
  public final AutoHeightListView settingsE911Listview;

  private SettingsE911Binding(@NonNull ConstraintLayout rootView,
      @NonNull ArloToolbar arloToolbar, @NonNull AutoHeightListView settingsE911Listview) {
    this.rootView = rootView;
    this.arloToolbar = arloToolbar;
    this.settingsE911Listview = settingsE911Listview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsE911Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true, since the root is added with
   * parent.addView after inflating unattached.
   */
  @NonNull
  public static SettingsE911Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false, so the returned view is the layout root rather than the
    // parent.
    View root = inflater.inflate(R.layout.settings_e911, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a ConstraintLayout; otherwise the cast at the end throws ClassCastException.
   */
  @NonNull
  public static SettingsE911Binding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block and is reported by its resource name.
    int id;
    // The toolbar id is checked first, so if both children are absent only the toolbar's resource
    // name appears in the exception.
    missingId: {
      id = R.id.arlo_toolbar;
      ArloToolbar arloToolbar = ViewBindings.findChildViewById(rootView, id);
      if (arloToolbar == null) {
        break missingId;
      }

      id = R.id.settings_e911_listview;
      AutoHeightListView settingsE911Listview = ViewBindings.findChildViewById(rootView, id);
      if (settingsE911Listview == null) {
        break missingId;
      }

      return new SettingsE911Binding((ConstraintLayout) rootView, arloToolbar,
          settingsE911Listview);
    }
    // Converts the numeric id into its package:id/name form so the message names the view
    // readably.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
