/*
 * Binds one options menu row: a RelativeLayout root with four ImageViews, two ArloTextViews for
 * title and subtitle, and a CustomSwitch. inflate builds a row and passes it to bind. bind checks
 * that each of the seven children exists before returning a binding that holds them all. Callers
 * reach each part of the row through the public final fields, which never change after
 * construction.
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
import com.lansalor.ui.view.ArloTextView;
import com.lansalor.ui.view.CustomSwitch;

public final class OptionsMenuListItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView optionsMenuImageBreadcrumb;

  @NonNull
  public final ImageView optionsMenuImageInformation;

  @NonNull
  public final ImageView optionsMenuImageLeft;

  @NonNull
  public final ImageView optionsMenuImageNext;

  @NonNull
  public final ArloTextView optionsMenuSubtitle;

  @NonNull
  public final CustomSwitch optionsMenuSwitch;

  @NonNull
  public final ArloTextView optionsMenuTitle;

  private OptionsMenuListItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView optionsMenuImageBreadcrumb,
      @NonNull ImageView optionsMenuImageInformation, @NonNull ImageView optionsMenuImageLeft,
      @NonNull ImageView optionsMenuImageNext, @NonNull ArloTextView optionsMenuSubtitle,
      @NonNull CustomSwitch optionsMenuSwitch, @NonNull ArloTextView optionsMenuTitle) {
    this.rootView = rootView;
    this.optionsMenuImageBreadcrumb = optionsMenuImageBreadcrumb;
    this.optionsMenuImageInformation = optionsMenuImageInformation;
    this.optionsMenuImageLeft = optionsMenuImageLeft;
    this.optionsMenuImageNext = optionsMenuImageNext;
    this.optionsMenuSubtitle = optionsMenuSubtitle;
    this.optionsMenuSwitch = optionsMenuSwitch;
    this.optionsMenuTitle = optionsMenuTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OptionsMenuListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached row with no parent-derived layout params. It suits callers that attach
    // the row themselves.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OptionsMenuListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed through to the inflater, so the returned root is the row, not
    // the parent. A true flag needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.options_menu_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OptionsMenuListItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order written. If both the breadcrumb image and the title are missing,
    // only the breadcrumb is reported, because the block breaks on the first null.
    missingId: {
      id = R.id.options_menu_image_breadcrumb;
      ImageView optionsMenuImageBreadcrumb = ViewBindings.findChildViewById(rootView, id);
      if (optionsMenuImageBreadcrumb == null) {
        break missingId;
      }

      id = R.id.options_menu_image_information;
      ImageView optionsMenuImageInformation = ViewBindings.findChildViewById(rootView, id);
      if (optionsMenuImageInformation == null) {
        break missingId;
      }

      id = R.id.options_menu_image_left;
      ImageView optionsMenuImageLeft = ViewBindings.findChildViewById(rootView, id);
      if (optionsMenuImageLeft == null) {
        break missingId;
      }

      id = R.id.options_menu_image_next;
      ImageView optionsMenuImageNext = ViewBindings.findChildViewById(rootView, id);
      if (optionsMenuImageNext == null) {
        break missingId;
      }

      id = R.id.options_menu_subtitle;
      // ArloTextView and CustomSwitch results are cast on assignment. A view under this id of
      // another class throws ClassCastException.
      ArloTextView optionsMenuSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (optionsMenuSubtitle == null) {
        break missingId;
      }

      id = R.id.options_menu_switch;
      CustomSwitch optionsMenuSwitch = ViewBindings.findChildViewById(rootView, id);
      if (optionsMenuSwitch == null) {
        break missingId;
      }

      id = R.id.options_menu_title;
      ArloTextView optionsMenuTitle = ViewBindings.findChildViewById(rootView, id);
      if (optionsMenuTitle == null) {
        break missingId;
      }

      // The root must be a RelativeLayout for this cast to succeed.
      return new OptionsMenuListItemBinding((RelativeLayout) rootView, optionsMenuImageBreadcrumb,
          optionsMenuImageInformation, optionsMenuImageLeft, optionsMenuImageNext,
          optionsMenuSubtitle, optionsMenuSwitch, optionsMenuTitle);
    }
    // id still holds the failing lookup's id here, and getResourceName expands it to a readable
    // name for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
