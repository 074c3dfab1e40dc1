/*
 * Holds the root LinearLayout of the emergency settings alert layout, with its title, description
 * and action button. inflate builds the layout and hands the root to bind. bind looks up each
 * child by id and throws naming the first id it cannot find.
 */
package com.lansalor.settingsemergencyresponse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.settingsemergencyresponse.R;

/**
 * Binding for emergency_settings_alert.
 */
public final class EmergencySettingsAlertBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView description;

  @NonNull
  public final Button action;

  private EmergencySettingsAlertBinding(@NonNull LinearLayout rootView, @NonNull TextView title, @NonNull TextView description, @NonNull Button action) {
    this.rootView = rootView;
    this.title = title;
    this.description = description;
    this.action = action;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmergencySettingsAlertBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout params from the layout file are not applied
    // until the view is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmergencySettingsAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that parent only supplies layout params. When attachToParent is
    // true, the root is added by hand and parent must then be non-null.
    View root = inflater.inflate(R.layout.emergency_settings_alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmergencySettingsAlertBinding bind(@NonNull View rootView) {
    int id;
    // break leaves id set to the lookup that failed, and the code after the block names it in the
    // exception.
    missingId: {
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.action;
      Button action = ViewBindings.findChildViewById(rootView, id);
      if (action == null) {
        break missingId;
      }

      // Reached only when all three lookups succeed. The root must be a LinearLayout or the cast
      // throws ClassCastException.
      return new EmergencySettingsAlertBinding((LinearLayout) rootView, title, description, action);
    }
    // An absent child makes bind throw NullPointerException instead of returning a holder with a
    // null field, so the @NonNull fields always hold views.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
