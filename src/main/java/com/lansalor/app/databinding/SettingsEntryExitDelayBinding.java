/*
 * Binds the entry/exit delay settings layout to typed fields for its toolbar, list view and
 * progress bar. Both inflate overloads inflate the layout and hand its root to bind. bind looks up
 * each required child by id in a fixed order and builds the binding only if all three are found;
 * otherwise it throws a NullPointerException naming the first missing id. Callers use getRoot as
 * the content view and the public fields to reach children without repeated lookups.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloToolbar;

public final class SettingsEntryExitDelayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ArloToolbar arloToolbar;

  @NonNull
  public final ListView settingsListview;

  @NonNull
  public final ProgressBar settingsProgressBar;

  private SettingsEntryExitDelayBinding(@NonNull ConstraintLayout rootView,
      @NonNull ArloToolbar arloToolbar, @NonNull ListView settingsListview,
      @NonNull ProgressBar settingsProgressBar) {
    this.rootView = rootView;
    this.arloToolbar = arloToolbar;
    this.settingsListview = settingsListview;
    this.settingsProgressBar = settingsProgressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsEntryExitDelayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsEntryExitDelayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false so it can supply layout params while attaching
    // stays under the check below; attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.settings_entry_exit_delay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsEntryExitDelayBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Example: if the toolbar is found but settings_listview is not, id still holds
    // R.id.settings_listview at the break, so the message names it and settings_progress_bar is
    // never looked up.
    missingId: {
      id = R.id.arlo_toolbar;
      ArloToolbar arloToolbar = ViewBindings.findChildViewById(rootView, id);
      if (arloToolbar == null) {
        break missingId;
      }

      id = R.id.settings_listview;
      ListView settingsListview = ViewBindings.findChildViewById(rootView, id);
      if (settingsListview == null) {
        break missingId;
      }

      id = R.id.settings_progress_bar;
      ProgressBar settingsProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (settingsProgressBar == null) {
        break missingId;
      }

      return new SettingsEntryExitDelayBinding((ConstraintLayout) rootView, arloToolbar,
          settingsListview, settingsProgressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
