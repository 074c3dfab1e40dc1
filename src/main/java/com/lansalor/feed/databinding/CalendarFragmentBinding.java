/*
 * Binds the calendar_fragment layout: a month name label, previous and next month images, the
 * calendar widget and an included legend row. The legend's seven labels are bound through
 * CalendarHeaderBinding. inflate creates the views and passes the root to bind, which finds each
 * child by ID in a fixed order. bind either returns one object holding them all or throws, naming
 * the first missing ID.
 */
package com.lansalor.feed.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.feed.R;
import com.kizitonwose.calendarview.CalendarView;

public final class CalendarFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CalendarView calendarView;

  @NonNull
  public final CalendarHeaderBinding legendLayout;

  @NonNull
  public final TextView monthName;

  @NonNull
  public final ImageView nextMonth;

  @NonNull
  public final ImageView prevMonth;

  private CalendarFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull CalendarView calendarView, @NonNull CalendarHeaderBinding legendLayout,
      @NonNull TextView monthName, @NonNull ImageView nextMonth, @NonNull ImageView prevMonth) {
    this.rootView = rootView;
    this.calendarView = calendarView;
    this.legendLayout = legendLayout;
    this.monthName = monthName;
    this.nextMonth = nextMonth;
    this.prevMonth = prevMonth;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CalendarFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater gets parent with attach false, so parent supplies layout parameters without the
   * view being added twice. addView then attaches the view only when attachToParent is true, which
   * needs a non-null parent.
   */
  @NonNull
  public static CalendarFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.calendar_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CalendarFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in field order, and the first null breaks out with id still set to that view's
    // ID. For example, a layout without prevMonth yields "Missing required view with ID:" followed
    // by prevMonth's resource name.
    missingId: {
      id = R.id.calendarView;
      CalendarView calendarView = ViewBindings.findChildViewById(rootView, id);
      if (calendarView == null) {
        break missingId;
      }

      id = R.id.legendLayout;
      View legendLayout = ViewBindings.findChildViewById(rootView, id);
      if (legendLayout == null) {
        break missingId;
      }
      // CalendarHeaderBinding.bind checks the legend's own views. If day3 is absent inside
      // legendLayout, the exception comes from there and names day3, and monthName is never looked
      // up.
      CalendarHeaderBinding binding_legendLayout = CalendarHeaderBinding.bind(legendLayout);

      id = R.id.monthName;
      TextView monthName = ViewBindings.findChildViewById(rootView, id);
      if (monthName == null) {
        break missingId;
      }

      id = R.id.nextMonth;
      ImageView nextMonth = ViewBindings.findChildViewById(rootView, id);
      if (nextMonth == null) {
        break missingId;
      }

      id = R.id.prevMonth;
      ImageView prevMonth = ViewBindings.findChildViewById(rootView, id);
      if (prevMonth == null) {
        break missingId;
      }

      return new CalendarFragmentBinding((ConstraintLayout) rootView, calendarView,
          binding_legendLayout, monthName, nextMonth, prevMonth);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
