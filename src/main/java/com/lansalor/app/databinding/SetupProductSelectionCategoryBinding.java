/*
 * Binds a product selection category layout holding a category title, an image and a product title
 * under a LinearLayout root. The inflate overloads create the tree, and bind resolves the three
 * children by id, throwing on the first one absent. It looks up the same three ids as
 * SetupProductSelectionItemBinding but inflates its own layout resource.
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
import com.lansalor.ui.view.ArloTextView;

/**
 * Built only by bind through the private constructor, so each public field is a non-null view from
 * the bound tree.
 */
public final class SetupProductSelectionCategoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ArloTextView setupProductSelectionItemCategoryTitle;

  @NonNull
  public final ImageView setupProductSelectionItemImage;

  @NonNull
  public final ArloTextView setupProductSelectionItemProductTitle;

  private SetupProductSelectionCategoryBinding(@NonNull LinearLayout rootView,
      @NonNull ArloTextView setupProductSelectionItemCategoryTitle,
      @NonNull ImageView setupProductSelectionItemImage,
      @NonNull ArloTextView setupProductSelectionItemProductTitle) {
    this.rootView = rootView;
    this.setupProductSelectionItemCategoryTitle = setupProductSelectionItemCategoryTitle;
    this.setupProductSelectionItemImage = setupProductSelectionItemImage;
    this.setupProductSelectionItemProductTitle = setupProductSelectionItemProductTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SetupProductSelectionCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SetupProductSelectionCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches. When attachToParent is true the root is added below, so a
    // non-null parent is needed in that case.
    View root = inflater.inflate(R.layout.setup_product_selection_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SetupProductSelectionCategoryBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    missingId: {
      // The order is category title, image, product title. With only the image missing, the first
      // lookup succeeds and the image id is the one reported.
      id = R.id.setup_product_selection_item_category_title;
      ArloTextView setupProductSelectionItemCategoryTitle = ViewBindings.findChildViewById(rootView, id);
      if (setupProductSelectionItemCategoryTitle == null) {
        break missingId;
      }

      id = R.id.setup_product_selection_item_image;
      ImageView setupProductSelectionItemImage = ViewBindings.findChildViewById(rootView, id);
      if (setupProductSelectionItemImage == null) {
        break missingId;
      }

      id = R.id.setup_product_selection_item_product_title;
      ArloTextView setupProductSelectionItemProductTitle = ViewBindings.findChildViewById(rootView, id);
      if (setupProductSelectionItemProductTitle == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to pass.
      return new SetupProductSelectionCategoryBinding((LinearLayout) rootView,
          setupProductSelectionItemCategoryTitle, setupProductSelectionItemImage,
          setupProductSelectionItemProductTitle);
    }
    // getResourceName expands the failing id into its package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
