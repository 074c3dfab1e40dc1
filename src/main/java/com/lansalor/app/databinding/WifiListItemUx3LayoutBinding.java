/*
 * Binds the wifi_list_item_ux3_layout row, a LinearLayout holding an image, a radio button and a
 * text view, into typed fields. The inflate overloads build the row and pass it to bind, which can
 * also take an existing root. bind finds the three children in a fixed order and throws a
 * NullPointerException naming the first id that is missing.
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
import com.lansalor.app.widget.ArloRadioButton;
import com.lansalor.ui.view.ArloTextView;

public final class WifiListItemUx3LayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView wifiListItemImage;

  @NonNull
  public final ArloRadioButton wifiListItemRb;

  @NonNull
  public final ArloTextView wifiListItemTextview;

  private WifiListItemUx3LayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView wifiListItemImage, @NonNull ArloRadioButton wifiListItemRb,
      @NonNull ArloTextView wifiListItemTextview) {
    this.rootView = rootView;
    this.wifiListItemImage = wifiListItemImage;
    this.wifiListItemRb = wifiListItemRb;
    this.wifiListItemTextview = wifiListItemTextview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WifiListItemUx3LayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WifiListItemUx3LayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false and a parent given, the row gets layout params from parent but is
    // not attached. The following step attaches it only on request.
    View root = inflater.inflate(R.layout.wifi_list_item_ux3_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WifiListItemUx3LayoutBinding bind(@NonNull View rootView) {
    int id;
    // On a break, id still holds the id of the view just searched for. For example, if
    // wifi_list_item_image exists but wifi_list_item_rb does not, the message names
    // wifi_list_item_rb, and wifi_list_item_textview is never looked up.
    missingId: {
      id = R.id.wifi_list_item_image;
      ImageView wifiListItemImage = ViewBindings.findChildViewById(rootView, id);
      if (wifiListItemImage == null) {
        break missingId;
      }

      id = R.id.wifi_list_item_rb;
      ArloRadioButton wifiListItemRb = ViewBindings.findChildViewById(rootView, id);
      if (wifiListItemRb == null) {
        break missingId;
      }

      id = R.id.wifi_list_item_textview;
      ArloTextView wifiListItemTextview = ViewBindings.findChildViewById(rootView, id);
      if (wifiListItemTextview == null) {
        break missingId;
      }

      // All three views were found. The root must be a LinearLayout or this cast throws
      // ClassCastException.
      return new WifiListItemUx3LayoutBinding((LinearLayout) rootView, wifiListItemImage,
          wifiListItemRb, wifiListItemTextview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
