/*
 * Binds the settings_activity_layout layout, whose LinearLayout root holds a nested LinearLayout,
 * two FrameLayout containers and an AppBarLayout for the toolbar. Callers inflate through either
 * inflate overload, which forwards the root to bind, or call bind on a root they already have.
 * bind finds all four children in a fixed order. It then either builds the binding or throws,
 * naming the first missing id. Each reference is final, so the binding keeps pointing at the same
 * views for as long as it lives.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.google.android.material.appbar.AppBarLayout;

public final class SettingsActivityLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found by id under the root in its own lookup, so this field and rootView are separate
   * references; the root itself is reachable only through getRoot.
   */
  @NonNull
  public final LinearLayout settingsActivityLayout;

  /**
   * Both containers are FrameLayout and are found independently; a missing one fails bind just as
   * any other child does.
   */
  @NonNull
  public final FrameLayout settingsFrgmLeftContainer;

  @NonNull
  public final FrameLayout settingsFrgmRightContainer;

  @NonNull
  public final AppBarLayout toolbarContainer;

  private SettingsActivityLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout settingsActivityLayout,
      @NonNull FrameLayout settingsFrgmLeftContainer,
      @NonNull FrameLayout settingsFrgmRightContainer,
      @NonNull AppBarLayout toolbarContainer) {
    this.rootView = rootView;
    this.settingsActivityLayout = settingsActivityLayout;
    this.settingsFrgmLeftContainer = settingsFrgmLeftContainer;
    this.settingsFrgmRightContainer = settingsFrgmRightContainer;
    this.toolbarContainer = toolbarContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsActivityLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated without layout parameters from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsActivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns this layout's root, which bind needs;
    // attaching, if requested, happens next and fails on a null parent.
    View root = inflater.inflate(R.layout.settings_activity_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsActivityLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Order matters only for the error: if both side containers are missing, id still holds
    // R.id.settings_frgm_left_container at the break, so only that one is reported.
    missingId: {
      id = R.id.settings_activity_layout;
      LinearLayout settingsActivityLayout = ViewBindings.findChildViewById(rootView, id);
      if (settingsActivityLayout == null) {
        break missingId;
      }

      id = R.id.settings_frgm_left_container;
      FrameLayout settingsFrgmLeftContainer = ViewBindings.findChildViewById(rootView, id);
      if (settingsFrgmLeftContainer == null) {
        break missingId;
      }

      id = R.id.settings_frgm_right_container;
      FrameLayout settingsFrgmRightContainer = ViewBindings.findChildViewById(rootView, id);
      if (settingsFrgmRightContainer == null) {
        break missingId;
      }

      id = R.id.toolbar_container;
      AppBarLayout toolbarContainer = ViewBindings.findChildViewById(rootView, id);
      if (toolbarContainer == null) {
        break missingId;
      }

      // The root is cast to LinearLayout here; a root of another type throws ClassCastException
      // instead of the missing-view exception.
      return new SettingsActivityLayoutBinding((LinearLayout) rootView, settingsActivityLayout,
          settingsFrgmLeftContainer, settingsFrgmRightContainer, toolbarContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
