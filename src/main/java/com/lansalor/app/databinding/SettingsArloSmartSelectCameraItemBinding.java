/*
 * Holds typed references to a layout with a RelativeLayout root: an icon, a next image, an
 * included checkmark layout and an entry text view. Bind finds each child by id in field order.
 * The included view is not stored directly: it is wrapped in its own
 * ViewCheckmarkListItemEntryBinding, so callers reach the checkmark's parts through that nested
 * binding. The inflate overloads only create the layout and delegate to bind.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.utils.databinding.ViewCheckmarkListItemEntryBinding;
import com.lansalor.ui.view.ArloTextView;

public final class SettingsArloSmartSelectCameraItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView arloSmartSelectCameraIcon;

  @NonNull
  public final ImageView arloSmartSelectCameraImageNext;

  /**
   * Holds a nested binding, not a view; its root is the included view found under
   * list_item_checkmark.
   */
  @NonNull
  public final ViewCheckmarkListItemEntryBinding listItemCheckmark;

  @NonNull
  public final ArloTextView listItemEntryText;

  private SettingsArloSmartSelectCameraItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView arloSmartSelectCameraIcon,
      @NonNull ImageView arloSmartSelectCameraImageNext,
      @NonNull ViewCheckmarkListItemEntryBinding listItemCheckmark,
      @NonNull ArloTextView listItemEntryText) {
    this.rootView = rootView;
    this.arloSmartSelectCameraIcon = arloSmartSelectCameraIcon;
    this.arloSmartSelectCameraImageNext = arloSmartSelectCameraImageNext;
    this.listItemCheckmark = listItemCheckmark;
    this.listItemEntryText = listItemEntryText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsArloSmartSelectCameraItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsArloSmartSelectCameraItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent provides layout params only; adding to it is handled by the attachToParent check.
    View root = inflater.inflate(R.layout.settings_arlo_smart_select_camera_item, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsArloSmartSelectCameraItemBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id for the error below.
    int id;
    // Checked in order: icon, next image, checkmark, text. A row missing both the checkmark and
    // the text reports list_item_checkmark, because the text lookup is never reached.
    missingId: {
      id = R.id.arlo_smart_select_camera_icon;
      ImageView arloSmartSelectCameraIcon = ViewBindings.findChildViewById(rootView, id);
      if (arloSmartSelectCameraIcon == null) {
        break missingId;
      }

      id = R.id.arlo_smart_select_camera_image_next;
      ImageView arloSmartSelectCameraImageNext = ViewBindings.findChildViewById(rootView, id);
      if (arloSmartSelectCameraImageNext == null) {
        break missingId;
      }

      id = R.id.list_item_checkmark;
      // Found as a plain View because the next step wraps it, so no specific view type is needed
      // here.
      View listItemCheckmark = ViewBindings.findChildViewById(rootView, id);
      if (listItemCheckmark == null) {
        break missingId;
      }
      // The nested bind runs before the text lookup, so any failure inside it surfaces before
      // list_item_entry_text is checked.
      ViewCheckmarkListItemEntryBinding binding_listItemCheckmark = ViewCheckmarkListItemEntryBinding.bind(listItemCheckmark);

      id = R.id.list_item_entry_text;
      ArloTextView listItemEntryText = ViewBindings.findChildViewById(rootView, id);
      if (listItemEntryText == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws.
      return new SettingsArloSmartSelectCameraItemBinding((RelativeLayout) rootView,
          arloSmartSelectCameraIcon, arloSmartSelectCameraImageNext, binding_listItemCheckmark,
          listItemEntryText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
