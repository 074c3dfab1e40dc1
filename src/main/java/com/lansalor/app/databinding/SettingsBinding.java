/*
 * Binds the settings layout to a holder of eleven children: a toolbar, a CardView, an
 * EmergencyBannerUx3, a MuteNotificationBanner, a ScrollView, an AutoHeightListView, and a
 * migration banner made of a FrameLayout, three TextViews and a plain View border. inflate creates
 * the tree and passes it to bind. bind checks every child by id in field order and builds the
 * holder only when all are found; otherwise it resolves the first missing id to its name and
 * throws. The fields are final and each refers to a view inside the tree getRoot returns.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.app.widget.notification.MuteNotificationBanner;
import com.lansalor.ui.listview.AutoHeightListView;
import com.lansalor.ui.presentation.banner.view.ux3.EmergencyBannerUx3;
import com.lansalor.ui.view.ArloToolbar;

public final class SettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ArloToolbar arloToolbar;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final EmergencyBannerUx3 emergencyBanner;

  @NonNull
  public final AutoHeightListView listViewSettings;

  @NonNull
  public final FrameLayout migrationBanner;

  @NonNull
  public final TextView migrationBannerAction;

  @NonNull
  public final TextView migrationBannerDescription;

  @NonNull
  public final TextView migrationBannerTitle;

  /**
   * Typed only as View, so the holder offers no more than the base View methods for it, whatever
   * class the layout declares.
   */
  @NonNull
  public final View migrationBannerWarningBorder;

  @NonNull
  public final MuteNotificationBanner muteNotificationBanner;

  @NonNull
  public final ScrollView scrollViewSettings;

  /**
   * Private, so the only way in is bind, after all eleven lookups have succeeded.
   */
  private SettingsBinding(@NonNull LinearLayout rootView, @NonNull ArloToolbar arloToolbar,
      @NonNull CardView cardView, @NonNull EmergencyBannerUx3 emergencyBanner,
      @NonNull AutoHeightListView listViewSettings, @NonNull FrameLayout migrationBanner,
      @NonNull TextView migrationBannerAction, @NonNull TextView migrationBannerDescription,
      @NonNull TextView migrationBannerTitle, @NonNull View migrationBannerWarningBorder,
      @NonNull MuteNotificationBanner muteNotificationBanner,
      @NonNull ScrollView scrollViewSettings) {
    this.rootView = rootView;
    this.arloToolbar = arloToolbar;
    this.cardView = cardView;
    this.emergencyBanner = emergencyBanner;
    this.listViewSettings = listViewSettings;
    this.migrationBanner = migrationBanner;
    this.migrationBannerAction = migrationBannerAction;
    this.migrationBannerDescription = migrationBannerDescription;
    this.migrationBannerTitle = migrationBannerTitle;
    this.migrationBannerWarningBorder = migrationBannerWarningBorder;
    this.muteNotificationBanner = muteNotificationBanner;
    this.scrollViewSettings = scrollViewSettings;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns exactly the view that bind received.
    return rootView;
  }

  @NonNull
  public static SettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and no attaching, so the returned root is not in any
    // hierarchy yet.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing false keeps the inflater from attaching, while parent, if present, still shapes the
    // root's layout params. The root is then added by hand, which needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // Checks stop at the first null. A layout missing both migrationBannerTitle and
      // scrollView_settings reports only migrationBannerTitle, since the lookups after a miss
      // never run.
      ArloToolbar arloToolbar = ViewBindings.findChildViewById(rootView, R.id.arlo_toolbar);
      if (arloToolbar == null) {
        id = R.id.arlo_toolbar;
        break missingId;
      }
      CardView cardView = ViewBindings.findChildViewById(rootView, R.id.cardView);
      if (cardView == null) {
        id = R.id.cardView;
        break missingId;
      }
      EmergencyBannerUx3 emergencyBanner = ViewBindings.findChildViewById(rootView, R.id.emergency_banner);
      if (emergencyBanner == null) {
        id = R.id.emergency_banner;
        break missingId;
      }
      AutoHeightListView listViewSettings = ViewBindings.findChildViewById(rootView, R.id.listView_settings);
      if (listViewSettings == null) {
        id = R.id.listView_settings;
        break missingId;
      }
      FrameLayout migrationBanner = ViewBindings.findChildViewById(rootView, R.id.migrationBanner);
      if (migrationBanner == null) {
        id = R.id.migrationBanner;
        break missingId;
      }
      TextView migrationBannerAction = ViewBindings.findChildViewById(rootView, R.id.migrationBannerAction);
      if (migrationBannerAction == null) {
        id = R.id.migrationBannerAction;
        break missingId;
      }
      TextView migrationBannerDescription = ViewBindings.findChildViewById(rootView, R.id.migrationBannerDescription);
      if (migrationBannerDescription == null) {
        id = R.id.migrationBannerDescription;
        break missingId;
      }
      TextView migrationBannerTitle = ViewBindings.findChildViewById(rootView, R.id.migrationBannerTitle);
      if (migrationBannerTitle == null) {
        id = R.id.migrationBannerTitle;
        break missingId;
      }
      // Typed as View, this lookup accepts any view class under that id, so only the view's
      // absence can fail it.
      View migrationBannerWarningBorder = ViewBindings.findChildViewById(rootView, R.id.migrationBannerWarningBorder);
      if (migrationBannerWarningBorder == null) {
        id = R.id.migrationBannerWarningBorder;
        break missingId;
      }
      MuteNotificationBanner muteNotificationBanner = ViewBindings.findChildViewById(rootView, R.id.mute_notification_banner);
      if (muteNotificationBanner == null) {
        id = R.id.mute_notification_banner;
        break missingId;
      }
      ScrollView scrollViewSettings = ViewBindings.findChildViewById(rootView, R.id.scrollView_settings);
      if (scrollViewSettings == null) {
        id = R.id.scrollView_settings;
        break missingId;
      }
      // The root cast assumes a LinearLayout, so any other root type fails with ClassCastException
      // rather than the missing-view message.
      return new SettingsBinding((LinearLayout) rootView, arloToolbar, cardView, emergencyBanner,
          listViewSettings, migrationBanner, migrationBannerAction, migrationBannerDescription,
          migrationBannerTitle, migrationBannerWarningBorder, muteNotificationBanner,
          scrollViewSettings);
    }
    // Reached only through a break, so id holds the id of the one missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
