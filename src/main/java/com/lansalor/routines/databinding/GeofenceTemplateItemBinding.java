/*
 * Binds a geofence_template_item row: a LinearLayout root with a mode icon, a title, description
 * text and an add button, each exposed as a final field. The inflate overloads create the row and
 * hand it to bind. bind looks up the four children in a fixed order and either returns a fully
 * populated binding or throws, naming the first child it could not find.
 */
package com.lansalor.routines.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.routines.R;

/**
 * Binding for geofence_template_item.
 */
public final class GeofenceTemplateItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView modeIcon;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView description;

  @NonNull
  public final Button add;

  private GeofenceTemplateItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView modeIcon, @NonNull TextView title, @NonNull TextView description, @NonNull Button add) {
    this.rootView = rootView;
    this.modeIcon = modeIcon;
    this.title = title;
    this.description = description;
    this.add = add;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GeofenceTemplateItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GeofenceTemplateItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is built against parent only for its layout params and is not attached by the
    // inflater. Attaching happens below only on request, and then parent must not be null.
    View root = inflater.inflate(R.layout.geofence_template_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GeofenceTemplateItemBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so on failure it holds the first missing id in the
    // order mode_icon, title, description, add; with mode_icon present and title absent, the
    // message names title even if add is also missing.
    missingId: {
      id = R.id.mode_icon;
      ImageView modeIcon = ViewBindings.findChildViewById(rootView, id);
      if (modeIcon == null) {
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

      id = R.id.add;
      Button add = ViewBindings.findChildViewById(rootView, id);
      if (add == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a LinearLayout; the child lookups
      // above do not check the root's type.
      return new GeofenceTemplateItemBinding((LinearLayout) rootView, modeIcon, title, description, add);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
