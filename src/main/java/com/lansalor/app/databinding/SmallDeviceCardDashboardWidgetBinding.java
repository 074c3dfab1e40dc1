/*
 * Binds the small_device_card_dashboard_widget layout, a CardView root holding an indicator image,
 * a DeviceCardNotificationView, a ProgressBar and a SmallDeviceCardStatusPanel. inflate hands the
 * inflated root to bind, which looks up the four child views by ID in order and throws a
 * NullPointerException naming the first absent one. The card field and getRoot both return the
 * root CardView, so they refer to the same view.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.app.widget.card.notification.DeviceCardNotificationView;
import com.lansalor.app.widget.card.small.status.SmallDeviceCardStatusPanel;

public final class SmallDeviceCardDashboardWidgetBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Same object as rootView. It is set from the cast in bind, not from an ID lookup.
   */
  @NonNull
  public final CardView card;

  @NonNull
  public final ImageView erIndicator;

  @NonNull
  public final DeviceCardNotificationView notificationIcon;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final SmallDeviceCardStatusPanel statusPanel;

  private SmallDeviceCardDashboardWidgetBinding(@NonNull CardView rootView, @NonNull CardView card,
      @NonNull ImageView erIndicator, @NonNull DeviceCardNotificationView notificationIcon,
      @NonNull ProgressBar progress, @NonNull SmallDeviceCardStatusPanel statusPanel) {
    this.rootView = rootView;
    this.card = card;
    this.erIndicator = erIndicator;
    this.notificationIcon = notificationIcon;
    this.progress = progress;
    this.statusPanel = statusPanel;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static SmallDeviceCardDashboardWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SmallDeviceCardDashboardWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached even when a parent is given, then added with addView if
    // attachToParent is true. A null parent in that case fails at addView.
    View root = inflater.inflate(R.layout.small_device_card_dashboard_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SmallDeviceCardDashboardWidgetBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root view itself is the card
      CardView card = (CardView) rootView;

      // Because card comes from the root, a root that is not a CardView throws ClassCastException
      // before any lookup, and the first ID that can be reported absent is er_indicator.
      id = R.id.er_indicator;
      ImageView erIndicator = ViewBindings.findChildViewById(rootView, id);
      if (erIndicator == null) {
        break missingId;
      }

      id = R.id.notification_icon;
      DeviceCardNotificationView notificationIcon = ViewBindings.findChildViewById(rootView, id);
      if (notificationIcon == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.status_panel;
      SmallDeviceCardStatusPanel statusPanel = ViewBindings.findChildViewById(rootView, id);
      if (statusPanel == null) {
        break missingId;
      }

      return new SmallDeviceCardDashboardWidgetBinding((CardView) rootView, card, erIndicator,
          notificationIcon, progress, statusPanel);
    }
    // id still holds the last ID tried. For example, it is status_panel when the first three
    // lookups succeeded and the fourth returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
