/*
 * Holds typed references to the dashboard screen's views: an app bar, a recycler, an empty-state
 * group with title, image, message and add button, a progress overlay, a mode switch and a
 * notification banner. Inflating the dashboard layout and binding an existing view tree both end
 * in bind. bind looks up all eleven children by ID in alphabetical order and stops at the first
 * absent one. The instance only stores these references; showing, hiding or filling the views is
 * left to its callers.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.app.dashboard.notification.DashboardNotificationBanner;
import com.lansalor.routines.ui.modes.widget.DashboardModeSwitchView;
import com.google.android.material.appbar.AppBarLayout;

public final class DashboardFragmentBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  /**
   * Refers to the same CoordinatorLayout object as rootView, not to a separate child; bind assigns
   * the root to both.
   */
  @NonNull
  public final CoordinatorLayout container;

  @NonNull
  public final TextView dashboardEmptyTitle;

  @NonNull
  public final FrameLayout dashboardProgressBarContainer;

  @NonNull
  public final RecyclerView dashboardRecycler;

  @NonNull
  public final Button emptyAdd;

  @NonNull
  public final NestedScrollView emptyContainer;

  @NonNull
  public final ImageView emptyDashboard;

  @NonNull
  public final TextView emptyMessage;

  @NonNull
  public final DashboardModeSwitchView modes;

  @NonNull
  public final DashboardNotificationBanner notificationsBanner;

  /**
   * This is separate from dashboardProgressBarContainer. Both are required, and bind checks the
   * container third and this bar last.
   */
  @NonNull
  public final ProgressBar progressBar;

  private DashboardFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull CoordinatorLayout container,
      @NonNull TextView dashboardEmptyTitle, @NonNull FrameLayout dashboardProgressBarContainer,
      @NonNull RecyclerView dashboardRecycler, @NonNull Button emptyAdd,
      @NonNull NestedScrollView emptyContainer, @NonNull ImageView emptyDashboard,
      @NonNull TextView emptyMessage, @NonNull DashboardModeSwitchView modes,
      @NonNull DashboardNotificationBanner notificationsBanner, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.container = container;
    this.dashboardEmptyTitle = dashboardEmptyTitle;
    this.dashboardProgressBarContainer = dashboardProgressBarContainer;
    this.dashboardRecycler = dashboardRecycler;
    this.emptyAdd = emptyAdd;
    this.emptyContainer = emptyContainer;
    this.emptyDashboard = emptyDashboard;
    this.emptyMessage = emptyMessage;
    this.modes = modes;
    this.notificationsBanner = notificationsBanner;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DashboardFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params derived from a parent, so whoever
    // attaches it later decides its sizing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DashboardFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, is used only to generate layout params for the root. It is attached
    // separately below, so a true attachToParent requires a non-null parent because addView is
    // called on it.
    View root = inflater.inflate(R.layout.dashboard_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DashboardFragmentBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported below.
    int id;
    // Each failed lookup breaks out of this block with id still set to that lookup's ID, so the
    // code after the block knows which view was absent. A full success returns from inside the
    // block and never reaches the throw.
    missingId: {
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      // No lookup is needed here because the root itself serves as the container. A root that is
      // not a CoordinatorLayout fails this cast before any later child is checked.
      CoordinatorLayout container = (CoordinatorLayout) rootView;

      id = R.id.dashboard_empty_title;
      TextView dashboardEmptyTitle = ViewBindings.findChildViewById(rootView, id);
      if (dashboardEmptyTitle == null) {
        break missingId;
      }

      id = R.id.dashboard_progress_bar_container;
      FrameLayout dashboardProgressBarContainer = ViewBindings.findChildViewById(rootView, id);
      if (dashboardProgressBarContainer == null) {
        break missingId;
      }

      id = R.id.dashboard_recycler;
      RecyclerView dashboardRecycler = ViewBindings.findChildViewById(rootView, id);
      if (dashboardRecycler == null) {
        break missingId;
      }

      id = R.id.empty_add;
      Button emptyAdd = ViewBindings.findChildViewById(rootView, id);
      if (emptyAdd == null) {
        break missingId;
      }

      id = R.id.empty_container;
      NestedScrollView emptyContainer = ViewBindings.findChildViewById(rootView, id);
      if (emptyContainer == null) {
        break missingId;
      }

      id = R.id.empty_dashboard;
      ImageView emptyDashboard = ViewBindings.findChildViewById(rootView, id);
      if (emptyDashboard == null) {
        break missingId;
      }

      id = R.id.empty_message;
      TextView emptyMessage = ViewBindings.findChildViewById(rootView, id);
      if (emptyMessage == null) {
        break missingId;
      }

      id = R.id.modes;
      DashboardModeSwitchView modes = ViewBindings.findChildViewById(rootView, id);
      if (modes == null) {
        break missingId;
      }

      id = R.id.notifications_banner;
      DashboardNotificationBanner notificationsBanner = ViewBindings.findChildViewById(rootView, id);
      if (notificationsBanner == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Argument order must match the private constructor exactly. Several arguments share a type
      // (two TextViews, two CoordinatorLayouts), so a swap would still compile.
      return new DashboardFragmentBinding((CoordinatorLayout) rootView, appBarLayout, container,
          dashboardEmptyTitle, dashboardProgressBarContainer, dashboardRecycler, emptyAdd,
          emptyContainer, emptyDashboard, emptyMessage, modes, notificationsBanner, progressBar);
    }
    // getResourceName yields the full package:type/entry name, so a missing progress_bar is
    // reported by its complete id name rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
