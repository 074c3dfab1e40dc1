/*
 * Gives typed access to the seven child views of the list_item_sound_player_timer layout under a
 * LinearLayout root. These are an ImageView editPencil, three ArloTextView entries for title, text
 * and summary, a CustomSwitch, and two nested LinearLayouts. inflate creates the tree and
 * delegates to bind. bind looks each child up by id in a fixed order and builds the holder only
 * when all seven are present; otherwise it throws, naming the first absent id.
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

public final class ListItemSoundPlayerTimerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView editPencil;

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

  @NonNull
  public final LinearLayout modeItemPencilLayout;

  /**
   * Private so instances come only from bind, which makes sure every field is non-null.
   */
  private ListItemSoundPlayerTimerBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView editPencil, @NonNull ArloTextView listItemEntrySummary,
      @NonNull ArloTextView listItemEntryText, @NonNull ArloTextView listItemEntryTitle,
      @NonNull CustomSwitch listItemSwitch, @NonNull LinearLayout listItemWidgetFrame,
      @NonNull LinearLayout modeItemPencilLayout) {
    this.rootView = rootView;
    this.editPencil = editPencil;
    this.listItemEntrySummary = listItemEntrySummary;
    this.listItemEntryText = listItemEntryText;
    this.listItemEntryTitle = listItemEntryTitle;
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
  public static ListItemSoundPlayerTimerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemSoundPlayerTimerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false means parent only shapes the layout params. Attachment, if requested, is a
    // separate addView, so attachToParent true with a null parent throws.
    View root = inflater.inflate(R.layout.list_item_sound_player_timer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemSoundPlayerTimerBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    // Each step stores the id before looking it up, so a break always leaves id equal to the view
    // that was not found. For example, if list_item_switch is missing, editPencil through
    // list_item_entry_title succeed, the switch lookup returns null and the message names
    // list_item_switch. A child found by id but of another class fails with ClassCastException at
    // the assignment instead.
    missingId: {
      id = R.id.editPencil;
      ImageView editPencil = ViewBindings.findChildViewById(rootView, id);
      if (editPencil == null) {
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

      id = R.id.mode_item_pencil_layout;
      LinearLayout modeItemPencilLayout = ViewBindings.findChildViewById(rootView, id);
      if (modeItemPencilLayout == null) {
        break missingId;
      }

      // All seven children are known non-null here, and the root cast to LinearLayout is the last
      // check.
      return new ListItemSoundPlayerTimerBinding((LinearLayout) rootView, editPencil,
          listItemEntrySummary, listItemEntryText, listItemEntryTitle, listItemSwitch,
          listItemWidgetFrame, modeItemPencilLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
