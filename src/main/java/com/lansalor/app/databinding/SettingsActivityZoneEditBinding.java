/*
 * Binds the settings_activity_zone_edit layout to its LinearLayout root and seven typed children:
 * a scroll view, a toolbar, a progress bar, an add text view, a list, a warning widget and a zone
 * image view. Both inflate overloads end in bind, which looks up every child by id in a fixed
 * order and passes them to the private constructor, so a binding exists only once all seven are
 * found. Callers reach the tree through getRoot and the public final fields, which are assigned
 * once in the constructor and never change.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.app.widget.ActivityZoneImageView;
import com.lansalor.app.widget.info.WarningInfoMessageWidget;
import com.lansalor.ui.view.ArloTextView;
import com.lansalor.ui.view.ArloToolbar;

public final class SettingsActivityZoneEditBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; its declared type matches the cast done in
   * bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final NestedScrollView activityZoneScrollView;

  @NonNull
  public final ArloToolbar arloToolbar;

  @NonNull
  public final ProgressBar progressBarImageviewLoading;

  @NonNull
  public final ArloTextView settingsActivityZonesAdd;

  @NonNull
  public final RecyclerView settingsActivityZonesList;

  @NonNull
  public final WarningInfoMessageWidget settingsActivityZonesWarning;

  @NonNull
  public final ActivityZoneImageView settingsArloqActivityZoneImageview;

  private SettingsActivityZoneEditBinding(@NonNull LinearLayout rootView,
      @NonNull NestedScrollView activityZoneScrollView, @NonNull ArloToolbar arloToolbar,
      @NonNull ProgressBar progressBarImageviewLoading, @NonNull ArloTextView settingsActivityZonesAdd,
      @NonNull RecyclerView settingsActivityZonesList,
      @NonNull WarningInfoMessageWidget settingsActivityZonesWarning,
      @NonNull ActivityZoneImageView settingsArloqActivityZoneImageview) {
    this.rootView = rootView;
    this.activityZoneScrollView = activityZoneScrollView;
    this.arloToolbar = arloToolbar;
    this.progressBarImageviewLoading = progressBarImageviewLoading;
    this.settingsActivityZonesAdd = settingsActivityZonesAdd;
    this.settingsActivityZonesList = settingsActivityZonesList;
    this.settingsActivityZonesWarning = settingsActivityZonesWarning;
    this.settingsArloqActivityZoneImageview = settingsArloqActivityZoneImageview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsActivityZoneEditBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes from XML are not turned into layout
    // params, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsActivityZoneEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so the inflater returns this layout's root rather than parent,
    // which lets bind search the right tree; parent, when given, only supplies layout params, and
    // attaching is done by hand below.
    View root = inflater.inflate(R.layout.settings_activity_zone_edit, parent, false);
    if (attachToParent) {
      // attachToParent set to true with a null parent fails here with a NullPointerException, so
      // callers must pass a parent whenever they ask for attachment.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsActivityZoneEditBinding bind(@NonNull View rootView) {
    // The first missing child breaks out with its id kept for the error message.
    int id;
    missingId: {
      // Lookups run in field order, so if both the toolbar and the list are missing, only the
      // toolbar's id is reported because the first failed check wins.
      id = R.id.activity_zone_scroll_view;
      NestedScrollView activityZoneScrollView = ViewBindings.findChildViewById(rootView, id);
      if (activityZoneScrollView == null) {
        break missingId;
      }

      id = R.id.arlo_toolbar;
      ArloToolbar arloToolbar = ViewBindings.findChildViewById(rootView, id);
      if (arloToolbar == null) {
        break missingId;
      }

      id = R.id.progress_bar_imageview_loading;
      ProgressBar progressBarImageviewLoading = ViewBindings.findChildViewById(rootView, id);
      if (progressBarImageviewLoading == null) {
        break missingId;
      }

      id = R.id.settings_activity_zones_add;
      ArloTextView settingsActivityZonesAdd = ViewBindings.findChildViewById(rootView, id);
      if (settingsActivityZonesAdd == null) {
        break missingId;
      }

      id = R.id.settings_activity_zones_list;
      RecyclerView settingsActivityZonesList = ViewBindings.findChildViewById(rootView, id);
      if (settingsActivityZonesList == null) {
        break missingId;
      }

      id = R.id.settings_activity_zones_warning;
      WarningInfoMessageWidget settingsActivityZonesWarning = ViewBindings.findChildViewById(rootView, id);
      if (settingsActivityZonesWarning == null) {
        break missingId;
      }

      id = R.id.settings_arloq_activity_zone_imageview;
      ActivityZoneImageView settingsArloqActivityZoneImageview = ViewBindings.findChildViewById(rootView, id);
      if (settingsArloqActivityZoneImageview == null) {
        break missingId;
      }

      // The cast runs only after all seven children are found, so a root of another type throws
      // ClassCastException here instead of the missing-view error.
      return new SettingsActivityZoneEditBinding((LinearLayout) rootView, activityZoneScrollView,
          arloToolbar, progressBarImageviewLoading, settingsActivityZonesAdd, settingsActivityZonesList,
          settingsActivityZonesWarning, settingsArloqActivityZoneImageview);
    }
    // id still holds the value from the failed lookup; for a missing toolbar the message becomes
    // the prefix followed by a resource name ending in id/arlo_toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
