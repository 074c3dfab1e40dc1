/*
 * Binds the camera_bottom_panel layout: a LinearLayout root with a name TextView and a
 * DeviceWidgetStatusPanel. Besides standalone inflation, CameraModalNotificationBinding calls bind
 * on its included bottom_panel_layout view. A missing child here therefore makes that outer bind
 * throw too.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.app.widget.device.status.DeviceWidgetStatusPanel;

public final class CameraBottomPanelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView name;

  @NonNull
  public final DeviceWidgetStatusPanel statusPanel;

  private CameraBottomPanelBinding(@NonNull LinearLayout rootView, @NonNull TextView name,
      @NonNull DeviceWidgetStatusPanel statusPanel) {
    this.rootView = rootView;
    this.name = name;
    this.statusPanel = statusPanel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraBottomPanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraBottomPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and added manually when requested, so parent's layout parameters apply
    // without the view being attached twice.
    View root = inflater.inflate(R.layout.camera_bottom_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraBottomPanelBinding bind(@NonNull View rootView) {
    int id;
    // Checks name before status_panel, so if both are missing only name is reported.
    missingId: {
      TextView name = ViewBindings.findChildViewById(rootView, R.id.name);
      if (name == null) {
        id = R.id.name;
        break missingId;
      }

      DeviceWidgetStatusPanel statusPanel = ViewBindings.findChildViewById(rootView, R.id.status_panel);
      if (statusPanel == null) {
        id = R.id.status_panel;
        break missingId;
      }

      // Reached only when both lookups succeed. The root must be a LinearLayout or the cast
      // throws.
      return new CameraBottomPanelBinding((LinearLayout) rootView, name, statusPanel);
    }
    // Looks up the resource name of the first missing ID to build the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
