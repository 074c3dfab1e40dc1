/*
 * Binds a mode_card_adapter_item card: a LinearLayout holding an icon and four TextViews for
 * title, label, description and bottom description. Every inflation goes through bind, which
 * checks all five children before it constructs anything, so no field of a returned binding is
 * null. A layout lacking any of them yields a NullPointerException instead of a partial binding.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.routines.R;

/**
 * Binding for mode_card_adapter_item.
 */
public final class ModeCardAdapterItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView label;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView bottomDescription;

  private ModeCardAdapterItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView icon, @NonNull TextView title, @NonNull TextView label, @NonNull TextView description, @NonNull TextView bottomDescription) {
    this.rootView = rootView;
    this.icon = icon;
    this.title = title;
    this.label = label;
    this.description = description;
    this.bottomDescription = bottomDescription;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ModeCardAdapterItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModeCardAdapterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; the addView below requires a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.mode_card_adapter_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModeCardAdapterItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run icon, title, label, description, bottom_description; the first null breaks out
    // with id still set to it, so only one view is reported even when several are missing.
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

      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.bottom_description;
      TextView bottomDescription = ViewBindings.findChildViewById(rootView, id);
      if (bottomDescription == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order; swapping two TextView arguments
      // would still compile but bind the wrong views to the fields.
      return new ModeCardAdapterItemBinding((LinearLayout) rootView, icon, title, label, description, bottomDescription);
    }
    // getResourceName yields the qualified package:type/entry name for id, so the message
    // identifies the layout child rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
