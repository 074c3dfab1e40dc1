/*
 * Binds the setup_view_pager layout, a ConstraintLayout root holding a custom pager and a
 * TabLayout, to typed fields. The inflate overloads inflate detached and call bind. bind looks up
 * the pager and tab strip as children and exposes the root twice, through getRoot and as rlPager.
 * A missing child stops construction with a NullPointerException naming its resource.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.app.widget.ArloViewPager;
import com.google.android.material.tabs.TabLayout;

public final class SetupViewPagerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ArloViewPager pager;

  /**
   * This is the same object as rootView and needs no separate lookup.
   */
  @NonNull
  public final ConstraintLayout rlPager;

  @NonNull
  public final TabLayout tabDots;

  private SetupViewPagerBinding(@NonNull ConstraintLayout rootView, @NonNull ArloViewPager pager,
      @NonNull ConstraintLayout rlPager, @NonNull TabLayout tabDots) {
    this.rootView = rootView;
    this.pager = pager;
    this.rlPager = rlPager;
    this.tabDots = tabDots;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SetupViewPagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SetupViewPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.setup_view_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SetupViewPagerBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.pager;
      ArloViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      // rlPager is the root view itself, taken by cast rather than searched for among the root's
      // children. It therefore can never be the view reported as missing.
      ConstraintLayout rlPager = (ConstraintLayout) rootView;

      id = R.id.tabDots;
      TabLayout tabDots = ViewBindings.findChildViewById(rootView, id);
      if (tabDots == null) {
        break missingId;
      }

      // The root argument and rlPager come from the same cast, so a root that is not a
      // ConstraintLayout fails at the first cast, before tabDots is searched.
      return new SetupViewPagerBinding((ConstraintLayout) rootView, pager, rlPager, tabDots);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
