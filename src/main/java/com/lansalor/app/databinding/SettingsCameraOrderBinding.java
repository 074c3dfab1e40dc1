/*
 * Binds the settings_camera_order layout, whose root is a RelativeLayout, to a toolbar and a
 * DynamicListView. Inflation and direct binding both pass through bind, which either finds both
 * views or throws a NullPointerException naming the missing ID.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.app.listviewdraggable.DynamicListView;
import com.lansalor.ui.view.ArloToolbar;

public final class SettingsCameraOrderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ArloToolbar arloToolbar;

  @NonNull
  public final DynamicListView listviewSettingsCameraOrder;

  private SettingsCameraOrderBinding(@NonNull RelativeLayout rootView,
      @NonNull ArloToolbar arloToolbar, @NonNull DynamicListView listviewSettingsCameraOrder) {
    this.rootView = rootView;
    this.arloToolbar = arloToolbar;
    this.listviewSettingsCameraOrder = listviewSettingsCameraOrder;
  }

  /**
   * Overrides ViewBinding's View-typed getRoot with the concrete RelativeLayout, so callers need
   * no cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsCameraOrderBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout params from a container and stays detached
    // until the caller adds getRoot() somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsCameraOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.settings_camera_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsCameraOrderBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.arlo_toolbar;
      ArloToolbar arloToolbar = ViewBindings.findChildViewById(rootView, id);
      if (arloToolbar == null) {
        break missingId;
      }

      // This lookup runs only if the toolbar was found; if both views are missing, the error names
      // arlo_toolbar.
      id = R.id.listview_settings_camera_order;
      DynamicListView listviewSettingsCameraOrder = ViewBindings.findChildViewById(rootView, id);
      if (listviewSettingsCameraOrder == null) {
        break missingId;
      }

      return new SettingsCameraOrderBinding((RelativeLayout) rootView, arloToolbar,
          listviewSettingsCameraOrder);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
