/*
 * Binds the list_item_settings_sensor_bypass layout: a ConstraintLayout root with a plain View
 * divider and a TextView tv_bypass_option. inflate builds the view tree and calls bind. bind
 * resolves both children by id in order, returning a holder only when both exist and otherwise
 * throwing an exception that names the missing id.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;

public final class ListItemSettingsSensorBypassBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView tvBypassOption;

  private ListItemSettingsSensorBypassBinding(@NonNull ConstraintLayout rootView,
      @NonNull View divider, @NonNull TextView tvBypassOption) {
    this.rootView = rootView;
    this.divider = divider;
    this.tvBypassOption = tvBypassOption;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemSettingsSensorBypassBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemSettingsSensorBypassBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached. When attachToParent is true the view is added to parent explicitly, which
    // requires parent to be non-null.
    View root = inflater.inflate(R.layout.list_item_settings_sensor_bypass, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemSettingsSensorBypassBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    // If divider is missing, the tv_bypass_option lookup is never tried and the message names
    // divider.
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.tv_bypass_option;
      TextView tvBypassOption = ViewBindings.findChildViewById(rootView, id);
      if (tvBypassOption == null) {
        break missingId;
      }

      // Casting to ConstraintLayout fails with ClassCastException when the root is some other view
      // type.
      return new ListItemSettingsSensorBypassBinding((ConstraintLayout) rootView, divider,
          tvBypassOption);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
