/*
 * Gives typed access to the list_item_entry_link layout's LinearLayout root and its six child
 * views, with no nested bindings. Both inflate overloads lead to bind, which checks each id in
 * turn and either builds the binding or throws a NullPointerException naming the first id not
 * found.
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

import com.lansalor.app.R;
import com.lansalor.ui.view.CustomSwitch;
import com.lansalor.app.widget.ArloTextView;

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
   * Private so that every instance passes through bind's checks, which leave no argument null.
   */
  private ListItemEntryLinkBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView listItemEntryIcon, @NonNull ArloTextView listItemEntrySummary,
      @NonNull ArloTextView listItemEntryText, @NonNull ArloTextView listItemEntryTitleUnderlined,
      @NonNull CustomSwitch listItemSwitch, @NonNull LinearLayout listItemWidgetFrame) {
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

  /**
   * Inflates with no parent; the caller attaches the returned root.
   */
  @NonNull
  public static ListItemEntryLinkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is given to the inflater only for LayoutParams, with attach false, and addView
   * attaches afterwards on request. A null parent with attachToParent true throws on addView.
   */
  @NonNull
  public static ListItemEntryLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_item_entry_link, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemEntryLinkBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.list_item_entry_icon;
      ImageView listItemEntryIcon = rootView.findViewById(id);
      if (listItemEntryIcon == null) {
        break missingId;
      }

      id = R.id.list_item_entry_summary;
      ArloTextView listItemEntrySummary = rootView.findViewById(id);
      if (listItemEntrySummary == null) {
        break missingId;
      }

      id = R.id.list_item_entry_text;
      ArloTextView listItemEntryText = rootView.findViewById(id);
      if (listItemEntryText == null) {
        break missingId;
      }

      id = R.id.list_item_entry_title_underlined;
      ArloTextView listItemEntryTitleUnderlined = rootView.findViewById(id);
      if (listItemEntryTitleUnderlined == null) {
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

      // The root must be a LinearLayout; otherwise this cast throws ClassCastException after every
      // lookup has passed.
      return new ListItemEntryLinkBinding((LinearLayout) rootView, listItemEntryIcon,
          listItemEntrySummary, listItemEntryText, listItemEntryTitleUnderlined, listItemSwitch,
          listItemWidgetFrame);
    }
    // Reached only by a break, so id still holds the missing view's resource id, used to build the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
