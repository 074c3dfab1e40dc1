/*
 * Binds the timezone screen layout to typed fields: a CoordinatorLayout root holding an app bar, a
 * toolbar, a timezone entry row and a next button. inflate produces the view tree and passes its
 * root to bind. bind finds the four children by id and returns a binding only when all are
 * present, throwing otherwise.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.listview.EntryItemView;
import com.lansalor.ui.view.ArloToolbar;
import com.google.android.material.appbar.AppBarLayout;

public final class FragmentTimezoneBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final Button next;

  @NonNull
  public final EntryItemView timezone;

  @NonNull
  public final ArloToolbar toolbar;

  private FragmentTimezoneBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull Button next, @NonNull EntryItemView timezone,
      @NonNull ArloToolbar toolbar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.next = next;
    this.timezone = timezone;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTimezoneBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no LayoutParams from a container at this point.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTimezoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached returns the layout root rather than parent. It is attached by hand
    // afterwards, and that needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_timezone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTimezoneBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // Each failing lookup breaks here with id left on the missing view, so the thrown message
    // names only the first absent one.
    missingId: {
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.next;
      Button next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      id = R.id.timezone;
      EntryItemView timezone = ViewBindings.findChildViewById(rootView, id);
      if (timezone == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ArloToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // A root that is not a CoordinatorLayout throws ClassCastException here.
      return new FragmentTimezoneBinding((CoordinatorLayout) rootView, appBarLayout, next, timezone,
          toolbar);
    }
    // Converts the failed id to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
