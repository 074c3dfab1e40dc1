/*
 * Binds the large camera add-widget item: a ConstraintLayout holding a selection radio button, a
 * disabled overlay view, a video container, a main frame and a header text. The two inflate
 * overloads delegate to bind, which looks up the five children by ID and reuses the root as the
 * root field. It throws with the resource name of the first missing child. Field types come from
 * the types bind assigns to, so each ID must name a view of the matching class in the layout.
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

public final class DashboardItemLargeCamAddBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RadioButton addingWidgetRadio;

  /**
   * Declared as plain View, so any widget type under this ID satisfies bind.
   */
  @NonNull
  public final View itemDisabledScreen;

  /**
   * A LinearLayout here, whereas the large camera item binds the same ID as a CardView, so the two
   * layouts are not interchangeable.
   */
  @NonNull
  public final LinearLayout largeVideoViewLayoutContainer;

  @NonNull
  public final FrameLayout mainFrame;

  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TextView widgetHeader;

  private DashboardItemLargeCamAddBinding(@NonNull ConstraintLayout rootView,
      @NonNull RadioButton addingWidgetRadio, @NonNull View itemDisabledScreen,
      @NonNull LinearLayout largeVideoViewLayoutContainer, @NonNull FrameLayout mainFrame,
      @NonNull ConstraintLayout root, @NonNull TextView widgetHeader) {
    this.rootView = rootView;
    this.addingWidgetRadio = addingWidgetRadio;
    this.itemDisabledScreen = itemDisabledScreen;
    this.largeVideoViewLayoutContainer = largeVideoViewLayoutContainer;
    this.mainFrame = mainFrame;
    this.root = root;
    this.widgetHeader = widgetHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DashboardItemLargeCamAddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DashboardItemLargeCamAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and then adding by hand lets bind run on the inflated root
    // either way. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.dashboard_item_large_cam_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DashboardItemLargeCamAddBinding bind(@NonNull View rootView) {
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

      id = R.id.large_video_view_layout_container;
      LinearLayout largeVideoViewLayoutContainer = ViewBindings.findChildViewById(rootView, id);
      if (largeVideoViewLayoutContainer == null) {
        break missingId;
      }

      id = R.id.main_frame;
      FrameLayout mainFrame = ViewBindings.findChildViewById(rootView, id);
      if (mainFrame == null) {
        break missingId;
      }

      // No lookup is done here: the root itself becomes the root field, cast before widget_header
      // is checked.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.widget_header;
      TextView widgetHeader = ViewBindings.findChildViewById(rootView, id);
      if (widgetHeader == null) {
        break missingId;
      }

      return new DashboardItemLargeCamAddBinding((ConstraintLayout) rootView, addingWidgetRadio,
          itemDisabledScreen, largeVideoViewLayoutContainer, mainFrame, root, widgetHeader);
    }
    // Reached only through a break, with id naming the failed lookup. For example, a missing
    // header yields widget_header's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
