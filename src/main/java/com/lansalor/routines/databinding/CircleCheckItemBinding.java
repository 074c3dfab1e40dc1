/*
 * Gives typed access to the check box, icon and description of one circle check item. inflate
 * builds the layout and passes it to bind, which finds the three children by id in that order and
 * casts the root to LinearLayout. The first id that is not found ends in a NullPointerException
 * naming it.
 */
package com.lansalor.routines.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.routines.R;

/**
 * Binding for circle_check_item.
 */
public final class CircleCheckItemBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the inflated root view itself, cast by bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView description;

  private CircleCheckItemBinding(@NonNull LinearLayout rootView, @NonNull CheckBox checkBox, @NonNull ImageView icon, @NonNull TextView description) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.icon = icon;
    this.description = description;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CircleCheckItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the new root stays detached and its layout parameters are not applied
    // against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CircleCheckItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added afterwards only on request; attachToParent true with a null
    // parent throws at addView.
    View root = inflater.inflate(R.layout.circle_check_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CircleCheckItemBinding bind(@NonNull View rootView) {
    // Set before each lookup so that the error after a break reports the id that failed.
    int id;
    missingId: {
      id = R.id.checkBox;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      return new CircleCheckItemBinding((LinearLayout) rootView, checkBox, icon, description);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
