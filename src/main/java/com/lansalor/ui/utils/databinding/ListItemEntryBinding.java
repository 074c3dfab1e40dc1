/*
 * Gives typed access to the views of the list_item_entry layout, a row with a title, text,
 * summary, description, several icons, a switch, a progress bar and a checkmark. The inflate
 * methods create the layout and send its root to bind. bind looks up each required child in a
 * fixed order, binds the checkmark child as its own nested binding, then builds the immutable
 * object through the private constructor. If any view is absent, bind throws a
 * NullPointerException naming the first missing id instead of returning.
 */
package com.lansalor.ui.utils.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.ui.utils.R;
import com.lansalor.ui.view.ArloTextView;
import com.lansalor.ui.view.CustomSwitch;

public final class ListItemEntryBinding implements ViewBinding {
  /**
   * Private root, reachable only through getRoot; it is the LinearLayout cast from the view passed
   * to bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView editPencil;

  @NonNull
  public final ProgressBar entryItemProgressBar;

  /**
   * Holds the nested binding for list_item_checkmark, so the checkmark's children are read through
   * it rather than looked up again.
   */
  @NonNull
  public final ViewCheckmarkListItemEntryBinding listItemCheckmark;

  @NonNull
  public final ArloTextView listItemEntryDescription;

  @NonNull
  public final ImageView listItemEntryIcon;

  @NonNull
  public final ImageView listItemEntryRightIcon;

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

  /**
   * A LinearLayout found by its main_content_wrapper id; unlike the alert graphic row, this row
   * has this container, a description and a right icon, and has no caution icon or seek bar.
   */
  @NonNull
  public final LinearLayout mainContentWrapper;

  @NonNull
  public final LinearLayout modeItemPencilLayout;

  @NonNull
  public final ImageView paddingHolder;

  /**
   * Reached only from bind after every lookup succeeded; it performs no checks of its own.
   */
  private ListItemEntryBinding(@NonNull LinearLayout rootView, @NonNull ImageView editPencil,
      @NonNull ProgressBar entryItemProgressBar,
      @NonNull ViewCheckmarkListItemEntryBinding listItemCheckmark,
      @NonNull ArloTextView listItemEntryDescription, @NonNull ImageView listItemEntryIcon,
      @NonNull ImageView listItemEntryRightIcon, @NonNull ArloTextView listItemEntrySummary,
      @NonNull ImageView listItemEntrySupportIcon, @NonNull ArloTextView listItemEntryText,
      @NonNull ArloTextView listItemEntryTitle, @NonNull ImageView listItemImageNext,
      @NonNull CustomSwitch listItemSwitch, @NonNull LinearLayout listItemWidgetFrame,
      @NonNull LinearLayout listItemWidgetFrameBottom, @NonNull LinearLayout mainContentWrapper,
      @NonNull LinearLayout modeItemPencilLayout, @NonNull ImageView paddingHolder) {
    this.rootView = rootView;
    this.editPencil = editPencil;
    this.entryItemProgressBar = entryItemProgressBar;
    this.listItemCheckmark = listItemCheckmark;
    this.listItemEntryDescription = listItemEntryDescription;
    this.listItemEntryIcon = listItemEntryIcon;
    this.listItemEntryRightIcon = listItemEntryRightIcon;
    this.listItemEntrySummary = listItemEntrySummary;
    this.listItemEntrySupportIcon = listItemEntrySupportIcon;
    this.listItemEntryText = listItemEntryText;
    this.listItemEntryTitle = listItemEntryTitle;
    this.listItemImageNext = listItemImageNext;
    this.listItemSwitch = listItemSwitch;
    this.listItemWidgetFrame = listItemWidgetFrame;
    this.listItemWidgetFrameBottom = listItemWidgetFrameBottom;
    this.mainContentWrapper = mainContentWrapper;
    this.modeItemPencilLayout = modeItemPencilLayout;
    this.paddingHolder = paddingHolder;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemEntryBinding inflate(@NonNull LayoutInflater inflater) {
    // Short form with no parent and no attachment; the root's layout attributes are not applied as
    // layout parameters in this case.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the root's layout attributes become parameters for it, while
    // attachToRoot stays false so the row, not the parent, is returned.
    View root = inflater.inflate(R.layout.list_item_entry, parent, false);
    // Attaching is done here by hand, so a true attachToParent with a null parent fails at
    // addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemEntryBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    // Lookups run in the order below and each sets id first; the first null breaks out with that
    // id, so if both description and padding_holder were missing, only list_item_entry_description
    // would be reported.
    missingId: {
      id = R.id.editPencil;
      ImageView editPencil = ViewBindings.findChildViewById(rootView, id);
      if (editPencil == null) {
        break missingId;
      }

      id = R.id.entry_item_progress_bar;
      ProgressBar entryItemProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (entryItemProgressBar == null) {
        break missingId;
      }

      id = R.id.list_item_checkmark;
      View listItemCheckmark = ViewBindings.findChildViewById(rootView, id);
      if (listItemCheckmark == null) {
        break missingId;
      }
      // Wrapping the checkmark happens before the description lookup, so errors from the nested
      // bind come before checks on the remaining ids.
      ViewCheckmarkListItemEntryBinding binding_listItemCheckmark = ViewCheckmarkListItemEntryBinding.bind(listItemCheckmark);

      id = R.id.list_item_entry_description;
      ArloTextView listItemEntryDescription = ViewBindings.findChildViewById(rootView, id);
      if (listItemEntryDescription == null) {
        break missingId;
      }

      id = R.id.list_item_entry_icon;
      ImageView listItemEntryIcon = ViewBindings.findChildViewById(rootView, id);
      if (listItemEntryIcon == null) {
        break missingId;
      }

      id = R.id.list_item_entry_right_icon;
      ImageView listItemEntryRightIcon = ViewBindings.findChildViewById(rootView, id);
      if (listItemEntryRightIcon == null) {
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

      id = R.id.main_content_wrapper;
      LinearLayout mainContentWrapper = ViewBindings.findChildViewById(rootView, id);
      if (mainContentWrapper == null) {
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

      // All lookups have succeeded here; the cast assumes the inflated root is a LinearLayout and
      // throws ClassCastException if it is not.
      return new ListItemEntryBinding((LinearLayout) rootView, editPencil, entryItemProgressBar,
          binding_listItemCheckmark, listItemEntryDescription, listItemEntryIcon,
          listItemEntryRightIcon, listItemEntrySummary, listItemEntrySupportIcon, listItemEntryText,
          listItemEntryTitle, listItemImageNext, listItemSwitch, listItemWidgetFrame,
          listItemWidgetFrameBottom, mainContentWrapper, modeItemPencilLayout, paddingHolder);
    }
    // getResourceName gives the id's full name, package:type/entry, which is appended to the
    // message so the missing view can be identified, e.g. one ending in id/main_content_wrapper.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
