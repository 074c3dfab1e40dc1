/*
 * Gives typed, final access to the ten required children of the light_detail_view layout,
 * including a brightness SeekBar, a lamp switch and a status list. Both inflate overloads inflate
 * the layout and call bind, which can also bind a root inflated elsewhere. bind checks the
 * children in a fixed order, wraps the progressLayout child in a ProgressLayoutBinding from
 * another package, and constructs the binding only once every check passes. The first missing
 * child ends the checks and raises a NullPointerException naming it.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.routines.databinding.ProgressLayoutBinding;

public final class LightDetailViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as SeekBar; a view under R.id.brightness of any other class throws ClassCastException in
   * bind.
   */
  @NonNull
  public final SeekBar brightness;

  @NonNull
  public final TextView currentBrightness;

  @NonNull
  public final SwitchCompat lampSwitch;

  @NonNull
  public final TextView max;

  @NonNull
  public final TextView min;

  @NonNull
  public final ImageView notificationIndicator;

  @NonNull
  public final ImageView power;

  /**
   * A nested binding for the included progressLayout child, not a view.
   */
  @NonNull
  public final ProgressLayoutBinding progressLayout;

  @NonNull
  public final LinearLayout statusMenu;

  @NonNull
  public final RecyclerView statuses;

  /**
   * Private, so only bind creates instances, with every field non-null.
   */
  private LightDetailViewBinding(@NonNull ConstraintLayout rootView, @NonNull SeekBar brightness,
      @NonNull TextView currentBrightness, @NonNull SwitchCompat lampSwitch, @NonNull TextView max,
      @NonNull TextView min, @NonNull ImageView notificationIndicator, @NonNull ImageView power,
      @NonNull ProgressLayoutBinding progressLayout, @NonNull LinearLayout statusMenu,
      @NonNull RecyclerView statuses) {
    this.rootView = rootView;
    this.brightness = brightness;
    this.currentBrightness = currentBrightness;
    this.lampSwitch = lampSwitch;
    this.max = max;
    this.min = min;
    this.notificationIndicator = notificationIndicator;
    this.power = power;
    this.progressLayout = progressLayout;
    this.statusMenu = statusMenu;
    this.statuses = statuses;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LightDetailViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LightDetailViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent supplies layout params without attaching; the addView below attaches, and
    // needs parent non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.light_detail_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LightDetailViewBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup, so a break leaves it at the missing view; with no max
    // label, the message ends in id/max.
    missingId: {
      id = R.id.brightness;
      SeekBar brightness = ViewBindings.findChildViewById(rootView, id);
      if (brightness == null) {
        break missingId;
      }

      id = R.id.current_brightness;
      TextView currentBrightness = ViewBindings.findChildViewById(rootView, id);
      if (currentBrightness == null) {
        break missingId;
      }

      id = R.id.lamp_switch;
      SwitchCompat lampSwitch = ViewBindings.findChildViewById(rootView, id);
      if (lampSwitch == null) {
        break missingId;
      }

      id = R.id.max;
      TextView max = ViewBindings.findChildViewById(rootView, id);
      if (max == null) {
        break missingId;
      }

      id = R.id.min;
      TextView min = ViewBindings.findChildViewById(rootView, id);
      if (min == null) {
        break missingId;
      }

      id = R.id.notification_indicator;
      ImageView notificationIndicator = ViewBindings.findChildViewById(rootView, id);
      if (notificationIndicator == null) {
        break missingId;
      }

      id = R.id.power;
      ImageView power = ViewBindings.findChildViewById(rootView, id);
      if (power == null) {
        break missingId;
      }

      id = R.id.progressLayout;
      View progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }
      // The nested bind runs before status_menu and statuses are searched, so anything it throws
      // comes ahead of a later missing id.
      ProgressLayoutBinding binding_progressLayout = ProgressLayoutBinding.bind(progressLayout);

      id = R.id.status_menu;
      LinearLayout statusMenu = ViewBindings.findChildViewById(rootView, id);
      if (statusMenu == null) {
        break missingId;
      }

      id = R.id.statuses;
      RecyclerView statuses = ViewBindings.findChildViewById(rootView, id);
      if (statuses == null) {
        break missingId;
      }

      // Reached only when all ten views were found; the cast needs a ConstraintLayout root.
      return new LightDetailViewBinding((ConstraintLayout) rootView, brightness, currentBrightness,
          lampSwitch, max, min, notificationIndicator, power, binding_progressLayout, statusMenu,
          statuses);
    }
    // getResourceName gives the package:type/entry form of the stored id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
