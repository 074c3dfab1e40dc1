/*
 * Connects the calendar_day layout to typed fields. inflate builds the view tree and hands it to
 * bind, which finds the dot view and the day label under the root and returns them with the root
 * in one object whose fields are final. Callers that already hold an inflated view can call bind
 * directly.
 */
package com.lansalor.feed.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.feed.R;

public final class CalendarDayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View dayDot;

  @NonNull
  public final TextView dayText;

  private CalendarDayBinding(@NonNull ConstraintLayout rootView, @NonNull View dayDot,
      @NonNull TextView dayText) {
    this.rootView = rootView;
    this.dayDot = dayDot;
    this.dayText = dayText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CalendarDayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent only supplies layout parameters during inflation, and the root is added to it
   * afterwards only when attachToParent is true. Passing true with a null parent fails at addView.
   */
  @NonNull
  public static CalendarDayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.calendar_day, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CalendarDayBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Leaving this block early means a required view was absent, and id still holds the last
    // lookup tried, so the exception names exactly that view. A root that is not a
    // ConstraintLayout fails the cast on the return line instead.
    missingId: {
      id = R.id.dayDot;
      View dayDot = ViewBindings.findChildViewById(rootView, id);
      if (dayDot == null) {
        break missingId;
      }

      id = R.id.dayText;
      TextView dayText = ViewBindings.findChildViewById(rootView, id);
      if (dayText == null) {
        break missingId;
      }

      return new CalendarDayBinding((ConstraintLayout) rootView, dayDot, dayText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
