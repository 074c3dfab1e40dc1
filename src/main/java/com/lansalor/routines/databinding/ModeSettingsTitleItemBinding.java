/*
 * Binds a layout that consists of one TextView, so getRoot returns that TextView directly and no
 * child lookups are done.
 */
package com.lansalor.routines.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.lansalor.routines.R;

public final class ModeSettingsTitleItemBinding implements ViewBinding {
  private final TextView rootView;

  private ModeSettingsTitleItemBinding(TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  public TextView getRoot() {
    return rootView;
  }

  public static ModeSettingsTitleItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ModeSettingsTitleItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.mode_settings_title_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ModeSettingsTitleItemBinding bind(View rootView) {
    // With no children to check, the only failure bind reports itself is a null root. A root that
    // is not a TextView fails at the cast with ClassCastException instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ModeSettingsTitleItemBinding((TextView) rootView);
  }
}
