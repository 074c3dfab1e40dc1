/*
 * Binds the list_item_entry_right_justified layout. inflate() creates the view tree, optionally
 * attaches it to a parent, and passes the root to bind(). bind() resolves six required children by
 * ID and stores them with the root in final fields, so callers reach the icon, text views, switch
 * and widget frame directly without further lookups. A missing child stops binding with a
 * NullPointerException naming the first absent ID.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloTextView;
import com.lansalor.ui.view.CustomSwitch;

public final class ListItemEntryRightJustifiedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView listItemEntryIcon;

  @NonNull
  public final ArloTextView listItemEntrySummary;

  @NonNull
  public final ArloTextView listItemEntryText;

  @NonNull
  public final ArloTextView listItemEntryTitle;

  @NonNull
  public final CustomSwitch listItemSwitch;

  @NonNull
  public final LinearLayout listItemWidgetFrame;

  private ListItemEntryRightJustifiedBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView listItemEntryIcon, @NonNull ArloTextView listItemEntrySummary,
      @NonNull ArloTextView listItemEntryText, @NonNull ArloTextView listItemEntryTitle,
      @NonNull CustomSwitch listItemSwitch, @NonNull LinearLayout listItemWidgetFrame) {
    this.rootView = rootView;
    this.listItemEntryIcon = listItemEntryIcon;
    this.listItemEntrySummary = listItemEntrySummary;
    this.listItemEntryText = listItemEntryText;
    this.listItemEntryTitle = listItemEntryTitle;
    this.listItemSwitch = listItemSwitch;
    this.listItemWidgetFrame = listItemWidgetFrame;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemEntryRightJustifiedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemEntryRightJustifiedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater derive layout params from it while
    // still returning the layout's root. Attachment happens only below, and parent must then be
    // non-null, since addView on null would throw.
    View root = inflater.inflate(R.layout.list_item_entry_right_justified, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemEntryRightJustifiedBinding bind(@NonNull View rootView) {
    // Updated before every lookup so the failure path reports which view was absent; lookups run
    // top to bottom and the first missing one wins.
    int id;
    missingId: {
      id = R.id.list_item_entry_icon;
      ImageView listItemEntryIcon = ViewBindings.findChildViewById(rootView, id);
      if (listItemEntryIcon == null) {
        break missingId;
      }

      id = R.id.list_item_entry_summary;
      ArloTextView listItemEntrySummary = ViewBindings.findChildViewById(rootView, id);
      if (listItemEntrySummary == null) {
        break missingId;
      }

      id = R.id.list_item_entry_text;
      ArloTextView listItemEntryText = ViewBindings.findChildViewById(rootView, id);
      if (listItemEntryText == null) {
        break missingId;
      }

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

      id = R.id.list_item_widget_frame;
      LinearLayout listItemWidgetFrame = ViewBindings.findChildViewById(rootView, id);
      if (listItemWidgetFrame == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; any other root type throws
      // ClassCastException here, after all lookups passed.
      return new ListItemEntryRightJustifiedBinding((LinearLayout) rootView, listItemEntryIcon,
          listItemEntrySummary, listItemEntryText, listItemEntryTitle, listItemSwitch,
          listItemWidgetFrame);
    }
    // Resolves the numeric ID to its resource name for the message; an ID unknown to these
    // resources makes getResourceName throw instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
