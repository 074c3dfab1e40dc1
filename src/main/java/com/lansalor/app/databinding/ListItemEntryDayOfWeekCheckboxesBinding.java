/*
 * Holds direct references to the views of the list_item_entry_day_of_week_checkboxes layout: a row
 * of seven checkboxes with seven labels, plus the icon, title, text, summary, switch and
 * widget-frame children. Both inflate overloads create the layout and pass its root to bind. bind
 * can also wrap a view inflated elsewhere. It looks up twenty-one child ids in a fixed order and
 * builds the binding only when all are found; otherwise it throws, naming the first missing id.
 * All fields are final, so an instance always points at the views found when it was bound.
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
import com.lansalor.app.widget.ArloCheckBox;
import com.lansalor.ui.view.ArloTextView;
import com.lansalor.ui.view.CustomSwitch;

public final class ListItemEntryDayOfWeekCheckboxesBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot; typed LinearLayout because bind casts the root it
   * receives to that type.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found by id like any other child. bind does not check that the seven checkboxes actually sit
   * inside this container.
   */
  @NonNull
  public final LinearLayout allCheckboxes;

  /**
   * checkbox0 through checkbox6 are seven separate fields, not an array. Code that handles all of
   * them must name each one, and each shares its index with a checkboxLabel field.
   */
  @NonNull
  public final ArloCheckBox checkbox0;

  @NonNull
  public final ArloCheckBox checkbox1;

  @NonNull
  public final ArloCheckBox checkbox2;

  @NonNull
  public final ArloCheckBox checkbox3;

  @NonNull
  public final ArloCheckBox checkbox4;

  @NonNull
  public final ArloCheckBox checkbox5;

  @NonNull
  public final ArloCheckBox checkbox6;

  /**
   * checkboxLabel0 through checkboxLabel6 are separate text views, not text set on the checkboxes
   * themselves. Changing a checkbox's caption means updating the label with the same index.
   */
  @NonNull
  public final ArloTextView checkboxLabel0;

  @NonNull
  public final ArloTextView checkboxLabel1;

  @NonNull
  public final ArloTextView checkboxLabel2;

  @NonNull
  public final ArloTextView checkboxLabel3;

  @NonNull
  public final ArloTextView checkboxLabel4;

  @NonNull
  public final ArloTextView checkboxLabel5;

  @NonNull
  public final ArloTextView checkboxLabel6;

  @NonNull
  public final ImageView listItemEntryIcon;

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

  /**
   * Private, so instances come only from bind. Many parameters share a type, so two swapped
   * ArloCheckBox or ArloTextView arguments would still compile; the argument order in bind must
   * match this signature exactly.
   */
  private ListItemEntryDayOfWeekCheckboxesBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout allCheckboxes, @NonNull ArloCheckBox checkbox0,
      @NonNull ArloCheckBox checkbox1, @NonNull ArloCheckBox checkbox2,
      @NonNull ArloCheckBox checkbox3, @NonNull ArloCheckBox checkbox4,
      @NonNull ArloCheckBox checkbox5, @NonNull ArloCheckBox checkbox6,
      @NonNull ArloTextView checkboxLabel0, @NonNull ArloTextView checkboxLabel1,
      @NonNull ArloTextView checkboxLabel2, @NonNull ArloTextView checkboxLabel3,
      @NonNull ArloTextView checkboxLabel4, @NonNull ArloTextView checkboxLabel5,
      @NonNull ArloTextView checkboxLabel6, @NonNull ImageView listItemEntryIcon,
      @NonNull ArloTextView listItemEntrySummary, @NonNull ArloTextView listItemEntryText,
      @NonNull ArloTextView listItemEntryTitle, @NonNull CustomSwitch listItemSwitch,
      @NonNull LinearLayout listItemWidgetFrame) {
    this.rootView = rootView;
    this.allCheckboxes = allCheckboxes;
    this.checkbox0 = checkbox0;
    this.checkbox1 = checkbox1;
    this.checkbox2 = checkbox2;
    this.checkbox3 = checkbox3;
    this.checkbox4 = checkbox4;
    this.checkbox5 = checkbox5;
    this.checkbox6 = checkbox6;
    this.checkboxLabel0 = checkboxLabel0;
    this.checkboxLabel1 = checkboxLabel1;
    this.checkboxLabel2 = checkboxLabel2;
    this.checkboxLabel3 = checkboxLabel3;
    this.checkboxLabel4 = checkboxLabel4;
    this.checkboxLabel5 = checkboxLabel5;
    this.checkboxLabel6 = checkboxLabel6;
    this.listItemEntryIcon = listItemEntryIcon;
    this.listItemEntrySummary = listItemEntrySummary;
    this.listItemEntryText = listItemEntryText;
    this.listItemEntryTitle = listItemEntryTitle;
    this.listItemSwitch = listItemSwitch;
    this.listItemWidgetFrame = listItemWidgetFrame;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemEntryDayOfWeekCheckboxesBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no container layout params and is not attached;
    // the caller must add it to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemEntryDayOfWeekCheckboxesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, even when attachToParent is true. Passing parent still lets the
    // inflater build layout params for the root, and adding it below keeps the returned root the
    // layout's own root.
    View root = inflater.inflate(R.layout.list_item_entry_day_of_week_checkboxes, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemEntryDayOfWeekCheckboxesBinding bind(@NonNull View rootView) {
    // Each missing view breaks out of the block to report its id below.
    int id;
    // Lookups run in the order written, and the first missing view ends the search, so the
    // exception names that view alone.
    missingId: {
      id = R.id.all_checkboxes;
      LinearLayout allCheckboxes = ViewBindings.findChildViewById(rootView, id);
      if (allCheckboxes == null) {
        break missingId;
      }

      // All seven checkboxes are looked up before any label. If checkbox_3 and checkbox_label_1
      // are both absent, the error names checkbox_3, since it is reached first.
      id = R.id.checkbox_0;
      ArloCheckBox checkbox0 = ViewBindings.findChildViewById(rootView, id);
      if (checkbox0 == null) {
        break missingId;
      }

      id = R.id.checkbox_1;
      ArloCheckBox checkbox1 = ViewBindings.findChildViewById(rootView, id);
      if (checkbox1 == null) {
        break missingId;
      }

      id = R.id.checkbox_2;
      ArloCheckBox checkbox2 = ViewBindings.findChildViewById(rootView, id);
      if (checkbox2 == null) {
        break missingId;
      }

      id = R.id.checkbox_3;
      ArloCheckBox checkbox3 = ViewBindings.findChildViewById(rootView, id);
      if (checkbox3 == null) {
        break missingId;
      }

      id = R.id.checkbox_4;
      ArloCheckBox checkbox4 = ViewBindings.findChildViewById(rootView, id);
      if (checkbox4 == null) {
        break missingId;
      }

      id = R.id.checkbox_5;
      ArloCheckBox checkbox5 = ViewBindings.findChildViewById(rootView, id);
      if (checkbox5 == null) {
        break missingId;
      }

      id = R.id.checkbox_6;
      ArloCheckBox checkbox6 = ViewBindings.findChildViewById(rootView, id);
      if (checkbox6 == null) {
        break missingId;
      }

      // The labels are found only after all seven checkboxes exist, so a missing label is reported
      // only when every checkbox was present.
      id = R.id.checkbox_label_0;
      ArloTextView checkboxLabel0 = ViewBindings.findChildViewById(rootView, id);
      if (checkboxLabel0 == null) {
        break missingId;
      }

      id = R.id.checkbox_label_1;
      ArloTextView checkboxLabel1 = ViewBindings.findChildViewById(rootView, id);
      if (checkboxLabel1 == null) {
        break missingId;
      }

      id = R.id.checkbox_label_2;
      ArloTextView checkboxLabel2 = ViewBindings.findChildViewById(rootView, id);
      if (checkboxLabel2 == null) {
        break missingId;
      }

      id = R.id.checkbox_label_3;
      ArloTextView checkboxLabel3 = ViewBindings.findChildViewById(rootView, id);
      if (checkboxLabel3 == null) {
        break missingId;
      }

      id = R.id.checkbox_label_4;
      ArloTextView checkboxLabel4 = ViewBindings.findChildViewById(rootView, id);
      if (checkboxLabel4 == null) {
        break missingId;
      }

      id = R.id.checkbox_label_5;
      ArloTextView checkboxLabel5 = ViewBindings.findChildViewById(rootView, id);
      if (checkboxLabel5 == null) {
        break missingId;
      }

      id = R.id.checkbox_label_6;
      ArloTextView checkboxLabel6 = ViewBindings.findChildViewById(rootView, id);
      if (checkboxLabel6 == null) {
        break missingId;
      }

      // These common list-item views come last, after all fourteen checkbox and label lookups have
      // passed.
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

      // The cast assumes the layout's root is a LinearLayout; any other root type throws
      // ClassCastException here, after every lookup has passed.
      return new ListItemEntryDayOfWeekCheckboxesBinding((LinearLayout) rootView, allCheckboxes,
          checkbox0, checkbox1, checkbox2, checkbox3, checkbox4, checkbox5, checkbox6, checkboxLabel0,
          checkboxLabel1, checkboxLabel2, checkboxLabel3, checkboxLabel4, checkboxLabel5,
          checkboxLabel6, listItemEntryIcon, listItemEntrySummary, listItemEntryText,
          listItemEntryTitle, listItemSwitch, listItemWidgetFrame);
    }
    // getResourceName gives the qualified package:type/entry name of the id left in id, so the
    // message identifies the exact missing entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
