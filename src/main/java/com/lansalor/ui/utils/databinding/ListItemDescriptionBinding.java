/*
 * Wraps list_item_description, a LinearLayout row with a description text and a support icon.
 * inflate builds the tree and passes it to bind, which looks up the text and then the icon. bind
 * throws naming the first ID that is absent, and otherwise returns a holder whose three final
 * references never change.
 */
package com.lansalor.ui.utils.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.ui.utils.R;
import com.lansalor.ui.view.ArloTextView;

/**
 * A view binding class for the list_item_description.xml layout.
 * This class provides direct access to the views in the layout.
 */
public final class ListItemDescriptionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ArloTextView listItemDescriptionText;

  @NonNull
  public final ImageView listItemSupportIcon;

  /**
   * Private; instances exist only after bind has found both children, so neither field is ever
   * null.
   */
  private ListItemDescriptionBinding(@NonNull LinearLayout rootView,
      @NonNull ArloTextView listItemDescriptionText,
      @NonNull ImageView listItemSupportIcon) {
    this.rootView = rootView;
    this.listItemDescriptionText = listItemDescriptionText;
    this.listItemSupportIcon = listItemSupportIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemDescriptionBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached row with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemDescriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the returned view is the LinearLayout root that bind casts
    // below.
    View root = inflater.inflate(R.layout.list_item_description, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemDescriptionBinding bind(@NonNull View rootView) {
    // id is updated before each lookup; if the text is present but the icon is missing, the throw
    // receives R.id.list_item_support_icon.
    int id = R.id.list_item_description_text;
    // Either failed lookup breaks out of this labeled block to the single throw below.
    missingId: {
      ArloTextView listItemDescriptionText = ViewBindings.findChildViewById(rootView, id);
      if (listItemDescriptionText == null) {
        break missingId;
      }

      id = R.id.list_item_support_icon;
      ImageView listItemSupportIcon = ViewBindings.findChildViewById(rootView, id);
      if (listItemSupportIcon == null) {
        break missingId;
      }

      // The LinearLayout cast happens only after both children are found, so a wrong root type
      // throws ClassCastException here.
      return new ListItemDescriptionBinding((LinearLayout) rootView, listItemDescriptionText,
          listItemSupportIcon);
    }
    // Reached only when the description text or the support icon was not found.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
