/*
 * View binding for the migration_education_fragment layout, a ConstraintLayout root holding five
 * required children. These are the back ImageView, the learnMore and startUpgrade Buttons, the
 * pager ViewPager2 and the tabDots TabLayout. inflate() builds the tree and always delegates to
 * bind(). bind() looks up the children in that order, stops at the first one missing, and throws
 * NullPointerException with its resource name.
 */
package com.lansalor.migration.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.lansalor.migration.R;
import com.google.android.material.tabs.TabLayout;

public final class MigrationEducationFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final Button learnMore;

  @NonNull
  public final ViewPager2 pager;

  @NonNull
  public final Button startUpgrade;

  @NonNull
  public final TabLayout tabDots;

  private MigrationEducationFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView back, @NonNull Button learnMore, @NonNull ViewPager2 pager,
      @NonNull Button startUpgrade, @NonNull TabLayout tabDots) {
    this.rootView = rootView;
    this.back = back;
    this.learnMore = learnMore;
    this.pager = pager;
    this.startUpgrade = startUpgrade;
    this.tabDots = tabDots;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MigrationEducationFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MigrationEducationFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is this layout's root; attaching, if requested,
    // happens next.
    View root = inflater.inflate(R.layout.migration_education_fragment, parent, false);
    // Requires a non-null parent when true, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MigrationEducationFragmentBinding bind(@NonNull View rootView) {
    // Each lookup below sets id first, so after a failed lookup the message can name exactly the
    // view that was not found.
    int id;
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.learnMore;
      Button learnMore = ViewBindings.findChildViewById(rootView, id);
      if (learnMore == null) {
        break missingId;
      }

      id = R.id.pager;
      // findChildViewById is generic, so a view with id pager that is not a ViewPager2 throws
      // ClassCastException at this assignment, not NullPointerException.
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.startUpgrade;
      Button startUpgrade = ViewBindings.findChildViewById(rootView, id);
      if (startUpgrade == null) {
        break missingId;
      }

      id = R.id.tabDots;
      // TabLayout comes from the Material Components library; like the other four children it is
      // required.
      TabLayout tabDots = ViewBindings.findChildViewById(rootView, id);
      if (tabDots == null) {
        break missingId;
      }

      // Reached only after all five lookups return non-null; the root must be a ConstraintLayout
      // or the cast throws.
      return new MigrationEducationFragmentBinding((ConstraintLayout) rootView, back, learnMore,
          pager, startUpgrade, tabDots);
    }
    // If several children are missing, only the first one in lookup order appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
