/*
 * Gives typed access to the small device card layout, whose root is a CardView holding an
 * indicator image, a notification view, a progress bar and a status panel. Both inflate overloads
 * inflate the layout and end in bind. bind can also be called alone on a root that is already
 * inflated. It looks up each required child by id and builds the binding only when all four are
 * present. Otherwise it throws, naming the first missing id.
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

public final class SmallDeviceCardWidgetBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Same object as rootView, because bind passes the cast root for both, so card and getRoot
   * return one view rather than a separate child card.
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

  private SmallDeviceCardWidgetBinding(@NonNull CardView rootView, @NonNull CardView card,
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
  public static SmallDeviceCardWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to derive the root's layout params from, and
    // the caller must add the returned root to a parent itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SmallDeviceCardWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed so the root's layout params come from it, while attaching happens below.
    // The returned view is therefore the inflated card and not the parent, as it would be with
    // attachToRoot set to true.
    View root = inflater.inflate(R.layout.small_device_card_widget, parent, false);
    // Precondition: parent must be non-null whenever attachToParent is true, since it is used here
    // without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SmallDeviceCardWidgetBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a miss reports the id of the missing view.
    int id;
    missingId: {
      // The root is the card itself. A root of any other type fails this cast with
      // ClassCastException before any child is looked up.
      CardView card = (CardView) rootView;

      // Lookups run in a fixed order and stop at the first null. With both er_indicator and
      // progress absent, only er_indicator is reported.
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

      return new SmallDeviceCardWidgetBinding((CardView) rootView, card, erIndicator,
          notificationIcon, progress, statusPanel);
    }
    // Reached only through a break. getResourceName turns the failed id into package:type/name
    // form, for example ending in id/status_panel, and that text is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
