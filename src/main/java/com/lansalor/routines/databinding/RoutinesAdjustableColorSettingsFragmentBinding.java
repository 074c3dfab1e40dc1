/*
 * Binds routines_adjustable_color_settings_fragment: a LinearLayout holding a ListView of
 * settings, cancel and done buttons, and an included progress_layout. Every inflation passes
 * through bind. bind checks the three direct views and the include in order, wraps the include in
 * a ProgressLayoutBinding and returns only a complete binding, otherwise throwing with the first
 * missing id.
 */
package com.lansalor.routines.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.routines.R;

/**
 * Binding for routines_adjustable_color_settings_fragment.
 */
public final class RoutinesAdjustableColorSettingsFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView settings;

  @NonNull
  public final Button cancel;

  @NonNull
  public final Button done;

  @NonNull
  public final ProgressLayoutBinding progressLayout;

  private RoutinesAdjustableColorSettingsFragmentBinding(@NonNull LinearLayout rootView, @NonNull ListView settings, @NonNull Button cancel, @NonNull Button done, @NonNull ProgressLayoutBinding progressLayout) {
    this.rootView = rootView;
    this.settings = settings;
    this.cancel = cancel;
    this.done = done;
    this.progressLayout = progressLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RoutinesAdjustableColorSettingsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RoutinesAdjustableColorSettingsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent provides layout params only; addView attaches on request and then needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.routines_adjustable_color_settings_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RoutinesAdjustableColorSettingsFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run settings, cancel, done, progress_layout; on the first null, id still holds that
    // entry, e.g. a missing done is reported even if progress_layout is also absent.
    missingId: {
      id = R.id.settings;
      ListView settings = ViewBindings.findChildViewById(rootView, id);
      if (settings == null) {
        break missingId;
      }

      id = R.id.cancel;
      Button cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.done;
      Button done = ViewBindings.findChildViewById(rootView, id);
      if (done == null) {
        break missingId;
      }

      id = R.id.progress_layout;
      View progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }
      // The nested bind casts the include's root to FrameLayout, so a differently typed include
      // fails with ClassCastException here rather than with the missing-view message.
      ProgressLayoutBinding binding_progressLayout = ProgressLayoutBinding.bind(progressLayout);

      return new RoutinesAdjustableColorSettingsFragmentBinding((LinearLayout) rootView, settings, cancel, done, binding_progressLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
