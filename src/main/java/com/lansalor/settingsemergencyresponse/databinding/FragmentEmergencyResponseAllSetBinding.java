/*
 * Holds typed references to the dialog toolbar, the ViewPager2, the TabLayout of dots and the
 * finish-setup button of the fragment_emergency_response_all_set layout. It only looks these views
 * up. Connecting the pager to the tabs or filling the pager is left to the caller. Both inflate
 * overloads inflate the layout and call bind, which checks the four children in order. It throws
 * on the first one it cannot find, naming that view's resource.
 */
package com.lansalor.settingsemergencyresponse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.lansalor.settings.emergency.ui.views.DialogToolbar;
import com.lansalor.settingsemergencyresponse.R;

/**
 * Binding for fragment_emergency_response_all_set.
 */
public final class FragmentEmergencyResponseAllSetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DialogToolbar toolbar;

  @NonNull
  public final ViewPager2 viewPager;

  @NonNull
  public final TabLayout tabDots;

  @NonNull
  public final Button finishSetup;

  /**
   * Private; every instance is built by bind with all four views resolved.
   */
  private FragmentEmergencyResponseAllSetBinding(@NonNull LinearLayout rootView, @NonNull DialogToolbar toolbar, @NonNull ViewPager2 viewPager, @NonNull TabLayout tabDots, @NonNull Button finishSetup) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.viewPager = viewPager;
    this.tabDots = tabDots;
    this.finishSetup = finishSetup;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEmergencyResponseAllSetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEmergencyResponseAllSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that parent, which may be null, only sets layout parameters;
    // attachToParent then adds it explicitly and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_emergency_response_all_set, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEmergencyResponseAllSetBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup so the shared error path after the block reports the exact
    // missing view, e.g. R.id.tabDots when toolbar and viewPager were found.
    missingId: {
      id = R.id.toolbar;
      DialogToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.tabDots;
      TabLayout tabDots = ViewBindings.findChildViewById(rootView, id);
      if (tabDots == null) {
        break missingId;
      }

      id = R.id.finishSetup;
      Button finishSetup = ViewBindings.findChildViewById(rootView, id);
      if (finishSetup == null) {
        break missingId;
      }

      // The cast to LinearLayout assumes the layout's root type; a different root throws
      // ClassCastException.
      return new FragmentEmergencyResponseAllSetBinding((LinearLayout) rootView, toolbar, viewPager, tabDots, finishSetup);
    }
    // Reached only by a break from the block above; it builds the message from the resource name
    // of the id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
