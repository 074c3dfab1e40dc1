/*
 * Wraps the inflated wifi-graphic layout so callers get its LinearLayout root and its single text
 * child as typed fields instead of repeated lookups. Both inflate overloads funnel into bind,
 * which resolves the child once and either builds the holder or throws with the name of the
 * missing ID.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloTextView;

public final class CustomViewWithWifiGraphicBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ArloTextView listItemEntryWifiSsid;

  private CustomViewWithWifiGraphicBinding(@NonNull LinearLayout rootView,
      @NonNull ArloTextView listItemEntryWifiSsid) {
    this.rootView = rootView;
    this.listItemEntryWifiSsid = listItemEntryWifiSsid;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomViewWithWifiGraphicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomViewWithWifiGraphicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses parent only to build layout params for the root and does not attach it.
    // Attaching is done by hand just below, so parent must be non-null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.custom_view_with_wifi_graphic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomViewWithWifiGraphicBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported below.
    int id;
    missingId: {
      id = R.id.list_item_entry_wifi_ssid;
      ArloTextView listItemEntryWifiSsid = ViewBindings.findChildViewById(rootView, id);
      if (listItemEntryWifiSsid == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a LinearLayout; any other root type throws
      // ClassCastException here after the text child has been found.
      return new CustomViewWithWifiGraphicBinding((LinearLayout) rootView, listItemEntryWifiSsid);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
