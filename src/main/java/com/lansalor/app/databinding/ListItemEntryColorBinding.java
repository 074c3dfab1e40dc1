/*
 * Exposes the views of the list_item_entry_color layout, whose root is a LinearLayout, as final
 * fields. These are image and text views for the entry, a CustomSwitch, two inner LinearLayouts,
 * the root again under a second name, and a nested ViewCheckmarkListItemEntryBinding for a
 * checkmark view. Callers inflate the layout or pass an existing root to bind. bind looks up each
 * child by id, wraps the checkmark view in its own binding and then constructs the object. A
 * failed lookup stops the process and throws NullPointerException with the missing view's resource
 * name.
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

public final class ListItemEntryColorBinding implements ViewBinding {
  /**
   * Private root returned by getRoot; it is the same object as includedListItemEntry.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView editPencil;

  /**
   * Holds the root itself, not a separate child; bind sets it from the root cast, so it needs no
   * id lookup.
   */
  @NonNull
  public final LinearLayout includedListItemEntry;

  /**
   * A binding rather than a view: its own fields reach into the checkmark subtree found under
   * list_item_checkmark.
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

  private ListItemEntryColorBinding(@NonNull LinearLayout rootView, @NonNull ImageView editPencil,
      @NonNull LinearLayout includedListItemEntry,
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
  public static ListItemEntryColorBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, so the root comes back detached and without
    // params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemEntryColorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only guides creation of layout params; attaching is done by the explicit addView
    // below when requested.
    View root = inflater.inflate(R.layout.list_item_entry_color, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemEntryColorBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // Any failed lookup breaks out to the error path with id set to that lookup; full success
    // returns from inside the block.
    missingId: {
      id = R.id.editPencil;
      ImageView editPencil = ViewBindings.findChildViewById(rootView, id);
      if (editPencil == null) {
        break missingId;
      }

      // Taken from the root itself and never null, so this step cannot break out. A root that is
      // not a LinearLayout fails here with ClassCastException before any later lookup runs.
      LinearLayout includedListItemEntry = (LinearLayout) rootView;

      id = R.id.list_item_checkmark;
      // Looked up as a plain View because it serves only as the starting view for the nested
      // binding below.
      View listItemCheckmark = ViewBindings.findChildViewById(rootView, id);
      if (listItemCheckmark == null) {
        break missingId;
      }
      // The nested bind runs before the remaining lookups, so any exception it throws leaves this
      // method directly and bypasses the missing-id report below.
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

      // Last lookup, so a missing pencil layout is reported only when every earlier view,
      // including the checkmark binding, succeeded.
      id = R.id.mode_item_pencil_layout;
      LinearLayout modeItemPencilLayout = ViewBindings.findChildViewById(rootView, id);
      if (modeItemPencilLayout == null) {
        break missingId;
      }

      // The root cast here repeats the one used for includedListItemEntry, so both fields
      // reference one LinearLayout.
      return new ListItemEntryColorBinding((LinearLayout) rootView, editPencil,
          includedListItemEntry, binding_listItemCheckmark, listItemEntryIcon, listItemEntrySummary,
          listItemEntrySupportIcon, listItemEntryText, listItemEntryTitle, listItemImageNext,
          listItemSwitch, listItemWidgetFrame, modeItemPencilLayout);
    }
    // Example: with editPencil present but list_item_checkmark absent, id holds the checkmark id
    // and the message names it, and the nested bind is never called.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
