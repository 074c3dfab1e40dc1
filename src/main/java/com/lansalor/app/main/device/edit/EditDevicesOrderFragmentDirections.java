/*
 * Offers one navigation action from the device reordering screen to the non-camera details screen,
 * carrying the required deviceUniqueId string. The factory checks the id, the action holds it in a
 * map under that key, and getArguments copies it into a Bundle under the same key for the
 * destination to read.
 */
package com.lansalor.app.main.device.edit;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.lansalor.app.R;

import java.util.HashMap;

public class EditDevicesOrderFragmentDirections {
  private EditDevicesOrderFragmentDirections() {
  }

  @NonNull
  public static ActionEditDevicesToNonCameraDetailsFragment actionEditDevicesToNonCameraDetailsFragment(
      @NonNull String deviceUniqueId) {
    return new ActionEditDevicesToNonCameraDetailsFragment(deviceUniqueId);
  }

  public static class ActionEditDevicesToNonCameraDetailsFragment implements NavDirections {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionEditDevicesToNonCameraDetailsFragment(@NonNull String deviceUniqueId) {
      // Rejecting null here means getDeviceUniqueId and getArguments never meet a missing id on
      // this path.
      if (deviceUniqueId == null) {
        throw new IllegalArgumentException("Argument \"deviceUniqueId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("deviceUniqueId", deviceUniqueId);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionEditDevicesToNonCameraDetailsFragment setDeviceUniqueId(
        @NonNull String deviceUniqueId) {
      if (deviceUniqueId == null) {
        throw new IllegalArgumentException("Argument \"deviceUniqueId\" is marked as non-null but was passed a null value.");
      }
      // Overwrites the id in place and returns this for chaining, so every holder of the reference
      // sees the new id.
      this.arguments.put("deviceUniqueId", deviceUniqueId);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // The constructor always puts the key and nothing removes it, so the Bundle carries exactly
      // one string entry.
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
    @SuppressWarnings("unchecked")
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionEditDevicesToNonCameraDetailsFragment that = (ActionEditDevicesToNonCameraDetailsFragment) object;
      // Two actions built from the same id string, such as "a1", compare equal and hash alike.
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
      // The result is (31 + h) * 31 + r for id hash h and action id r.
      result = 31 * result + (getDeviceUniqueId() != null ? getDeviceUniqueId().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionEditDevicesToNonCameraDetailsFragment(actionId=" + getActionId() + "){"
          + "deviceUniqueId=" + getDeviceUniqueId()
          + "}";
    }

    @Override
    public int getActionId() {
      // One constant for every instance, so equality between these actions depends only on the id.
      return R.id.action_editDevices_to_nonCameraDetailsFragment;
    }
  }
}
