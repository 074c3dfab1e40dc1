/*
 * Binds the CardView layout of a chime widget and exposes its alert icon, name text, chimeNext
 * image, two progress bars and a DeviceWidgetStatusPanel as public final fields. Both inflate
 * overloads end in bind, which walks the six child ids in a fixed order and either returns a
 * complete binding or throws a NullPointerException naming the first id it could not find. The
 * root is cast to CardView, so bind throws ClassCastException on any other root type.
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

public final class ChimeWidgetBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView chimeAlertIcon;

  @NonNull
  public final TextView chimeNameTv;

  @NonNull
  public final ImageView chimeNext;

  @NonNull
  public final ProgressBar chimeProgressBar;

  /**
   * A custom view type; findChildViewById is generic, so its result is cast to this type at the
   * assignment, and a view of another class under that id throws ClassCastException there.
   */
  @NonNull
  public final DeviceWidgetStatusPanel chimeStatusPanel;

  @NonNull
  public final ProgressBar chimeUpdatingProgressBar;

  private ChimeWidgetBinding(@NonNull CardView rootView, @NonNull ImageView chimeAlertIcon,
      @NonNull TextView chimeNameTv, @NonNull ImageView chimeNext,
      @NonNull ProgressBar chimeProgressBar, @NonNull DeviceWidgetStatusPanel chimeStatusPanel,
      @NonNull ProgressBar chimeUpdatingProgressBar) {
    this.rootView = rootView;
    this.chimeAlertIcon = chimeAlertIcon;
    this.chimeNameTv = chimeNameTv;
    this.chimeNext = chimeNext;
    this.chimeProgressBar = chimeProgressBar;
    this.chimeStatusPanel = chimeStatusPanel;
    this.chimeUpdatingProgressBar = chimeUpdatingProgressBar;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ChimeWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChimeWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here. Adding to it happens on the next lines, so
    // bind always receives the inflated card itself and never the parent.
    View root = inflater.inflate(R.layout.chime_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChimeWidgetBinding bind(@NonNull View rootView) {
    // Looks up each required child in order; the first missing one is reported by resource name.
    int id;
    // Each failed lookup breaks out of this block while id still holds the failing resource, so
    // the code after the block knows which one. Example: if chime_name_tv is absent, id is
    // R.id.chime_name_tv when the break runs, and the message ends with id/chime_name_tv.
    missingId: {
      id = R.id.chime_alert_icon;
      ImageView chimeAlertIcon = ViewBindings.findChildViewById(rootView, id);
      if (chimeAlertIcon == null) {
        break missingId;
      }

      id = R.id.chime_name_tv;
      TextView chimeNameTv = ViewBindings.findChildViewById(rootView, id);
      if (chimeNameTv == null) {
        break missingId;
      }

      id = R.id.chime_next;
      ImageView chimeNext = ViewBindings.findChildViewById(rootView, id);
      if (chimeNext == null) {
        break missingId;
      }

      id = R.id.chime_progress_bar;
      ProgressBar chimeProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (chimeProgressBar == null) {
        break missingId;
      }

      id = R.id.chime_status_panel;
      DeviceWidgetStatusPanel chimeStatusPanel = ViewBindings.findChildViewById(rootView, id);
      if (chimeStatusPanel == null) {
        break missingId;
      }

      id = R.id.chime_updating_progress_bar;
      ProgressBar chimeUpdatingProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (chimeUpdatingProgressBar == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded.
      return new ChimeWidgetBinding((CardView) rootView, chimeAlertIcon, chimeNameTv, chimeNext,
          chimeProgressBar, chimeStatusPanel, chimeUpdatingProgressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
