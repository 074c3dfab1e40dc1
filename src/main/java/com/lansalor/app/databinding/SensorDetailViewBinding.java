/*
 * Holds a sensor detail screen's ConstraintLayout root and five children, among them a
 * RecyclerView of statuses and a LinearLayout menu, as final fields. The no-parent inflate
 * delegates to the three-argument form, which inflates detached, adds the root to parent on
 * request and hands it to bind. bind resolves each id in turn and only then calls the private
 * constructor, so a returned binding never holds a null view.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;

public final class SensorDetailViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView battery;

  @NonNull
  public final ImageView mainImage;

  @NonNull
  public final ImageView notificationIndicator;

  @NonNull
  public final LinearLayout statusMenu;

  @NonNull
  public final RecyclerView statuses;

  private SensorDetailViewBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView battery,
      @NonNull ImageView mainImage, @NonNull ImageView notificationIndicator,
      @NonNull LinearLayout statusMenu, @NonNull RecyclerView statuses) {
    this.rootView = rootView;
    this.battery = battery;
    this.mainImage = mainImage;
    this.notificationIndicator = notificationIndicator;
    this.statusMenu = statusMenu;
    this.statuses = statuses;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SensorDetailViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent with false means the root is created without container layout params
    // and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SensorDetailViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; attaching is done by the explicit addView below, and with
    // attachToParent true, parent must not be null.
    View root = inflater.inflate(R.layout.sensor_detail_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SensorDetailViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Ids are checked in field order, battery first and statuses last; the block is left at the
    // first null, so id holds that view's resource id for the message.
    missingId: {
      id = R.id.battery;
      ImageView battery = ViewBindings.findChildViewById(rootView, id);
      if (battery == null) {
        break missingId;
      }

      id = R.id.main_image;
      ImageView mainImage = ViewBindings.findChildViewById(rootView, id);
      if (mainImage == null) {
        break missingId;
      }

      id = R.id.notification_indicator;
      ImageView notificationIndicator = ViewBindings.findChildViewById(rootView, id);
      if (notificationIndicator == null) {
        break missingId;
      }

      id = R.id.status_menu;
      LinearLayout statusMenu = ViewBindings.findChildViewById(rootView, id);
      if (statusMenu == null) {
        break missingId;
      }

      id = R.id.statuses;
      RecyclerView statuses = ViewBindings.findChildViewById(rootView, id);
      if (statuses == null) {
        break missingId;
      }

      return new SensorDetailViewBinding((ConstraintLayout) rootView, battery, mainImage,
          notificationIndicator, statusMenu, statuses);
    }
    // getResourceName turns the numeric id into its full resource name, so the error names the
    // missing view instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
