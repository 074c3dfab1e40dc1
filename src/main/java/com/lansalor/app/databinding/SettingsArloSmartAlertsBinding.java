/*
 * Holds typed references to the views of one settings layout: a toolbar, a text view and an
 * auto-height list view under a RelativeLayout root. Each inflate overload creates the layout and
 * hands its root to bind. Bind finds every required child by id and fills the final fields once
 * through the private constructor, so a binding never changes which views it points at.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.listview.AutoHeightListView;
import com.lansalor.ui.view.ArloToolbar;

public final class SettingsArloSmartAlertsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ArloToolbar arloToolbar;

  @NonNull
  public final TextView progressBar;

  @NonNull
  public final AutoHeightListView settingsListview;

  private SettingsArloSmartAlertsBinding(@NonNull RelativeLayout rootView,
      @NonNull ArloToolbar arloToolbar, @NonNull TextView progressBar,
      @NonNull AutoHeightListView settingsListview) {
    this.rootView = rootView;
    this.arloToolbar = arloToolbar;
    this.progressBar = progressBar;
    this.settingsListview = settingsListview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsArloSmartAlertsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsArloSmartAlertsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params for the root here; attaching is done just below, so
    // the root is added to the parent at most once.
    View root = inflater.inflate(R.layout.settings_arlo_smart_alerts, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, which needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsArloSmartAlertsBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id for the error below.
    int id;
    // Lookups run in field order, so the first absent view is the one reported: with the toolbar
    // found but progressBar missing, id still holds R.id.progressBar when the block is left and
    // the list view is never searched.
    missingId: {
      id = R.id.arlo_toolbar;
      ArloToolbar arloToolbar = ViewBindings.findChildViewById(rootView, id);
      if (arloToolbar == null) {
        break missingId;
      }

      id = R.id.progressBar;
      TextView progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.settings_listview;
      AutoHeightListView settingsListview = ViewBindings.findChildViewById(rootView, id);
      if (settingsListview == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout fails this cast with a ClassCastException, even though
      // every child was found.
      return new SettingsArloSmartAlertsBinding((RelativeLayout) rootView, arloToolbar, progressBar,
          settingsListview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
