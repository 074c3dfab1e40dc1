/*
 * Wraps the list_item_sensor_settings_section_normal layout, whose root view is itself the single
 * ArloTextView, so listItemSectionText and getRoot return the same object. inflate creates the
 * view and passes it to bind, which only checks it for null and casts it.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloTextView;

public final class ListItemSensorSettingsSectionNormalBinding implements ViewBinding {
  @NonNull
  private final ArloTextView rootView;

  @NonNull
  public final ArloTextView listItemSectionText;

  private ListItemSensorSettingsSectionNormalBinding(@NonNull ArloTextView rootView,
      @NonNull ArloTextView listItemSectionText) {
    this.rootView = rootView;
    this.listItemSectionText = listItemSectionText;
  }

  @Override
  @NonNull
  public ArloTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemSensorSettingsSectionNormalBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemSensorSettingsSectionNormalBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching. parent, if given, only supplies layout params, and
    // the view is added to it below only when asked.
    View root = inflater.inflate(R.layout.list_item_sensor_settings_section_normal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemSensorSettingsSectionNormalBinding bind(@NonNull View rootView) {
    // No child lookup happens here. The only checks are this null test and the cast below, which
    // throws ClassCastException when the view is not an ArloTextView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    ArloTextView listItemSectionText = (ArloTextView) rootView;

    return new ListItemSensorSettingsSectionNormalBinding((ArloTextView) rootView,
        listItemSectionText);
  }
}
