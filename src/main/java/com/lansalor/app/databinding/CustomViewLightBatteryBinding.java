/*
 * Binds the light battery layout: a `LinearLayout` root with a text view for the battery
 * percentage and an `ImageView` for the battery level graphic. Both `inflate` overloads create the
 * views and delegate to `bind`. `bind` resolves the two children in order and wraps them with the
 * root in an immutable binding. A layout lacking either child makes `bind` throw a
 * `NullPointerException` naming the first id it could not find.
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

public final class CustomViewLightBatteryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ArloTextView listItemEntryBatterySignalPercentage;

  /**
   * The binding assigns no drawable, so the image shown comes from the layout until the caller
   * changes it.
   */
  @NonNull
  public final ImageView settingsImageviewBatteryLevel;

  private CustomViewLightBatteryBinding(@NonNull LinearLayout rootView,
      @NonNull ArloTextView listItemEntryBatterySignalPercentage,
      @NonNull ImageView settingsImageviewBatteryLevel) {
    this.rootView = rootView;
    this.listItemEntryBatterySignalPercentage = listItemEntryBatterySignalPercentage;
    this.settingsImageviewBatteryLevel = settingsImageviewBatteryLevel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomViewLightBatteryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomViewLightBatteryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with `attachToParent` false returns the inflated root itself, which is what `bind`
    // has to receive; passing true would return parent instead.
    View root = inflater.inflate(R.layout.custom_view_light_battery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomViewLightBatteryBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out of the block to report the missing view id.
    int id;
    missingId: {
      id = R.id.list_item_entry_battery_signal_percentage;
      // Checked first, so if both ids are absent the exception names the percentage text view.
      ArloTextView listItemEntryBatterySignalPercentage = ViewBindings.findChildViewById(rootView, id);
      if (listItemEntryBatterySignalPercentage == null) {
        break missingId;
      }

      id = R.id.settings_imageview_battery_level;
      ImageView settingsImageviewBatteryLevel = ViewBindings.findChildViewById(rootView, id);
      if (settingsImageviewBatteryLevel == null) {
        break missingId;
      }

      return new CustomViewLightBatteryBinding((LinearLayout) rootView,
          listItemEntryBatterySignalPercentage, settingsImageviewBatteryLevel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
