/*
 * Binds doorbell_widget, a CardView root with six required children found by ID: two ImageViews, a
 * TextView, two ProgressBars and a DeviceWidgetStatusPanel. inflate creates the tree and hands it
 * to bind. bind checks the children one by one in field order and returns a binding only when all
 * six are present; otherwise it throws with the first missing ID. The fields are final, so each
 * binding points at one tree for its life.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.app.widget.device.status.DeviceWidgetStatusPanel;

public final class DoorbellWidgetBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView doorbellAlertIcon;

  @NonNull
  public final TextView doorbellNameTv;

  @NonNull
  public final ImageView doorbellNext;

  @NonNull
  public final ProgressBar doorbellProgressBar;

  @NonNull
  public final DeviceWidgetStatusPanel doorbellStatusPanel;

  @NonNull
  public final ProgressBar doorbellUpdatingProgressBar;

  /**
   * Private; only bind builds instances, after all six lookups have succeeded.
   */
  private DoorbellWidgetBinding(@NonNull CardView rootView, @NonNull ImageView doorbellAlertIcon,
      @NonNull TextView doorbellNameTv, @NonNull ImageView doorbellNext,
      @NonNull ProgressBar doorbellProgressBar,
      @NonNull DeviceWidgetStatusPanel doorbellStatusPanel,
      @NonNull ProgressBar doorbellUpdatingProgressBar) {
    this.rootView = rootView;
    this.doorbellAlertIcon = doorbellAlertIcon;
    this.doorbellNameTv = doorbellNameTv;
    this.doorbellNext = doorbellNext;
    this.doorbellProgressBar = doorbellProgressBar;
    this.doorbellStatusPanel = doorbellStatusPanel;
    this.doorbellUpdatingProgressBar = doorbellUpdatingProgressBar;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DoorbellWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout_ attributes on the CardView root are not applied and it stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DoorbellWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the CardView itself. parent, when given, only
    // decides its layout params until addView attaches it, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.doorbell_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DoorbellWidgetBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its ID for the error message.
    int id;
    // Six lookups run in a fixed order. For example, if doorbell_progress_bar and
    // doorbell_updating_progress_bar are both missing, the first three succeed and the exception
    // names doorbell_progress_bar, the fourth.
    missingId: {
      id = R.id.doorbell_alert_icon;
      ImageView doorbellAlertIcon = ViewBindings.findChildViewById(rootView, id);
      if (doorbellAlertIcon == null) {
        break missingId;
      }

      id = R.id.doorbell_name_tv;
      TextView doorbellNameTv = ViewBindings.findChildViewById(rootView, id);
      if (doorbellNameTv == null) {
        break missingId;
      }

      id = R.id.doorbell_next;
      ImageView doorbellNext = ViewBindings.findChildViewById(rootView, id);
      if (doorbellNext == null) {
        break missingId;
      }

      id = R.id.doorbell_progress_bar;
      ProgressBar doorbellProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (doorbellProgressBar == null) {
        break missingId;
      }

      id = R.id.doorbell_status_panel;
      // The view with this ID must be a DeviceWidgetStatusPanel, or the assignment throws
      // ClassCastException.
      DeviceWidgetStatusPanel doorbellStatusPanel = ViewBindings.findChildViewById(rootView, id);
      if (doorbellStatusPanel == null) {
        break missingId;
      }

      id = R.id.doorbell_updating_progress_bar;
      ProgressBar doorbellUpdatingProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (doorbellUpdatingProgressBar == null) {
        break missingId;
      }

      return new DoorbellWidgetBinding((CardView) rootView, doorbellAlertIcon, doorbellNameTv,
          doorbellNext, doorbellProgressBar, doorbellStatusPanel, doorbellUpdatingProgressBar);
    }
    // id still holds the ID whose lookup returned null, because each break happens right after its
    // own assignment.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
