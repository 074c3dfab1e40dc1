/*
 * Builds navigation requests from the camera details screen. Each static factory returns one of
 * three NavDirections objects, and each object pairs a fixed action resource id with a private map
 * of named arguments. A caller gets an object from a factory, may change arguments through
 * chaining setters, and hands it to a NavController, which reads getActionId and getArguments. The
 * map keys double as Bundle keys, so the key text must match what the destination reads. Arguments
 * declared non-null are checked both in the constructor and in the setter.
 */
package com.lansalor.app.main.details.camera;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.navigation.NavDirections;

import com.lansalor.app.R;
import com.lansalor.app.main.notifications.model.NotificationInputProperties;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;

public class CameraDetailsFragmentDirections {
  /**
   * Private, so the class can only be used through its static factories.
   */
  private CameraDetailsFragmentDirections() {
  }

  /**
   * jumpDate may be null; listOfDates may not, or the constructor throws IllegalArgumentException
   * and no object is returned.
   */
  public static ActionCameraDetailsFragmentToCalendarNavGraph actionCameraDetailsFragmentToCalendarNavGraph(
      Date jumpDate, String[] listOfDates) {
    ActionCameraDetailsFragmentToCalendarNavGraph result = new ActionCameraDetailsFragmentToCalendarNavGraph(jumpDate, listOfDates);
    return result;
  }

  /**
   * The string is stored under the key "USER_LOCATION_ID_BUNDLE_KEY", spelled with underscores
   * unlike the parameter name; null is rejected.
   */
  public static CameraDetailsFragmentDirections.ToSettingsUserLocationCallAFriendFragment toSettingsUserLocationCallAFriendFragment(
      String USERLOCATIONIDBUNDLEKEY) {
    return new CameraDetailsFragmentDirections.ToSettingsUserLocationCallAFriendFragment(USERLOCATIONIDBUNDLEKEY);
  }

  /**
   * properties_data is required; a null throws IllegalArgumentException here instead of at
   * navigation time.
   */
  public static ActionCameraDetailsFragmentToDeviceNotificationActivity actionCameraDetailsFragmentToDeviceNotificationActivity(
      NotificationInputProperties properties_data) {
    return new ActionCameraDetailsFragmentToDeviceNotificationActivity(properties_data);
  }

  public static class ActionCameraDetailsFragmentToCalendarNavGraph implements NavDirections {
    /**
     * Shared by the setters, getters, getArguments, equals and hashCode. A key counts only once it
     * has been put, so absence and a null value are different states.
     */
    private final HashMap arguments = new HashMap();

    private ActionCameraDetailsFragmentToCalendarNavGraph(Date jumpDate, String[] listOfDates) {
      // jumpDate is put before listOfDates is checked; if that check throws, the partly filled
      // object is dropped along with the exception.
      arguments.put("jumpDate", jumpDate);
      if (listOfDates == null) {
        throw new IllegalArgumentException("Argument \"listOfDates\" is marked as non-null but was passed a null value.");
      }
      arguments.put("listOfDates", listOfDates);
    }

    /**
     * No null check because jumpDate is optional; a null is passed on into the Bundle.
     */
    public ActionCameraDetailsFragmentToCalendarNavGraph setJumpDate(Date jumpDate) {
      this.arguments.put("jumpDate", jumpDate);
      return this;
    }

    public ActionCameraDetailsFragmentToCalendarNavGraph setListOfDates(String[] listOfDates) {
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
        // Date implements Serializable but not Parcelable, so a non-null date goes through
        // putSerializable. A null date takes this first branch because of the null test, and
        // Parcelable.class.cast(null) yields null, so the Bundle gets a null entry under
        // "jumpDate".
        if (Parcelable.class.isAssignableFrom(Date.class) || jumpDate == null) {
          __result.putParcelable("jumpDate", Parcelable.class.cast(jumpDate));
        } else if (Serializable.class.isAssignableFrom(Date.class)) {
          __result.putSerializable("jumpDate", Serializable.class.cast(jumpDate));
        } else {
          throw new UnsupportedOperationException(Date.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      if (arguments.containsKey("listOfDates")) {
        // listOfDates is non-null here, since both the constructor and setListOfDates reject null.
        String[] listOfDates = (String[]) arguments.get("listOfDates");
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
      ActionCameraDetailsFragmentToCalendarNavGraph that = (ActionCameraDetailsFragmentToCalendarNavGraph) object;
      // Presence is compared before values, so a missing key and a key mapped to null are not
      // treated as equal.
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
      // Folds each part into a seed of 1 with multiplier 31. With date hash d (0 for null), array
      // hash a and action id r, the result is 31*(31*(31+d)+a)+r, and int overflow wraps.
      int __result = 1;
      __result = 31 * __result + (getJumpDate() != null ? getJumpDate().hashCode() : 0);
      __result = 31 * __result + Arrays.hashCode(getListOfDates());
      __result = 31 * __result + getActionId();
      return __result;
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
      // Resource id of the navigation action. NavController resolves the destination from it, and
      // it also takes part in equals and hashCode.
      return R.id.action_camera_details_fragment_to_calendar_nav_graph;
    }
  }

  /**
   * Direction that carries one required string to the friend-call settings destination.
   */
  public static class ToSettingsUserLocationCallAFriendFragment implements NavDirections {
    private final HashMap arguments = new HashMap();

    private ToSettingsUserLocationCallAFriendFragment(String USERLOCATIONIDBUNDLEKEY) {
      if (USERLOCATIONIDBUNDLEKEY == null) {
        throw new IllegalArgumentException("Argument \"USER_LOCATION_ID_BUNDLE_KEY\" is marked as non-null but was passed a null value.");
      }
      arguments.put("USER_LOCATION_ID_BUNDLE_KEY", USERLOCATIONIDBUNDLEKEY);
    }

    public CameraDetailsFragmentDirections.ToSettingsUserLocationCallAFriendFragment setUSERLOCATIONIDBUNDLEKEY(
        String USERLOCATIONIDBUNDLEKEY) {
      if (USERLOCATIONIDBUNDLEKEY == null) {
        throw new IllegalArgumentException("Argument \"USER_LOCATION_ID_BUNDLE_KEY\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("USER_LOCATION_ID_BUNDLE_KEY", USERLOCATIONIDBUNDLEKEY);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("USER_LOCATION_ID_BUNDLE_KEY")) {
        String USERLOCATIONIDBUNDLEKEY = (String) arguments.get("USER_LOCATION_ID_BUNDLE_KEY");
        // Written with putString under the underscored key, which is the name the receiving side
        // must use.
        __result.putString("USER_LOCATION_ID_BUNDLE_KEY", USERLOCATIONIDBUNDLEKEY);
      }
      return __result;
    }

    @SuppressWarnings("unchecked")
    public String getUSERLOCATIONIDBUNDLEKEY() {
      return (String) arguments.get("USER_LOCATION_ID_BUNDLE_KEY");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
        return true;
      }
      if (object == null || getClass() != object.getClass()) {
        return false;
      }
      CameraDetailsFragmentDirections.ToSettingsUserLocationCallAFriendFragment that = (CameraDetailsFragmentDirections.ToSettingsUserLocationCallAFriendFragment) object;
      if (arguments.containsKey("USER_LOCATION_ID_BUNDLE_KEY") != that.arguments.containsKey("USER_LOCATION_ID_BUNDLE_KEY")) {
        return false;
      }
      if (getUSERLOCATIONIDBUNDLEKEY() != null ? !getUSERLOCATIONIDBUNDLEKEY().equals(that.getUSERLOCATIONIDBUNDLEKEY()) : that.getUSERLOCATIONIDBUNDLEKEY() != null) {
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
      // Gives 31*(31+h)+r for string hash h and action id r, following the same 31-fold as the
      // other directions.
      __result = 31 * __result + (getUSERLOCATIONIDBUNDLEKEY() != null ? getUSERLOCATIONIDBUNDLEKEY().hashCode() : 0);
      __result = 31 * __result + getActionId();
      return __result;
    }

    @Override
    public String toString() {
      return "ToSettingsUserLocationCallAFriendFragment(actionId=" + getActionId() + "){"
          + "USERLOCATIONIDBUNDLEKEY=" + getUSERLOCATIONIDBUNDLEKEY()
          + "}";
    }

    @Override
    public int getActionId() {
      return R.id.toSettingsUserLocationCallAFriendFragment;
    }
  }

  /**
   * Direction that hands one NotificationInputProperties object to the device notification
   * activity.
   */
  public static class ActionCameraDetailsFragmentToDeviceNotificationActivity implements NavDirections {
    private final HashMap arguments = new HashMap();

    private ActionCameraDetailsFragmentToDeviceNotificationActivity(
        NotificationInputProperties properties_data) {
      if (properties_data == null) {
        throw new IllegalArgumentException("Argument \"properties_data\" is marked as non-null but was passed a null value.");
      }
      arguments.put("properties_data", properties_data);
    }

    public ActionCameraDetailsFragmentToDeviceNotificationActivity setPropertiesData(
        NotificationInputProperties properties_data) {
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
        // Whether the object is stored as a Parcelable or a Serializable is decided at run time
        // from the class of NotificationInputProperties. If that class implements neither,
        // getArguments throws UnsupportedOperationException; construction does not fail.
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
      ActionCameraDetailsFragmentToDeviceNotificationActivity that = (ActionCameraDetailsFragmentToDeviceNotificationActivity) object;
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
      // Gives 31*(31+p)+r for properties hash p and action id r, so the hash depends on how
      // NotificationInputProperties defines hashCode.
      __result = 31 * __result + (getPropertiesData() != null ? getPropertiesData().hashCode() : 0);
      __result = 31 * __result + getActionId();
      return __result;
    }

    @Override
    public String toString() {
      return "ActionCameraDetailsFragmentToDeviceNotificationActivity(actionId=" + getActionId() + "){"
          + "propertiesData=" + getPropertiesData()
          + "}";
    }

    @Override
    public int getActionId() {
      // Fixed action id for the notification activity; two instances with equal properties compare
      // equal because this value always matches.
      return R.id.action_camera_details_fragment_to_deviceNotificationActivity;
    }
  }
}
