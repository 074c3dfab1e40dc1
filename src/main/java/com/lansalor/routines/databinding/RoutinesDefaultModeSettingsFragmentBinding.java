/*
 * Binds routines_default_mode_settings_fragment: a LinearLayout with a Toolbar, a ListView of
 * settings and an included progress_layout. Both inflate overloads end in bind. bind resolves
 * toolbar and settings, then wraps the include through ProgressLayoutBinding.bind, returning a
 * complete binding or throwing a NullPointerException that names the first absent id.
 */
package com.lansalor.routines.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.routines.R;

/**
 * Binding for routines_default_mode_settings_fragment.
 */
public final class RoutinesDefaultModeSettingsFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ListView settings;

  @NonNull
  public final ProgressLayoutBinding progressLayout;

  private RoutinesDefaultModeSettingsFragmentBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar, @NonNull ListView settings, @NonNull ProgressLayoutBinding progressLayout) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.settings = settings;
    this.progressLayout = progressLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RoutinesDefaultModeSettingsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RoutinesDefaultModeSettingsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated with parent's layout params and attached only via addView, which
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.routines_default_mode_settings_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RoutinesDefaultModeSettingsFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run toolbar, settings, progress_layout, and id always names the one being tried so
      // a failure reports it.
      id = R.id.toolbar;
      // The result is typed as the AppCompat Toolbar, so a platform android.widget.Toolbar with
      // this id would throw ClassCastException rather than return null.
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.settings;
      ListView settings = ViewBindings.findChildViewById(rootView, id);
      if (settings == null) {
        break missingId;
      }

      id = R.id.progress_layout;
      View progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }
      // The include root is cast to FrameLayout inside the nested bind, so its type error surfaces
      // there rather than as a missing-view message.
      ProgressLayoutBinding binding_progressLayout = ProgressLayoutBinding.bind(progressLayout);

      return new RoutinesDefaultModeSettingsFragmentBinding((LinearLayout) rootView, toolbar, settings, binding_progressLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
