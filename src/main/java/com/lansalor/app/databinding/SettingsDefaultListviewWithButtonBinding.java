/*
 * Holds typed references into the settings_default_listview_with_button layout: a toolbar, a
 * primary ArloButton, an informational TextView and an AutoHeightListView, plus the
 * ConstraintLayout root under two names. The inflate overloads inflate without attaching,
 * optionally add the root to the parent, and then call bind. bind resolves the four children in a
 * fixed order (toolbar, primary_action, primary_informational_item, settings_listview) and throws
 * a NullPointerException naming the first absent one, so it never returns a partly filled holder.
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
import com.lansalor.ui.view.ArloButton;
import com.lansalor.ui.view.ArloToolbar;

public final class SettingsDefaultListviewWithButtonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ArloToolbar arloToolbar;

  /**
   * Same ConstraintLayout object as rootView.
   */
  @NonNull
  public final ConstraintLayout layoutRoot;

  @NonNull
  public final ArloButton primaryAction;

  @NonNull
  public final TextView primaryInformationalItem;

  @NonNull
  public final AutoHeightListView settingsListview;

  private SettingsDefaultListviewWithButtonBinding(@NonNull ConstraintLayout rootView,
      @NonNull ArloToolbar arloToolbar, @NonNull ConstraintLayout layoutRoot,
      @NonNull ArloButton primaryAction, @NonNull TextView primaryInformationalItem,
      @NonNull AutoHeightListView settingsListview) {
    this.rootView = rootView;
    this.arloToolbar = arloToolbar;
    this.layoutRoot = layoutRoot;
    this.primaryAction = primaryAction;
    this.primaryInformationalItem = primaryInformationalItem;
    this.settingsListview = settingsListview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsDefaultListviewWithButtonBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a parent and stays detached until the
    // caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsDefaultListviewWithButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.settings_default_listview_with_button, parent, false);
    // A null parent combined with attachToParent true fails at addView, so callers that attach
    // must pass a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsDefaultListviewWithButtonBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      ArloToolbar arloToolbar = ViewBindings.findChildViewById(rootView, R.id.arlo_toolbar);
      if (arloToolbar == null) {
        id = R.id.arlo_toolbar;
        break missingId;
      }

      // The root answers for its own ID, so only the four children can be reported missing; a root
      // that is not a ConstraintLayout throws ClassCastException here.
      ConstraintLayout layoutRoot = (ConstraintLayout) rootView;

      ArloButton primaryAction = ViewBindings.findChildViewById(rootView, R.id.primary_action);
      if (primaryAction == null) {
        id = R.id.primary_action;
        break missingId;
      }

      TextView primaryInformationalItem = ViewBindings.findChildViewById(rootView, R.id.primary_informational_item);
      if (primaryInformationalItem == null) {
        id = R.id.primary_informational_item;
        break missingId;
      }

      AutoHeightListView settingsListview = ViewBindings.findChildViewById(rootView, R.id.settings_listview);
      if (settingsListview == null) {
        id = R.id.settings_listview;
        break missingId;
      }

      return new SettingsDefaultListviewWithButtonBinding((ConstraintLayout) rootView, arloToolbar,
          layoutRoot, primaryAction, primaryInformationalItem, settingsListview);
    }
    // For example, a layout lacking only primary_action passes the toolbar check, leaves the block
    // with that ID, and the message ends in id/primary_action.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
