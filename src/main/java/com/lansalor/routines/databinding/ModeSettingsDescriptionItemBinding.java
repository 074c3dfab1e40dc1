/*
 * Wraps a layout whose root is a single TextView, so the binding holds no child references:
 * inflate builds the view, bind checks and casts it, and getRoot hands it back.
 */
package com.lansalor.routines.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.lansalor.routines.R;

public final class ModeSettingsDescriptionItemBinding implements ViewBinding {
  private final TextView rootView;

  private ModeSettingsDescriptionItemBinding(TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  public TextView getRoot() {
    return rootView;
  }

  public static ModeSettingsDescriptionItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ModeSettingsDescriptionItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets the parent supply layout params and leaves attaching
    // to the next step. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.mode_settings_description_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ModeSettingsDescriptionItemBinding bind(View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ModeSettingsDescriptionItemBinding((TextView) rootView);
  }
}
