/*
 * Wraps the light_widget layout, a CardView card, in an object whose public final fields point at
 * nine views beneath it: two images, three texts, two progress bars, a status panel and a
 * VerticalSwitch. Both inflate overloads build the view tree from the layout and hand its root to
 * bind. bind is also the entry point for a tree inflated elsewhere. It performs nine id lookups in
 * a fixed order and constructs the object only when every one succeeds, so an instance never
 * carries a null view reference.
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
import com.lansalor.app.widget.VerticalSwitch;
import com.lansalor.app.widget.device.status.DeviceWidgetStatusPanel;
import com.lansalor.ui.view.ArloTextView;

public final class LightWidgetBinding implements ViewBinding {
  /**
   * Kept private and returned through getRoot, typed as CardView so callers get the card without
   * casting.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView lightImageviewAlert;

  @NonNull
  public final TextView lightNameTextView;

  @NonNull
  public final ProgressBar lightProgressBar;

  @NonNull
  public final ArloTextView lightSpaceTextView;

  @NonNull
  public final DeviceWidgetStatusPanel lightStatusPanel;

  @NonNull
  public final VerticalSwitch lightSwitch;

  @NonNull
  public final ArloTextView lightTimerTextView;

  @NonNull
  public final ImageView lightUpdateFlag;

  @NonNull
  public final ProgressBar lightUpdatingProgressBar;

  /**
   * Private, so bind is the only way to create an instance, and bind calls this only after every
   * lookup returned a view.
   */
  private LightWidgetBinding(@NonNull CardView rootView, @NonNull ImageView lightImageviewAlert,
      @NonNull TextView lightNameTextView, @NonNull ProgressBar lightProgressBar,
      @NonNull ArloTextView lightSpaceTextView,
      @NonNull DeviceWidgetStatusPanel lightStatusPanel, @NonNull VerticalSwitch lightSwitch,
      @NonNull ArloTextView lightTimerTextView, @NonNull ImageView lightUpdateFlag,
      @NonNull ProgressBar lightUpdatingProgressBar) {
    this.rootView = rootView;
    this.lightImageviewAlert = lightImageviewAlert;
    this.lightNameTextView = lightNameTextView;
    this.lightProgressBar = lightProgressBar;
    this.lightSpaceTextView = lightSpaceTextView;
    this.lightStatusPanel = lightStatusPanel;
    this.lightSwitch = lightSwitch;
    this.lightTimerTextView = lightTimerTextView;
    this.lightUpdateFlag = lightUpdateFlag;
    this.lightUpdatingProgressBar = lightUpdatingProgressBar;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LightWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, giving a standalone root that the caller must
    // add to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LightWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.light_widget, parent, false);
    // The root is added as the last child of parent, so a caller asking for attachment must supply
    // a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LightWidgetBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // Any failed lookup breaks out to the error path below with id still holding that lookup's
    // resource id, while full success returns from inside the block.
    missingId: {
      id = R.id.light_imageview_alert;
      // The result is assigned to the declared type, so a view with this id but of another class
      // throws ClassCastException here instead of being treated as missing.
      ImageView lightImageviewAlert = ViewBindings.findChildViewById(rootView, id);
      if (lightImageviewAlert == null) {
        break missingId;
      }

      id = R.id.light_name_text_view;
      TextView lightNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (lightNameTextView == null) {
        break missingId;
      }

      id = R.id.light_progress_bar;
      ProgressBar lightProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (lightProgressBar == null) {
        break missingId;
      }

      id = R.id.light_space_text_view;
      ArloTextView lightSpaceTextView = ViewBindings.findChildViewById(rootView, id);
      if (lightSpaceTextView == null) {
        break missingId;
      }

      id = R.id.light_status_panel;
      DeviceWidgetStatusPanel lightStatusPanel = ViewBindings.findChildViewById(rootView, id);
      if (lightStatusPanel == null) {
        break missingId;
      }

      id = R.id.light_switch;
      VerticalSwitch lightSwitch = ViewBindings.findChildViewById(rootView, id);
      if (lightSwitch == null) {
        break missingId;
      }

      id = R.id.light_timer_text_view;
      ArloTextView lightTimerTextView = ViewBindings.findChildViewById(rootView, id);
      if (lightTimerTextView == null) {
        break missingId;
      }

      id = R.id.light_update_flag;
      ImageView lightUpdateFlag = ViewBindings.findChildViewById(rootView, id);
      if (lightUpdateFlag == null) {
        break missingId;
      }

      id = R.id.light_updating_progress_bar;
      ProgressBar lightUpdatingProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (lightUpdatingProgressBar == null) {
        break missingId;
      }

      // Casting the root to CardView requires the layout's top element to be a CardView or a
      // subclass of it.
      return new LightWidgetBinding((CardView) rootView, lightImageviewAlert, lightNameTextView,
          lightProgressBar, lightSpaceTextView, lightStatusPanel, lightSwitch, lightTimerTextView,
          lightUpdateFlag, lightUpdatingProgressBar);
    }
    // getResourceName turns the numeric id into its full resource name for the message. For
    // example, with both the name text and the switch absent, only the earlier one in lookup
    // order, the name text, is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
