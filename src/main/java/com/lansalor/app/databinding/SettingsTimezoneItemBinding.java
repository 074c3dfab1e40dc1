/*
 * Binds the two views of one settings_timezone_item row, a check image and a title text, under a
 * LinearLayout root. inflate builds the row and calls bind. bind finds both children and builds
 * the binding only if neither is missing.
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
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloTextView;

public final class SettingsTimezoneItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView timeZoneItemCheck;

  @NonNull
  public final ArloTextView timeZoneItemTitle;

  private SettingsTimezoneItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView timeZoneItemCheck, @NonNull ArloTextView timeZoneItemTitle) {
    this.rootView = rootView;
    this.timeZoneItemCheck = timeZoneItemCheck;
    this.timeZoneItemTitle = timeZoneItemTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsTimezoneItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsTimezoneItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here so that addView below is the only place the row joins parent, and only
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.settings_timezone_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsTimezoneItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // With only two lookups, a break leaves id as R.id.time_zone_item_check when the image is
    // missing, or as R.id.time_zone_item_title when only the title is missing.
    missingId: {
      id = R.id.time_zone_item_check;
      ImageView timeZoneItemCheck = ViewBindings.findChildViewById(rootView, id);
      if (timeZoneItemCheck == null) {
        break missingId;
      }

      id = R.id.time_zone_item_title;
      ArloTextView timeZoneItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (timeZoneItemTitle == null) {
        break missingId;
      }

      // The cast requires the row's root to be a LinearLayout.
      return new SettingsTimezoneItemBinding((LinearLayout) rootView, timeZoneItemCheck,
          timeZoneItemTitle);
    }
    // Runs only after a break, naming the missing view in the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
