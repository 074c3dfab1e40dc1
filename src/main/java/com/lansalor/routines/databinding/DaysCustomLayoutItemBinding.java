/*
 * Gives typed access to seven day toggle buttons, Sunday through Saturday, in one row layout.
 * inflate creates the layout unattached and forwards the root to bind, which resolves each day by
 * id from sunday to saturday and casts the root to LinearLayout. If any day's id is absent, bind
 * stops there and throws a NullPointerException naming that id, so the days after it are never
 * looked up.
 */
package com.lansalor.routines.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatToggleButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.routines.R;

/**
 * Binding for days_custom_layout_item.
 */
public final class DaysCustomLayoutItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The fields run in week order starting on Sunday, the same order in which bind resolves them
   * and the constructor takes them.
   */
  @NonNull
  public final AppCompatToggleButton sunday;

  @NonNull
  public final AppCompatToggleButton monday;

  @NonNull
  public final AppCompatToggleButton tuesday;

  @NonNull
  public final AppCompatToggleButton wednesday;

  @NonNull
  public final AppCompatToggleButton thursday;

  @NonNull
  public final AppCompatToggleButton friday;

  @NonNull
  public final AppCompatToggleButton saturday;

  /**
   * Private, so instances come only from bind after all seven toggles were found.
   */
  private DaysCustomLayoutItemBinding(@NonNull LinearLayout rootView, @NonNull AppCompatToggleButton sunday, @NonNull AppCompatToggleButton monday, @NonNull AppCompatToggleButton tuesday, @NonNull AppCompatToggleButton wednesday, @NonNull AppCompatToggleButton thursday, @NonNull AppCompatToggleButton friday, @NonNull AppCompatToggleButton saturday) {
    this.rootView = rootView;
    this.sunday = sunday;
    this.monday = monday;
    this.tuesday = tuesday;
    this.wednesday = wednesday;
    this.thursday = thursday;
    this.friday = friday;
    this.saturday = saturday;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DaysCustomLayoutItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attaching; the caller places the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DaysCustomLayoutItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView below, which throws NullPointerException when attachToParent is
    // true and parent is null.
    View root = inflater.inflate(R.layout.days_custom_layout_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DaysCustomLayoutItemBinding bind(@NonNull View rootView) {
    // Reassigned before each of the seven lookups; a break leaves it on the day that was not
    // found, for example R.id.wednesday when only that toggle is absent.
    int id;
    missingId: {
      id = R.id.sunday;
      AppCompatToggleButton sunday = ViewBindings.findChildViewById(rootView, id);
      if (sunday == null) {
        break missingId;
      }

      id = R.id.monday;
      AppCompatToggleButton monday = ViewBindings.findChildViewById(rootView, id);
      if (monday == null) {
        break missingId;
      }

      id = R.id.tuesday;
      AppCompatToggleButton tuesday = ViewBindings.findChildViewById(rootView, id);
      if (tuesday == null) {
        break missingId;
      }

      id = R.id.wednesday;
      AppCompatToggleButton wednesday = ViewBindings.findChildViewById(rootView, id);
      if (wednesday == null) {
        break missingId;
      }

      id = R.id.thursday;
      AppCompatToggleButton thursday = ViewBindings.findChildViewById(rootView, id);
      if (thursday == null) {
        break missingId;
      }

      id = R.id.friday;
      AppCompatToggleButton friday = ViewBindings.findChildViewById(rootView, id);
      if (friday == null) {
        break missingId;
      }

      id = R.id.saturday;
      AppCompatToggleButton saturday = ViewBindings.findChildViewById(rootView, id);
      if (saturday == null) {
        break missingId;
      }

      // The cast expects a LinearLayout root and throws ClassCastException otherwise.
      return new DaysCustomLayoutItemBinding((LinearLayout) rootView, sunday, monday, tuesday, wednesday, thursday, friday, saturday);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
