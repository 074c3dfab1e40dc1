/*
 * Builds navigation requests from the non-camera details screen to a calendar and to a
 * notification center. Each static factory returns a NavDirections object that pairs a fixed
 * action resource id with a private map of named arguments. Callers may adjust arguments through
 * chaining setters before a NavController reads getActionId and getArguments. The Bundle keys are
 * the same strings used in the map, so renaming one means the receiving destination must read the
 * new key. Required arguments are checked for null at construction and in every setter.
 */
package com.lansalor.app.main.details.noncamera;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.navigation.NavDirections;

import com.lansalor.app.R;
import com.lansalor.app.main.notifications.model.NotificationInputProperties;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;

public class NonCameraDetailsFragmentDirections {
  /**
   * Private, so the class is reachable only through its two static factories.
   */
  private NonCameraDetailsFragmentDirections() {
  }

  /**
   * jumpDate may be null; a null listOfDates makes the constructor throw IllegalArgumentException
   * before anything is returned.
   */
  public static ToCalendar toCalendar(Date jumpDate, String[] listOfDates) {
    return new ToCalendar(jumpDate, listOfDates);
  }

  /**
   * properties_data must be non-null; the check happens when the request is created, not when it
   * is navigated.
   */
  public static ToNotificationCenter toNotificationCenter(
      NotificationInputProperties properties_data) {
    return new ToNotificationCenter(properties_data);
  }

  public static class ToCalendar implements NavDirections {
    /**
     * Holds this request's arguments; getArguments, equals and hashCode all read from it, so each
     * key's presence and value decide the outcome.
     */
    private final HashMap arguments = new HashMap();

    private ToCalendar(Date jumpDate, String[] listOfDates) {
      // Stored with no check because the date is optional; it is put even when the list check
      // below then throws.
      arguments.put("jumpDate", jumpDate);
      if (listOfDates == null) {
        throw new IllegalArgumentException("Argument \"listOfDates\" is marked as non-null but was passed a null value.");
      }
      arguments.put("listOfDates", listOfDates);
    }

    /**
     * Accepts null, which later becomes a null Bundle entry; setListOfDates, by contrast, rejects
     * null.
     */
    public ToCalendar setJumpDate(Date jumpDate) {
      this.arguments.put("jumpDate", jumpDate);
      return this;
    }

    public ToCalendar setListOfDates(String[] listOfDates) {
      if (listOfDates == null) {
        throw new IllegalArgumentException("Argument \"listOfDates\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("listOfDates", listOfDates);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("jumpDate")) {
        Date jumpDate = (Date) arguments.get("jumpDate");
        // Date implements Serializable but not Parcelable. A non-null date therefore goes to
        // putSerializable, while a null one passes the null test and is stored through
        // putParcelable as null, because Parcelable.class.cast(null) returns null.
        if (Parcelable.class.isAssignableFrom(Date.class) || jumpDate == null) {
          __result.putParcelable("jumpDate", Parcelable.class.cast(jumpDate));
        } else if (Serializable.class.isAssignableFrom(Date.class)) {
          __result.putSerializable("jumpDate", Serializable.class.cast(jumpDate));
        } else {
          throw new UnsupportedOperationException(Date.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      if (arguments.containsKey("listOfDates")) {
        String[] listOfDates = (String[]) arguments.get("listOfDates");
        // listOfDates is non-null here, because the constructor and setListOfDates both refuse
        // null.
        __result.putStringArray("listOfDates", listOfDates);
      }
      return __result;
    }

    @SuppressWarnings("unchecked")
    public Date getJumpDate() {
      return (Date) arguments.get("jumpDate");
    }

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
      ToCalendar that = (ToCalendar) object;
      // A key present on one side and absent on the other makes the objects unequal even if both
      // values read as null.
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
      // Seeded with 1 and multiplied by 31 per part. With date hash d (0 when null), array hash a
      // and action id r, the result is 31*(31*(31+d)+a)+r, with int overflow wrapping.
      int __result = 1;
      __result = 31 * __result + (getJumpDate() != null ? getJumpDate().hashCode() : 0);
      __result = 31 * __result + Arrays.hashCode(getListOfDates());
      __result = 31 * __result + getActionId();
      return __result;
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
      // Action resource id that NavController uses to find the calendar destination; it also feeds
      // equals and hashCode.
      return R.id.to_calendar;
    }
  }

  /**
   * Direction that carries one NotificationInputProperties object to the notification center
   * destination.
   */
  public static class ToNotificationCenter implements NavDirections {
    private final HashMap arguments = new HashMap();

    private ToNotificationCenter(NotificationInputProperties properties_data) {
      if (properties_data == null) {
        throw new IllegalArgumentException("Argument \"properties_data\" is marked as non-null but was passed a null value.");
      }
      arguments.put("properties_data", properties_data);
    }

    public ToNotificationCenter setPropertiesData(NotificationInputProperties properties_data) {
      if (properties_data == null) {
        throw new IllegalArgumentException("Argument \"properties_data\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("properties_data", properties_data);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("properties_data")) {
        NotificationInputProperties properties_data = (NotificationInputProperties) arguments.get("properties_data");
        // The storage form is picked at run time from the class of NotificationInputProperties:
        // Parcelable if it implements that, otherwise Serializable. If it implements neither, this
        // method throws UnsupportedOperationException, even though the constructor succeeded.
        if (Parcelable.class.isAssignableFrom(NotificationInputProperties.class) || properties_data == null) {
          __result.putParcelable("properties_data", Parcelable.class.cast(properties_data));
        } else if (Serializable.class.isAssignableFrom(NotificationInputProperties.class)) {
          __result.putSerializable("properties_data", Serializable.class.cast(properties_data));
        } else {
          throw new UnsupportedOperationException(NotificationInputProperties.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      return __result;
    }

    @SuppressWarnings("unchecked")
    public NotificationInputProperties getPropertiesData() {
      return (NotificationInputProperties) arguments.get("properties_data");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
        return true;
      }
      if (object == null || getClass() != object.getClass()) {
        return false;
      }
      ToNotificationCenter that = (ToNotificationCenter) object;
      // Presence is compared first, then values through NotificationInputProperties.equals, then
      // the action id.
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
      int __result = 1;
      // Gives 31*(31+p)+r for properties hash p and action id r.
      __result = 31 * __result + (getPropertiesData() != null ? getPropertiesData().hashCode() : 0);
      __result = 31 * __result + getActionId();
      return __result;
    }

    @Override
    public String toString() {
      return "ToNotificationCenter(actionId=" + getActionId() + "){"
          + "propertiesData=" + getPropertiesData()
          + "}";
    }

    @Override
    public int getActionId() {
      // Fixed action id for the notification center; NavController resolves the destination from
      // it.
      return R.id.to_notification_center;
    }
  }
}
