/*
 * Wraps the list_item_entry_left_check_edit layout in a typed holder. inflate() builds the view
 * tree from the layout resource, optionally attaches it to a parent, and hands the root to bind().
 * bind() finds each required child by ID and passes them all to the private constructor, so the
 * final fields refer to views already in the tree and reading them does no further lookups. The
 * root also serves as includedListItemEntry, and the checkmark child is wrapped in its own nested
 * binding. Any child this class looks up that cannot be found aborts binding with an exception
 * naming that view's ID.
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
import com.lansalor.ui.utils.databinding.ViewCheckmarkListItemEntryBinding;
import com.lansalor.ui.view.ArloTextView;
import com.lansalor.ui.view.CustomSwitch;

public final class ListItemEntryLeftCheckEditBinding implements ViewBinding {
  /**
   * Same object as includedListItemEntry; exposed through getRoot().
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView editPencil;

  @NonNull
  public final LinearLayout includedListItemEntry;

  /**
   * A nested binding for an included layout rather than a view; its fields reach the checkmark's
   * own children.
   */
  @NonNull
  public final ViewCheckmarkListItemEntryBinding listItemCheckmark;

  @NonNull
  public final ImageView listItemEntryIcon;

  @NonNull
  public final ArloTextView listItemEntrySummary;

  @NonNull
  public final ImageView listItemEntrySupportIcon;

  @NonNull
  public final ArloTextView listItemEntryText;

  @NonNull
  public final ArloTextView listItemEntryTitle;

  @NonNull
  public final ImageView listItemImageNext;

  @NonNull
  public final CustomSwitch listItemSwitch;

  @NonNull
  public final LinearLayout listItemWidgetFrame;

  @NonNull
  public final LinearLayout modeItemPencilLayout;

  private ListItemEntryLeftCheckEditBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView editPencil, @NonNull LinearLayout includedListItemEntry,
      @NonNull ViewCheckmarkListItemEntryBinding listItemCheckmark,
      @NonNull ImageView listItemEntryIcon, @NonNull ArloTextView listItemEntrySummary,
      @NonNull ImageView listItemEntrySupportIcon, @NonNull ArloTextView listItemEntryText,
      @NonNull ArloTextView listItemEntryTitle, @NonNull ImageView listItemImageNext,
      @NonNull CustomSwitch listItemSwitch, @NonNull LinearLayout listItemWidgetFrame,
      @NonNull LinearLayout modeItemPencilLayout) {
    this.rootView = rootView;
    this.editPencil = editPencil;
    this.includedListItemEntry = includedListItemEntry;
    this.listItemCheckmark = listItemCheckmark;
    this.listItemEntryIcon = listItemEntryIcon;
    this.listItemEntrySummary = listItemEntrySummary;
    this.listItemEntrySupportIcon = listItemEntrySupportIcon;
    this.listItemEntryText = listItemEntryText;
    this.listItemEntryTitle = listItemEntryTitle;
    this.listItemImageNext = listItemImageNext;
    this.listItemSwitch = listItemSwitch;
    this.listItemWidgetFrame = listItemWidgetFrame;
    this.modeItemPencilLayout = modeItemPencilLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemEntryLeftCheckEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemEntryLeftCheckEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false, so it returns the layout's root rather than parent, while
    // parent still shapes the root's layout params; attaching is done explicitly below.
    View root = inflater.inflate(R.layout.list_item_entry_left_check_edit, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemEntryLeftCheckEditBinding bind(@NonNull View rootView) {
    // Holds the ID being looked up, so a break out of the labelled block leaves the error below
    // naming the exact missing view. Lookups run in this fixed order and the first absent one
    // wins: if both the pencil and the switch were missing, only the pencil's ID is reported.
    int id;
    missingId: {
      id = R.id.editPencil;
      ImageView editPencil = ViewBindings.findChildViewById(rootView, id);
      if (editPencil == null) {
        break missingId;
      }

      // No lookup here: the root is cast and reused, so a root that is not a LinearLayout throws
      // ClassCastException instead of the missing-view error.
      LinearLayout includedListItemEntry = (LinearLayout) rootView;

      id = R.id.list_item_checkmark;
      View listItemCheckmark = ViewBindings.findChildViewById(rootView, id);
      if (listItemCheckmark == null) {
        break missingId;
      }
      // The found child is treated as the root of the included checkmark layout and bound by that
      // layout's own binding, so its own missing children would throw from there.
      ViewCheckmarkListItemEntryBinding binding_listItemCheckmark = ViewCheckmarkListItemEntryBinding.bind(listItemCheckmark);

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

      id = R.id.list_item_entry_support_icon;
      ImageView listItemEntrySupportIcon = ViewBindings.findChildViewById(rootView, id);
      if (listItemEntrySupportIcon == null) {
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

      id = R.id.list_item_image_next;
      ImageView listItemImageNext = ViewBindings.findChildViewById(rootView, id);
      if (listItemImageNext == null) {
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

      id = R.id.mode_item_pencil_layout;
      LinearLayout modeItemPencilLayout = ViewBindings.findChildViewById(rootView, id);
      if (modeItemPencilLayout == null) {
        break missingId;
      }

      // Reached only after all eleven lookups succeeded, so no argument is null.
      return new ListItemEntryLeftCheckEditBinding((LinearLayout) rootView, editPencil,
          includedListItemEntry, binding_listItemCheckmark, listItemEntryIcon, listItemEntrySummary,
          listItemEntrySupportIcon, listItemEntryText, listItemEntryTitle, listItemImageNext,
          listItemSwitch, listItemWidgetFrame, modeItemPencilLayout);
    }
    // getResourceName maps the numeric ID to its full resource name for the message, and throws
    // Resources.NotFoundException for an ID these resources don't hold.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
