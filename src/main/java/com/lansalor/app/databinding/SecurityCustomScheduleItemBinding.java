/*
 * Binds a custom schedule item's views: title, description, a day switch, from/to time texts, two
 * layouts and a divider. Unlike a detached-root binding, inflate requires a parent, inflates
 * R.layout.security_custom_schedule_item into it, and then binds the parent itself. So getRoot
 * returns the caller's container, not a view created here. bind searches below whatever root it
 * gets for eight ids and throws on the first one missing.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloTextView;

public final class SecurityCustomScheduleItemBinding implements ViewBinding {
  /**
   * Typed as plain View because the root is the caller-supplied parent, whose concrete type is not
   * known here.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ArloTextView description;

  @NonNull
  public final View divider;

  @NonNull
  public final Switch enableDay;

  @NonNull
  public final LinearLayout layoutMain;

  @NonNull
  public final LinearLayout layoutSchedule;

  @NonNull
  public final ArloTextView timeFrom;

  @NonNull
  public final ArloTextView timeTo;

  @NonNull
  public final ArloTextView title;

  private SecurityCustomScheduleItemBinding(@NonNull View rootView,
      @NonNull ArloTextView description, @NonNull View divider, @NonNull Switch enableDay,
      @NonNull LinearLayout layoutMain, @NonNull LinearLayout layoutSchedule,
      @NonNull ArloTextView timeFrom, @NonNull ArloTextView timeTo, @NonNull ArloTextView title) {
    this.rootView = rootView;
    this.description = description;
    this.divider = divider;
    this.enableDay = enableDay;
    this.layoutMain = layoutMain;
    this.layoutSchedule = layoutSchedule;
    this.timeFrom = timeFrom;
    this.timeTo = timeTo;
    this.title = title;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SecurityCustomScheduleItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Explicit check so a null parent fails with a clear "parent" message before inflation.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root and no attach flag, the inflater attaches the inflated views under
    // parent.
    inflater.inflate(R.layout.security_custom_schedule_item, parent);
    // Binds parent rather than the inflated view, so lookups search the container the views were
    // just added to.
    return bind(parent);
  }

  @NonNull
  public static SecurityCustomScheduleItemBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first; a null result breaks out with that id still set for the error
    // message.
    missingId: {
      id = R.id.description;
      ArloTextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.enableDay;
      Switch enableDay = ViewBindings.findChildViewById(rootView, id);
      if (enableDay == null) {
        break missingId;
      }

      id = R.id.layoutMain;
      LinearLayout layoutMain = ViewBindings.findChildViewById(rootView, id);
      if (layoutMain == null) {
        break missingId;
      }

      id = R.id.layoutSchedule;
      LinearLayout layoutSchedule = ViewBindings.findChildViewById(rootView, id);
      if (layoutSchedule == null) {
        break missingId;
      }

      id = R.id.timeFrom;
      ArloTextView timeFrom = ViewBindings.findChildViewById(rootView, id);
      if (timeFrom == null) {
        break missingId;
      }

      id = R.id.timeTo;
      ArloTextView timeTo = ViewBindings.findChildViewById(rootView, id);
      if (timeTo == null) {
        break missingId;
      }

      id = R.id.title;
      ArloTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // No cast is needed because the root field is a plain View.
      return new SecurityCustomScheduleItemBinding(rootView, description, divider, enableDay,
          layoutMain, layoutSchedule, timeFrom, timeTo, title);
    }
    // Example: if description, divider and enableDay are found but layoutMain is not, id is
    // layoutMain at the break and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
