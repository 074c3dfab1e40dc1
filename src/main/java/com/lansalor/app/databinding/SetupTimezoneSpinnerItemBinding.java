/*
 * Gives typed access to the three child views of the setup_timezone_spinner_item layout: two image
 * views and a title text view under a LinearLayout root. The inflate overloads build the layout
 * and hand its root to bind, which is also the entry point for a root inflated elsewhere. bind
 * looks up every child by ID and constructs the binding only once all three are found.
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

public final class SetupTimezoneSpinnerItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView timeZoneItemCheck;

  @NonNull
  public final ImageView timeZoneItemDropdown;

  @NonNull
  public final ArloTextView timeZoneItemTitle;

  private SetupTimezoneSpinnerItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView timeZoneItemCheck, @NonNull ImageView timeZoneItemDropdown,
      @NonNull ArloTextView timeZoneItemTitle) {
    this.rootView = rootView;
    this.timeZoneItemCheck = timeZoneItemCheck;
    this.timeZoneItemDropdown = timeZoneItemDropdown;
    this.timeZoneItemTitle = timeZoneItemTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SetupTimezoneSpinnerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SetupTimezoneSpinnerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.setup_timezone_spinner_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SetupTimezoneSpinnerItemBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its ID.
    int id;
    // The labeled block lets any failed lookup jump straight past the return to the error path
    // with id already set. Lookups run in field order, so if both the check and the title are
    // missing, only time_zone_item_check is reported.
    missingId: {
      ImageView timeZoneItemCheck = ViewBindings.findChildViewById(rootView, R.id.time_zone_item_check);
      if (timeZoneItemCheck == null) {
        id = R.id.time_zone_item_check;
        break missingId;
      }

      ImageView timeZoneItemDropdown = ViewBindings.findChildViewById(rootView, R.id.time_zone_item_dropdown);
      if (timeZoneItemDropdown == null) {
        id = R.id.time_zone_item_dropdown;
        break missingId;
      }

      ArloTextView timeZoneItemTitle = ViewBindings.findChildViewById(rootView, R.id.time_zone_item_title);
      if (timeZoneItemTitle == null) {
        id = R.id.time_zone_item_title;
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type fails here
      // with a ClassCastException rather than the missing-view error.
      return new SetupTimezoneSpinnerItemBinding((LinearLayout) rootView, timeZoneItemCheck,
          timeZoneItemDropdown, timeZoneItemTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
