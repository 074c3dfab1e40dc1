/*
 * Wraps the setup_view_pager2 layout, a LinearLayout root holding a ViewPager2 and a TabLayout, in
 * a typed binding. Inflation always detaches first and then calls bind, which finds the pager
 * before the tab strip. Whichever view is missing first is named in the thrown exception, and both
 * must be present for an instance to exist. The binding itself does not link the tab strip to the
 * pager.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.lansalor.app.R;
import com.google.android.material.tabs.TabLayout;

public final class SetupViewPager2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewPager2 pager;

  @NonNull
  public final TabLayout tabDots;

  private SetupViewPager2Binding(@NonNull LinearLayout rootView, @NonNull ViewPager2 pager,
      @NonNull TabLayout tabDots) {
    this.rootView = rootView;
    this.pager = pager;
    this.tabDots = tabDots;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SetupViewPager2Binding inflate(@NonNull LayoutInflater inflater) {
    // This is the same as inflate(inflater, null, false): a detached root with no parent layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SetupViewPager2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.setup_view_pager2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SetupViewPager2Binding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.pager;
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.tabDots;
      // This is reached only once the pager was found, so a failure here reports tabDots.
      TabLayout tabDots = ViewBindings.findChildViewById(rootView, id);
      if (tabDots == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout.
      return new SetupViewPager2Binding((LinearLayout) rootView, pager, tabDots);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
