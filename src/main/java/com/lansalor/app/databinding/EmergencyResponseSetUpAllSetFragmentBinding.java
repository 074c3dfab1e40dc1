/*
 * Binds the emergency_response_set_up_all_set_fragment layout: a ConstraintLayout root with a
 * continue button, a ViewPager2 carousel and a TabLayout. Either the layout is inflated or an
 * existing root is passed to bind. bind finds the three children by id and builds the binding only
 * when all are present.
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
import androidx.viewpager2.widget.ViewPager2;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloButton;
import com.google.android.material.tabs.TabLayout;

public final class EmergencyResponseSetUpAllSetFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ArloButton allSetContinue;

  /**
   * The binding does not connect this pager to tabDots, so any pairing of pages with tabs is left
   * to the code that uses it.
   */
  @NonNull
  public final ViewPager2 carouselViewPager;

  @NonNull
  public final TabLayout tabDots;

  private EmergencyResponseSetUpAllSetFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ArloButton allSetContinue, @NonNull ViewPager2 carouselViewPager,
      @NonNull TabLayout tabDots) {
    this.rootView = rootView;
    this.allSetContinue = allSetContinue;
    this.carouselViewPager = carouselViewPager;
    this.tabDots = tabDots;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmergencyResponseSetUpAllSetFragmentBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmergencyResponseSetUpAllSetFragmentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added to the parent only on request; a null parent with
    // attachToParent true makes addView throw.
    View root = inflater.inflate(R.layout.emergency_response_set_up_all_set_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmergencyResponseSetUpAllSetFragmentBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child so the error can name it.
    int id;
    missingId: {
      // The ids mix snake_case names such as all_set_continue with camelCase ones such as tabDots.
      // Renaming an id in the layout means changing the R.id reference here as well.
      id = R.id.all_set_continue;
      ArloButton allSetContinue = ViewBindings.findChildViewById(rootView, id);
      if (allSetContinue == null) {
        break missingId;
      }

      id = R.id.carousel_view_pager;
      ViewPager2 carouselViewPager = ViewBindings.findChildViewById(rootView, id);
      if (carouselViewPager == null) {
        break missingId;
      }

      id = R.id.tabDots;
      TabLayout tabDots = ViewBindings.findChildViewById(rootView, id);
      if (tabDots == null) {
        break missingId;
      }

      return new EmergencyResponseSetUpAllSetFragmentBinding((ConstraintLayout) rootView,
          allSetContinue, carouselViewPager, tabDots);
    }
    // id still holds the id of the lookup that broke out. If the pager and tab layout are both
    // missing, only the carousel_view_pager name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
