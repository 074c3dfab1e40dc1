/*
 * Builds the navigation requests the dashboard sends to the device details screens. Each static
 * factory calls a private constructor that rejects null values and stores the arguments in a
 * name-keyed map. The navigation code then reads getActionId for the target and getArguments for a
 * Bundle filled under the same key names, so those names must match what the destination reads.
 * Setters replace a stored value and return the same object for chaining. equals and hashCode look
 * at the argument values plus the action id, so two requests built with the same values compare
 * equal.
 */
package com.lansalor.app.dashboard;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.lansalor.app.R;
import com.lansalor.app.main.details.DeviceDetailsMode;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Entry points for the dashboard's navigation actions to the device details screens. Each returns
 * an object carrying an action id and its arguments.
 */
public class DashboardFragmentDirections {
  /**
   * Private, so the outer class is never instantiated and only its static factories are used.
   */
  private DashboardFragmentDirections() {
  }

  @NonNull
  public static ActionCameraViewFragmentToCameraDetailsNavGraph actionCameraViewFragmentToCameraDetailsNavGraph(
      String deviceId, @NonNull DeviceDetailsMode mode) {
    return new ActionCameraViewFragmentToCameraDetailsNavGraph(deviceId, mode);
  }

  /**
   * Throws IllegalArgumentException for a null deviceUniqueId, through the constructor.
   */
  @NonNull
  public static ActionDashboardFragmentToNonCameraDetailsFragment actionDashboardFragmentToNonCameraDetailsFragment(
      @NonNull String deviceUniqueId) {
    return new ActionDashboardFragmentToNonCameraDetailsFragment(deviceUniqueId);
  }

  @NonNull
  public static ActionDashboardFragmentToSecurityHubDetailsFragment actionDashboardFragmentToSecurityHubDetailsFragment(
      @NonNull String deviceUniqueId) {
    return new ActionDashboardFragmentToSecurityHubDetailsFragment(deviceUniqueId);
  }

  /**
   * Request with two arguments, a device id String and a DeviceDetailsMode, aimed at the camera
   * details graph's action id.
   */
  public static class ActionCameraViewFragmentToCameraDetailsNavGraph implements NavDirections {
    /**
     * Arguments are kept by name until getArguments copies them into a Bundle. The constructor
     * always stores both keys.
     */
    private final HashMap arguments = new HashMap();

    /**
     * Private, so instances come only from actionCameraViewFragmentToCameraDetailsNavGraph in the
     * outer class.
     */
    private ActionCameraViewFragmentToCameraDetailsNavGraph(String deviceId,
        @NonNull DeviceDetailsMode mode) {
      // deviceId and mode are rejected when null.
      if (deviceId == null) {
        throw new IllegalArgumentException("Argument \"deviceId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("deviceId", deviceId);
      if (mode == null) {
        throw new IllegalArgumentException("Argument \"mode\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("mode", mode);
    }

    /**
     * Overwrites the stored id under the same key and returns this, so calls chain, as in
     * setDeviceId(id).setMode(mode).
     */
    @SuppressWarnings("unchecked")
    @NonNull
    public ActionCameraViewFragmentToCameraDetailsNavGraph setDeviceId(String deviceId) {
      if (deviceId == null) {
        throw new IllegalArgumentException("Argument \"deviceId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("deviceId", deviceId);
      return this;
    }

    /**
     * Same null rule as the constructor, so "mode" stays present and non-null after any number of
     * calls.
     */
    @SuppressWarnings("unchecked")
    @NonNull
    public ActionCameraViewFragmentToCameraDetailsNavGraph setMode(@NonNull DeviceDetailsMode mode) {
      if (mode == null) {
        throw new IllegalArgumentException("Argument \"mode\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("mode", mode);
      return this;
    }

    /**
     * The id is a resource constant; the navigation graph must define an action with this id or
     * navigating with it fails.
     */
    @Override
    @SuppressWarnings("unchecked")
    public int getActionId() {
      return R.id.action_camera_view_fragment_to_camera_details_nav_graph;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      // A new Bundle is built on each call, so changing the returned Bundle leaves the stored
      // arguments untouched.
      Bundle __result = new Bundle();
      if (arguments.containsKey("deviceId")) {
        String deviceId = (String) arguments.get("deviceId");
        __result.putString("deviceId", deviceId);
      }
      if (arguments.containsKey("mode")) {
        DeviceDetailsMode mode = (DeviceDetailsMode) arguments.get("mode");
        // The Parcelable test checks the class, not the value, so every non-null mode takes the
        // same branch. A Java enum is Serializable and goes to the second branch unless it also
        // implements Parcelable. A null mode would pass through Class.cast, which accepts null,
        // but the constructor and setMode keep it from being null.
        if (Parcelable.class.isAssignableFrom(DeviceDetailsMode.class) || mode == null) {
          __result.putParcelable("mode", (Parcelable) Parcelable.class.cast(mode));
        } else if (Serializable.class.isAssignableFrom(DeviceDetailsMode.class)) {
          __result.putSerializable("mode", (Serializable) Serializable.class.cast(mode));
        } else {
          throw new UnsupportedOperationException(DeviceDetailsMode.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      return __result;
    }

    @SuppressWarnings("unchecked")
    public String getDeviceId() {
      return (String) arguments.get("deviceId");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public DeviceDetailsMode getMode() {
      return (DeviceDetailsMode) arguments.get("mode");
    }

    /**
     * getClass is compared, not instanceof, so a subclass instance is never equal. For each
     * argument, key presence is checked first and then the values, with null matching only null.
     * The action id comes last.
     */
    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionCameraViewFragmentToCameraDetailsNavGraph that = (ActionCameraViewFragmentToCameraDetailsNavGraph) object;
      if (arguments.containsKey("deviceId") != that.arguments.containsKey("deviceId")) {
        return false;
      }
      if (getDeviceId() != null ? !getDeviceId().equals(that.getDeviceId()) : that.getDeviceId() != null) {
        return false;
      }
      if (arguments.containsKey("mode") != that.arguments.containsKey("mode")) {
        return false;
      }
      if (getMode() != null ? !getMode().equals(that.getMode()) : that.getMode() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      // Folds the same fields equals compares, so equal objects hash alike. The result is 31 times
      // (31 times (31 + hash of deviceId) + hash of mode) + actionId.
      int result = 1;
      result = 31 * result + (getDeviceId() != null ? getDeviceId().hashCode() : 0);
      result = 31 * result + (getMode() != null ? getMode().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Shows the action id and both arguments in declaration order, for logs.
      return "ActionCameraViewFragmentToCameraDetailsNavGraph(actionId=" + getActionId() + "){"
          + "deviceId=" + getDeviceId()
          + ", mode=" + getMode()
          + "}";
    }
  }

  /**
   * Request for the non-camera details screen, with one String argument "deviceUniqueId".
   */
  public static class ActionDashboardFragmentToNonCameraDetailsFragment implements NavDirections {
    private final HashMap arguments = new HashMap();

    /**
     * Private; reached only through actionDashboardFragmentToNonCameraDetailsFragment, and throws
     * on a null id.
     */
    private ActionDashboardFragmentToNonCameraDetailsFragment(@NonNull String deviceUniqueId) {
      if (deviceUniqueId == null) {
        throw new IllegalArgumentException("Argument \"deviceUniqueId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("deviceUniqueId", deviceUniqueId);
    }

    /**
     * Replaces the id in place and returns this; null throws as in the constructor.
     */
    @SuppressWarnings("unchecked")
    @NonNull
    public ActionDashboardFragmentToNonCameraDetailsFragment setDeviceUniqueId(
        @NonNull String deviceUniqueId) {
      if (deviceUniqueId == null) {
        throw new IllegalArgumentException("Argument \"deviceUniqueId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("deviceUniqueId", deviceUniqueId);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    public int getActionId() {
      return R.id.action_dashboard_fragment_to_nonCameraDetailsFragment;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // The key is always present after construction, so the Bundle always gets "deviceUniqueId"
      // as a String.
      if (arguments.containsKey("deviceUniqueId")) {
        String deviceUniqueId = (String) arguments.get("deviceUniqueId");
        __result.putString("deviceUniqueId", deviceUniqueId);
      }
      return __result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getDeviceUniqueId() {
      return (String) arguments.get("deviceUniqueId");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      // Same order as the camera request: class, key presence, value, then action id.
      ActionDashboardFragmentToNonCameraDetailsFragment that = (ActionDashboardFragmentToNonCameraDetailsFragment) object;
      if (arguments.containsKey("deviceUniqueId") != that.arguments.containsKey("deviceUniqueId")) {
        return false;
      }
      if (getDeviceUniqueId() != null ? !getDeviceUniqueId().equals(that.getDeviceUniqueId()) : that.getDeviceUniqueId() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      // 31 times (31 + hash of the id) + actionId; equal ids under this action hash alike.
      int result = 1;
      result = 31 * result + (getDeviceUniqueId() != null ? getDeviceUniqueId().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionDashboardFragmentToNonCameraDetailsFragment(actionId=" + getActionId() + "){"
          + "deviceUniqueId=" + getDeviceUniqueId()
          + "}";
    }
  }

  /**
   * Has the same shape as the non-camera request and differs only in its action id and class, so
   * getClass in equals keeps the two apart even when their ids match.
   */
  public static class ActionDashboardFragmentToSecurityHubDetailsFragment implements NavDirections {
    private final HashMap arguments = new HashMap();

    /**
     * Private; reached only through actionDashboardFragmentToSecurityHubDetailsFragment, and
     * throws on a null id.
     */
    private ActionDashboardFragmentToSecurityHubDetailsFragment(@NonNull String deviceUniqueId) {
      if (deviceUniqueId == null) {
        throw new IllegalArgumentException("Argument \"deviceUniqueId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("deviceUniqueId", deviceUniqueId);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionDashboardFragmentToSecurityHubDetailsFragment setDeviceUniqueId(
        @NonNull String deviceUniqueId) {
      if (deviceUniqueId == null) {
        throw new IllegalArgumentException("Argument \"deviceUniqueId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("deviceUniqueId", deviceUniqueId);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    public int getActionId() {
      // Sends the request to the security hub details destination in the navigation graph.
      return R.id.action_dashboard_fragment_to_securityHubDetailsFragment;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("deviceUniqueId")) {
        String deviceUniqueId = (String) arguments.get("deviceUniqueId");
        __result.putString("deviceUniqueId", deviceUniqueId);
      }
      return __result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getDeviceUniqueId() {
      return (String) arguments.get("deviceUniqueId");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionDashboardFragmentToSecurityHubDetailsFragment that = (ActionDashboardFragmentToSecurityHubDetailsFragment) object;
      if (arguments.containsKey("deviceUniqueId") != that.arguments.containsKey("deviceUniqueId")) {
        return false;
      }
      if (getDeviceUniqueId() != null ? !getDeviceUniqueId().equals(that.getDeviceUniqueId()) : that.getDeviceUniqueId() != null) {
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
      result = 31 * result + (getDeviceUniqueId() != null ? getDeviceUniqueId().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionDashboardFragmentToSecurityHubDetailsFragment(actionId=" + getActionId() + "){"
          + "deviceUniqueId=" + getDeviceUniqueId()
          + "}";
    }
  }
}
