/*
 * Wraps the views of the settings_timezone layout: a toolbar, an error text, a ListView and a
 * progress bar under a LinearLayout root. inflate builds the layout and delegates to bind, which
 * looks up the four children and builds the binding only when all are present.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloTextView;
import com.lansalor.ui.view.ArloToolbar;

public final class SettingsTimezoneBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ArloToolbar arloToolbar;

  @NonNull
  public final ArloTextView timeZoneError;

  @NonNull
  public final ListView timeZoneListView;

  @NonNull
  public final ProgressBar timeZoneProgressBar;

  /**
   * Each field is final and is set once here.
   */
  private SettingsTimezoneBinding(@NonNull LinearLayout rootView,
      @NonNull ArloToolbar arloToolbar, @NonNull ArloTextView timeZoneError,
      @NonNull ListView timeZoneListView, @NonNull ProgressBar timeZoneProgressBar) {
    this.rootView = rootView;
    this.arloToolbar = arloToolbar;
    this.timeZoneError = timeZoneError;
    this.timeZoneListView = timeZoneListView;
    this.timeZoneProgressBar = timeZoneProgressBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsTimezoneBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsTimezoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent, while attachment is left to addView below.
    View root = inflater.inflate(R.layout.settings_timezone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsTimezoneBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Because id is updated before every lookup, a break carries the id of the first missing view
    // out of the block. A missing time_zone_list_view, for instance, stops at the third step, and
    // the progress bar is never looked up.
    missingId: {
      id = R.id.arlo_toolbar;
      ArloToolbar arloToolbar = ViewBindings.findChildViewById(rootView, id);
      if (arloToolbar == null) {
        break missingId;
      }

      id = R.id.time_zone_error;
      ArloTextView timeZoneError = ViewBindings.findChildViewById(rootView, id);
      if (timeZoneError == null) {
        break missingId;
      }

      id = R.id.time_zone_list_view;
      ListView timeZoneListView = ViewBindings.findChildViewById(rootView, id);
      if (timeZoneListView == null) {
        break missingId;
      }

      id = R.id.time_zone_progress_bar;
      ProgressBar timeZoneProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (timeZoneProgressBar == null) {
        break missingId;
      }

      return new SettingsTimezoneBinding((LinearLayout) rootView, arloToolbar, timeZoneError,
          timeZoneListView, timeZoneProgressBar);
    }
    // Reached only by a break. The resource name of the missing id goes into the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
