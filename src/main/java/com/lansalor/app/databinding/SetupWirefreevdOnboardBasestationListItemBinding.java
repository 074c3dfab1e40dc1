/*
 * Binds the setup_wirefreevd_onboard_basestation_list_item layout, whose root is a
 * ConstraintLayout, to seven required child views: two images and five text views. inflate creates
 * the tree from the layout and hands it to bind; bind alone may also wrap a tree built elsewhere.
 * bind finds the children by id in declaration order and throws naming the first one that is
 * absent. The constructor is private and called only from bind, so every instance carries all
 * seven views in fields that stay fixed.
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

public final class SetupWirefreevdOnboardBasestationListItemBinding implements ViewBinding {
  /**
   * The view bind received, cast to ConstraintLayout and returned by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ArloTextView desc1;

  @NonNull
  public final ArloTextView desc2;

  @NonNull
  public final ImageView ivBasestation;

  /**
   * Filled from the id list_item_image_next; the field name is the camelCase form of that id.
   */
  @NonNull
  public final ImageView listItemImageNext;

  @NonNull
  public final ArloTextView textViewBullet1;

  @NonNull
  public final ArloTextView textViewBullet2;

  @NonNull
  public final ArloTextView title;

  private SetupWirefreevdOnboardBasestationListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ArloTextView desc1, @NonNull ArloTextView desc2, @NonNull ImageView ivBasestation,
      @NonNull ImageView listItemImageNext, @NonNull ArloTextView textViewBullet1,
      @NonNull ArloTextView textViewBullet2, @NonNull ArloTextView title) {
    this.rootView = rootView;
    this.desc1 = desc1;
    this.desc2 = desc2;
    this.ivBasestation = ivBasestation;
    this.listItemImageNext = listItemImageNext;
    this.textViewBullet1 = textViewBullet1;
    this.textViewBullet2 = textViewBullet2;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SetupWirefreevdOnboardBasestationListItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent is given, so the root is not attached and gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SetupWirefreevdOnboardBasestationListItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so parent only provides layout params; the manual addView below
    // keeps the inflated view as the root, since inflating with attachToRoot true would return
    // parent instead. attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.setup_wirefreevd_onboard_basestation_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SetupWirefreevdOnboardBasestationListItemBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before every lookup, so a break leaves it on the view that was not found; if
    // ivBasestation is absent, id is R.id.ivBasestation and the two text views already found are
    // discarded.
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

      id = R.id.ivBasestation;
      ImageView ivBasestation = ViewBindings.findChildViewById(rootView, id);
      if (ivBasestation == null) {
        break missingId;
      }

      // The resource id is written in snake_case, unlike the other ids here; the lookup must use
      // it as it stands.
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

      id = R.id.title;
      ArloTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Runs only once all seven lookups succeeded; the ConstraintLayout cast is checked only
      // here, so a root of another type throws ClassCastException, not the missing-view error.
      return new SetupWirefreevdOnboardBasestationListItemBinding((ConstraintLayout) rootView, desc1,
          desc2, ivBasestation, listItemImageNext, textViewBullet1, textViewBullet2, title);
    }
    // Turns the failed id into its package:type/entry name for the message; an id unknown to these
    // resources makes this call throw.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
