/*
 * Holds typed references for the emergency contacts settings screen: a CoordinatorLayout root
 * containing a progress bar, a ListView and a toolbar. inflate builds the tree and hands it to
 * bind. bind looks up the three children in order and builds the binding only when all of them
 * exist; otherwise it throws a NullPointerException with the first missing id's name.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloToolbar;

public final class SettingsEmergencyResponseEmergencyContactsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * A plain ListView whose rows come from whatever adapter the caller sets; nothing in this class
   * touches its contents.
   */
  @NonNull
  public final ListView settingsListview;

  @NonNull
  public final ArloToolbar toolbar;

  private SettingsEmergencyResponseEmergencyContactsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ProgressBar progressBar, @NonNull ListView settingsListview,
      @NonNull ArloToolbar toolbar) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.settingsListview = settingsListview;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsEmergencyResponseEmergencyContactsBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsEmergencyResponseEmergencyContactsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached even when attaching is requested, then adds the root with addView; a
    // true flag with a null parent throws at that call.
    View root = inflater.inflate(R.layout.settings_emergency_response_emergency_contacts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsEmergencyResponseEmergencyContactsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The progress bar is checked first, so when it and the list are both absent the message
      // names progress_bar.
      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.settings_listview;
      ListView settingsListview = ViewBindings.findChildViewById(rootView, id);
      if (settingsListview == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ArloToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Throws ClassCastException here if the layout's root is not a CoordinatorLayout.
      return new SettingsEmergencyResponseEmergencyContactsBinding((CoordinatorLayout) rootView,
          progressBar, settingsListview, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
