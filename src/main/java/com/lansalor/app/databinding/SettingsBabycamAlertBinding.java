/*
 * Binds the settings_babycam_alert layout: a LinearLayout root holding a toolbar, an
 * AutoHeightListView, a mode icon ImageView, a mode name ArloTextView, a ProgressBar and a
 * ScrollView. Inflating passes the new tree to bind. bind looks up all six children by id in field
 * order and returns a holder only when each one is found; otherwise it turns the first absent id
 * into its resource name and throws. The holder's fields are final and all point into the tree
 * that getRoot returns.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.listview.AutoHeightListView;
import com.lansalor.ui.view.ArloTextView;
import com.lansalor.ui.view.ArloToolbar;

public final class SettingsBabycamAlertBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ArloToolbar arloToolbar;

  @NonNull
  public final AutoHeightListView settingsAlertListview;

  @NonNull
  public final ImageView settingsAlertModeIconImageview;

  @NonNull
  public final ArloTextView settingsAlertModeNameTextview;

  @NonNull
  public final ProgressBar settingsAlertProgressbar;

  @NonNull
  public final ScrollView settingsAlertScrollview;

  /**
   * Kept private so that instances come only from bind, which has already ruled out a null for
   * each of these views.
   */
  private SettingsBabycamAlertBinding(@NonNull LinearLayout rootView,
      @NonNull ArloToolbar arloToolbar, @NonNull AutoHeightListView settingsAlertListview,
      @NonNull ImageView settingsAlertModeIconImageview,
      @NonNull ArloTextView settingsAlertModeNameTextview,
      @NonNull ProgressBar settingsAlertProgressbar, @NonNull ScrollView settingsAlertScrollview) {
    this.rootView = rootView;
    this.arloToolbar = arloToolbar;
    this.settingsAlertListview = settingsAlertListview;
    this.settingsAlertModeIconImageview = settingsAlertModeIconImageview;
    this.settingsAlertModeNameTextview = settingsAlertModeNameTextview;
    this.settingsAlertProgressbar = settingsAlertProgressbar;
    this.settingsAlertScrollview = settingsAlertScrollview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsBabycamAlertBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and leaves the root detached, so the caller decides where it goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsBabycamAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False here keeps the inflater from attaching. With attachToParent true, the next step adds
    // the root itself, and a null parent would fail there with a NullPointerException.
    View root = inflater.inflate(R.layout.settings_babycam_alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsBabycamAlertBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // Lookups go in a fixed order and end at the first miss, so a layout lacking both the
      // progress bar and the scroll view reports settings_alert_progressbar.
      ArloToolbar arloToolbar = ViewBindings.findChildViewById(rootView, R.id.arlo_toolbar);
      if (arloToolbar == null) {
        id = R.id.arlo_toolbar;
        break missingId;
      }
      AutoHeightListView settingsAlertListview = ViewBindings.findChildViewById(rootView, R.id.settings_alert_listview);
      if (settingsAlertListview == null) {
        id = R.id.settings_alert_listview;
        break missingId;
      }
      ImageView settingsAlertModeIconImageview = ViewBindings.findChildViewById(rootView, R.id.settings_alert_mode_icon_imageview);
      if (settingsAlertModeIconImageview == null) {
        id = R.id.settings_alert_mode_icon_imageview;
        break missingId;
      }
      ArloTextView settingsAlertModeNameTextview = ViewBindings.findChildViewById(rootView, R.id.settings_alert_mode_name_textview);
      if (settingsAlertModeNameTextview == null) {
        id = R.id.settings_alert_mode_name_textview;
        break missingId;
      }
      ProgressBar settingsAlertProgressbar = ViewBindings.findChildViewById(rootView, R.id.settings_alert_progressbar);
      if (settingsAlertProgressbar == null) {
        id = R.id.settings_alert_progressbar;
        break missingId;
      }
      ScrollView settingsAlertScrollview = ViewBindings.findChildViewById(rootView, R.id.settings_alert_scrollview);
      if (settingsAlertScrollview == null) {
        id = R.id.settings_alert_scrollview;
        break missingId;
      }
      // The root is cast to LinearLayout, so a layout whose root is another type fails here rather
      // than with the missing-view message.
      return new SettingsBabycamAlertBinding((LinearLayout) rootView, arloToolbar,
          settingsAlertListview, settingsAlertModeIconImageview, settingsAlertModeNameTextview,
          settingsAlertProgressbar, settingsAlertScrollview);
    }
    // Only reachable through a break, so id is set to the one id that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
