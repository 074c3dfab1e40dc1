/*
 * Binds the setup_wirefreevd_onboard_wifi_list_item layout: a ConstraintLayout root and three
 * required children, two images and one text view. inflate builds the tree and passes it to bind,
 * which looks the children up by id in order and throws at the first one missing. Only bind calls
 * the private constructor, so each instance holds all three views in final fields.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloTextView;

public final class SetupWirefreevdOnboardWifiListItemBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the view bind received, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivWifi;

  @NonNull
  public final ImageView listItemImageNext;

  @NonNull
  public final ArloTextView title;

  private SetupWirefreevdOnboardWifiListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivWifi, @NonNull ImageView listItemImageNext,
      @NonNull ArloTextView title) {
    this.rootView = rootView;
    this.ivWifi = ivWifi;
    this.listItemImageNext = listItemImageNext;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SetupWirefreevdOnboardWifiListItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the root lacks parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SetupWirefreevdOnboardWifiListItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; attaching is done below so that the inflated view,
    // not parent, is what bind wraps. A null parent with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.setup_wirefreevd_onboard_wifi_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SetupWirefreevdOnboardWifiListItemBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup under way, so after a break it names the absent view; if title is
    // missing, id is R.id.title.
    missingId: {
      id = R.id.ivWifi;
      ImageView ivWifi = ViewBindings.findChildViewById(rootView, id);
      if (ivWifi == null) {
        break missingId;
      }

      // The id is snake_case while the field is listItemImageNext.
      id = R.id.list_item_image_next;
      ImageView listItemImageNext = ViewBindings.findChildViewById(rootView, id);
      if (listItemImageNext == null) {
        break missingId;
      }

      id = R.id.title;
      ArloTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The ConstraintLayout cast runs only after all three lookups succeed; a root of another
      // type throws ClassCastException here.
      return new SetupWirefreevdOnboardWifiListItemBinding((ConstraintLayout) rootView, ivWifi,
          listItemImageNext, title);
    }
    // The package:type/entry name of the failed id is added to the message; the lookup throws if
    // the id is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
