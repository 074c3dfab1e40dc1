/*
 * Binds the LTE graphic layout: a `LinearLayout` root with two text views, for the signal
 * percentage and under the LTE ssid id, plus an `ImageView` for the level graphic. `inflate`
 * creates the tree and `bind` resolves the three children in order, constructing the binding only
 * when all are present. Otherwise the id of the first missing view becomes the message of a
 * `NullPointerException`.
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

public final class CustomViewWithLteGraphicBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ArloTextView listItemEntryLteSignalPercentage;

  @NonNull
  public final ArloTextView listItemEntryLteSsid;

  @NonNull
  public final ImageView settingsImageviewLteLevel;

  private CustomViewWithLteGraphicBinding(@NonNull LinearLayout rootView,
      @NonNull ArloTextView listItemEntryLteSignalPercentage,
      @NonNull ArloTextView listItemEntryLteSsid,
      @NonNull ImageView settingsImageviewLteLevel) {
    this.rootView = rootView;
    this.listItemEntryLteSignalPercentage = listItemEntryLteSignalPercentage;
    this.listItemEntryLteSsid = listItemEntryLteSsid;
    this.settingsImageviewLteLevel = settingsImageviewLteLevel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomViewWithLteGraphicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomViewWithLteGraphicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When parent is null, the root's `layout_` attributes from the layout file are dropped. When
    // parent is given they are applied, yet the root stays unattached until the `addView` below.
    View root = inflater.inflate(R.layout.custom_view_with_lte_graphic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomViewWithLteGraphicBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out of the block to report the missing view id.
    int id;
    missingId: {
      // The order matters only for error reporting. With the percentage view present and the ssid
      // view absent, id is left at `list_item_entry_lte_ssid` when the block is exited.
      id = R.id.list_item_entry_lte_signal_percentage;
      ArloTextView listItemEntryLteSignalPercentage = ViewBindings.findChildViewById(rootView, id);
      if (listItemEntryLteSignalPercentage == null) {
        break missingId;
      }

      id = R.id.list_item_entry_lte_ssid;
      ArloTextView listItemEntryLteSsid = ViewBindings.findChildViewById(rootView, id);
      if (listItemEntryLteSsid == null) {
        break missingId;
      }

      id = R.id.settings_imageview_lte_level;
      ImageView settingsImageviewLteLevel = ViewBindings.findChildViewById(rootView, id);
      if (settingsImageviewLteLevel == null) {
        break missingId;
      }

      // The children are passed in the constructor's parameter order; the root cast throws
      // `ClassCastException` for a root that is not a `LinearLayout`.
      return new CustomViewWithLteGraphicBinding((LinearLayout) rootView,
          listItemEntryLteSignalPercentage, listItemEntryLteSsid, settingsImageviewLteLevel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
