/*
 * Binds the filter_fragment_layout layout: a LinearLayout root holding an ArloToolbar, a ListView
 * and an ArloButton. Both inflate overloads end in bind, which finds the three children in order
 * while tracking the id currently sought. When one is absent, it throws a NullPointerException
 * naming the first missing id. Otherwise it casts the root and returns the holder.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloButton;
import com.lansalor.ui.view.ArloToolbar;

public final class FilterFragmentLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ArloToolbar arloToolbar;

  /**
   * Referenced here only as a ListView, so whatever adapter or items it shows must be set by the
   * caller.
   */
  @NonNull
  public final ListView filterListview;

  @NonNull
  public final ArloButton filterResetButton;

  private FilterFragmentLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ArloToolbar arloToolbar, @NonNull ListView filterListview,
      @NonNull ArloButton filterResetButton) {
    this.rootView = rootView;
    this.arloToolbar = arloToolbar;
    this.filterListview = filterListview;
    this.filterResetButton = filterResetButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FilterFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FilterFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params during inflation. The view is added to it only when
    // attachToParent is true, and that path needs parent to be non-null.
    View root = inflater.inflate(R.layout.filter_fragment_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FilterFragmentLayoutBinding bind(@NonNull View rootView) {
    int id;
    // The checks run toolbar, list, reset button. If the toolbar exists but both the list and the
    // button are missing, the break happens at R.id.filter_listview and the button is never looked
    // up.
    missingId: {
      id = R.id.arlo_toolbar;
      ArloToolbar arloToolbar = ViewBindings.findChildViewById(rootView, id);
      if (arloToolbar == null) {
        break missingId;
      }

      id = R.id.filter_listview;
      ListView filterListview = ViewBindings.findChildViewById(rootView, id);
      if (filterListview == null) {
        break missingId;
      }

      id = R.id.filter_reset_button;
      ArloButton filterResetButton = ViewBindings.findChildViewById(rootView, id);
      if (filterResetButton == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all three children are found, so a root of the
      // wrong type throws ClassCastException rather than the missing-view exception.
      return new FilterFragmentLayoutBinding((LinearLayout) rootView, arloToolbar, filterListview,
          filterResetButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
