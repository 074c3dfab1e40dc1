/*
 * Binds the icon-selection layout, whose root is a CoordinatorLayout, to eight typed view fields:
 * the app bar, toolbar, scrolling content, list, title, a button row and the next button.
 * Construction goes through bind only, either directly or via the inflate overloads, and bind
 * checks every id in a fixed order before creating the instance. Callers can therefore use each
 * public field without null checks, but every listed id must stay present in the layout or binding
 * fails at runtime.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloToolbar;
import com.google.android.material.appbar.AppBarLayout;

public final class FragmentSelectIconBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final LinearLayout buttonContainer;

  /**
   * Typed as plain View, so this binding places no constraint on the divider's concrete widget
   * class.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final NestedScrollView mainContent;

  @NonNull
  public final Button next;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView title;

  @NonNull
  public final ArloToolbar toolbar;

  private FragmentSelectIconBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull LinearLayout buttonContainer,
      @NonNull View divider, @NonNull NestedScrollView mainContent, @NonNull Button next,
      @NonNull RecyclerView recyclerView, @NonNull TextView title, @NonNull ArloToolbar toolbar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.buttonContainer = buttonContainer;
    this.divider = divider;
    this.mainContent = mainContent;
    this.next = next;
    this.recyclerView = recyclerView;
    this.title = title;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSelectIconBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating without a parent; the caller must attach getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSelectIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent while passing false lets the root pick up the parent's layout
    // params without being added; attachment happens only in the branch below.
    View root = inflater.inflate(R.layout.fragment_select_icon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSelectIconBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block acts as an early exit: any null lookup breaks out with id still holding
    // that view's id, skipping all later lookups and the constructor.
    missingId: {
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.button_container;
      LinearLayout buttonContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonContainer == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.main_content;
      NestedScrollView mainContent = ViewBindings.findChildViewById(rootView, id);
      if (mainContent == null) {
        break missingId;
      }

      id = R.id.next;
      Button next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      // Unlike the other ids this one is camelCase, so recyclerView is the entry name the error
      // message would show.
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ArloToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new FragmentSelectIconBinding((CoordinatorLayout) rootView, appBarLayout,
          buttonContainer, divider, mainContent, next, recyclerView, title, toolbar);
    }
    // getResourceName turns the numeric id into a readable package:type/name string for the
    // message, and the failure is reported as a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
