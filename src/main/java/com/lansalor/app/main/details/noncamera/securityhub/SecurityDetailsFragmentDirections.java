/*
 * Provides the two navigation actions that leave the security details screen, each a NavDirections
 * object pairing a fixed action id from R.id with a map of arguments. The constructors are
 * private, so the static factories are the only way to create them, and setters then replace
 * single arguments and return the same object for chaining. When navigation runs, getArguments
 * turns the map into a Bundle, choosing parcelable, serializable or string-array storage per
 * argument. equals and hashCode cover the arguments and the action id.
 */
package com.lansalor.app.main.details.noncamera.securityhub;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.lansalor.app.R;
import com.lansalor.app.main.notifications.model.NotificationInputProperties;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;

/**
 * Static-only holder; the private constructor stops instantiation.
 */
public class SecurityDetailsFragmentDirections {
  private SecurityDetailsFragmentDirections() {
  }

  @NonNull
  public static ToCalendar toCalendar(@NonNull Date jumpDate, @NonNull String[] listOfDates) {
    return new ToCalendar(jumpDate, listOfDates);
  }

  @NonNull
  public static ToNotificationCenter toNotificationCenter(
      @NonNull NotificationInputProperties propertiesData) {
    return new ToNotificationCenter(propertiesData);
  }

  public static class ToCalendar implements NavDirections {
    /**
     * Keys are "jumpDate" and "listOfDates"; the constructor puts both and nothing removes them,
     * so getArguments writes two entries.
     */
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ToCalendar(@NonNull Date jumpDate, @NonNull String[] listOfDates) {
      this.arguments.put("jumpDate", jumpDate);
      // A null list throws after jumpDate is already stored, but the half-built object is never
      // returned.
      if (listOfDates == null) {
        throw new IllegalArgumentException("Argument \"listOfDates\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("listOfDates", listOfDates);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ToCalendar setJumpDate(@NonNull Date jumpDate) {
      this.arguments.put("jumpDate", jumpDate);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ToCalendar setListOfDates(@NonNull String[] listOfDates) {
      if (listOfDates == null) {
        throw new IllegalArgumentException("Argument \"listOfDates\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("listOfDates", listOfDates);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("jumpDate")) {
        Date jumpDate = (Date) arguments.get("jumpDate");
        // Storage is chosen by the declared type: Date is Serializable and not Parcelable, so a
        // non-null date goes through putSerializable, while a null date takes the first branch and
        // is stored as a null parcelable under the key.
        if (Parcelable.class.isAssignableFrom(Date.class) || jumpDate == null) {
          __result.putParcelable("jumpDate", (Parcelable) Parcelable.class.cast(jumpDate));
        } else if (Serializable.class.isAssignableFrom(Date.class)) {
          __result.putSerializable("jumpDate", (Serializable) Serializable.class.cast(jumpDate));
        } else {
          // Not reachable for Date, which is Serializable; it covers argument types that are
          // neither.
          throw new UnsupportedOperationException(Date.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      if (arguments.containsKey("listOfDates")) {
        String[] listOfDates = (String[]) arguments.get("listOfDates");
        __result.putStringArray("listOfDates", listOfDates);
      }
      return __result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Date getJumpDate() {
      return (Date) arguments.get("jumpDate");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String[] getListOfDates() {
      return (String[]) arguments.get("listOfDates");
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ToCalendar that = (ToCalendar) object;
      // Each argument is compared by key presence and then by value, with the action id compared
      // last.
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
      int result = 1;
      result = 31 * result + (getJumpDate() != null ? getJumpDate().hashCode() : 0);
      // With jumpDate hash j, list hash a and action id r, the result is ((31 + j) * 31 + a) * 31
      // + r; Arrays.hashCode gives 0 for a null list.
      result = 31 * result + Arrays.hashCode(getListOfDates());
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ToCalendar(actionId=" + getActionId() + "){"
          + "jumpDate=" + getJumpDate()
          + ", listOfDates=" + getListOfDates()
          + "}";
    }

    @Override
    public int getActionId() {
      // Same constant for every instance; the navigation controller uses it to look up the action
      // in the graph.
      return R.id.to_calendar;
    }
  }

  /**
   * Its one argument is stored under "properties_data", the key written into the Bundle, which
   * differs from the camel-case method names.
   */
  public static class ToNotificationCenter implements NavDirections {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ToNotificationCenter(@NonNull NotificationInputProperties propertiesData) {
      // The check runs before storing, so a failed construction leaves nothing behind.
      if (propertiesData == null) {
        throw new IllegalArgumentException("Argument \"properties_data\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("properties_data", propertiesData);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ToNotificationCenter setPropertiesData(
        @NonNull NotificationInputProperties propertiesData) {
      if (propertiesData == null) {
        throw new IllegalArgumentException("Argument \"properties_data\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("properties_data", propertiesData);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("properties_data")) {
        NotificationInputProperties propertiesData = (NotificationInputProperties) arguments.get("properties_data");
        // If NotificationInputProperties implements Parcelable, or the stored value is null, it
        // goes in with putParcelable; otherwise a Serializable type uses putSerializable, and a
        // type that is neither throws UnsupportedOperationException when the arguments are read
        // rather than at construction.
        if (Parcelable.class.isAssignableFrom(NotificationInputProperties.class) || propertiesData == null) {
          __result.putParcelable("properties_data", (Parcelable) Parcelable.class.cast(propertiesData));
        } else if (Serializable.class.isAssignableFrom(NotificationInputProperties.class)) {
          __result.putSerializable("properties_data", (Serializable) Serializable.class.cast(propertiesData));
        } else {
          throw new UnsupportedOperationException(NotificationInputProperties.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      return __result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public NotificationInputProperties getPropertiesData() {
      return (NotificationInputProperties) arguments.get("properties_data");
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ToNotificationCenter that = (ToNotificationCenter) object;
      // Same order as ToCalendar.equals with one argument: presence, then value equality through
      // the properties class's equals, then action id.
      if (arguments.containsKey("properties_data") != that.arguments.containsKey("properties_data")) {
        return false;
      }
      if (getPropertiesData() != null ? !getPropertiesData().equals(that.getPropertiesData()) : that.getPropertiesData() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // The result is (31 + h) * 31 + r for properties hash h and action id r, or 31 * 31 + r when
      // no properties are held.
      result = 31 * result + (getPropertiesData() != null ? getPropertiesData().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ToNotificationCenter(actionId=" + getActionId() + "){"
          + "propertiesData=" + getPropertiesData()
          + "}";
    }

    @Override
    public int getActionId() {
      return R.id.to_notification_center;
    }
  }
}
