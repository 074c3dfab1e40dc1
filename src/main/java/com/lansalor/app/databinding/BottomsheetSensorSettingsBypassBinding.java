/*
 * Binds the bottomsheet_sensor_settings_bypass layout to its ConstraintLayout root and three
 * children: a cancel Button, a RecyclerView for options and a description TextView. inflate
 * produces the root, bind resolves the three ids in order, and the private constructor stores
 * them.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;

public final class BottomsheetSensorSettingsBypassBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final RecyclerView rvBypassOptions;

  @NonNull
  public final TextView tvBypassDesc;

  /**
   * Receives only values that bind has already checked for null.
   */
  private BottomsheetSensorSettingsBypassBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnCancel, @NonNull RecyclerView rvBypassOptions,
      @NonNull TextView tvBypassDesc) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.rvBypassOptions = rvBypassOptions;
    this.tvBypassDesc = tvBypassDesc;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomsheetSensorSettingsBypassBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomsheetSensorSettingsBypassBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the ConstraintLayout root, not the parent, reaches bind; attaching
    // follows separately.
    View root = inflater.inflate(R.layout.bottomsheet_sensor_settings_bypass, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in the order cancel button, options list, description, and whichever is missing
   * first is named in the NullPointerException. A root that is not a ConstraintLayout passes the
   * lookups but fails the cast at construction.
   */
  @NonNull
  public static BottomsheetSensorSettingsBypassBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.btn_cancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.rv_bypass_options;
      RecyclerView rvBypassOptions = ViewBindings.findChildViewById(rootView, id);
      if (rvBypassOptions == null) {
        break missingId;
      }

      id = R.id.tv_bypass_desc;
      TextView tvBypassDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvBypassDesc == null) {
        break missingId;
      }

      return new BottomsheetSensorSettingsBypassBinding((ConstraintLayout) rootView, btnCancel,
          rvBypassOptions, tvBypassDesc);
    }
    // id still holds the failed lookup's id here, so e.g. a missing tv_bypass_desc is reported by
    // its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
