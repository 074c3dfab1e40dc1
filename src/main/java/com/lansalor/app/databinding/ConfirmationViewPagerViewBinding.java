/*
 * Binds the confirmation view-pager layout: a `FrameLayout` root containing two arrow
 * `ImageView`s, an infinite view pager and a second `FrameLayout` under the `pagesContainer` id.
 * `inflate` creates the views and passes the root to `bind`, which resolves the four children in
 * declaration order into public final fields. Any child missing from the layout stops `bind` with
 * a `NullPointerException` carrying that child's resource name.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.app.widget.infiniteviewpager.LinearInfiniteViewPager2;

public final class ConfirmationViewPagerViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView arrowLeft;

  @NonNull
  public final ImageView arrowRight;

  @NonNull
  public final LinearInfiniteViewPager2 infiniteViewPager;

  /**
   * Looked up among the root's descendants; the root itself is returned by `getRoot`.
   */
  @NonNull
  public final FrameLayout pagesContainer;

  private ConfirmationViewPagerViewBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView arrowLeft, @NonNull ImageView arrowRight,
      @NonNull LinearInfiniteViewPager2 infiniteViewPager,
      @NonNull FrameLayout pagesContainer) {
    this.rootView = rootView;
    this.arrowLeft = arrowLeft;
    this.arrowRight = arrowRight;
    this.infiniteViewPager = infiniteViewPager;
    this.pagesContainer = pagesContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConfirmationViewPagerViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConfirmationViewPagerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.confirmation_view_pager_view, parent, false);
    // Callers passing true must supply a non-null parent, since `addView` on a null parent throws
    // a `NullPointerException`.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConfirmationViewPagerViewBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out of the block to report the missing view id.
    int id;
    missingId: {
      id = R.id.arrowLeft;
      ImageView arrowLeft = ViewBindings.findChildViewById(rootView, id);
      if (arrowLeft == null) {
        break missingId;
      }

      id = R.id.arrowRight;
      ImageView arrowRight = ViewBindings.findChildViewById(rootView, id);
      if (arrowRight == null) {
        break missingId;
      }

      id = R.id.infiniteViewPager;
      // The lookup result is cast to the variable's type on assignment, so a view of another class
      // under this id fails with `ClassCastException` rather than taking the missing-view path.
      LinearInfiniteViewPager2 infiniteViewPager = ViewBindings.findChildViewById(rootView, id);
      if (infiniteViewPager == null) {
        break missingId;
      }

      id = R.id.pagesContainer;
      FrameLayout pagesContainer = ViewBindings.findChildViewById(rootView, id);
      if (pagesContainer == null) {
        break missingId;
      }

      return new ConfirmationViewPagerViewBinding((FrameLayout) rootView, arrowLeft, arrowRight,
          infiniteViewPager, pagesContainer);
    }
    // Reached only through a break, with id holding the last id assigned, which is the lookup that
    // failed. `getResourceName` returns a `package:type/entry` name, for example one ending in
    // `id/arrowRight`.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
