/*
 * Gives typed access to the views of the Ux4 list-entry layout: icons, text views, a progress bar,
 * a CustomSwitch, several LinearLayout containers and two included checkmarks. inflate produces
 * the layout root and always passes it to bind. bind checks eighteen child ids one after another
 * and builds a nested ViewCheckmarkListItemEntryBinding for each checkmark. Only if every check
 * passes does bind call the private constructor. Otherwise it throws, naming the first id that was
 * not found, so a returned binding never has a null field.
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

public final class ListItemEntryUx4Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView editPencil;

  @NonNull
  public final ProgressBar entryItemProgressBar;

  /**
   * Both checkmark fields share one nested binding type and differ only in the id they are built
   * from. Swapping list_item_checkmark_end and list_item_checkmark_start in bind would swap them
   * with no type error to catch it.
   */
  @NonNull
  public final ViewCheckmarkListItemEntryBinding listItemCheckmarkEnd;

  @NonNull
  public final ViewCheckmarkListItemEntryBinding listItemCheckmarkStart;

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

  /**
   * This LinearLayout, like the three after it, comes from a child lookup, not from the root cast
   * used for rootView.
   */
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
   * The constructor is private, and its single caller passes values only after all eighteen
   * lookups have returned non-null.
   */
  private ListItemEntryUx4Binding(@NonNull LinearLayout rootView, @NonNull ImageView editPencil,
      @NonNull ProgressBar entryItemProgressBar,
      @NonNull ViewCheckmarkListItemEntryBinding listItemCheckmarkEnd,
      @NonNull ViewCheckmarkListItemEntryBinding listItemCheckmarkStart,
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
    this.listItemCheckmarkEnd = listItemCheckmarkEnd;
    this.listItemCheckmarkStart = listItemCheckmarkStart;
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
   * The root is returned as its concrete LinearLayout type, not as a plain View.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemEntryUx4Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemEntryUx4Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached so that the layout root is returned, and it is added to
    // parent only when asked. A null parent with attachToParent set to true fails at addView.
    View root = inflater.inflate(R.layout.list_item_entry_ux4, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemEntryUx4Binding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block; id then names the missing view.
    int id;
    missingId: {
      // id is overwritten before each lookup, so after a break it still holds the id of the first
      // view that was not found.
      id = R.id.editPencil;
      ImageView editPencil = ViewBindings.findChildViewById(rootView, id);
      if (editPencil == null) {
        break missingId;
      }

      id = R.id.entry_item_progress_bar;
      // When a view with this id exists but is not a ProgressBar, the generic result's cast throws
      // ClassCastException; it does not break out.
      ProgressBar entryItemProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (entryItemProgressBar == null) {
        break missingId;
      }

      id = R.id.list_item_checkmark_end;
      // The checkmark is taken as a plain View because only the nested binding built from it is
      // stored.
      View listItemCheckmarkEnd = ViewBindings.findChildViewById(rootView, id);
      if (listItemCheckmarkEnd == null) {
        break missingId;
      }
      // The end checkmark is bound before the start one is even looked up. If both are absent, the
      // message names list_item_checkmark_end.
      ViewCheckmarkListItemEntryBinding binding_listItemCheckmarkEnd = ViewCheckmarkListItemEntryBinding.bind(listItemCheckmarkEnd);

      id = R.id.list_item_checkmark_start;
      View listItemCheckmarkStart = ViewBindings.findChildViewById(rootView, id);
      if (listItemCheckmarkStart == null) {
        break missingId;
      }
      // This is built the same way as the end checkmark, from a separate view, so the two nested
      // bindings never share a root view.
      ViewCheckmarkListItemEntryBinding binding_listItemCheckmarkStart = ViewCheckmarkListItemEntryBinding.bind(listItemCheckmarkStart);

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
      // The switch must be the project's CustomSwitch class; a standard switch under this id fails
      // the implicit cast.
      CustomSwitch listItemSwitch = ViewBindings.findChildViewById(rootView, id);
      if (listItemSwitch == null) {
        break missingId;
      }

      id = R.id.list_item_widget_frame;
      // The two widget frames are looked up separately. Each must exist even if a given row uses
      // only one of them, or bind throws.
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

      // This is the last check, so a layout missing only padding_holder still runs all seventeen
      // earlier lookups and nested binds before it fails.
      id = R.id.padding_holder;
      ImageView paddingHolder = ViewBindings.findChildViewById(rootView, id);
      if (paddingHolder == null) {
        break missingId;
      }

      // The cast to LinearLayout happens only after every child is found, so a root of another
      // type surfaces as ClassCastException here and not as a missing-view message.
      return new ListItemEntryUx4Binding((LinearLayout) rootView, editPencil, entryItemProgressBar,
          binding_listItemCheckmarkEnd, binding_listItemCheckmarkStart, listItemEntryDescription,
          listItemEntryIcon, listItemEntryRightIcon, listItemEntrySummary, listItemEntrySupportIcon,
          listItemEntryText, listItemEntryTitle, listItemImageNext, listItemSwitch,
          listItemWidgetFrame, listItemWidgetFrameBottom, mainContentWrapper, modeItemPencilLayout,
          paddingHolder);
    }
    // This line is reached only by a break. getResourceName turns the remembered id into its
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
