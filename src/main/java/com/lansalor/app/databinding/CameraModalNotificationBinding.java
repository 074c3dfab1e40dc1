/*
 * Binds the camera_modal_notification layout: a FrameLayout root with a background image, an
 * offline text, a privacy-shield group and two included layouts. The privacy-shield group has a
 * container, an icon frame, a text and a button. WidgetWarningIconBinding wraps the
 * alert_icon_layout include, and CameraBottomPanelBinding wraps bottom_panel_layout, which
 * requires its own name and status_panel children. Every field is required, so bind either returns
 * a binding with all views present or throws a NullPointerException naming the first absent ID.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloTextView;

public final class CameraModalNotificationBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Holds the binding of the included alert icon layout rather than the raw view.
   */
  @NonNull
  public final WidgetWarningIconBinding alertIconLayout;

  @NonNull
  public final ImageView background;

  /**
   * Gives access to the included panel's name and statusPanel through that binding's own fields.
   */
  @NonNull
  public final CameraBottomPanelBinding bottomPanelLayout;

  @NonNull
  public final TextView offline;

  @NonNull
  public final AppCompatButton privacyShieldClosedButton;

  @NonNull
  public final LinearLayoutCompat privacyShieldClosedContainer;

  @NonNull
  public final FrameLayout privacyShieldClosedIconLayout;

  @NonNull
  public final ArloTextView privacyShieldClosedText;

  /**
   * Private: instances come only from bind, which ensures every argument is non-null.
   */
  private CameraModalNotificationBinding(@NonNull FrameLayout rootView,
      @NonNull WidgetWarningIconBinding alertIconLayout, @NonNull ImageView background,
      @NonNull CameraBottomPanelBinding bottomPanelLayout, @NonNull TextView offline,
      @NonNull AppCompatButton privacyShieldClosedButton,
      @NonNull LinearLayoutCompat privacyShieldClosedContainer,
      @NonNull FrameLayout privacyShieldClosedIconLayout,
      @NonNull ArloTextView privacyShieldClosedText) {
    this.rootView = rootView;
    this.alertIconLayout = alertIconLayout;
    this.background = background;
    this.bottomPanelLayout = bottomPanelLayout;
    this.offline = offline;
    this.privacyShieldClosedButton = privacyShieldClosedButton;
    this.privacyShieldClosedContainer = privacyShieldClosedContainer;
    this.privacyShieldClosedIconLayout = privacyShieldClosedIconLayout;
    this.privacyShieldClosedText = privacyShieldClosedText;
  }

  /**
   * Returns the FrameLayout root under which the fields were looked up.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraModalNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraModalNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached. The manual addView keeps the return value as the notification root rather
    // than the parent.
    View root = inflater.inflate(R.layout.camera_modal_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraModalNotificationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Includes are found as plain Views, null-checked, then handed to their binding class.
      View alertIconLayout = ViewBindings.findChildViewById(rootView, R.id.alert_icon_layout);
      if (alertIconLayout == null) {
        id = R.id.alert_icon_layout;
        break missingId;
      }
      WidgetWarningIconBinding alertIconLayoutBinding = WidgetWarningIconBinding.bind(alertIconLayout);

      ImageView background = ViewBindings.findChildViewById(rootView, R.id.background);
      if (background == null) {
        id = R.id.background;
        break missingId;
      }

      View bottomPanelLayout = ViewBindings.findChildViewById(rootView, R.id.bottom_panel_layout);
      if (bottomPanelLayout == null) {
        id = R.id.bottom_panel_layout;
        break missingId;
      }
      // CameraBottomPanelBinding.bind casts this view to LinearLayout and throws its own
      // NullPointerException if name or status_panel is missing. That exception leaves this method
      // before the privacy-shield lookups run.
      CameraBottomPanelBinding bottomPanelLayoutBinding = CameraBottomPanelBinding.bind(bottomPanelLayout);

      TextView offline = ViewBindings.findChildViewById(rootView, R.id.offline);
      if (offline == null) {
        id = R.id.offline;
        break missingId;
      }

      // Each of the four privacy-shield views is required; they are checked as button, container,
      // icon layout, then text.
      AppCompatButton privacyShieldClosedButton = ViewBindings.findChildViewById(rootView, R.id.privacy_shield_closed_button);
      if (privacyShieldClosedButton == null) {
        id = R.id.privacy_shield_closed_button;
        break missingId;
      }

      LinearLayoutCompat privacyShieldClosedContainer = ViewBindings.findChildViewById(rootView, R.id.privacy_shield_closed_container);
      if (privacyShieldClosedContainer == null) {
        id = R.id.privacy_shield_closed_container;
        break missingId;
      }

      FrameLayout privacyShieldClosedIconLayout = ViewBindings.findChildViewById(rootView, R.id.privacy_shield_closed_icon_layout);
      if (privacyShieldClosedIconLayout == null) {
        id = R.id.privacy_shield_closed_icon_layout;
        break missingId;
      }

      ArloTextView privacyShieldClosedText = ViewBindings.findChildViewById(rootView, R.id.privacy_shield_closed_text);
      if (privacyShieldClosedText == null) {
        id = R.id.privacy_shield_closed_text;
        break missingId;
      }

      // The arguments follow the constructor, which matches lookup order; the root must be a
      // FrameLayout.
      return new CameraModalNotificationBinding((FrameLayout) rootView, alertIconLayoutBinding,
          background, bottomPanelLayoutBinding, offline, privacyShieldClosedButton,
          privacyShieldClosedContainer, privacyShieldClosedIconLayout, privacyShieldClosedText);
    }
    // For example, a layout missing only offline yields a message ending in id/offline.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
