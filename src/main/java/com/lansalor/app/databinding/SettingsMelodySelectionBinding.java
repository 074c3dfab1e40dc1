/*
 * Builds the view tree of one ConstraintLayout-rooted layout and exposes its toolbar and a
 * RecyclerView as typed fields. The inflate overloads end in bind, which finds both views by id in
 * that order and constructs the instance only when neither is missing, otherwise throwing with the
 * first missing view's resource name.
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
 * A view binding class for the settings_melody_selection.xml layout file.
 */
public final class SettingsMelodySelectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ArloToolbar arloToolbar;

  @NonNull
  public final RecyclerView customizeListview;

  private SettingsMelodySelectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ArloToolbar arloToolbar, @NonNull RecyclerView customizeListview) {
    // Only bind calls the constructor, after both lookups succeed, so the public fields are never
    // null.
    this.rootView = rootView;
    this.arloToolbar = arloToolbar;
    this.customizeListview = customizeListview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsMelodySelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsMelodySelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here even when requested so the returned view is the layout root; the parent
    // only supplies layout parameters.
    View root = inflater.inflate(R.layout.settings_melody_selection, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsMelodySelectionBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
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

      // The root must be a ConstraintLayout, else this cast throws ClassCastException.
      return new SettingsMelodySelectionBinding((ConstraintLayout) rootView, arloToolbar,
          customizeListview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
