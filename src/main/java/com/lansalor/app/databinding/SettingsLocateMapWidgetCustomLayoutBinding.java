/*
 * Binds the settings_locate_map_widget_custom_layout layout, a FrameLayout root holding a
 * UniversalMapWidget, to typed fields. inflate builds the tree and passes it to bind. bind finds
 * the map widget by ID and either returns the binding or throws naming the absent ID.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.servicesfactories.geo.map.UniversalMapWidget;

public final class SettingsLocateMapWidgetCustomLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final UniversalMapWidget mapWidget;

  private SettingsLocateMapWidgetCustomLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull UniversalMapWidget mapWidget) {
    this.rootView = rootView;
    this.mapWidget = mapWidget;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsLocateMapWidgetCustomLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsLocateMapWidgetCustomLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the FrameLayout root is returned whatever parent is given; the
    // parent only supplies layout params.
    View root = inflater.inflate(R.layout.settings_locate_map_widget_custom_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsLocateMapWidgetCustomLayoutBinding bind(@NonNull View rootView) {
    // Breaking out of the block reports the first missing view.
    int id;
    missingId: {
      // The search covers only what lies beneath the root, so the widget must be a descendant of
      // the FrameLayout, not the root itself.
      UniversalMapWidget mapWidget = ViewBindings.findChildViewById(rootView, R.id.map_widget);
      if (mapWidget == null) {
        id = R.id.map_widget;
        break missingId;
      }

      // The cast requires the layout root to be a FrameLayout.
      return new SettingsLocateMapWidgetCustomLayoutBinding((FrameLayout) rootView, mapWidget);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
