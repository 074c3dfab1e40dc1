/*
 * Binds the settings_secondary_pin_custom_schedule_fragment layout: a LinearLayout root that also
 * serves as bottomSheet, seven SecurityCustomScheduleItemView children, another LinearLayout, and
 * reset and save buttons. inflate builds the tree and hands it to bind, which can also be called
 * on an existing tree. bind treats the root as the bottom sheet, looks up the other ten ids in
 * order, and either returns a complete instance or throws, naming the first missing id.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.app.settings.securitypin.ui.SecurityCustomScheduleItemView;
import com.google.android.material.button.MaterialButton;

public final class SettingsSecondaryPinCustomScheduleFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is the same object as the private root, not a separate child, so bottomSheet and
   * getRoot() return identical references.
   */
  @NonNull
  public final LinearLayout bottomSheet;

  @NonNull
  public final SecurityCustomScheduleItemView friday;

  @NonNull
  public final LinearLayout layoutMain;

  @NonNull
  public final SecurityCustomScheduleItemView monday;

  @NonNull
  public final MaterialButton reset;

  @NonNull
  public final SecurityCustomScheduleItemView saturday;

  @NonNull
  public final Button save;

  @NonNull
  public final SecurityCustomScheduleItemView sunday;

  @NonNull
  public final SecurityCustomScheduleItemView thursday;

  @NonNull
  public final SecurityCustomScheduleItemView tuesday;

  @NonNull
  public final SecurityCustomScheduleItemView wednesday;

  /**
   * The constructor is private. bind passes the root in both the rootView and bottomSheet
   * positions.
   */
  private SettingsSecondaryPinCustomScheduleFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bottomSheet, @NonNull SecurityCustomScheduleItemView friday,
      @NonNull LinearLayout layoutMain, @NonNull SecurityCustomScheduleItemView monday,
      @NonNull MaterialButton reset, @NonNull SecurityCustomScheduleItemView saturday,
      @NonNull Button save, @NonNull SecurityCustomScheduleItemView sunday,
      @NonNull SecurityCustomScheduleItemView thursday,
      @NonNull SecurityCustomScheduleItemView tuesday,
      @NonNull SecurityCustomScheduleItemView wednesday) {
    this.rootView = rootView;
    this.bottomSheet = bottomSheet;
    this.friday = friday;
    this.layoutMain = layoutMain;
    this.monday = monday;
    this.reset = reset;
    this.saturday = saturday;
    this.save = save;
    this.sunday = sunday;
    this.thursday = thursday;
    this.tuesday = tuesday;
    this.wednesday = wednesday;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsSecondaryPinCustomScheduleFragmentBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsSecondaryPinCustomScheduleFragmentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is never attached by the inflater. When attachToParent is true, the code below adds
    // it, and it throws if parent is null.
    View root = inflater.inflate(R.layout.settings_secondary_pin_custom_schedule_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Casts the root to LinearLayout before any lookup, unlike the other bindings here, so a root of
   * another type fails with ClassCastException before any id is checked. The root is not looked up
   * by id, because findChildViewById only searches below it.
   */
  @NonNull
  public static SettingsSecondaryPinCustomScheduleFragmentBinding bind(@NonNull View rootView) {
    // The root view itself is the bottom sheet.
    LinearLayout bottomSheet = (LinearLayout) rootView;
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Lookups follow the order written, which is alphabetical by id and not weekday order. If
      // both monday and friday are missing, friday is the one reported.
      id = R.id.friday;
      SecurityCustomScheduleItemView friday = ViewBindings.findChildViewById(rootView, id);
      if (friday == null) {
        break missingId;
      }

      id = R.id.layoutMain;
      LinearLayout layoutMain = ViewBindings.findChildViewById(rootView, id);
      if (layoutMain == null) {
        break missingId;
      }

      id = R.id.monday;
      SecurityCustomScheduleItemView monday = ViewBindings.findChildViewById(rootView, id);
      if (monday == null) {
        break missingId;
      }

      id = R.id.reset;
      MaterialButton reset = ViewBindings.findChildViewById(rootView, id);
      if (reset == null) {
        break missingId;
      }

      id = R.id.saturday;
      SecurityCustomScheduleItemView saturday = ViewBindings.findChildViewById(rootView, id);
      if (saturday == null) {
        break missingId;
      }

      id = R.id.save;
      Button save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      id = R.id.sunday;
      SecurityCustomScheduleItemView sunday = ViewBindings.findChildViewById(rootView, id);
      if (sunday == null) {
        break missingId;
      }

      id = R.id.thursday;
      SecurityCustomScheduleItemView thursday = ViewBindings.findChildViewById(rootView, id);
      if (thursday == null) {
        break missingId;
      }

      id = R.id.tuesday;
      SecurityCustomScheduleItemView tuesday = ViewBindings.findChildViewById(rootView, id);
      if (tuesday == null) {
        break missingId;
      }

      id = R.id.wednesday;
      SecurityCustomScheduleItemView wednesday = ViewBindings.findChildViewById(rootView, id);
      if (wednesday == null) {
        break missingId;
      }

      // Reached only after all ten lookups have succeeded. The same LinearLayout fills both root
      // parameters.
      return new SettingsSecondaryPinCustomScheduleFragmentBinding(bottomSheet,
          bottomSheet, friday, layoutMain, monday, reset, saturday, save, sunday, thursday, tuesday,
          wednesday);
    }
    // Resolves the id left in id into its full resource name and throws a NullPointerException
    // rather than returning an incomplete binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
