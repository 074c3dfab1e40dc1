/*
 * Binds the list_item_ambient_temp_profile_settings layout, rooted at a ConstraintLayout, to ten
 * typed child references. They cover a divider, two guidelines, decrease and increase images, an
 * entry icon, title and header texts, a temperature display text and a CheckBox. inflate builds
 * the tree and delegates to bind. bind resolves each child by id in field order and only then
 * calls the private constructor. If any id has no matching view, no binding is produced and a
 * NullPointerException carries that id's resource name.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloTextView;

public final class ListItemAmbientTempProfileSettingsBinding implements ViewBinding {
  /**
   * The ConstraintLayout root, private and reachable only through getRoot, which returns the same
   * instance on every call.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as plain View, so a view of any class with the divider id is accepted without a cast
   * failure.
   */
  @NonNull
  public final View divider;

  /**
   * Guidelines are matched by id like any other child; the two fields differ only in using the
   * guideline and guideline2 ids.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final Guideline guideline2;

  @NonNull
  public final ImageView ivTempDecrease;

  @NonNull
  public final ImageView ivTempIncrease;

  @NonNull
  public final ImageView listItemEntryIcon;

  @NonNull
  public final ArloTextView listItemEntryTitle;

  @NonNull
  public final CheckBox notificationsEnabled;

  @NonNull
  public final ArloTextView sensorEntryItemHeader;

  @NonNull
  public final ArloTextView tvAmbientTempDisplay;

  private ListItemAmbientTempProfileSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull View divider, @NonNull Guideline guideline, @NonNull Guideline guideline2,
      @NonNull ImageView ivTempDecrease, @NonNull ImageView ivTempIncrease,
      @NonNull ImageView listItemEntryIcon, @NonNull ArloTextView listItemEntryTitle,
      @NonNull CheckBox notificationsEnabled, @NonNull ArloTextView sensorEntryItemHeader,
      @NonNull ArloTextView tvAmbientTempDisplay) {
    this.rootView = rootView;
    this.divider = divider;
    this.guideline = guideline;
    this.guideline2 = guideline2;
    this.ivTempDecrease = ivTempDecrease;
    this.ivTempIncrease = ivTempIncrease;
    this.listItemEntryIcon = listItemEntryIcon;
    this.listItemEntryTitle = listItemEntryTitle;
    this.notificationsEnabled = notificationsEnabled;
    this.sensorEntryItemHeader = sensorEntryItemHeader;
    this.tvAmbientTempDisplay = tvAmbientTempDisplay;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemAmbientTempProfileSettingsBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With a null parent there is no container to create layout params from, so the root's
    // layout_width and layout_height attributes do not become layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemAmbientTempProfileSettingsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params here; attaching happens separately below
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.list_item_ambient_temp_profile_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemAmbientTempProfileSettingsBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // Ten lookups run in sequence, and the first null breaks out, so later ids are never searched
    // once one is missing.
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.guideline2;
      Guideline guideline2 = ViewBindings.findChildViewById(rootView, id);
      if (guideline2 == null) {
        break missingId;
      }

      id = R.id.iv_temp_decrease;
      // Assigned to ImageView, so a view with this id of an unrelated class throws
      // ClassCastException rather than taking the missing-id path.
      ImageView ivTempDecrease = ViewBindings.findChildViewById(rootView, id);
      if (ivTempDecrease == null) {
        break missingId;
      }

      id = R.id.iv_temp_increase;
      ImageView ivTempIncrease = ViewBindings.findChildViewById(rootView, id);
      if (ivTempIncrease == null) {
        break missingId;
      }

      id = R.id.list_item_entry_icon;
      ImageView listItemEntryIcon = ViewBindings.findChildViewById(rootView, id);
      if (listItemEntryIcon == null) {
        break missingId;
      }

      id = R.id.list_item_entry_title;
      ArloTextView listItemEntryTitle = ViewBindings.findChildViewById(rootView, id);
      if (listItemEntryTitle == null) {
        break missingId;
      }

      id = R.id.notificationsEnabled;
      CheckBox notificationsEnabled = ViewBindings.findChildViewById(rootView, id);
      if (notificationsEnabled == null) {
        break missingId;
      }

      id = R.id.sensor_entry_item_header;
      ArloTextView sensorEntryItemHeader = ViewBindings.findChildViewById(rootView, id);
      if (sensorEntryItemHeader == null) {
        break missingId;
      }

      id = R.id.tv_ambient_temp_display;
      ArloTextView tvAmbientTempDisplay = ViewBindings.findChildViewById(rootView, id);
      if (tvAmbientTempDisplay == null) {
        break missingId;
      }

      // The ConstraintLayout cast is the last check and runs only after all ten children have been
      // found.
      return new ListItemAmbientTempProfileSettingsBinding((ConstraintLayout) rootView, divider,
          guideline, guideline2, ivTempDecrease, ivTempIncrease, listItemEntryIcon,
          listItemEntryTitle, notificationsEnabled, sensorEntryItemHeader, tvAmbientTempDisplay);
    }
    // Example: if the layout lacked both iv_temp_increase and tv_ambient_temp_display, the
    // increase image is checked first, so id holds its value and the message ends with that
    // resource's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
