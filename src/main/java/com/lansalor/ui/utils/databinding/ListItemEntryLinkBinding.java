/*
 * Gives typed access to the six required views of the list_item_entry_link layout: an icon,
 * summary, text, underlined title, switch and widget frame. The inflate methods create the layout
 * and pass its root to bind, which finds each child by id in turn and builds the immutable
 * binding, or throws naming the first id it cannot find.
 */
package com.lansalor.ui.utils.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.ui.utils.R;
import com.lansalor.ui.view.ArloTextView;
import com.lansalor.ui.view.CustomSwitch;

public final class ListItemEntryLinkBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView listItemEntryIcon;

  @NonNull
  public final ArloTextView listItemEntrySummary;

  @NonNull
  public final ArloTextView listItemEntryText;

  @NonNull
  public final ArloTextView listItemEntryTitleUnderlined;

  @NonNull
  public final CustomSwitch listItemSwitch;

  @NonNull
  public final LinearLayout listItemWidgetFrame;

  /**
   * Private, so instances exist only after bind has found all six views.
   */
  private ListItemEntryLinkBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView listItemEntryIcon, @NonNull ArloTextView listItemEntrySummary,
      @NonNull ArloTextView listItemEntryText,
      @NonNull ArloTextView listItemEntryTitleUnderlined, @NonNull CustomSwitch listItemSwitch,
      @NonNull LinearLayout listItemWidgetFrame) {
    this.rootView = rootView;
    this.listItemEntryIcon = listItemEntryIcon;
    this.listItemEntrySummary = listItemEntrySummary;
    this.listItemEntryText = listItemEntryText;
    this.listItemEntryTitleUnderlined = listItemEntryTitleUnderlined;
    this.listItemSwitch = listItemSwitch;
    this.listItemWidgetFrame = listItemWidgetFrame;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemEntryLinkBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout attributes are not turned into layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemEntryLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so the returned view is the row; a true
    // attachToParent then needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.list_item_entry_link, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemEntryLinkBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    // As in the other rows, id is set before each lookup so a break reports the first missing view
    // in this order; with no checkmark or progress bar, this row checks only these six ids.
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

      id = R.id.list_item_entry_title_underlined;
      ArloTextView listItemEntryTitleUnderlined = ViewBindings.findChildViewById(rootView, id);
      if (listItemEntryTitleUnderlined == null) {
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

      // Reached only when every lookup succeeded; the cast requires the root to be a LinearLayout
      // and throws ClassCastException otherwise.
      return new ListItemEntryLinkBinding((LinearLayout) rootView, listItemEntryIcon,
          listItemEntrySummary, listItemEntryText, listItemEntryTitleUnderlined, listItemSwitch,
          listItemWidgetFrame);
    }
    // Converts the id to its package:type/entry name for the message, e.g. one ending in
    // id/list_item_entry_title_underlined when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
