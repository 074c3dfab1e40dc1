/*
 * Inflates or wraps the list_item_description layout and keeps its LinearLayout root and two child
 * views in final fields, so callers reach them without searching the tree again. Both inflate
 * overloads end in bind, which looks up each id in order and either builds the binding or throws,
 * naming the first id it could not find.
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

import com.lansalor.app.R;
import com.lansalor.app.widget.ArloTextView;

public final class ListItemDescriptionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ArloTextView listItemDescriptionText;

  @NonNull
  public final ImageView listItemSupportIcon;

  /**
   * Private so instances come only from bind, which has already checked that both children exist.
   */
  private ListItemDescriptionBinding(@NonNull LinearLayout rootView,
      @NonNull ArloTextView listItemDescriptionText, @NonNull ImageView listItemSupportIcon) {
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
    return inflate(inflater, null, false);
  }

  /**
   * The parent goes to the inflater with attach false, so LayoutParams are built for that parent
   * without attaching; addView then attaches only when asked. With attachToParent true, a null
   * parent fails on addView before bind runs.
   */
  @NonNull
  public static ListItemDescriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_item_description, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemDescriptionBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.list_item_description_text;
      ArloTextView listItemDescriptionText = rootView.findViewById(id);
      if (listItemDescriptionText == null) {
        break missingId;
      }

      id = R.id.list_item_support_icon;
      ImageView listItemSupportIcon = rootView.findViewById(id);
      if (listItemSupportIcon == null) {
        break missingId;
      }

      // The cast is not checked beforehand: a root that is not a LinearLayout passes both lookups
      // and then throws ClassCastException.
      return new ListItemDescriptionBinding((LinearLayout) rootView, listItemDescriptionText,
          listItemSupportIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
