/*
 * Binds the Wi-Fi gen4 graphic layout, which contributes a single text view under the
 * `list_item_entry_wifi_ssid` id beneath a `LinearLayout` root. `inflate` builds the views, and
 * `bind` either wraps the found view with the root or throws a `NullPointerException` naming the
 * id.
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

public final class CustomViewWithWifiGen4GraphicBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found below the root, not the root itself, which `getRoot()` returns.
   */
  @NonNull
  public final ArloTextView listItemEntryWifiSsid;

  private CustomViewWithWifiGen4GraphicBinding(@NonNull LinearLayout rootView,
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
  public static CustomViewWithWifiGen4GraphicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomViewWithWifiGen4GraphicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.custom_view_with_wifi_gen4_graphic, parent, false);
    if (attachToParent) {
      // parent is read only here and in the inflate call; a null parent with `attachToParent` true
      // throws at `addView`.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomViewWithWifiGen4GraphicBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out of the block to report the missing view id.
    int id;
    missingId: {
      id = R.id.list_item_entry_wifi_ssid;
      ArloTextView listItemEntryWifiSsid = ViewBindings.findChildViewById(rootView, id);
      if (listItemEntryWifiSsid == null) {
        break missingId;
      }

      // Constructed only after the single lookup succeeds; the cast requires the layout root to be
      // a `LinearLayout`.
      return new CustomViewWithWifiGen4GraphicBinding((LinearLayout) rootView,
          listItemEntryWifiSsid);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
