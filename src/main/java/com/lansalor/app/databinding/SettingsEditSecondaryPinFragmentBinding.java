/*
 * Gives typed access to the views of the secondary PIN edit screen. These include a toolbar, PIN
 * name and digit rows with edit icons, an enable switch and a delete button, and a schedule
 * section with a date-range switch, a week-schedule switch, seven weekday checkboxes and from/to
 * time rows. Two included sub-layouts are exposed as their own binding objects. The inflate
 * overloads build the tree and pass it to bind, which resolves each required child by id in name
 * order. For the two included layouts it delegates to the nested binding class's bind, and it
 * fails on the first child that is missing.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloTextView;
import com.lansalor.ui.view.ArloToolbar;
import com.google.android.material.button.MaterialButton;

public final class SettingsEditSecondaryPinFragmentBinding implements ViewBinding {
  /**
   * Private root that getRoot returns already typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ArloToolbar arloToolbar;

  /**
   * Holds a nested binding rather than a view: the child with id customScheduleLayout is passed to
   * that class's bind, and its views are reached through this object's fields.
   */
  @NonNull
  public final SettingsSecondaryPinCustomScheduleFragmentBinding customScheduleLayout;

  @NonNull
  public final MaterialButton deletePin;

  @NonNull
  public final AppCompatImageView editPinDigit;

  @NonNull
  public final AppCompatImageView editPinName;

  @NonNull
  public final Switch enablePin;

  @NonNull
  public final Switch enableStartAndEndDate;

  @NonNull
  public final Switch enableWeekSchedule;

  @NonNull
  public final ArloTextView endDate;

  /**
   * This is one of seven weekday checkboxes. The fields and lookups follow alphabetical name
   * order, not week order, so Friday comes first and Wednesday last.
   */
  @NonNull
  public final CheckBox fridaySchedule;

  @NonNull
  public final AppCompatImageView imgArrow;

  @NonNull
  public final ArloTextView labelInfo;

  @NonNull
  public final ArloTextView labelSchedule;

  /**
   * A nested binding built from the child with id layoutAlert, in the same way as
   * customScheduleLayout.
   */
  @NonNull
  public final AlertCardPinBinding layoutAlert;

  @NonNull
  public final LinearLayout layoutCustomSchedule;

  @NonNull
  public final LinearLayout layoutDateTime;

  @NonNull
  public final LinearLayout layoutPin;

  @NonNull
  public final LinearLayout layoutPinDigit;

  @NonNull
  public final LinearLayout layoutSchedule;

  @NonNull
  public final LinearLayout layoutTimeFrom;

  @NonNull
  public final LinearLayout layoutTimeTo;

  @NonNull
  public final CheckBox mondaySchedule;

  @NonNull
  public final ArloTextView pinDigit;

  @NonNull
  public final ArloTextView pinName;

  @NonNull
  public final CheckBox saturdaySchedule;

  @NonNull
  public final ArloTextView scheduleInfo;

  @NonNull
  public final ArloTextView startDate;

  @NonNull
  public final CheckBox sundaySchedule;

  @NonNull
  public final CheckBox thursdaySchedule;

  @NonNull
  public final ArloTextView timeFrom;

  /**
   * Typed as a plain View, so any view that has this id satisfies the lookup.
   */
  @NonNull
  public final View timeOverlay;

  @NonNull
  public final ArloTextView timeTo;

  @NonNull
  public final CheckBox tuesdaySchedule;

  @NonNull
  public final CheckBox wednesdaySchedule;

  /**
   * Takes the root plus 34 views and bindings in field order. Many neighbouring parameters share a
   * type, such as the CheckBox, LinearLayout and text view runs. If two of them are swapped in the
   * call from bind, the code still compiles, but it wires the wrong views to the wrong fields.
   */
  private SettingsEditSecondaryPinFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ArloToolbar arloToolbar,
      @NonNull SettingsSecondaryPinCustomScheduleFragmentBinding customScheduleLayout,
      @NonNull MaterialButton deletePin, @NonNull AppCompatImageView editPinDigit,
      @NonNull AppCompatImageView editPinName, @NonNull Switch enablePin,
      @NonNull Switch enableStartAndEndDate, @NonNull Switch enableWeekSchedule,
      @NonNull ArloTextView endDate, @NonNull CheckBox fridaySchedule,
      @NonNull AppCompatImageView imgArrow, @NonNull ArloTextView labelInfo,
      @NonNull ArloTextView labelSchedule, @NonNull AlertCardPinBinding layoutAlert,
      @NonNull LinearLayout layoutCustomSchedule, @NonNull LinearLayout layoutDateTime,
      @NonNull LinearLayout layoutPin, @NonNull LinearLayout layoutPinDigit,
      @NonNull LinearLayout layoutSchedule, @NonNull LinearLayout layoutTimeFrom,
      @NonNull LinearLayout layoutTimeTo, @NonNull CheckBox mondaySchedule,
      @NonNull ArloTextView pinDigit, @NonNull ArloTextView pinName,
      @NonNull CheckBox saturdaySchedule, @NonNull ArloTextView scheduleInfo,
      @NonNull ArloTextView startDate, @NonNull CheckBox sundaySchedule,
      @NonNull CheckBox thursdaySchedule, @NonNull ArloTextView timeFrom,
      @NonNull View timeOverlay, @NonNull ArloTextView timeTo, @NonNull CheckBox tuesdaySchedule,
      @NonNull CheckBox wednesdaySchedule) {
    // Each argument is stored unchanged, so every public field refers to the same view that bind
    // found.
    this.rootView = rootView;
    this.arloToolbar = arloToolbar;
    this.customScheduleLayout = customScheduleLayout;
    this.deletePin = deletePin;
    this.editPinDigit = editPinDigit;
    this.editPinName = editPinName;
    this.enablePin = enablePin;
    this.enableStartAndEndDate = enableStartAndEndDate;
    this.enableWeekSchedule = enableWeekSchedule;
    this.endDate = endDate;
    this.fridaySchedule = fridaySchedule;
    this.imgArrow = imgArrow;
    this.labelInfo = labelInfo;
    this.labelSchedule = labelSchedule;
    this.layoutAlert = layoutAlert;
    this.layoutCustomSchedule = layoutCustomSchedule;
    this.layoutDateTime = layoutDateTime;
    this.layoutPin = layoutPin;
    this.layoutPinDigit = layoutPinDigit;
    this.layoutSchedule = layoutSchedule;
    this.layoutTimeFrom = layoutTimeFrom;
    this.layoutTimeTo = layoutTimeTo;
    this.mondaySchedule = mondaySchedule;
    this.pinDigit = pinDigit;
    this.pinName = pinName;
    this.saturdaySchedule = saturdaySchedule;
    this.scheduleInfo = scheduleInfo;
    this.startDate = startDate;
    this.sundaySchedule = sundaySchedule;
    this.thursdaySchedule = thursdaySchedule;
    this.timeFrom = timeFrom;
    this.timeOverlay = timeOverlay;
    this.timeTo = timeTo;
    this.tuesdaySchedule = tuesdaySchedule;
    this.wednesdaySchedule = wednesdaySchedule;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsEditSecondaryPinFragmentBinding inflate(
      @NonNull LayoutInflater inflater
  ) {
    // Inflates without a parent, so the root gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsEditSecondaryPinFragmentBinding inflate(
      @NonNull LayoutInflater inflater
  , @Nullable ViewGroup parent
      , boolean attachToParent
  ) {
    // The parent only supplies layout params for the root; attaching happens below and needs a
    // non-null parent when attachToParent is true, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.settings_edit_secondary_pin_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsEditSecondaryPinFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup sets id before searching, so a break leaves id at the failed lookup. For
    // example, if the toolbar and customScheduleLayout resolve but deletePin does not, id is
    // R.id.deletePin and the exception names it.
    missingId: {
      id = R.id.arlo_toolbar;
      ArloToolbar arloToolbar = ViewBindings.findChildViewById(rootView, id);
      if (arloToolbar == null) {
        break missingId;
      }

      id = R.id.customScheduleLayout;
      // The included layout is first found as a plain View, so a missing include reports
      // customScheduleLayout itself before the nested class is asked to bind anything.
      View customScheduleLayout = ViewBindings.findChildViewById(rootView, id);
      if (customScheduleLayout == null) {
        break missingId;
      }
      // The nested bind runs at once, so any exception it throws leaves this method before the
      // lookups that follow, from deletePin onward, are tried.
      SettingsSecondaryPinCustomScheduleFragmentBinding binding_customScheduleLayout = SettingsSecondaryPinCustomScheduleFragmentBinding.bind(customScheduleLayout);

      id = R.id.deletePin;
      MaterialButton deletePin = ViewBindings.findChildViewById(rootView, id);
      if (deletePin == null) {
        break missingId;
      }

      id = R.id.editPinDigit;
      AppCompatImageView editPinDigit = ViewBindings.findChildViewById(rootView, id);
      if (editPinDigit == null) {
        break missingId;
      }

      id = R.id.editPinName;
      AppCompatImageView editPinName = ViewBindings.findChildViewById(rootView, id);
      if (editPinName == null) {
        break missingId;
      }

      id = R.id.enablePin;
      Switch enablePin = ViewBindings.findChildViewById(rootView, id);
      if (enablePin == null) {
        break missingId;
      }

      id = R.id.enableStartAndEndDate;
      Switch enableStartAndEndDate = ViewBindings.findChildViewById(rootView, id);
      if (enableStartAndEndDate == null) {
        break missingId;
      }

      id = R.id.enableWeekSchedule;
      Switch enableWeekSchedule = ViewBindings.findChildViewById(rootView, id);
      if (enableWeekSchedule == null) {
        break missingId;
      }

      id = R.id.endDate;
      ArloTextView endDate = ViewBindings.findChildViewById(rootView, id);
      if (endDate == null) {
        break missingId;
      }

      id = R.id.friday_schedule;
      CheckBox fridaySchedule = ViewBindings.findChildViewById(rootView, id);
      if (fridaySchedule == null) {
        break missingId;
      }

      id = R.id.imgArrow;
      AppCompatImageView imgArrow = ViewBindings.findChildViewById(rootView, id);
      if (imgArrow == null) {
        break missingId;
      }

      id = R.id.labelInfo;
      ArloTextView labelInfo = ViewBindings.findChildViewById(rootView, id);
      if (labelInfo == null) {
        break missingId;
      }

      id = R.id.labelSchedule;
      ArloTextView labelSchedule = ViewBindings.findChildViewById(rootView, id);
      if (labelSchedule == null) {
        break missingId;
      }

      id = R.id.layoutAlert;
      // Like customScheduleLayout, this include is found as a plain View and only then handed to
      // its own binding class.
      View layoutAlert = ViewBindings.findChildViewById(rootView, id);
      if (layoutAlert == null) {
        break missingId;
      }
      // If the nested bind throws, it does so before layoutCustomSchedule and the later lookups
      // run; nothing is caught here.
      AlertCardPinBinding binding_layoutAlert = AlertCardPinBinding.bind(layoutAlert);

      id = R.id.layoutCustomSchedule;
      LinearLayout layoutCustomSchedule = ViewBindings.findChildViewById(rootView, id);
      if (layoutCustomSchedule == null) {
        break missingId;
      }

      id = R.id.layoutDateTime;
      LinearLayout layoutDateTime = ViewBindings.findChildViewById(rootView, id);
      if (layoutDateTime == null) {
        break missingId;
      }

      id = R.id.layoutPin;
      LinearLayout layoutPin = ViewBindings.findChildViewById(rootView, id);
      if (layoutPin == null) {
        break missingId;
      }

      id = R.id.layoutPinDigit;
      LinearLayout layoutPinDigit = ViewBindings.findChildViewById(rootView, id);
      if (layoutPinDigit == null) {
        break missingId;
      }

      id = R.id.layoutSchedule;
      LinearLayout layoutSchedule = ViewBindings.findChildViewById(rootView, id);
      if (layoutSchedule == null) {
        break missingId;
      }

      id = R.id.layoutTimeFrom;
      LinearLayout layoutTimeFrom = ViewBindings.findChildViewById(rootView, id);
      if (layoutTimeFrom == null) {
        break missingId;
      }

      id = R.id.layoutTimeTo;
      LinearLayout layoutTimeTo = ViewBindings.findChildViewById(rootView, id);
      if (layoutTimeTo == null) {
        break missingId;
      }

      id = R.id.monday_schedule;
      CheckBox mondaySchedule = ViewBindings.findChildViewById(rootView, id);
      if (mondaySchedule == null) {
        break missingId;
      }

      id = R.id.pinDigit;
      ArloTextView pinDigit = ViewBindings.findChildViewById(rootView, id);
      if (pinDigit == null) {
        break missingId;
      }

      id = R.id.pinName;
      ArloTextView pinName = ViewBindings.findChildViewById(rootView, id);
      if (pinName == null) {
        break missingId;
      }

      id = R.id.saturday_schedule;
      CheckBox saturdaySchedule = ViewBindings.findChildViewById(rootView, id);
      if (saturdaySchedule == null) {
        break missingId;
      }

      id = R.id.scheduleInfo;
      ArloTextView scheduleInfo = ViewBindings.findChildViewById(rootView, id);
      if (scheduleInfo == null) {
        break missingId;
      }

      id = R.id.startDate;
      ArloTextView startDate = ViewBindings.findChildViewById(rootView, id);
      if (startDate == null) {
        break missingId;
      }

      id = R.id.sunday_schedule;
      CheckBox sundaySchedule = ViewBindings.findChildViewById(rootView, id);
      if (sundaySchedule == null) {
        break missingId;
      }

      id = R.id.thursday_schedule;
      CheckBox thursdaySchedule = ViewBindings.findChildViewById(rootView, id);
      if (thursdaySchedule == null) {
        break missingId;
      }

      id = R.id.timeFrom;
      ArloTextView timeFrom = ViewBindings.findChildViewById(rootView, id);
      if (timeFrom == null) {
        break missingId;
      }

      id = R.id.timeOverlay;
      // A plain View lookup; only its presence is checked, not its type.
      View timeOverlay = ViewBindings.findChildViewById(rootView, id);
      if (timeOverlay == null) {
        break missingId;
      }

      id = R.id.timeTo;
      ArloTextView timeTo = ViewBindings.findChildViewById(rootView, id);
      if (timeTo == null) {
        break missingId;
      }

      id = R.id.tuesday_schedule;
      CheckBox tuesdaySchedule = ViewBindings.findChildViewById(rootView, id);
      if (tuesdaySchedule == null) {
        break missingId;
      }

      id = R.id.wednesday_schedule;
      CheckBox wednesdaySchedule = ViewBindings.findChildViewById(rootView, id);
      if (wednesdaySchedule == null) {
        break missingId;
      }

      // The cast runs only after all 34 lookups and both nested binds succeed. It throws
      // ClassCastException if the root is not a ConstraintLayout, and the arguments must stay in
      // the constructor's parameter order.
      return new SettingsEditSecondaryPinFragmentBinding((ConstraintLayout) rootView, arloToolbar,
          binding_customScheduleLayout, deletePin, editPinDigit, editPinName, enablePin,
          enableStartAndEndDate, enableWeekSchedule, endDate, fridaySchedule, imgArrow, labelInfo,
          labelSchedule, binding_layoutAlert, layoutCustomSchedule, layoutDateTime, layoutPin,
          layoutPinDigit, layoutSchedule, layoutTimeFrom, layoutTimeTo, mondaySchedule, pinDigit,
          pinName, saturdaySchedule, scheduleInfo, startDate, sundaySchedule, thursdaySchedule,
          timeFrom, timeOverlay, timeTo, tuesdaySchedule, wednesdaySchedule);
    }
    // Reached only by a break, so id is the first missing child in lookup order; any later missing
    // views go unreported until this one is present.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
