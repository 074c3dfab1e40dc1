/*
 * Gives typed access to the views of the list_item_entry_alert_graphic layout. Both inflate
 * methods build the layout from resources and pass its root to bind. bind finds each required
 * child by id, wraps the checkmark child in its own ViewCheckmarkListItemEntryBinding, and hands
 * everything to the private constructor. A binding is returned only when every listed view is
 * found; otherwise bind throws with the name of the first missing id. Every reference is final and
 * set once, so the object never changes after bind returns.
 */
package com.lansalor.ui.utils.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.ui.utils.R;
import com.lansalor.ui.view.ArloTextView;
import com.lansalor.ui.view.CustomSwitch;

public final class ListItemEntryAlertGraphicBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; it is the same object bind received, cast to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView editPencil;

  @NonNull
  public final ProgressBar entryItemProgressBar;

  @NonNull
  public final ImageView ivCautionIcon;

  /**
   * A nested binding built from the list_item_checkmark child rather than a plain view, so the
   * checkmark's own children are reached through this object.
   */
  @NonNull
  public final ViewCheckmarkListItemEntryBinding listItemCheckmark;

  @NonNull
  public final ImageView listItemEntryIcon;

  @NonNull
  public final SeekBar listItemEntrySeekbar;

  @NonNull
  public final LinearLayout listItemEntrySeekbarContainer;

  @NonNull
  public final ArloTextView listItemEntrySeekbarValue;

  @NonNull
  public final ImageView listItemEntrySideIcon;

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
  public final LinearLayout listItemWidgetFrameBottom;

  @NonNull
  public final LinearLayout modeItemPencilLayout;

  @NonNull
  public final ImageView paddingHolder;

  /**
   * Private, so instances come only from bind, which has already checked that each view exists;
   * the constructor itself only stores the references.
   */
  private ListItemEntryAlertGraphicBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView editPencil, @NonNull ProgressBar entryItemProgressBar,
      @NonNull ImageView ivCautionIcon,
      @NonNull ViewCheckmarkListItemEntryBinding listItemCheckmark,
      @NonNull ImageView listItemEntryIcon, @NonNull SeekBar listItemEntrySeekbar,
      @NonNull LinearLayout listItemEntrySeekbarContainer,
      @NonNull ArloTextView listItemEntrySeekbarValue, @NonNull ImageView listItemEntrySideIcon,
      @NonNull ArloTextView listItemEntrySummary, @NonNull ImageView listItemEntrySupportIcon,
      @NonNull ArloTextView listItemEntryText, @NonNull ArloTextView listItemEntryTitle,
      @NonNull ImageView listItemImageNext, @NonNull CustomSwitch listItemSwitch,
      @NonNull LinearLayout listItemWidgetFrame, @NonNull LinearLayout listItemWidgetFrameBottom,
      @NonNull LinearLayout modeItemPencilLayout, @NonNull ImageView paddingHolder) {
    this.rootView = rootView;
    this.editPencil = editPencil;
    this.entryItemProgressBar = entryItemProgressBar;
    this.ivCautionIcon = ivCautionIcon;
    this.listItemCheckmark = listItemCheckmark;
    this.listItemEntryIcon = listItemEntryIcon;
    this.listItemEntrySeekbar = listItemEntrySeekbar;
    this.listItemEntrySeekbarContainer = listItemEntrySeekbarContainer;
    this.listItemEntrySeekbarValue = listItemEntrySeekbarValue;
    this.listItemEntrySideIcon = listItemEntrySideIcon;
    this.listItemEntrySummary = listItemEntrySummary;
    this.listItemEntrySupportIcon = listItemEntrySupportIcon;
    this.listItemEntryText = listItemEntryText;
    this.listItemEntryTitle = listItemEntryTitle;
    this.listItemImageNext = listItemImageNext;
    this.listItemSwitch = listItemSwitch;
    this.listItemWidgetFrame = listItemWidgetFrame;
    this.listItemWidgetFrameBottom = listItemWidgetFrameBottom;
    this.modeItemPencilLayout = modeItemPencilLayout;
    this.paddingHolder = paddingHolder;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the row root given to bind, which is the view a caller adds to a parent when inflate
    // did not attach it.
    return rootView;
  }

  @NonNull
  public static ListItemEntryAlertGraphicBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so layout attributes on the layout's root are not turned into
    // layout parameters; use the three-argument form when a parent is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemEntryAlertGraphicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the root's layout attributes become parameters for it, and
    // attachToRoot is false so the returned view is the row itself, not the parent.
    View root = inflater.inflate(R.layout.list_item_entry_alert_graphic, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing child throws even though the row may already sit in
    // the parent.
    return bind(root);
  }

  @NonNull
  public static ListItemEntryAlertGraphicBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    // id is set before each lookup, so a break leaves id naming the view that was not found and
    // skips all later lookups; if several are missing, only the first in this order is reported,
    // e.g. editPencil found but entry_item_progress_bar absent exits with id set to
    // R.id.entry_item_progress_bar.
    missingId: {
      id = R.id.editPencil;
      // findChildViewById searches the views beneath rootView and gives null when no view has this
      // id.
      ImageView editPencil = ViewBindings.findChildViewById(rootView, id);
      if (editPencil == null) {
        break missingId;
      }

      id = R.id.entry_item_progress_bar;
      ProgressBar entryItemProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (entryItemProgressBar == null) {
        break missingId;
      }

      id = R.id.ivCautionIcon;
      ImageView ivCautionIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivCautionIcon == null) {
        break missingId;
      }

      id = R.id.list_item_checkmark;
      View listItemCheckmark = ViewBindings.findChildViewById(rootView, id);
      if (listItemCheckmark == null) {
        break missingId;
      }
      // The nested bind runs here, before the remaining lookups, so a failure inside it surfaces
      // ahead of any check on later ids.
      ViewCheckmarkListItemEntryBinding binding_listItemCheckmark = ViewCheckmarkListItemEntryBinding.bind(listItemCheckmark);

      id = R.id.list_item_entry_icon;
      ImageView listItemEntryIcon = ViewBindings.findChildViewById(rootView, id);
      if (listItemEntryIcon == null) {
        break missingId;
      }

      id = R.id.list_item_entry_seekbar;
      SeekBar listItemEntrySeekbar = ViewBindings.findChildViewById(rootView, id);
      if (listItemEntrySeekbar == null) {
        break missingId;
      }

      id = R.id.list_item_entry_seekbar_container;
      LinearLayout listItemEntrySeekbarContainer = ViewBindings.findChildViewById(rootView, id);
      if (listItemEntrySeekbarContainer == null) {
        break missingId;
      }

      id = R.id.list_item_entry_seekbar_value;
      ArloTextView listItemEntrySeekbarValue = ViewBindings.findChildViewById(rootView, id);
      if (listItemEntrySeekbarValue == null) {
        break missingId;
      }

      id = R.id.list_item_entry_side_icon;
      ImageView listItemEntrySideIcon = ViewBindings.findChildViewById(rootView, id);
      if (listItemEntrySideIcon == null) {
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

      id = R.id.list_item_widget_frame_bottom;
      LinearLayout listItemWidgetFrameBottom = ViewBindings.findChildViewById(rootView, id);
      if (listItemWidgetFrameBottom == null) {
        break missingId;
      }

      id = R.id.mode_item_pencil_layout;
      LinearLayout modeItemPencilLayout = ViewBindings.findChildViewById(rootView, id);
      if (modeItemPencilLayout == null) {
        break missingId;
      }

      id = R.id.padding_holder;
      ImageView paddingHolder = ViewBindings.findChildViewById(rootView, id);
      if (paddingHolder == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded; the cast requires the layout root to be a
      // LinearLayout and throws ClassCastException otherwise.
      return new ListItemEntryAlertGraphicBinding((LinearLayout) rootView, editPencil,
          entryItemProgressBar, ivCautionIcon, binding_listItemCheckmark, listItemEntryIcon,
          listItemEntrySeekbar, listItemEntrySeekbarContainer, listItemEntrySeekbarValue,
          listItemEntrySideIcon, listItemEntrySummary, listItemEntrySupportIcon, listItemEntryText,
          listItemEntryTitle, listItemImageNext, listItemSwitch, listItemWidgetFrame,
          listItemWidgetFrameBottom, modeItemPencilLayout, paddingHolder);
    }
    // Turns the numeric id into its full resource name, in package:type/entry form, so the
    // progress bar case above reports a message ending in id/entry_item_progress_bar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
