/*
 * Holds typed references to a settings layout with a LinearLayout root that contains a toolbar and
 * one CrossDropDynamicListView. Inflating creates the layout and routes its root through bind,
 * which checks that both children exist before calling the private constructor. A missing child
 * ends in a NullPointerException that carries its resource name.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.app.listviewdraggable.CrossDropDynamicListView;
import com.lansalor.ui.view.ArloToolbar;

public final class SettingsArloSmartPackageDetectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ArloToolbar arloToolbar;

  @NonNull
  public final CrossDropDynamicListView settingsSettingsArloSmartPackageDetectionListview;

  private SettingsArloSmartPackageDetectionBinding(@NonNull LinearLayout rootView,
      @NonNull ArloToolbar arloToolbar,
      @NonNull CrossDropDynamicListView settingsSettingsArloSmartPackageDetectionListview) {
    this.rootView = rootView;
    this.arloToolbar = arloToolbar;
    this.settingsSettingsArloSmartPackageDetectionListview = settingsSettingsArloSmartPackageDetectionListview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsArloSmartPackageDetectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsArloSmartPackageDetectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; attaching waits until after inflation, so the
    // returned root is always the layout's own root view.
    View root = inflater.inflate(R.layout.settings_arlo_smart_package_detection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Bind can also be called directly on a root that was inflated elsewhere, for example by a
    // view holder.
    return bind(root);
  }

  @NonNull
  public static SettingsArloSmartPackageDetectionBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id for the error below.
    int id;
    // Only two lookups are made: if the toolbar is missing, id keeps the toolbar's id and the list
    // view is not searched at all.
    missingId: {
      id = R.id.arlo_toolbar;
      ArloToolbar arloToolbar = ViewBindings.findChildViewById(rootView, id);
      if (arloToolbar == null) {
        break missingId;
      }

      id = R.id.settings_settings_arlo_smart_package_detection_listview;
      CrossDropDynamicListView settingsSettingsArloSmartPackageDetectionListview = ViewBindings.findChildViewById(rootView, id);
      if (settingsSettingsArloSmartPackageDetectionListview == null) {
        break missingId;
      }

      // A root of any other type than LinearLayout fails this cast.
      return new SettingsArloSmartPackageDetectionBinding((LinearLayout) rootView, arloToolbar,
          settingsSettingsArloSmartPackageDetectionListview);
    }
    // The int id becomes its full package:type/name string; an id with no matching resource would
    // throw Resources.NotFoundException here instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
