/*
 * Binds the siren_widget_layout layout, a RelativeLayout root with eleven child views: a gray bell
 * image, ArloTextView labels for the siren name, camera name, default trigger text and
 * getting-status text, and LinearLayout containers for the action and button areas and for the
 * armed, disarmed, getting-status and triggered-by-camera states. Both inflate overloads route the
 * inflated root into bind, which resolves all eleven views by ID and builds the binding only when
 * every one is present. Any absent ID ends bind with a NullPointerException naming that ID, so a
 * layout that drops or renames a view fails on the first bind instead of leaving a null field.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloTextView;

public final class SirenWidgetLayoutBinding implements ViewBinding {
  /**
   * Kept private, with getRoot as its accessor. It is typed as RelativeLayout so callers need no
   * cast.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imageSirenGrayBell;

  @NonNull
  public final LinearLayout sirenActionContainer;

  @NonNull
  public final LinearLayout sirenArmedView;

  @NonNull
  public final LinearLayout sirenButtonContainer;

  @NonNull
  public final LinearLayout sirenDisarmedView;

  @NonNull
  public final LinearLayout sirenGettingStatusView;

  @NonNull
  public final ArloTextView sirenWidgetCameraName;

  @NonNull
  public final LinearLayout sirenWidgetTriggeredByCamera;

  @NonNull
  public final ArloTextView sirenWidgetTriggeredDefault;

  @NonNull
  public final ArloTextView textSirenName;

  @NonNull
  public final ArloTextView textviewGettingStatus;

  private SirenWidgetLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imageSirenGrayBell, @NonNull LinearLayout sirenActionContainer,
      @NonNull LinearLayout sirenArmedView, @NonNull LinearLayout sirenButtonContainer,
      @NonNull LinearLayout sirenDisarmedView, @NonNull LinearLayout sirenGettingStatusView,
      @NonNull ArloTextView sirenWidgetCameraName,
      @NonNull LinearLayout sirenWidgetTriggeredByCamera,
      @NonNull ArloTextView sirenWidgetTriggeredDefault, @NonNull ArloTextView textSirenName,
      @NonNull ArloTextView textviewGettingStatus) {
    this.rootView = rootView;
    this.imageSirenGrayBell = imageSirenGrayBell;
    this.sirenActionContainer = sirenActionContainer;
    this.sirenArmedView = sirenArmedView;
    this.sirenButtonContainer = sirenButtonContainer;
    this.sirenDisarmedView = sirenDisarmedView;
    this.sirenGettingStatusView = sirenGettingStatusView;
    this.sirenWidgetCameraName = sirenWidgetCameraName;
    this.sirenWidgetTriggeredByCamera = sirenWidgetTriggeredByCamera;
    this.sirenWidgetTriggeredDefault = sirenWidgetTriggeredDefault;
    this.textSirenName = textSirenName;
    this.textviewGettingStatus = textviewGettingStatus;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form with no parent and no attaching, the same as calling the three-argument
   * inflate with null and false.
   */
  @NonNull
  public static SirenWidgetLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With a parent, the inflater uses it for the root's layout params. Attaching happens only
   * through addView when attachToParent is true, so that case requires a non-null parent.
   */
  @NonNull
  public static SirenWidgetLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.siren_widget_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SirenWidgetLayoutBinding bind(@NonNull View rootView) {
    int id;
    // The eleven lookups run in field order, and each failure breaks out with id set to the ID
    // just tried. For example, if text_siren_name is the only absent view, the first nine lookups
    // succeed, the tenth breaks and the message names text_siren_name. textview_getting_status is
    // never looked up in that case.
    missingId: {
      id = R.id.image_siren_gray_bell;
      ImageView imageSirenGrayBell = ViewBindings.findChildViewById(rootView, id);
      if (imageSirenGrayBell == null) {
        break missingId;
      }

      id = R.id.siren_action_container;
      LinearLayout sirenActionContainer = ViewBindings.findChildViewById(rootView, id);
      if (sirenActionContainer == null) {
        break missingId;
      }

      id = R.id.siren_armed_view;
      LinearLayout sirenArmedView = ViewBindings.findChildViewById(rootView, id);
      if (sirenArmedView == null) {
        break missingId;
      }

      id = R.id.siren_button_container;
      LinearLayout sirenButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (sirenButtonContainer == null) {
        break missingId;
      }

      id = R.id.siren_disarmed_view;
      LinearLayout sirenDisarmedView = ViewBindings.findChildViewById(rootView, id);
      if (sirenDisarmedView == null) {
        break missingId;
      }

      id = R.id.siren_getting_status_view;
      LinearLayout sirenGettingStatusView = ViewBindings.findChildViewById(rootView, id);
      if (sirenGettingStatusView == null) {
        break missingId;
      }

      id = R.id.siren_widget_camera_name;
      ArloTextView sirenWidgetCameraName = ViewBindings.findChildViewById(rootView, id);
      if (sirenWidgetCameraName == null) {
        break missingId;
      }

      id = R.id.siren_widget_triggered_by_camera;
      LinearLayout sirenWidgetTriggeredByCamera = ViewBindings.findChildViewById(rootView, id);
      if (sirenWidgetTriggeredByCamera == null) {
        break missingId;
      }

      id = R.id.siren_widget_triggered_default;
      ArloTextView sirenWidgetTriggeredDefault = ViewBindings.findChildViewById(rootView, id);
      if (sirenWidgetTriggeredDefault == null) {
        break missingId;
      }

      id = R.id.text_siren_name;
      ArloTextView textSirenName = ViewBindings.findChildViewById(rootView, id);
      if (textSirenName == null) {
        break missingId;
      }

      id = R.id.textview_getting_status;
      ArloTextView textviewGettingStatus = ViewBindings.findChildViewById(rootView, id);
      if (textviewGettingStatus == null) {
        break missingId;
      }

      // The RelativeLayout cast runs last, so a root of the wrong type that still has all eleven
      // IDs fails with ClassCastException rather than the missing-view error.
      return new SirenWidgetLayoutBinding((RelativeLayout) rootView, imageSirenGrayBell,
          sirenActionContainer, sirenArmedView, sirenButtonContainer, sirenDisarmedView,
          sirenGettingStatusView, sirenWidgetCameraName, sirenWidgetTriggeredByCamera,
          sirenWidgetTriggeredDefault, textSirenName, textviewGettingStatus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
