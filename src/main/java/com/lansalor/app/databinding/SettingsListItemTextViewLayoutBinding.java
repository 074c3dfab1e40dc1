/*
 * Binds the settings_list_item_text_view_layout layout, a LinearLayout holding an alert ImageView
 * and a right-side text view, to typed fields. inflate builds the tree, and bind checks both
 * children and throws with the first absent ID.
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

public final class SettingsListItemTextViewLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView settingsImageAlert;

  @NonNull
  public final ArloTextView tvListViewRightText;

  private SettingsListItemTextViewLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView settingsImageAlert, @NonNull ArloTextView tvListViewRightText) {
    this.rootView = rootView;
    this.settingsImageAlert = settingsImageAlert;
    this.tvListViewRightText = tvListViewRightText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsListItemTextViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsListItemTextViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets the root pick up layout params from its
    // container. Adding it is left to the caller or to the branch below.
    View root = inflater.inflate(R.layout.settings_list_item_text_view_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsListItemTextViewLayoutBinding bind(@NonNull View rootView) {
    // Breaking out of the block reports the first missing view.
    int id;
    missingId: {
      // The image is looked up first, so when both views are absent the exception names
      // settings_image_alert.
      ImageView settingsImageAlert = ViewBindings.findChildViewById(rootView, R.id.settings_image_alert);
      if (settingsImageAlert == null) {
        id = R.id.settings_image_alert;
        break missingId;
      }

      ArloTextView tvListViewRightText = ViewBindings.findChildViewById(rootView, R.id.tvListViewRightText);
      if (tvListViewRightText == null) {
        id = R.id.tvListViewRightText;
        break missingId;
      }

      // Both views are non-null here; the root must be a LinearLayout or this cast throws
      // ClassCastException.
      return new SettingsListItemTextViewLayoutBinding((LinearLayout) rootView, settingsImageAlert,
          tvListViewRightText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
