/*
 * Holds direct references to the views of the list_item_entry_alert_graphic layout, so callers
 * reach the seekbar row, switch, icons and text views without searching the tree again. Both
 * inflate overloads end in bind, which resolves eighteen child views and one nested checkmark
 * binding in a fixed order, then calls the private constructor. A missing id stops the search at
 * once and surfaces as a NullPointerException naming that id, so a binding is either complete or
 * never created. Every field is final and set once at construction.
 */
package com.lansalor.app.databinding;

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

import com.lansalor.app.R;
import com.lansalor.ui.view.CustomSwitch;
import com.lansalor.app.widget.ArloTextView;

public final class ListItemEntryAlertGraphicBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView editPencil;

  @NonNull
  public final ProgressBar entryItemProgressBar;

  @NonNull
  public final ImageView ivCautionIcon;

  /**
   * Held as a nested binding rather than a raw view, so the checkmark's own children are reached
   * through this object's fields.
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
   * Only bind calls this, after every lookup has succeeded, so each argument is non-null by the
   * time it is stored.
   */
  private ListItemEntryAlertGraphicBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView editPencil, @NonNull ProgressBar entryItemProgressBar,
      @NonNull ImageView ivCautionIcon, @NonNull ViewCheckmarkListItemEntryBinding listItemCheckmark,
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

  /**
   * Narrows ViewBinding's View return type to LinearLayout, matching the cast made in bind.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates detached, with no parent; the caller adds the returned root to a container itself.
   */
  @NonNull
  public static ListItemEntryAlertGraphicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing the parent lets the inflater build LayoutParams suited to it while still not
   * attaching; the manual addView then attaches only on request. With attachToParent true, a null
   * parent fails on the addView call before bind runs.
   */
  @NonNull
  public static ListItemEntryAlertGraphicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_item_entry_alert_graphic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemEntryAlertGraphicBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.editPencil;
      ImageView editPencil = rootView.findViewById(id);
      if (editPencil == null) {
        break missingId;
      }

      id = R.id.entry_item_progress_bar;
      ProgressBar entryItemProgressBar = rootView.findViewById(id);
      if (entryItemProgressBar == null) {
        break missingId;
      }

      id = R.id.ivCautionIcon;
      ImageView ivCautionIcon = rootView.findViewById(id);
      if (ivCautionIcon == null) {
        break missingId;
      }

      // The included checkmark is fetched as a plain View because only its presence is checked
      // here; the nested binding's bind then takes that view as its root.
      id = R.id.list_item_checkmark;
      View listItemCheckmark = rootView.findViewById(id);
      if (listItemCheckmark == null) {
        break missingId;
      }
      // Wrapping happens only after the null check, so the nested bind is never handed null.
      ViewCheckmarkListItemEntryBinding binding_listItemCheckmark = ViewCheckmarkListItemEntryBinding.bind(listItemCheckmark);

      id = R.id.list_item_entry_icon;
      ImageView listItemEntryIcon = rootView.findViewById(id);
      if (listItemEntryIcon == null) {
        break missingId;
      }

      id = R.id.list_item_entry_seekbar;
      SeekBar listItemEntrySeekbar = rootView.findViewById(id);
      if (listItemEntrySeekbar == null) {
        break missingId;
      }

      id = R.id.list_item_entry_seekbar_container;
      LinearLayout listItemEntrySeekbarContainer = rootView.findViewById(id);
      if (listItemEntrySeekbarContainer == null) {
        break missingId;
      }

      id = R.id.list_item_entry_seekbar_value;
      ArloTextView listItemEntrySeekbarValue = rootView.findViewById(id);
      if (listItemEntrySeekbarValue == null) {
        break missingId;
      }

      id = R.id.list_item_entry_side_icon;
      ImageView listItemEntrySideIcon = rootView.findViewById(id);
      if (listItemEntrySideIcon == null) {
        break missingId;
      }

      id = R.id.list_item_entry_summary;
      ArloTextView listItemEntrySummary = rootView.findViewById(id);
      if (listItemEntrySummary == null) {
        break missingId;
      }

      id = R.id.list_item_entry_support_icon;
      ImageView listItemEntrySupportIcon = rootView.findViewById(id);
      if (listItemEntrySupportIcon == null) {
        break missingId;
      }

      id = R.id.list_item_entry_text;
      ArloTextView listItemEntryText = rootView.findViewById(id);
      if (listItemEntryText == null) {
        break missingId;
      }

      id = R.id.list_item_entry_title;
      ArloTextView listItemEntryTitle = rootView.findViewById(id);
      if (listItemEntryTitle == null) {
        break missingId;
      }

      id = R.id.list_item_image_next;
      ImageView listItemImageNext = rootView.findViewById(id);
      if (listItemImageNext == null) {
        break missingId;
      }

      id = R.id.list_item_switch;
      CustomSwitch listItemSwitch = rootView.findViewById(id);
      if (listItemSwitch == null) {
        break missingId;
      }

      id = R.id.list_item_widget_frame;
      LinearLayout listItemWidgetFrame = rootView.findViewById(id);
      if (listItemWidgetFrame == null) {
        break missingId;
      }

      id = R.id.list_item_widget_frame_bottom;
      LinearLayout listItemWidgetFrameBottom = rootView.findViewById(id);
      if (listItemWidgetFrameBottom == null) {
        break missingId;
      }

      id = R.id.mode_item_pencil_layout;
      LinearLayout modeItemPencilLayout = rootView.findViewById(id);
      if (modeItemPencilLayout == null) {
        break missingId;
      }

      id = R.id.padding_holder;
      ImageView paddingHolder = rootView.findViewById(id);
      if (paddingHolder == null) {
        break missingId;
      }

      // The cast is not checked beforehand: a rootView that is not a LinearLayout passes every
      // lookup and then throws ClassCastException.
      return new ListItemEntryAlertGraphicBinding((LinearLayout) rootView, editPencil,
          entryItemProgressBar, ivCautionIcon, binding_listItemCheckmark, listItemEntryIcon,
          listItemEntrySeekbar, listItemEntrySeekbarContainer, listItemEntrySeekbarValue,
          listItemEntrySideIcon, listItemEntrySummary, listItemEntrySupportIcon, listItemEntryText,
          listItemEntryTitle, listItemImageNext, listItemSwitch, listItemWidgetFrame,
          listItemWidgetFrameBottom, modeItemPencilLayout, paddingHolder);
    }
    // Reached only through a break, with id still holding the resource id of the failed lookup;
    // getResourceName turns it into the package:type/entry form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view shows up as an unchecked exception at bind time rather than as a null field
    // found later.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
