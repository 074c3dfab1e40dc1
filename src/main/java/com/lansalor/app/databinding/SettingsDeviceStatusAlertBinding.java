/*
 * Binds settings_device_status_alert, whose ConstraintLayout root is also exposed as layoutRoot,
 * and which holds a single title text. bind takes layoutRoot from the root by a cast before any
 * lookup. It then needs only text_settings_device_alert_title and throws a NullPointerException
 * naming that id if the title is absent.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloTextView;

public final class SettingsDeviceStatusAlertBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Refers to the same object as rootView. It is a public field, while rootView is reached only
   * through getRoot.
   */
  @NonNull
  public final ConstraintLayout layoutRoot;

  @NonNull
  public final ArloTextView textSettingsDeviceAlertTitle;

  private SettingsDeviceStatusAlertBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout layoutRoot, @NonNull ArloTextView textSettingsDeviceAlertTitle) {
    this.rootView = rootView;
    this.layoutRoot = layoutRoot;
    this.textSettingsDeviceAlertTitle = textSettingsDeviceAlertTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsDeviceStatusAlertBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsDeviceStatusAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.settings_device_status_alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsDeviceStatusAlertBinding bind(@NonNull View rootView) {
    // The root view itself is the layout_root view.
    ConstraintLayout layoutRoot = (ConstraintLayout) rootView;

    int id;
    missingId: {
      id = R.id.text_settings_device_alert_title;
      // findChildViewById looks only below the root and could not return the root itself, which is
      // why layoutRoot is taken by the cast above instead.
      ArloTextView textSettingsDeviceAlertTitle = ViewBindings.findChildViewById(rootView, id);
      if (textSettingsDeviceAlertTitle == null) {
        break missingId;
      }

      // The first two arguments are the same view, passed once as the root and once as layoutRoot.
      return new SettingsDeviceStatusAlertBinding((ConstraintLayout) rootView, layoutRoot,
          textSettingsDeviceAlertTitle);
    }
    // Only the title lookup can reach this point, so the message always names
    // text_settings_device_alert_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
