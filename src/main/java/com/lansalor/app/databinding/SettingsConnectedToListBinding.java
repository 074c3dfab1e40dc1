/*
 * Binds the settings_connected_to_list layout, whose root is a ConstraintLayout, to a toolbar, a
 * primary Button, an AutoHeightListView and two TextViews. Callers inflate through either overload
 * or call bind on an existing view. bind resolves the five views in field order and throws a
 * NullPointerException naming the first ID it cannot resolve.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.listview.AutoHeightListView;
import com.lansalor.ui.view.ArloToolbar;

/**
 * Implements ViewBinding so code that handles bindings generically can reach the root through
 * getRoot.
 */
public final class SettingsConnectedToListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ArloToolbar arloToolbar;

  @NonNull
  public final Button btnPrimary;

  @NonNull
  public final AutoHeightListView settingsListview;

  @NonNull
  public final TextView tvInformationalItem;

  @NonNull
  public final TextView tvSecondaryButton;

  private SettingsConnectedToListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ArloToolbar arloToolbar, @NonNull Button btnPrimary,
      @NonNull AutoHeightListView settingsListview, @NonNull TextView tvInformationalItem,
      @NonNull TextView tvSecondaryButton) {
    this.rootView = rootView;
    this.arloToolbar = arloToolbar;
    this.btnPrimary = btnPrimary;
    this.settingsListview = settingsListview;
    this.tvInformationalItem = tvInformationalItem;
    this.tvSecondaryButton = tvSecondaryButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsConnectedToListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsConnectedToListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so attaching happens only through the explicit addView below, and
    // only when attachToParent is true.
    View root = inflater.inflate(R.layout.settings_connected_to_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsConnectedToListBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.arlo_toolbar;
      ArloToolbar arloToolbar = ViewBindings.findChildViewById(rootView, id);
      if (arloToolbar == null) {
        break missingId;
      }

      id = R.id.btn_primary;
      Button btnPrimary = ViewBindings.findChildViewById(rootView, id);
      if (btnPrimary == null) {
        // The ID is stored before each lookup so that a failure reports the right view; if
        // btn_primary is missing, id holds R.id.btn_primary at the break, after the toolbar lookup
        // succeeded.
        break missingId;
      }

      id = R.id.settings_listview;
      AutoHeightListView settingsListview = ViewBindings.findChildViewById(rootView, id);
      if (settingsListview == null) {
        break missingId;
      }

      id = R.id.tv_informational_item;
      TextView tvInformationalItem = ViewBindings.findChildViewById(rootView, id);
      if (tvInformationalItem == null) {
        break missingId;
      }

      id = R.id.tv_secondary_button;
      TextView tvSecondaryButton = ViewBindings.findChildViewById(rootView, id);
      if (tvSecondaryButton == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout; any other root makes this cast throw
      // ClassCastException.
      return new SettingsConnectedToListBinding((ConstraintLayout) rootView, arloToolbar,
          btnPrimary, settingsListview, tvInformationalItem, tvSecondaryButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
