/*
 * Binds a product selection item layout with a category title, an image and a product title under
 * a LinearLayout root. inflate builds the tree from its own layout resource. bind then resolves
 * the three children by id, using the same ids and order as SetupProductSelectionCategoryBinding,
 * and returns a holder only when all three exist.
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
 * The private constructor leaves bind as the only way to get an instance, so the fields are never
 * null.
 */
public final class SetupProductSelectionItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ArloTextView setupProductSelectionItemCategoryTitle;

  @NonNull
  public final ImageView setupProductSelectionItemImage;

  @NonNull
  public final ArloTextView setupProductSelectionItemProductTitle;

  private SetupProductSelectionItemBinding(@NonNull LinearLayout rootView,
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
  public static SetupProductSelectionItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to passing a null parent and false, which leaves the root detached and without
    // container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SetupProductSelectionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given for layout params only. Attaching is done by the addView below, which
    // needs a non-null parent when the flag is true.
    View root = inflater.inflate(R.layout.setup_product_selection_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SetupProductSelectionItemBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    missingId: {
      // If the category title is absent, the block exits here and none of the later lookups run.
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

      // A root that is not a LinearLayout fails this cast with ClassCastException.
      return new SetupProductSelectionItemBinding((LinearLayout) rootView,
          setupProductSelectionItemCategoryTitle, setupProductSelectionItemImage,
          setupProductSelectionItemProductTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
