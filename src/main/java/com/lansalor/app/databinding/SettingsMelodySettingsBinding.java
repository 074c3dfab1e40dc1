/*
 * Builds the view tree of one ConstraintLayout-rooted layout and exposes its toolbar and a
 * RecyclerView named customizeListview as typed fields. Both inflate overloads finish in bind,
 * which looks up the toolbar, then the list, and calls the private constructor only if both are
 * found; a miss throws with that view's resource name.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloToolbar;

/**
 * A view binding class for the settings_melody_settings.xml layout file.
 */
public final class SettingsMelodySettingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ArloToolbar arloToolbar;

  @NonNull
  public final RecyclerView customizeListview;

  private SettingsMelodySettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ArloToolbar arloToolbar, @NonNull RecyclerView customizeListview) {
    this.rootView = rootView;
    this.arloToolbar = arloToolbar;
    this.customizeListview = customizeListview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the view bind was given, already typed as ConstraintLayout.
    return rootView;
  }

  @NonNull
  public static SettingsMelodySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attach, so the root is returned standalone without layout parameters
    // from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsMelodySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.settings_melody_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsMelodySettingsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // If the toolbar is found but the list is not, the block breaks with id set to the list's id,
    // and that name goes into the message.
    missingId: {
      id = R.id.arlo_toolbar;
      ArloToolbar arloToolbar = ViewBindings.findChildViewById(rootView, id);
      if (arloToolbar == null) {
        break missingId;
      }

      id = R.id.customize_listview;
      RecyclerView customizeListview = ViewBindings.findChildViewById(rootView, id);
      if (customizeListview == null) {
        break missingId;
      }

      return new SettingsMelodySettingsBinding((ConstraintLayout) rootView, arloToolbar,
          customizeListview);
    }
    // getResourceName turns the numeric id into a readable resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
