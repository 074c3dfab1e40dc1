/*
 * Builds the navigation action that leaves this screen for the calendar graph, carrying an
 * optional jump date and a required array of date strings. The static factory creates an action
 * object whose arguments live in a map keyed by argument name; setters overwrite entries in place
 * and return the same object for chaining. When navigation runs, getArguments copies that map into
 * a Bundle, and getActionId supplies the resource id of the action to follow.
 */
package com.lansalor.app.feed;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;

import com.lansalor.app.R;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;

public class FeedTabFragmentDirections {
  /**
   * Private so the class is used only through its static factory method.
   */
  private FeedTabFragmentDirections() {
  }

  @NonNull
  public static ActionCameraDetailsFragmentToCalendarNavGraph actionCameraDetailsFragmentToCalendarNavGraph(
      @Nullable Date jumpDate, @NonNull String[] listOfDates) {
    // Both values go through the constructor, so a null array fails here with
    // IllegalArgumentException before any navigation starts.
    return new ActionCameraDetailsFragmentToCalendarNavGraph(jumpDate, listOfDates);
  }

  public static class ActionCameraDetailsFragmentToCalendarNavGraph implements NavDirections {
    /**
     * Holds both arguments under the same string keys the Bundle uses; jumpDate is always present
     * after construction, even when its value is null.
     */
    private final HashMap arguments = new HashMap();

    private ActionCameraDetailsFragmentToCalendarNavGraph(@Nullable Date jumpDate,
        @NonNull String[] listOfDates) {
      arguments.put("jumpDate", jumpDate);
      // The @NonNull annotation is not enforced at runtime, so the check is done here and again in
      // the setter.
      if (listOfDates == null) {
        throw new IllegalArgumentException("Argument \"listOfDates\" is marked as non-null but was passed a null value.");
      }
      arguments.put("listOfDates", listOfDates);
    }

    @NonNull
    public ActionCameraDetailsFragmentToCalendarNavGraph setJumpDate(@Nullable Date jumpDate) {
      arguments.put("jumpDate", jumpDate);
      return this;
    }

    @NonNull
    public ActionCameraDetailsFragmentToCalendarNavGraph setListOfDates(@NonNull String[] listOfDates) {
      if (listOfDates == null) {
        throw new IllegalArgumentException("Argument \"listOfDates\" is marked as non-null but was passed a null value.");
      }
      arguments.put("listOfDates", listOfDates);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __outBundle = new Bundle();
      if (arguments.containsKey("jumpDate")) {
        Date jumpDate = (Date) arguments.get("jumpDate");
        // java.util.Date is Serializable but not Parcelable, so a null jumpDate goes in through
        // putParcelable as a null entry and any real date takes the putSerializable branch; the
        // exception branch cannot be reached for Date.
        if (Parcelable.class.isAssignableFrom(Date.class) || jumpDate == null) {
          __outBundle.putParcelable("jumpDate", (Parcelable) Parcelable.class.cast(jumpDate));
        } else if (Serializable.class.isAssignableFrom(Date.class)) {
          __outBundle.putSerializable("jumpDate", (Serializable) Serializable.class.cast(jumpDate));
        } else {
          throw new UnsupportedOperationException(Date.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      if (arguments.containsKey("listOfDates")) {
        String[] listOfDates = (String[]) arguments.get("listOfDates");
        __outBundle.putStringArray("listOfDates", listOfDates);
      }
      return __outBundle;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public Date getJumpDate() {
      return (Date) arguments.get("jumpDate");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String[] getListOfDates() {
      return (String[]) arguments.get("listOfDates");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionCameraDetailsFragmentToCalendarNavGraph that = (ActionCameraDetailsFragmentToCalendarNavGraph) object;
      // Two actions are equal only when both hold the same keys, equal jump dates (both null
      // counts as equal), the same list and the same action id.
      if (arguments.containsKey("jumpDate") != that.arguments.containsKey("jumpDate")) {
        return false;
      }
      if (getJumpDate() != null ? !getJumpDate().equals(that.getJumpDate()) : that.getJumpDate() != null) {
        return false;
      }
      if (arguments.containsKey("listOfDates") != that.arguments.containsKey("listOfDates")) {
        return false;
      }
      if (getListOfDates() != null ? !getListOfDates().equals(that.getListOfDates()) : that.getListOfDates() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      // Mixes jumpDate, the array contents via Arrays.hashCode and the action id with the usual 31
      // multiplier; a null date contributes 0.
      int result = 1;
      result = 31 * result + (getJumpDate() != null ? getJumpDate().hashCode() : 0);
      result = 31 * result + Arrays.hashCode(getListOfDates());
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionCameraDetailsFragmentToCalendarNavGraph(actionId=" + getActionId() + "){"
          + "jumpDate=" + getJumpDate()
          + ", listOfDates=" + getListOfDates()
          + "}";
    }

    @Override
    public int getActionId() {
      // Resolved from the generated R class; navigation looks this id up in the graph to find the
      // destination.
      return R.id.action_camera_details_fragment_to_calendar_nav_graph;
    }
  }
}
