/*
 * Holds the camera details screen's navigation arguments in a raw map and converts them to and
 * from a Bundle or a SavedStateHandle. Three keys are kept: mode, which defaults to
 * DeviceDetailsMode.FEED; deviceId, which is required and non-null; and autoPlay, which defaults
 * to false. The reading factories fill in defaults and throw IllegalArgumentException on a missing
 * deviceId or an explicit null. The writers fall back to the same defaults for keys the map lacks.
 * Builder assembles a map under the same rules and copies it into a new instance on build.
 */
package com.lansalor.app.main.details.camera;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import com.lansalor.app.main.details.DeviceDetailsMode;

import java.io.Serializable;
import java.util.HashMap;

public class CameraDetailsFragmentArgs implements NavArgs {
  /**
   * String keys map to boxed values, and the getters cast on read, so each key must hold the type
   * its getter expects.
   */
  private final HashMap arguments = new HashMap();

  private CameraDetailsFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private CameraDetailsFragmentArgs(HashMap argumentsMap) {
    // Copies the entries, so later setter calls on the Builder that supplied the map do not change
    // this object.
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static CameraDetailsFragmentArgs fromBundle(@NonNull Bundle bundle) {
    CameraDetailsFragmentArgs __result = new CameraDetailsFragmentArgs();
    // Sets the class loader so that a Parcelable or Serializable mode stored in the bundle can be
    // rebuilt with the app's classes.
    bundle.setClassLoader(CameraDetailsFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("mode")) {
      // Reflection check on the mode type: if it were neither Parcelable nor Serializable, the
      // value could not be read, and UnsupportedOperationException is thrown.
      if (Parcelable.class.isAssignableFrom(DeviceDetailsMode.class) || Serializable.class.isAssignableFrom(DeviceDetailsMode.class)) {
        DeviceDetailsMode mode = (DeviceDetailsMode) bundle.get("mode");
        if (mode == null) {
          throw new IllegalArgumentException("Argument \"mode\" is marked as non-null but was passed a null value.");
        }
        __result.arguments.put("mode", mode);
      } else {
        throw new UnsupportedOperationException(DeviceDetailsMode.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      __result.arguments.put("mode", DeviceDetailsMode.FEED);
    }
    // deviceId has no default, so its absence or a null value aborts the whole read with
    // IllegalArgumentException.
    if (bundle.containsKey("deviceId")) {
      String deviceId;
      deviceId = bundle.getString("deviceId");
      if (deviceId == null) {
        throw new IllegalArgumentException("Argument \"deviceId\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("deviceId", deviceId);
    } else {
      throw new IllegalArgumentException("Required argument \"deviceId\" is missing and does not have an android:defaultValue");
    }
    // A present key is read as is, and a missing one yields false. For example, a bundle holding
    // only deviceId "x" gives mode FEED, deviceId "x" and autoPlay false.
    if (bundle.containsKey("autoPlay")) {
      boolean autoPlay;
      autoPlay = bundle.getBoolean("autoPlay");
      __result.arguments.put("autoPlay", autoPlay);
    } else {
      __result.arguments.put("autoPlay", false);
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static CameraDetailsFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    CameraDetailsFragmentArgs __result = new CameraDetailsFragmentArgs();
    // Same rules as fromBundle, but read from the SavedStateHandle, which needs no class loader or
    // type check here.
    if (savedStateHandle.contains("mode")) {
      DeviceDetailsMode mode = savedStateHandle.get("mode");
      if (mode == null) {
        throw new IllegalArgumentException("Argument \"mode\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("mode", mode);
    } else {
      __result.arguments.put("mode", DeviceDetailsMode.FEED);
    }
    if (savedStateHandle.contains("deviceId")) {
      String deviceId;
      deviceId = savedStateHandle.get("deviceId");
      if (deviceId == null) {
        throw new IllegalArgumentException("Argument \"deviceId\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("deviceId", deviceId);
    } else {
      throw new IllegalArgumentException("Required argument \"deviceId\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("autoPlay")) {
      boolean autoPlay;
      autoPlay = savedStateHandle.get("autoPlay");
      __result.arguments.put("autoPlay", autoPlay);
    } else {
      __result.arguments.put("autoPlay", false);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public DeviceDetailsMode getMode() {
    return (DeviceDetailsMode) arguments.get("mode");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getDeviceId() {
    return (String) arguments.get("deviceId");
  }

  @SuppressWarnings("unchecked")
  public boolean getAutoPlay() {
    return (boolean) arguments.get("autoPlay");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("mode")) {
      DeviceDetailsMode mode = (DeviceDetailsMode) arguments.get("mode");
      // Parcelable types go through putParcelable and Serializable types through putSerializable.
      // A null mode also takes the Parcelable branch, where casting null succeeds.
      if (Parcelable.class.isAssignableFrom(DeviceDetailsMode.class) || mode == null) {
        __result.putParcelable("mode", (Parcelable) Parcelable.class.cast(mode));
      } else if (Serializable.class.isAssignableFrom(DeviceDetailsMode.class)) {
        __result.putSerializable("mode", (Serializable) Serializable.class.cast(mode));
      } else {
        throw new UnsupportedOperationException(DeviceDetailsMode.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      // A map without mode, such as one from Builder(deviceId) alone, still writes FEED, matching
      // the default on read.
      __result.putSerializable("mode", DeviceDetailsMode.FEED);
    }
    // deviceId is written only when present and is never defaulted; a bundle without it fails in
    // fromBundle.
    if (arguments.containsKey("deviceId")) {
      String deviceId;
      deviceId = (String) arguments.get("deviceId");
      __result.putString("deviceId", deviceId);
    }
    if (arguments.containsKey("autoPlay")) {
      boolean autoPlay;
      autoPlay = (boolean) arguments.get("autoPlay");
      __result.putBoolean("autoPlay", autoPlay);
    } else {
      __result.putBoolean("autoPlay", false);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    // Mirrors toBundle key by key, writing into a fresh SavedStateHandle so that
    // fromSavedStateHandle reads back the same values.
    if (arguments.containsKey("mode")) {
      DeviceDetailsMode mode = (DeviceDetailsMode) arguments.get("mode");
      if (Parcelable.class.isAssignableFrom(DeviceDetailsMode.class) || mode == null) {
        __result.set("mode", (Parcelable) Parcelable.class.cast(mode));
      } else if (Serializable.class.isAssignableFrom(DeviceDetailsMode.class)) {
        __result.set("mode", (Serializable) Serializable.class.cast(mode));
      } else {
        throw new UnsupportedOperationException(DeviceDetailsMode.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      __result.set("mode", DeviceDetailsMode.FEED);
    }
    if (arguments.containsKey("deviceId")) {
      String deviceId;
      deviceId = (String) arguments.get("deviceId");
      __result.set("deviceId", deviceId);
    }
    if (arguments.containsKey("autoPlay")) {
      boolean autoPlay;
      autoPlay = (boolean) arguments.get("autoPlay");
      __result.set("autoPlay", autoPlay);
    } else {
      __result.set("autoPlay", false);
    }
    return __result;
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    CameraDetailsFragmentArgs that = (CameraDetailsFragmentArgs) object;
    // Each argument must match in both key presence and value. Here a missing mode reads as null,
    // not as FEED.
    if (arguments.containsKey("mode") != that.arguments.containsKey("mode")) {
      return false;
    }
    if (getMode() != null ? !getMode().equals(that.getMode()) : that.getMode() != null) {
      return false;
    }
    if (arguments.containsKey("deviceId") != that.arguments.containsKey("deviceId")) {
      return false;
    }
    if (getDeviceId() != null ? !getDeviceId().equals(that.getDeviceId()) : that.getDeviceId() != null) {
      return false;
    }
    if (arguments.containsKey("autoPlay") != that.arguments.containsKey("autoPlay")) {
      return false;
    }
    if (getAutoPlay() != that.getAutoPlay()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Builds a 31-based hash over mode, deviceId and autoPlay. Example: no mode, deviceId "a"
    // (hash 97) and autoPlay true give ((1*31+0)*31+97)*31+1 = 1058*31+1 = 32799.
    int result = 1;
    result = 31 * result + (getMode() != null ? getMode().hashCode() : 0);
    result = 31 * result + (getDeviceId() != null ? getDeviceId().hashCode() : 0);
    result = 31 * result + (getAutoPlay() ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    return "CameraDetailsFragmentArgs{"
        + "mode=" + getMode()
        + ", deviceId=" + getDeviceId()
        + ", autoPlay=" + getAutoPlay()
        + "}";
  }

  /**
   * The deviceId constructor puts only deviceId in the map, leaving mode and autoPlay out until
   * their setters run. The copy constructor starts from all of another instance's entries.
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public Builder(CameraDetailsFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    public Builder(@NonNull String deviceId) {
      // A null deviceId is rejected at construction, the same rule the factories enforce.
      if (deviceId == null) {
        throw new IllegalArgumentException("Argument \"deviceId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("deviceId", deviceId);
    }

    @NonNull
    public CameraDetailsFragmentArgs build() {
      // The constructor copies this map, so the builder can keep being changed and reused for
      // further builds.
      CameraDetailsFragmentArgs result = new CameraDetailsFragmentArgs(arguments);
      return result;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setMode(@NonNull DeviceDetailsMode mode) {
      if (mode == null) {
        throw new IllegalArgumentException("Argument \"mode\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("mode", mode);
      return this;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setDeviceId(@NonNull String deviceId) {
      if (deviceId == null) {
        throw new IllegalArgumentException("Argument \"deviceId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("deviceId", deviceId);
      return this;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setAutoPlay(boolean autoPlay) {
      // Stored boxed as Boolean; a primitive parameter cannot be null, so no check is needed.
      this.arguments.put("autoPlay", autoPlay);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public DeviceDetailsMode getMode() {
      return (DeviceDetailsMode) arguments.get("mode");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getDeviceId() {
      return (String) arguments.get("deviceId");
    }

    @SuppressWarnings("unchecked")
    public boolean getAutoPlay() {
      return (boolean) arguments.get("autoPlay");
    }
  }
}
