/*
 * Binds the header_bar layout, a RelativeLayout root with eight required children: three
 * ImageViews (breadcrumb, local storage, settings gear), two LinearLayouts for the action and
 * camera-info groups, and three TextViews for the camera name, recording count and floodlight
 * remaining. inflate creates the tree and defers to bind, which finds each child and builds the
 * binding only when all eight exist. As a result, every public field is non-null once construction
 * returns, and bind can equally wrap a header view that already exists.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;

/**
 * All fields are final and set only by bind, so a binding always refers to one inflated header
 * tree.
 */
public final class HeaderBarBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView headerBarBreadcrumb;

  @NonNull
  public final TextView headerBarFloodlightRemaining;

  @NonNull
  public final ImageView headerBarImageviewLocalStorage;

  @NonNull
  public final ImageView headerBarImageviewSettingsGear;

  @NonNull
  public final LinearLayout headerBarLayoutActions;

  @NonNull
  public final LinearLayout headerBarLayoutCameraInfo;

  @NonNull
  public final TextView headerBarTextviewCameraName;

  @NonNull
  public final TextView headerBarTextviewNumRecordings;

  private HeaderBarBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView headerBarBreadcrumb, @NonNull TextView headerBarFloodlightRemaining,
      @NonNull ImageView headerBarImageviewLocalStorage,
      @NonNull ImageView headerBarImageviewSettingsGear,
      @NonNull LinearLayout headerBarLayoutActions,
      @NonNull LinearLayout headerBarLayoutCameraInfo,
      @NonNull TextView headerBarTextviewCameraName,
      @NonNull TextView headerBarTextviewNumRecordings) {
    this.rootView = rootView;
    this.headerBarBreadcrumb = headerBarBreadcrumb;
    this.headerBarFloodlightRemaining = headerBarFloodlightRemaining;
    this.headerBarImageviewLocalStorage = headerBarImageviewLocalStorage;
    this.headerBarImageviewSettingsGear = headerBarImageviewSettingsGear;
    this.headerBarLayoutActions = headerBarLayoutActions;
    this.headerBarLayoutCameraInfo = headerBarLayoutCameraInfo;
    this.headerBarTextviewCameraName = headerBarTextviewCameraName;
    this.headerBarTextviewNumRecordings = headerBarTextviewNumRecordings;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeaderBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached with the parent gives the root layout params for that parent while
    // returning the header's own root, which bind needs in place of the parent.
    View root = inflater.inflate(R.layout.header_bar, parent, false);
    // When true, parent must be non-null; addView is called on it directly, so a null parent
    // throws NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderBarBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing id is reported.
    int id;
    // Each of the eight lookups below breaks to the throw on failure, leaving id set to the view
    // just sought; reaching the return means none failed.
    missingId: {
      id = R.id.header_bar_breadcrumb;
      ImageView headerBarBreadcrumb = ViewBindings.findChildViewById(rootView, id);
      if (headerBarBreadcrumb == null) {
        break missingId;
      }

      // Searched among the root's descendants; if this TextView is missing while the breadcrumb
      // exists, the message names header_bar_floodlight_remaining.
      id = R.id.header_bar_floodlight_remaining;
      TextView headerBarFloodlightRemaining = ViewBindings.findChildViewById(rootView, id);
      if (headerBarFloodlightRemaining == null) {
        break missingId;
      }

      id = R.id.header_bar_imageview_local_storage;
      ImageView headerBarImageviewLocalStorage = ViewBindings.findChildViewById(rootView, id);
      if (headerBarImageviewLocalStorage == null) {
        break missingId;
      }

      id = R.id.header_bar_imageview_settings_gear;
      ImageView headerBarImageviewSettingsGear = ViewBindings.findChildViewById(rootView, id);
      if (headerBarImageviewSettingsGear == null) {
        break missingId;
      }

      id = R.id.header_bar_layout_actions;
      LinearLayout headerBarLayoutActions = ViewBindings.findChildViewById(rootView, id);
      if (headerBarLayoutActions == null) {
        break missingId;
      }

      id = R.id.header_bar_layout_camera_info;
      LinearLayout headerBarLayoutCameraInfo = ViewBindings.findChildViewById(rootView, id);
      if (headerBarLayoutCameraInfo == null) {
        break missingId;
      }

      id = R.id.header_bar_textview_camera_name;
      TextView headerBarTextviewCameraName = ViewBindings.findChildViewById(rootView, id);
      if (headerBarTextviewCameraName == null) {
        break missingId;
      }

      // Last lookup: a layout missing only this view still passes seven successful searches before
      // the exception names header_bar_textview_num_recordings.
      id = R.id.header_bar_textview_num_recordings;
      TextView headerBarTextviewNumRecordings = ViewBindings.findChildViewById(rootView, id);
      if (headerBarTextviewNumRecordings == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException after all
      // lookups have passed.
      return new HeaderBarBinding((RelativeLayout) rootView, headerBarBreadcrumb,
          headerBarFloodlightRemaining, headerBarImageviewLocalStorage,
          headerBarImageviewSettingsGear, headerBarLayoutActions, headerBarLayoutCameraInfo,
          headerBarTextviewCameraName, headerBarTextviewNumRecordings);
    }
    // getResourceName turns the numeric id into its package-qualified name, of the form
    // package:id/entry, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
