/*
 * Binds the modes tab layout. inflate builds R.layout.tab_mode_with_menu, attaches it if asked,
 * and hands the root to bind. bind resolves eight required views below the LinearLayout root
 * before calling the private constructor. Lookups run in field order and stop at the first absent
 * id, which is reported through a NullPointerException carrying its resource name. After
 * construction the binding only hands out the stored references and never searches the hierarchy
 * again, so views swapped in later are not reflected in these fields.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.listview.AutoHeightListView;
import com.lansalor.ui.view.ArloButton;
import com.lansalor.ui.view.ArloTextView;
import com.lansalor.ui.view.ArloToolbar;

public final class TabModeWithMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ArloToolbar arloToolbar;

  @NonNull
  public final LinearLayout modeViewBridgeTipLayout;

  @NonNull
  public final ArloButton modeViewFragmentAddModeButton;

  @NonNull
  public final ArloTextView modeViewLearnMore;

  @NonNull
  public final ProgressBar modeViewTabProgressBar;

  @NonNull
  public final LinearLayout modesContainer;

  @NonNull
  public final LinearLayout modesCustomSettingsNotification;

  @NonNull
  public final AutoHeightListView modesListview;

  /**
   * Receives only non-null views, because bind leaves before this call on any miss; the
   * constructor checks nothing and stores the references as given.
   */
  private TabModeWithMenuBinding(@NonNull LinearLayout rootView,
      @NonNull ArloToolbar arloToolbar, @NonNull LinearLayout modeViewBridgeTipLayout,
      @NonNull ArloButton modeViewFragmentAddModeButton, @NonNull ArloTextView modeViewLearnMore,
      @NonNull ProgressBar modeViewTabProgressBar, @NonNull LinearLayout modesContainer,
      @NonNull LinearLayout modesCustomSettingsNotification,
      @NonNull AutoHeightListView modesListview) {
    this.rootView = rootView;
    this.arloToolbar = arloToolbar;
    this.modeViewBridgeTipLayout = modeViewBridgeTipLayout;
    this.modeViewFragmentAddModeButton = modeViewFragmentAddModeButton;
    this.modeViewLearnMore = modeViewLearnMore;
    this.modeViewTabProgressBar = modeViewTabProgressBar;
    this.modesContainer = modesContainer;
    this.modesCustomSettingsNotification = modesCustomSettingsNotification;
    this.modesListview = modesListview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // This is the inflated LinearLayout itself, not modesContainer or any other child found by
    // bind.
    return rootView;
  }

  @NonNull
  public static TabModeWithMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabModeWithMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false only borrows its layout params; attaching follows below so
    // bind receives the layout root and not the parent.
    View root = inflater.inflate(R.layout.tab_mode_with_menu, parent, false);
    // A true attachToParent needs a non-null parent, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabModeWithMenuBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the exception can name the first missing view.
    int id;
    missingId: {
      // The same arlo_toolbar id is looked up by the sound recorder binding; each search covers
      // only this root's descendants, so sharing the id across layouts causes no clash.
      id = R.id.arlo_toolbar;
      ArloToolbar arloToolbar = ViewBindings.findChildViewById(rootView, id);
      if (arloToolbar == null) {
        break missingId;
      }

      id = R.id.mode_view_bridge_tip_layout;
      LinearLayout modeViewBridgeTipLayout = ViewBindings.findChildViewById(rootView, id);
      if (modeViewBridgeTipLayout == null) {
        break missingId;
      }

      id = R.id.mode_view_fragment_add_mode_button;
      ArloButton modeViewFragmentAddModeButton = ViewBindings.findChildViewById(rootView, id);
      if (modeViewFragmentAddModeButton == null) {
        break missingId;
      }

      id = R.id.mode_view_learn_more;
      ArloTextView modeViewLearnMore = ViewBindings.findChildViewById(rootView, id);
      if (modeViewLearnMore == null) {
        break missingId;
      }

      id = R.id.mode_view_tab_progress_bar;
      ProgressBar modeViewTabProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (modeViewTabProgressBar == null) {
        break missingId;
      }

      id = R.id.modes_container;
      LinearLayout modesContainer = ViewBindings.findChildViewById(rootView, id);
      if (modesContainer == null) {
        break missingId;
      }

      id = R.id.modes_custom_settings_notification;
      LinearLayout modesCustomSettingsNotification = ViewBindings.findChildViewById(rootView, id);
      if (modesCustomSettingsNotification == null) {
        break missingId;
      }

      id = R.id.modes_listview;
      // The declared type is AutoHeightListView; a plain ListView with this id would fail the cast
      // at this assignment.
      AutoHeightListView modesListview = ViewBindings.findChildViewById(rootView, id);
      if (modesListview == null) {
        break missingId;
      }

      // The layout's top element must be a LinearLayout, or this cast throws ClassCastException
      // after all eight lookups succeed.
      return new TabModeWithMenuBinding((LinearLayout) rootView, arloToolbar,
          modeViewBridgeTipLayout, modeViewFragmentAddModeButton, modeViewLearnMore,
          modeViewTabProgressBar, modesContainer, modesCustomSettingsNotification, modesListview);
    }
    // Example: with the toolbar and tip layout present but no mode_view_fragment_add_mode_button,
    // id holds that third id here, and the message names it even if later views such as
    // modes_listview are also absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
