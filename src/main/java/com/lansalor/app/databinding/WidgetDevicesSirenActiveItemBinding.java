/*
 * Binds a list-row layout with a RelativeLayout root that holds a title text and a switch. Both
 * inflate overloads hand the inflated root to bind, which looks up the two children in order,
 * fails on the first one not found, and otherwise casts the root and builds the binding. Nothing
 * is stored beyond the three final references.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloTextView;
import com.lansalor.ui.view.CustomSwitch;

public final class WidgetDevicesSirenActiveItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ArloTextView listItemEntryTitle;

  @NonNull
  public final CustomSwitch listItemSwitch;

  private WidgetDevicesSirenActiveItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ArloTextView listItemEntryTitle, @NonNull CustomSwitch listItemSwitch) {
    this.rootView = rootView;
    this.listItemEntryTitle = listItemEntryTitle;
    this.listItemSwitch = listItemSwitch;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetDevicesSirenActiveItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no container, so the row's root gets no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetDevicesSirenActiveItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The optional parent only informs layout params during inflation. addView then attaches the
    // row, which fails if attachToParent is true while parent is null.
    View root = inflater.inflate(R.layout.widget_devices_siren_active_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetDevicesSirenActiveItemBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.list_item_entry_title;
      ArloTextView listItemEntryTitle = ViewBindings.findChildViewById(rootView, id);
      if (listItemEntryTitle == null) {
        break missingId;
      }

      id = R.id.list_item_switch;
      CustomSwitch listItemSwitch = ViewBindings.findChildViewById(rootView, id);
      if (listItemSwitch == null) {
        break missingId;
      }

      // Runs only when both children exist. A root that is not a RelativeLayout throws
      // ClassCastException here.
      return new WidgetDevicesSirenActiveItemBinding((RelativeLayout) rootView, listItemEntryTitle,
          listItemSwitch);
    }
    // Names the lookup that failed. For example, if the title is present but list_item_switch is
    // not, the message names the resource ending in id/list_item_switch.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
