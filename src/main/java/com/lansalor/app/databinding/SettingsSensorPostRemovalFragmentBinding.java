/*
 * Binds the post-removal sensor screen, a ConstraintLayout root with a continue button, an image
 * view and a title text. Each inflate path ends in bind, and bind can also wrap a view the caller
 * already has. It looks up the three children in turn and returns a binding of all of them, or
 * throws a NullPointerException naming the first missing ID.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloButton;
import com.lansalor.ui.view.ArloTextView;

public final class SettingsSensorPostRemovalFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ArloButton btnContinue;

  @NonNull
  public final ImageView sensorSync;

  @NonNull
  public final ArloTextView title;

  private SettingsSensorPostRemovalFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ArloButton btnContinue, @NonNull ImageView sensorSync, @NonNull ArloTextView title) {
    this.rootView = rootView;
    this.btnContinue = btnContinue;
    this.sensorSync = sensorSync;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsSensorPostRemovalFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsSensorPostRemovalFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only lends layout params and inflate returns the
    // layout's own root. Attaching, if requested, is done separately so bind always gets that
    // root.
    View root = inflater.inflate(R.layout.settings_sensor_post_removal_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsSensorPostRemovalFragmentBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its resource name can be reported.
    int id;
    missingId: {
      // The layout IDs use underscores (btn_continue, sensor_sync) while the fields are camelCase.
      // The lookup depends only on the ID in R.id, not on the field name.
      id = R.id.btn_continue;
      ArloButton btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.sensor_sync;
      ImageView sensorSync = ViewBindings.findChildViewById(rootView, id);
      if (sensorSync == null) {
        break missingId;
      }

      id = R.id.title;
      ArloTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all three lookups succeed. The root must be a ConstraintLayout, or the
      // cast throws ClassCastException.
      return new SettingsSensorPostRemovalFragmentBinding((ConstraintLayout) rootView, btnContinue,
          sensorSync, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
