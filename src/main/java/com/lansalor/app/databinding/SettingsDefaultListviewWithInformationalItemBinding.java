/*
 * Binds the settings_default_listview_with_informational_item layout, exposing a toolbar, an
 * informational TextView, an AutoHeightListView and the ConstraintLayout root, which appears both
 * as getRoot() and as layoutRoot. The inflate overloads inflate the layout, attach it to the
 * parent only on request, and finish in bind. bind looks up the toolbar, the TextView and the list
 * in that order and throws naming the first one missing, so a holder exists only when all three
 * children were found.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.listview.AutoHeightListView;
import com.lansalor.ui.view.ArloToolbar;

public final class SettingsDefaultListviewWithInformationalItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ArloToolbar arloToolbar;

  /**
   * Same object as rootView, not a separate child.
   */
  @NonNull
  public final ConstraintLayout layoutRoot;

  @NonNull
  public final TextView primaryInformationalItem;

  @NonNull
  public final AutoHeightListView settingsListview;

  private SettingsDefaultListviewWithInformationalItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ArloToolbar arloToolbar, @NonNull ConstraintLayout layoutRoot,
      @NonNull TextView primaryInformationalItem, @NonNull AutoHeightListView settingsListview) {
    this.rootView = rootView;
    this.arloToolbar = arloToolbar;
    this.layoutRoot = layoutRoot;
    this.primaryInformationalItem = primaryInformationalItem;
    this.settingsListview = settingsListview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsDefaultListviewWithInformationalItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsDefaultListviewWithInformationalItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed as false so that the attach below is the only way the root gets
    // added, which keeps both overloads on one path.
    View root = inflater.inflate(R.layout.settings_default_listview_with_informational_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsDefaultListviewWithInformationalItemBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      ArloToolbar arloToolbar = ViewBindings.findChildViewById(rootView, R.id.arlo_toolbar);
      if (arloToolbar == null) {
        id = R.id.arlo_toolbar;
        break missingId;
      }

      // No lookup is made for the root's own ID; the cast fails with ClassCastException if the top
      // view is not a ConstraintLayout.
      ConstraintLayout layoutRoot = (ConstraintLayout) rootView;

      TextView primaryInformationalItem = ViewBindings.findChildViewById(rootView, R.id.primary_informational_item);
      if (primaryInformationalItem == null) {
        id = R.id.primary_informational_item;
        // Reached only once the toolbar was found; a missing TextView is reported even if the list
        // is missing as well.
        break missingId;
      }

      AutoHeightListView settingsListview = ViewBindings.findChildViewById(rootView, R.id.settings_listview);
      if (settingsListview == null) {
        id = R.id.settings_listview;
        break missingId;
      }

      return new SettingsDefaultListviewWithInformationalItemBinding((ConstraintLayout) rootView,
          arloToolbar, layoutRoot, primaryInformationalItem, settingsListview);
    }
    // getResourceName turns the int ID into a readable name of the form package:id/entry for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
