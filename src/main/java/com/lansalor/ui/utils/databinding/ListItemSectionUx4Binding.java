/*
 * Binds the Ux4 section layout: a LinearLayout root holding one required text view. inflate always
 * ends in bind, which finds that child by id and stores it next to the root. If the child is
 * absent, bind throws with its resource name instead of returning a binding with a null field.
 */
package com.lansalor.ui.utils.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.ui.utils.R;
import com.lansalor.ui.view.ArloTextView;

public final class ListItemSectionUx4Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ArloTextView listItemSectionText;

  private ListItemSectionUx4Binding(@NonNull LinearLayout rootView,
      @NonNull ArloTextView listItemSectionText) {
    this.rootView = rootView;
    this.listItemSectionText = listItemSectionText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemSectionUx4Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemSectionUx4Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached so the LinearLayout root comes back, and it is attached
    // manually only on request. parent must not be null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.list_item_section_ux4, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemSectionUx4Binding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block; id then names the missing view.
    int id;
    missingId: {
      // This is the only lookup, so any missing-view failure from this method always names
      // list_item_section_text.
      id = R.id.list_item_section_text;
      // A view with this id that is not the expected text view type throws ClassCastException
      // through the generic cast instead of being reported as missing.
      ArloTextView listItemSectionText = ViewBindings.findChildViewById(rootView, id);
      if (listItemSectionText == null) {
        break missingId;
      }

      // The root is cast after the lookup succeeds, so a non-LinearLayout root that contains the
      // text view fails here.
      return new ListItemSectionUx4Binding((LinearLayout) rootView, listItemSectionText);
    }
    // This line is reached only when the lookup returned null. id still holds
    // list_item_section_text, which getResourceName turns into a name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
