/*
 * Binds a mode_settings_automation_item row: a LinearLayout with an icon, title and description
 * text, and a SwitchCompat toggle. The inflate overloads build the row and pass it to bind. bind
 * resolves the four children in a fixed order and returns a binding only when all are present,
 * otherwise it throws naming the first missing id.
 */
package com.lansalor.routines.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.routines.R;

/**
 * Binding for mode_settings_automation_item.
 */
public final class ModeSettingsAutomationItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView description;

  @NonNull
  public final SwitchCompat switcher;

  private ModeSettingsAutomationItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView icon, @NonNull TextView title, @NonNull TextView description, @NonNull SwitchCompat switcher) {
    this.rootView = rootView;
    this.icon = icon;
    this.title = title;
    this.description = description;
    this.switcher = switcher;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ModeSettingsAutomationItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModeSettingsAutomationItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated against parent for layout params but returned unattached; addView below
    // attaches it on request and needs a non-null parent then.
    View root = inflater.inflate(R.layout.mode_settings_automation_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModeSettingsAutomationItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run icon, title, description, switcher; a null at any step breaks out with id left
    // pointing at that view, e.g. a missing description is reported even if switcher exists.
    missingId: {
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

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

      id = R.id.switcher;
      // The result is assigned to SwitchCompat, so a view with id switcher of another class fails
      // with ClassCastException rather than reaching the null check.
      SwitchCompat switcher = ViewBindings.findChildViewById(rootView, id);
      if (switcher == null) {
        break missingId;
      }

      return new ModeSettingsAutomationItemBinding((LinearLayout) rootView, icon, title, description, switcher);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
