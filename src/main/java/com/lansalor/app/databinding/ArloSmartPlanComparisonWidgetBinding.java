/*
 * Binds a plan-comparison widget layout to typed fields. The inflate methods build the view tree
 * from the layout resource and pass its root to bind. bind looks up seven text views by id and
 * returns one holder with final references to them. The container field is not looked up: it is
 * the root itself. No holder is created unless every lookup succeeds, and the first absent id ends
 * bind with a NullPointerException that names that resource.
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

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloTextView;

public final class ArloSmartPlanComparisonWidgetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ArloTextView arloSmartCamerasSupportedTextview;

  @NonNull
  public final ArloTextView arloSmartCloudRecordingTextview;

  @NonNull
  public final ArloTextView arloSmartCloudZonesTextview;

  /**
   * This points to the same object as rootView, because bind casts the root instead of searching
   * for a child.
   */
  @NonNull
  public final LinearLayout arloSmartContainer;

  @NonNull
  public final ArloTextView arloSmartDetectionTextview;

  @NonNull
  public final ArloTextView arloSmartE911Textview;

  @NonNull
  public final ArloTextView arloSmartPlanNameTextview;

  @NonNull
  public final ArloTextView arloSmartRichNotificationsTextview;

  private ArloSmartPlanComparisonWidgetBinding(@NonNull LinearLayout rootView,
      @NonNull ArloTextView arloSmartCamerasSupportedTextview,
      @NonNull ArloTextView arloSmartCloudRecordingTextview,
      @NonNull ArloTextView arloSmartCloudZonesTextview, @NonNull LinearLayout arloSmartContainer,
      @NonNull ArloTextView arloSmartDetectionTextview,
      @NonNull ArloTextView arloSmartE911Textview,
      @NonNull ArloTextView arloSmartPlanNameTextview,
      @NonNull ArloTextView arloSmartRichNotificationsTextview) {
    this.rootView = rootView;
    this.arloSmartCamerasSupportedTextview = arloSmartCamerasSupportedTextview;
    this.arloSmartCloudRecordingTextview = arloSmartCloudRecordingTextview;
    this.arloSmartCloudZonesTextview = arloSmartCloudZonesTextview;
    this.arloSmartContainer = arloSmartContainer;
    this.arloSmartDetectionTextview = arloSmartDetectionTextview;
    this.arloSmartE911Textview = arloSmartE911Textview;
    this.arloSmartPlanNameTextview = arloSmartPlanNameTextview;
    this.arloSmartRichNotificationsTextview = arloSmartRichNotificationsTextview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArloSmartPlanComparisonWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    // This passes a null parent, so the inflated root gets no layout params from a parent and is
    // not attached; the caller must add getRoot to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArloSmartPlanComparisonWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false, so only its layout params apply to the root.
    // Attaching happens in the branch below, and with attachToParent true and a null parent,
    // addView throws NullPointerException.
    View root = inflater.inflate(R.layout.arlo_smart_plan_comparison_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArloSmartPlanComparisonWidgetBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // A failed lookup breaks out of this labelled block. That skips construction and falls through
    // to the error code, with id still holding the lookup that failed.
    missingId: {
      id = R.id.arlo_smart_cameras_supported_textview;
      // findChildViewById searches the views below the root but never matches the root itself. It
      // returns null when the root is not a ViewGroup, and then the first id is reported as
      // missing.
      ArloTextView arloSmartCamerasSupportedTextview = ViewBindings.findChildViewById(rootView, id);
      if (arloSmartCamerasSupportedTextview == null) {
        break missingId;
      }

      id = R.id.arlo_smart_cloud_recording_textview;
      ArloTextView arloSmartCloudRecordingTextview = ViewBindings.findChildViewById(rootView, id);
      if (arloSmartCloudRecordingTextview == null) {
        break missingId;
      }

      id = R.id.arlo_smart_cloud_zones_textview;
      ArloTextView arloSmartCloudZonesTextview = ViewBindings.findChildViewById(rootView, id);
      if (arloSmartCloudZonesTextview == null) {
        break missingId;
      }

      // This needs no lookup because the root view is cast and reused. A root that is not a
      // LinearLayout throws ClassCastException here instead of a missing-id error.
      LinearLayout arloSmartContainer = (LinearLayout) rootView;

      id = R.id.arlo_smart_detection_textview;
      ArloTextView arloSmartDetectionTextview = ViewBindings.findChildViewById(rootView, id);
      if (arloSmartDetectionTextview == null) {
        break missingId;
      }

      id = R.id.arlo_smart_e911_textview;
      ArloTextView arloSmartE911Textview = ViewBindings.findChildViewById(rootView, id);
      if (arloSmartE911Textview == null) {
        break missingId;
      }

      id = R.id.arlo_smart_plan_name_textview;
      ArloTextView arloSmartPlanNameTextview = ViewBindings.findChildViewById(rootView, id);
      if (arloSmartPlanNameTextview == null) {
        break missingId;
      }

      id = R.id.arlo_smart_rich_notifications_textview;
      ArloTextView arloSmartRichNotificationsTextview = ViewBindings.findChildViewById(rootView, id);
      if (arloSmartRichNotificationsTextview == null) {
        break missingId;
      }

      return new ArloSmartPlanComparisonWidgetBinding((LinearLayout) rootView,
          arloSmartCamerasSupportedTextview, arloSmartCloudRecordingTextview,
          arloSmartCloudZonesTextview, arloSmartContainer, arloSmartDetectionTextview,
          arloSmartE911Textview, arloSmartPlanNameTextview, arloSmartRichNotificationsTextview);
    }
    // getResourceName gives the full package:type/entry name. For example, if only the e911 text
    // view is absent, the first three lookups and the cast pass, id stops at
    // arlo_smart_e911_textview, and that entry name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
