/*
 * Binds the medium camera add-widget item: a ConstraintLayout with a selection radio button, a
 * disabled overlay, a main frame, a LinearLayout video container and a header text. Both inflate
 * overloads call bind, which looks up the five children by ID in alphabetical order and reuses the
 * root as the root field. It throws on the first child that is absent. Its shape matches the large
 * add-widget binding except for the video container's ID.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;

public final class DashboardItemMediumCamAddBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RadioButton addingWidgetRadio;

  /**
   * Plain View type, so bind accepts any view class under this ID.
   */
  @NonNull
  public final View itemDisabledScreen;

  @NonNull
  public final FrameLayout mainFrame;

  @NonNull
  public final LinearLayout mediumVideoViewLayoutContainer;

  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TextView widgetHeader;

  private DashboardItemMediumCamAddBinding(@NonNull ConstraintLayout rootView,
      @NonNull RadioButton addingWidgetRadio, @NonNull View itemDisabledScreen,
      @NonNull FrameLayout mainFrame, @NonNull LinearLayout mediumVideoViewLayoutContainer,
      @NonNull ConstraintLayout root, @NonNull TextView widgetHeader) {
    this.rootView = rootView;
    this.addingWidgetRadio = addingWidgetRadio;
    this.itemDisabledScreen = itemDisabledScreen;
    this.mainFrame = mainFrame;
    this.mediumVideoViewLayoutContainer = mediumVideoViewLayoutContainer;
    this.root = root;
    this.widgetHeader = widgetHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DashboardItemMediumCamAddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DashboardItemMediumCamAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A true attachToParent requires a non-null parent. The inflater uses parent only for the
    // root's layout params and never attaches it itself.
    View root = inflater.inflate(R.layout.dashboard_item_medium_cam_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DashboardItemMediumCamAddBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported below.
    int id;
    missingId: {
      id = R.id.adding_widget_radio;
      RadioButton addingWidgetRadio = ViewBindings.findChildViewById(rootView, id);
      if (addingWidgetRadio == null) {
        break missingId;
      }

      id = R.id.item_disabled_screen;
      View itemDisabledScreen = ViewBindings.findChildViewById(rootView, id);
      if (itemDisabledScreen == null) {
        break missingId;
      }

      id = R.id.main_frame;
      FrameLayout mainFrame = ViewBindings.findChildViewById(rootView, id);
      if (mainFrame == null) {
        break missingId;
      }

      // This lookup follows main_frame, so when both views are missing the message names
      // main_frame, not this container.
      id = R.id.medium_video_view_layout_container;
      LinearLayout mediumVideoViewLayoutContainer = ViewBindings.findChildViewById(rootView, id);
      if (mediumVideoViewLayoutContainer == null) {
        break missingId;
      }

      // The root cast runs before widget_header is looked up. A wrong root type throws
      // ClassCastException instead of a missing-view message.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.widget_header;
      TextView widgetHeader = ViewBindings.findChildViewById(rootView, id);
      if (widgetHeader == null) {
        break missingId;
      }

      // mainFrame comes before mediumVideoViewLayoutContainer here, unlike the large variant where
      // the container comes first; both follow alphabetical field order.
      return new DashboardItemMediumCamAddBinding((ConstraintLayout) rootView, addingWidgetRadio,
          itemDisabledScreen, mainFrame, mediumVideoViewLayoutContainer, root, widgetHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
