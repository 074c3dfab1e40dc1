/*
 * Holds the typed views of a tabbed screen layout: a pager, a tab strip and a nested progress
 * layout wrapped in its own binding. inflate builds the layout and delegates to bind. bind
 * resolves the children in a fixed order and throws on the first one that is absent.
 */
package com.lansalor.routines.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.lansalor.routines.R;
import com.google.android.material.tabs.TabLayout;

public final class RoutinesTabsFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ViewPager2 pager;

  @NonNull
  public final ProgressLayoutBinding progressLayout;

  @NonNull
  public final TabLayout tabs;

  private RoutinesTabsFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewPager2 pager, @NonNull ProgressLayoutBinding progressLayout,
      @NonNull TabLayout tabs) {
    this.rootView = rootView;
    this.pager = pager;
    this.progressLayout = progressLayout;
    this.tabs = tabs;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RoutinesTabsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RoutinesTabsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached so the returned view is the layout root. It is added to
    // parent only when asked, and parent must then be non-null.
    View root = inflater.inflate(R.layout.routines_tabs_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RoutinesTabsFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.pager;
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.progress_layout;
      // The included progress layout is looked up as a plain View and then wrapped by
      // ProgressLayoutBinding, so its inner views come from that class, not from this one. Any
      // exception thrown by that bind passes straight through, without the missing-ID message
      // below.
      View progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }
      ProgressLayoutBinding binding_progressLayout = ProgressLayoutBinding.bind(progressLayout);

      // Because tabs is checked after the include, a layout missing both the progress layout and
      // tabs reports only the progress layout.
      id = R.id.tabs;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      return new RoutinesTabsFragmentBinding((ConstraintLayout) rootView, pager,
          binding_progressLayout, tabs);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
