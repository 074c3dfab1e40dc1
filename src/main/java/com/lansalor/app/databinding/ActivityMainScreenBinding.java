/*
 * Gives typed access to the views of the activity_main_screen layout: banners, two bottom
 * navigation areas, a fragment container and several toolbar variants with their app bars. inflate
 * builds the tree and delegates to bind, which looks up each required view in a fixed order and
 * aborts with a NullPointerException naming the first absent id. The toolbar container is wrapped
 * in its own nested binding instead of being exposed as a plain view. The root is exposed twice,
 * through getRoot() and through the root field.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.app.main.locations.switcher.toolbar.LocationToolbar;
import com.lansalor.app.widget.notification.MuteNotificationBanner;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public final class ActivityMainScreenBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout e911Banner;

  @NonNull
  public final FrameLayout emergencyBannerContainer;

  @NonNull
  public final ImageView emergencyTypeIcon;

  @NonNull
  public final BottomNavigationView mainScreenBottomNavigation;

  @NonNull
  public final FrameLayout mainScreenSecondaryBottomNavigation;

  @NonNull
  public final TextView message;

  @NonNull
  public final MuteNotificationBanner muteNotificationBanner;

  @NonNull
  public final FragmentContainerView navHostFragment;

  @NonNull
  public final ImageView openEmergencyIcon;

  /**
   * Same object as rootView. bind fills it by casting the root, not by an id lookup.
   */
  @NonNull
  public final ConstraintLayout root;

  /**
   * A nested binding for an included layout, so callers reach the toolbar's own children through
   * this object instead of through fields on this class.
   */
  @NonNull
  public final DecoratableToolbarLayoutBinding toolbarContainer;

  @NonNull
  public final LocationToolbar toolbarLocations;

  @NonNull
  public final AppBarLayout toolbarLocationsContainer;

  @NonNull
  public final Toolbar toolbarSimple;

  @NonNull
  public final AppBarLayout toolbarSimpleContainer;

  private ActivityMainScreenBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout e911Banner, @NonNull FrameLayout emergencyBannerContainer,
      @NonNull ImageView emergencyTypeIcon,
      @NonNull BottomNavigationView mainScreenBottomNavigation,
      @NonNull FrameLayout mainScreenSecondaryBottomNavigation, @NonNull TextView message,
      @NonNull MuteNotificationBanner muteNotificationBanner,
      @NonNull FragmentContainerView navHostFragment, @NonNull ImageView openEmergencyIcon,
      @NonNull ConstraintLayout root, @NonNull DecoratableToolbarLayoutBinding toolbarContainer,
      @NonNull LocationToolbar toolbarLocations,
      @NonNull AppBarLayout toolbarLocationsContainer, @NonNull Toolbar toolbarSimple,
      @NonNull AppBarLayout toolbarSimpleContainer) {
    this.rootView = rootView;
    this.e911Banner = e911Banner;
    this.emergencyBannerContainer = emergencyBannerContainer;
    this.emergencyTypeIcon = emergencyTypeIcon;
    this.mainScreenBottomNavigation = mainScreenBottomNavigation;
    this.mainScreenSecondaryBottomNavigation = mainScreenSecondaryBottomNavigation;
    this.message = message;
    this.muteNotificationBanner = muteNotificationBanner;
    this.navHostFragment = navHostFragment;
    this.openEmergencyIcon = openEmergencyIcon;
    this.root = root;
    this.toolbarContainer = toolbarContainer;
    this.toolbarLocations = toolbarLocations;
    this.toolbarLocationsContainer = toolbarLocationsContainer;
    this.toolbarSimple = toolbarSimple;
    this.toolbarSimpleContainer = toolbarSimpleContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must be non-null, because the root is added to it directly.
    View root = inflater.inflate(R.layout.activity_main_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainScreenBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block is left at the first null, so id names the earliest missing view and the
    // views after it are never searched.
    missingId: {
      id = R.id.e911_banner;
      LinearLayout e911Banner = ViewBindings.findChildViewById(rootView, id);
      if (e911Banner == null) {
        break missingId;
      }

      id = R.id.emergency_banner_container;
      FrameLayout emergencyBannerContainer = ViewBindings.findChildViewById(rootView, id);
      if (emergencyBannerContainer == null) {
        break missingId;
      }

      id = R.id.emergency_type_icon;
      ImageView emergencyTypeIcon = ViewBindings.findChildViewById(rootView, id);
      if (emergencyTypeIcon == null) {
        break missingId;
      }

      id = R.id.main_screen_bottom_navigation;
      BottomNavigationView mainScreenBottomNavigation = ViewBindings.findChildViewById(rootView, id);
      if (mainScreenBottomNavigation == null) {
        break missingId;
      }

      id = R.id.main_screen_secondary_bottom_navigation;
      FrameLayout mainScreenSecondaryBottomNavigation = ViewBindings.findChildViewById(rootView, id);
      if (mainScreenSecondaryBottomNavigation == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.mute_notification_banner;
      MuteNotificationBanner muteNotificationBanner = ViewBindings.findChildViewById(rootView, id);
      if (muteNotificationBanner == null) {
        break missingId;
      }

      id = R.id.nav_host_fragment;
      FragmentContainerView navHostFragment = ViewBindings.findChildViewById(rootView, id);
      if (navHostFragment == null) {
        break missingId;
      }

      id = R.id.open_emergency_icon;
      ImageView openEmergencyIcon = ViewBindings.findChildViewById(rootView, id);
      if (openEmergencyIcon == null) {
        break missingId;
      }

      // Taken by casting the root instead of by id, so there is no null check. A root of another
      // type throws ClassCastException here, after the nine lookups above have already succeeded.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.toolbar_container;
      // Fetched as a plain View, because only its presence is checked here before it goes to the
      // nested binding.
      View toolbarContainer = ViewBindings.findChildViewById(rootView, id);
      if (toolbarContainer == null) {
        break missingId;
      }
      // The nested bind runs only after the null check, so a missing include is reported under
      // toolbar_container's name. Any exception the nested bind throws passes out of this method
      // unchanged.
      DecoratableToolbarLayoutBinding binding_toolbarContainer = DecoratableToolbarLayoutBinding.bind(toolbarContainer);

      id = R.id.toolbar_locations;
      LocationToolbar toolbarLocations = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLocations == null) {
        break missingId;
      }

      id = R.id.toolbar_locations_container;
      AppBarLayout toolbarLocationsContainer = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLocationsContainer == null) {
        break missingId;
      }

      id = R.id.toolbar_simple;
      Toolbar toolbarSimple = ViewBindings.findChildViewById(rootView, id);
      if (toolbarSimple == null) {
        break missingId;
      }

      id = R.id.toolbar_simple_container;
      AppBarLayout toolbarSimpleContainer = ViewBindings.findChildViewById(rootView, id);
      if (toolbarSimpleContainer == null) {
        break missingId;
      }

      // rootView fills the private root, and the cast copy fills the public root field, so
      // getRoot() and root return the same ConstraintLayout.
      return new ActivityMainScreenBinding((ConstraintLayout) rootView, e911Banner,
          emergencyBannerContainer, emergencyTypeIcon, mainScreenBottomNavigation,
          mainScreenSecondaryBottomNavigation, message, muteNotificationBanner, navHostFragment,
          openEmergencyIcon, root, binding_toolbarContainer, toolbarLocations,
          toolbarLocationsContainer, toolbarSimple, toolbarSimpleContainer);
    }
    // Example: if every view up to message exists but mute_notification_banner is missing, id
    // equals R.id.mute_notification_banner. The exception text is then "Missing required view with
    // ID: " followed by that id's package:id/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
