/*
 * Wraps a layout whose only bound view is its LinearLayout root; no child views are looked up.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lansalor.app.R;

public final class ItemReviewLocationNewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ItemReviewLocationNewBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemReviewLocationNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemReviewLocationNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, then added by hand when asked, so the view passed to bind is the
    // layout's own root. parent must be non-null in that case.
    View root = inflater.inflate(R.layout.item_review_location_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemReviewLocationNewBinding bind(@NonNull View rootView) {
    // There are no lookups to fail, so the only checks are this explicit null test and the cast
    // below. The cast throws ClassCastException if the root is not a LinearLayout.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ItemReviewLocationNewBinding((LinearLayout) rootView);
  }
}
