/*
 * Wraps the settings_alert_view layout, a LinearLayout root with an image and an ArloTextView.
 * bind resolves both children by ID and builds the binding. If either child is missing, it throws
 * a NullPointerException naming the first one not found.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lansalor.app.R;
import com.lansalor.app.widget.ArloTextView;

public final class SettingsAlertViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView alertImage;

  @NonNull
  public final ArloTextView alertText;

  private SettingsAlertViewBinding(@NonNull LinearLayout rootView, @NonNull ImageView alertImage,
      @NonNull ArloTextView alertText) {
    this.rootView = rootView;
    this.alertImage = alertImage;
    this.alertText = alertText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsAlertViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsAlertViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is left to addView below.
    View root = inflater.inflate(R.layout.settings_alert_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsAlertViewBinding bind(@NonNull View rootView) {
    // Tracks the ID being looked up so a missing view can be named in the exception.
    int id;
    // alert_image is looked up before alert_text, so if both are missing the image ID is the one
    // named.
    missingId: {
      id = R.id.alert_image;
      ImageView alertImage = rootView.findViewById(id);
      if (alertImage == null) {
        break missingId;
      }

      id = R.id.alert_text;
      // A view with this ID that is not an ArloTextView throws ClassCastException here rather than
      // the missing-view exception.
      ArloTextView alertText = rootView.findViewById(id);
      if (alertText == null) {
        break missingId;
      }

      return new SettingsAlertViewBinding((LinearLayout) rootView, alertImage, alertText);
    }
    // Converts the stored numeric ID into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
