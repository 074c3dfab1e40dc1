/*
 * Binds the settings_doorbell_bottom_sheet layout, whose root is itself an AutoHeightListView.
 * rootView and listViewSettings therefore hold the same object, and bind needs no child lookup: it
 * checks for null, casts once and wraps the view.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lansalor.app.R;
import com.lansalor.ui.listview.AutoHeightListView;

public final class SettingsDoorbellBottomSheetBinding implements ViewBinding {
  @NonNull
  private final AutoHeightListView rootView;

  @NonNull
  public final AutoHeightListView listViewSettings;

  private SettingsDoorbellBottomSheetBinding(@NonNull AutoHeightListView rootView,
      @NonNull AutoHeightListView listViewSettings) {
    this.rootView = rootView;
    this.listViewSettings = listViewSettings;
  }

  @Override
  @NonNull
  public AutoHeightListView getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsDoorbellBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsDoorbellBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.settings_doorbell_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsDoorbellBottomSheetBinding bind(@NonNull View rootView) {
    // Casting null never throws in Java, so without this check a null root would yield a binding
    // whose fields are null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is any other view type; the layout has no children to
    // search.
    AutoHeightListView listViewSettings = (AutoHeightListView) rootView;

    return new SettingsDoorbellBottomSheetBinding((AutoHeightListView) rootView, listViewSettings);
  }
}
