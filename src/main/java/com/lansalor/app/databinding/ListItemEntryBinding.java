/*
 * Holds direct references to the views of the list_item_entry layout: the LinearLayout root,
 * sixteen child views and one nested checkmark binding, all in final fields. Both inflate
 * overloads funnel into bind, which walks the ids in a fixed order, wraps the checkmark in its own
 * binding, and only then calls the private constructor. The first id that cannot be found aborts
 * the walk and is reported by resource name in a NullPointerException, so no partly filled binding
 * is ever returned.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lansalor.app.R;
import com.lansalor.ui.view.CustomSwitch;
import com.lansalor.app.widget.ArloTextView;

public final class ListItemEntryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView editPencil;

  @NonNull
  public final ProgressBar entryItemProgressBar;

  /**
   * Kept as a binding object rather than a view, so the checkmark's inner views are reached
   * through its fields.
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

  @NonNull
  public final LinearLayout mainContentWrapper;

  @NonNull
  public final LinearLayout modeItemPencilLayout;

  @NonNull
  public final ImageView paddingHolder;

  /**
   * Only bind calls this, and only once every lookup has returned a view, so no argument is null.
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

  /**
   * Returns the same LinearLayout that bind cast and stored, typed narrower than ViewBinding
   * requires.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for inflating with no parent; the returned root is detached and the caller places it.
   */
  @NonNull
  public static ListItemEntryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is passed with attach false, so the inflater can size LayoutParams for it without
   * adding the view; addView then runs only when attachToParent is true. A null parent with
   * attachToParent true throws on addView.
   */
  @NonNull
  public static ListItemEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_item_entry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemEntryBinding bind(@NonNull View rootView) {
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

      // Looked up as a plain View since only its presence matters here; its inner views are
      // handled by the nested binding.
      id = R.id.list_item_checkmark;
      View listItemCheckmark = rootView.findViewById(id);
      if (listItemCheckmark == null) {
        break missingId;
      }
      // Runs only after the null check above, so the nested bind always receives a view.
      ViewCheckmarkListItemEntryBinding binding_listItemCheckmark = ViewCheckmarkListItemEntryBinding.bind(listItemCheckmark);

      id = R.id.list_item_entry_description;
      ArloTextView listItemEntryDescription = rootView.findViewById(id);
      if (listItemEntryDescription == null) {
        break missingId;
      }

      id = R.id.list_item_entry_icon;
      ImageView listItemEntryIcon = rootView.findViewById(id);
      if (listItemEntryIcon == null) {
        break missingId;
      }

      id = R.id.list_item_entry_right_icon;
      ImageView listItemEntryRightIcon = rootView.findViewById(id);
      if (listItemEntryRightIcon == null) {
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

      // Every id in this block is required; none of the fields is left nullable, so a layout
      // without any one of them cannot be bound.
      id = R.id.main_content_wrapper;
      LinearLayout mainContentWrapper = rootView.findViewById(id);
      if (mainContentWrapper == null) {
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

      // The root is cast without a prior check, so a non-LinearLayout root throws
      // ClassCastException even after every lookup succeeds.
      return new ListItemEntryBinding((LinearLayout) rootView, editPencil, entryItemProgressBar,
          binding_listItemCheckmark, listItemEntryDescription, listItemEntryIcon,
          listItemEntryRightIcon, listItemEntrySummary, listItemEntrySupportIcon, listItemEntryText,
          listItemEntryTitle, listItemImageNext, listItemSwitch, listItemWidgetFrame,
          listItemWidgetFrameBottom, mainContentWrapper, modeItemPencilLayout, paddingHolder);
    }
    // Only reachable by a break, so id holds the failed lookup's resource id, which
    // getResourceName turns into the package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure appears as an unchecked exception at bind time, naming the layout id that was
    // not found.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
