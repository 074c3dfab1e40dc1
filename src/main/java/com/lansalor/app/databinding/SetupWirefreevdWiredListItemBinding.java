/*
 * Binds the setup_wirefreevd_wired_list_item layout, whose root is a ConstraintLayout, to ten
 * required children: two images and eight text views. inflate builds the tree from the layout and
 * hands it to bind, and bind can also wrap a tree inflated elsewhere. bind resolves the children
 * by id in declaration order and throws naming the first one that is absent, so when several are
 * absent only the earliest is reported. Since the private constructor is called only from bind,
 * every instance holds all ten views in final fields.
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

public final class SetupWirefreevdWiredListItemBinding implements ViewBinding {
  /**
   * The view given to bind, cast to ConstraintLayout, and returned unchanged by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ArloTextView desc1;

  @NonNull
  public final ArloTextView desc2;

  @NonNull
  public final ArloTextView desc3;

  @NonNull
  public final ImageView ivWired;

  /**
   * Filled from the snake_case id list_item_image_next.
   */
  @NonNull
  public final ImageView listItemImageNext;

  @NonNull
  public final ArloTextView subtitle;

  @NonNull
  public final ArloTextView textViewBullet1;

  @NonNull
  public final ArloTextView textViewBullet2;

  @NonNull
  public final ArloTextView textViewBullet3;

  @NonNull
  public final ArloTextView title;

  private SetupWirefreevdWiredListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ArloTextView desc1, @NonNull ArloTextView desc2, @NonNull ArloTextView desc3,
      @NonNull ImageView ivWired, @NonNull ImageView listItemImageNext,
      @NonNull ArloTextView subtitle, @NonNull ArloTextView textViewBullet1,
      @NonNull ArloTextView textViewBullet2, @NonNull ArloTextView textViewBullet3,
      @NonNull ArloTextView title) {
    this.rootView = rootView;
    this.desc1 = desc1;
    this.desc2 = desc2;
    this.desc3 = desc3;
    this.ivWired = ivWired;
    this.listItemImageNext = listItemImageNext;
    this.subtitle = subtitle;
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
  public static SetupWirefreevdWiredListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root is neither attached nor given layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SetupWirefreevdWiredListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, parent is used only for layout params, and the inflated view, not
    // parent, stays the root given to bind; attaching is done below. If attachToParent is true,
    // parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.setup_wirefreevd_wired_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SetupWirefreevdWiredListItemBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup, so after a break it holds the id that was not found.
    // For example, if subtitle and title are both absent, the break happens at subtitle, id is
    // R.id.subtitle, and the five views already found are discarded.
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

      id = R.id.ivWired;
      ImageView ivWired = ViewBindings.findChildViewById(rootView, id);
      if (ivWired == null) {
        break missingId;
      }

      // This id is snake_case while its field is camelCase; the lookup uses the id as it stands.
      id = R.id.list_item_image_next;
      ImageView listItemImageNext = ViewBindings.findChildViewById(rootView, id);
      if (listItemImageNext == null) {
        break missingId;
      }

      id = R.id.subtitle;
      ArloTextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      // The three bullet views are checked after subtitle and before title; this order sets which
      // id is reported when several are missing.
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

      // Reached only after all ten lookups succeed; the ConstraintLayout cast is checked only
      // here, so a root of another class throws ClassCastException instead of the missing-view
      // error.
      return new SetupWirefreevdWiredListItemBinding((ConstraintLayout) rootView, desc1, desc2,
          desc3, ivWired, listItemImageNext, subtitle, textViewBullet1, textViewBullet2,
          textViewBullet3, title);
    }
    // getResourceName turns the failed id into a package:type/entry name for the message; an id
    // these resources do not contain makes this call throw instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
