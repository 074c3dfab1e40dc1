/*
 * Binds the setup_wirefreevd_battery_list_item layout, a ConstraintLayout row with a title, three
 * descriptions, three bullets and two images, to typed fields. Both inflate overloads create the
 * row detached and pass it to bind, which searches under the root for each of the nine views in a
 * fixed order. The first view not found ends binding with a NullPointerException that names its
 * resource id. A partially bound row is never returned.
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

public final class SetupWirefreevdBatteryListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ArloTextView desc1;

  @NonNull
  public final ArloTextView desc2;

  @NonNull
  public final ArloTextView desc3;

  @NonNull
  public final ImageView ivBattery;

  @NonNull
  public final ImageView listItemImageNext;

  @NonNull
  public final ArloTextView textViewBullet1;

  @NonNull
  public final ArloTextView textViewBullet2;

  @NonNull
  public final ArloTextView textViewBullet3;

  @NonNull
  public final ArloTextView title;

  private SetupWirefreevdBatteryListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ArloTextView desc1, @NonNull ArloTextView desc2, @NonNull ArloTextView desc3,
      @NonNull ImageView ivBattery, @NonNull ImageView listItemImageNext,
      @NonNull ArloTextView textViewBullet1, @NonNull ArloTextView textViewBullet2,
      @NonNull ArloTextView textViewBullet3, @NonNull ArloTextView title) {
    this.rootView = rootView;
    this.desc1 = desc1;
    this.desc2 = desc2;
    this.desc3 = desc3;
    this.ivBattery = ivBattery;
    this.listItemImageNext = listItemImageNext;
    this.textViewBullet1 = textViewBullet1;
    this.textViewBullet2 = textViewBullet2;
    this.textViewBullet3 = textViewBullet3;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SetupWirefreevdBatteryListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the row gets no layout params from a container here.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SetupWirefreevdBatteryListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false gives the row layout params from that parent without
    // adding it. Adding happens only below, and only on request.
    View root = inflater.inflate(R.layout.setup_wirefreevd_battery_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SetupWirefreevdBatteryListItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // The nine lookups run in field order. For example, if desc2 and title are both absent, desc2
    // is reported, because title is never searched.
    missingId: {
      id = R.id.desc1;
      ArloTextView desc1 = ViewBindings.findChildViewById(rootView, id);
      if (desc1 == null) {
        break missingId;
      }

      id = R.id.desc2;
      ArloTextView desc2 = ViewBindings.findChildViewById(rootView, id);
      if (desc2 == null) {
        break missingId;
      }

      id = R.id.desc3;
      ArloTextView desc3 = ViewBindings.findChildViewById(rootView, id);
      if (desc3 == null) {
        break missingId;
      }

      id = R.id.ivBattery;
      ImageView ivBattery = ViewBindings.findChildViewById(rootView, id);
      if (ivBattery == null) {
        break missingId;
      }

      // The image views use the same generic lookup, and the declared type on the left decides
      // what the result is treated as. A view of another class under this id would fail the
      // assignment with a ClassCastException.
      id = R.id.list_item_image_next;
      ImageView listItemImageNext = ViewBindings.findChildViewById(rootView, id);
      if (listItemImageNext == null) {
        break missingId;
      }

      id = R.id.textViewBullet1;
      ArloTextView textViewBullet1 = ViewBindings.findChildViewById(rootView, id);
      if (textViewBullet1 == null) {
        break missingId;
      }

      id = R.id.textViewBullet2;
      ArloTextView textViewBullet2 = ViewBindings.findChildViewById(rootView, id);
      if (textViewBullet2 == null) {
        break missingId;
      }

      id = R.id.textViewBullet3;
      ArloTextView textViewBullet3 = ViewBindings.findChildViewById(rootView, id);
      if (textViewBullet3 == null) {
        break missingId;
      }

      id = R.id.title;
      ArloTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // This is reached only when all nine lookups succeeded. The root cast requires a
      // ConstraintLayout root.
      return new SetupWirefreevdBatteryListItemBinding((ConstraintLayout) rootView, desc1, desc2,
          desc3, ivBattery, listItemImageNext, textViewBullet1, textViewBullet2, textViewBullet3,
          title);
    }
    // getResourceName gives the id in package:type/entry form, which is what the message shows.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
