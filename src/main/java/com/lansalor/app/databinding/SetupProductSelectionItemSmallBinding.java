/*
 * Binds the small product selection item layout, a CardView holding a category title, an image and
 * a product title. It uses the same three ids and lookup order as the other product selection
 * bindings, but a different layout resource and root type. inflate hands the new tree to bind,
 * which yields a fully populated holder or throws.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloTextView;

/**
 * Instances come only from bind through the private constructor, so every field is set to a view
 * of the bound tree.
 */
public final class SetupProductSelectionItemSmallBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ArloTextView setupProductSelectionItemCategoryTitle;

  @NonNull
  public final ImageView setupProductSelectionItemImage;

  @NonNull
  public final ArloTextView setupProductSelectionItemProductTitle;

  private SetupProductSelectionItemSmallBinding(@NonNull CardView rootView,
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
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static SetupProductSelectionItemSmallBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and without a parent, so the root receives no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SetupProductSelectionItemSmallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps the inflater from attaching. The addView below attaches when asked, and
    // it needs a non-null parent then.
    View root = inflater.inflate(R.layout.setup_product_selection_item_small, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SetupProductSelectionItemSmallBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    missingId: {
      // With both the image and the product title missing, the image lookup fails first and its id
      // is the one reported.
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

      // The cast requires a CardView root; any other root type throws ClassCastException.
      return new SetupProductSelectionItemSmallBinding((CardView) rootView,
          setupProductSelectionItemCategoryTitle, setupProductSelectionItemImage,
          setupProductSelectionItemProductTitle);
    }
    // Turns the last id tried into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
