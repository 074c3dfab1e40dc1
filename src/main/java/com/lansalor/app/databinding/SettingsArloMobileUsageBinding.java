/*
 * Binds the settings_arlo_mobile_usage layout: a toolbar, two guidelines, a button, a
 * BlockableScrollView, six ArloTextView fields and a ProgressBar under a LinearLayout root.
 * Callers use an inflate overload, which inflates the layout and passes the root to bind, or call
 * bind themselves on an existing root. bind checks each of the twelve children in declaration
 * order. It either builds an immutable binding holding all of them or throws an exception naming
 * the first id it could not resolve. No state is shared between instances; each holds references
 * to the views of the one root it was bound from.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.app.utils.BlockableScrollView;
import com.lansalor.ui.view.ArloButton;
import com.lansalor.ui.view.ArloTextView;
import com.lansalor.ui.view.ArloToolbar;

/**
 * Instances exist only through bind, so each public field refers to a view that was present when
 * the binding was made.
 */
public final class SettingsArloMobileUsageBinding implements ViewBinding {
  /**
   * Private and typed as LinearLayout; getRoot returns it with that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ArloToolbar arloToolbar;

  /**
   * The left and right guidelines are looked up like any other child, so a layout without either
   * one fails bind.
   */
  @NonNull
  public final Guideline guidelineLeft;

  @NonNull
  public final Guideline guidelineRight;

  @NonNull
  public final ArloButton settingsDeviceButtonActivate;

  @NonNull
  public final BlockableScrollView settingsDeviceScrollview;

  @NonNull
  public final ArloTextView settingsLteMobileDataUsageTextview;

  @NonNull
  public final ArloTextView settingsLteMobileUsageBillingCycleTextview;

  @NonNull
  public final ArloTextView settingsLteMobileUsageBillingRemainingTextview;

  @NonNull
  public final ArloTextView settingsLteMobileUsageGoArloWebsiteTextview;

  @NonNull
  public final ArloTextView settingsLteMobileUsagePlanTextview;

  /**
   * The only plain ProgressBar here; all six text fields share the ArloTextView type.
   */
  @NonNull
  public final ProgressBar settingsLteMobileUsageRemainingProgressbar;

  @NonNull
  public final ArloTextView settingsLteMobileUsageRemainingTextview;

  /**
   * Private and only called by bind after every lookup has produced a non-null view, so each
   * argument satisfies its NonNull annotation.
   */
  private SettingsArloMobileUsageBinding(@NonNull LinearLayout rootView,
      @NonNull ArloToolbar arloToolbar, @NonNull Guideline guidelineLeft,
      @NonNull Guideline guidelineRight, @NonNull ArloButton settingsDeviceButtonActivate,
      @NonNull BlockableScrollView settingsDeviceScrollview,
      @NonNull ArloTextView settingsLteMobileDataUsageTextview,
      @NonNull ArloTextView settingsLteMobileUsageBillingCycleTextview,
      @NonNull ArloTextView settingsLteMobileUsageBillingRemainingTextview,
      @NonNull ArloTextView settingsLteMobileUsageGoArloWebsiteTextview,
      @NonNull ArloTextView settingsLteMobileUsagePlanTextview,
      @NonNull ProgressBar settingsLteMobileUsageRemainingProgressbar,
      @NonNull ArloTextView settingsLteMobileUsageRemainingTextview) {
    this.rootView = rootView;
    this.arloToolbar = arloToolbar;
    this.guidelineLeft = guidelineLeft;
    this.guidelineRight = guidelineRight;
    this.settingsDeviceButtonActivate = settingsDeviceButtonActivate;
    this.settingsDeviceScrollview = settingsDeviceScrollview;
    this.settingsLteMobileDataUsageTextview = settingsLteMobileDataUsageTextview;
    this.settingsLteMobileUsageBillingCycleTextview = settingsLteMobileUsageBillingCycleTextview;
    this.settingsLteMobileUsageBillingRemainingTextview = settingsLteMobileUsageBillingRemainingTextview;
    this.settingsLteMobileUsageGoArloWebsiteTextview = settingsLteMobileUsageGoArloWebsiteTextview;
    this.settingsLteMobileUsagePlanTextview = settingsLteMobileUsagePlanTextview;
    this.settingsLteMobileUsageRemainingProgressbar = settingsLteMobileUsageRemainingProgressbar;
    this.settingsLteMobileUsageRemainingTextview = settingsLteMobileUsageRemainingTextview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsArloMobileUsageBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root has no container layout parameters and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsArloMobileUsageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns this layout's root rather than the parent;
    // parent only supplies layout parameters here.
    View root = inflater.inflate(R.layout.settings_arlo_mobile_usage, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true, which requires parent to be non-null; the root is
      // appended after the parent's existing children.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsArloMobileUsageBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Each lookup sets id before searching, so a break leaves id naming the failed view. For
    // example, if settings_device_scrollview is missing, the toolbar, both guidelines and the
    // button have already been found, id equals R.id.settings_device_scrollview, and the seven
    // lookups after it never run.
    missingId: {
      id = R.id.arlo_toolbar;
      ArloToolbar arloToolbar = ViewBindings.findChildViewById(rootView, id);
      if (arloToolbar == null) {
        break missingId;
      }

      id = R.id.guidelineLeft;
      Guideline guidelineLeft = ViewBindings.findChildViewById(rootView, id);
      if (guidelineLeft == null) {
        break missingId;
      }

      id = R.id.guidelineRight;
      Guideline guidelineRight = ViewBindings.findChildViewById(rootView, id);
      if (guidelineRight == null) {
        break missingId;
      }

      id = R.id.settings_device_button_activate;
      ArloButton settingsDeviceButtonActivate = ViewBindings.findChildViewById(rootView, id);
      if (settingsDeviceButtonActivate == null) {
        break missingId;
      }

      id = R.id.settings_device_scrollview;
      BlockableScrollView settingsDeviceScrollview = ViewBindings.findChildViewById(rootView, id);
      if (settingsDeviceScrollview == null) {
        break missingId;
      }

      id = R.id.settings_lte_mobile_data_usage_textview;
      ArloTextView settingsLteMobileDataUsageTextview = ViewBindings.findChildViewById(rootView, id);
      if (settingsLteMobileDataUsageTextview == null) {
        break missingId;
      }

      id = R.id.settings_lte_mobile_usage_billing_cycle_textview;
      ArloTextView settingsLteMobileUsageBillingCycleTextview = ViewBindings.findChildViewById(rootView, id);
      if (settingsLteMobileUsageBillingCycleTextview == null) {
        break missingId;
      }

      id = R.id.settings_lte_mobile_usage_billing_remaining_textview;
      ArloTextView settingsLteMobileUsageBillingRemainingTextview = ViewBindings.findChildViewById(rootView, id);
      if (settingsLteMobileUsageBillingRemainingTextview == null) {
        break missingId;
      }

      id = R.id.settings_lte_mobile_usage_go_arlo_website_textview;
      ArloTextView settingsLteMobileUsageGoArloWebsiteTextview = ViewBindings.findChildViewById(rootView, id);
      if (settingsLteMobileUsageGoArloWebsiteTextview == null) {
        break missingId;
      }

      id = R.id.settings_lte_mobile_usage_plan_textview;
      ArloTextView settingsLteMobileUsagePlanTextview = ViewBindings.findChildViewById(rootView, id);
      if (settingsLteMobileUsagePlanTextview == null) {
        break missingId;
      }

      id = R.id.settings_lte_mobile_usage_remaining_progressbar;
      ProgressBar settingsLteMobileUsageRemainingProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (settingsLteMobileUsageRemainingProgressbar == null) {
        break missingId;
      }

      id = R.id.settings_lte_mobile_usage_remaining_textview;
      ArloTextView settingsLteMobileUsageRemainingTextview = ViewBindings.findChildViewById(rootView, id);
      if (settingsLteMobileUsageRemainingTextview == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeeded; casting the root to LinearLayout throws
      // ClassCastException if it has a different type.
      return new SettingsArloMobileUsageBinding((LinearLayout) rootView, arloToolbar, guidelineLeft,
          guidelineRight, settingsDeviceButtonActivate, settingsDeviceScrollview,
          settingsLteMobileDataUsageTextview, settingsLteMobileUsageBillingCycleTextview,
          settingsLteMobileUsageBillingRemainingTextview, settingsLteMobileUsageGoArloWebsiteTextview,
          settingsLteMobileUsagePlanTextview, settingsLteMobileUsageRemainingProgressbar,
          settingsLteMobileUsageRemainingTextview);
    }
    // Converts the stored id to its resource name for the message, so a failure reports which view
    // was absent instead of returning a binding with a null field.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
