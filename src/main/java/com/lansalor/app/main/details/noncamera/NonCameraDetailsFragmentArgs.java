/*
 * Holds the single required argument, deviceUniqueId, of the non-camera details screen and
 * converts it between a Bundle, a SavedStateHandle and a typed object. A destination reads it with
 * fromBundle or fromSavedStateHandle; both throw IllegalArgumentException when the key is missing
 * or its value is null. toBundle and toSavedStateHandle write it back under the same key. The
 * outer class has no setters, so changes go through the Builder, which copies entries in and out.
 */
package com.lansalor.app.main.details.noncamera;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class NonCameraDetailsFragmentArgs implements NavArgs {
  /**
   * Filled only by the factories or the Builder, each of which demands a non-null deviceUniqueId,
   * so getDeviceUniqueId returns non-null for the instances they produce.
   */
  private final HashMap arguments = new HashMap();

  private NonCameraDetailsFragmentArgs() {
  }

  /**
   * putAll copies the builder's entries, so later setter calls on the same Builder do not reach an
   * instance already built.
   */
  private NonCameraDetailsFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static NonCameraDetailsFragmentArgs fromBundle(@NonNull Bundle bundle) {
    NonCameraDetailsFragmentArgs __result = new NonCameraDetailsFragmentArgs();
    // The class loader is set before any value is read, so the Bundle unpacks its entries with
    // this app's classes.
    bundle.setClassLoader(NonCameraDetailsFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("deviceUniqueId")) {
      String deviceUniqueId;
      deviceUniqueId = bundle.getString("deviceUniqueId");
      if (deviceUniqueId == null) {
        throw new IllegalArgumentException("Argument \"deviceUniqueId\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("deviceUniqueId", deviceUniqueId);
    } else {
      // There is no default value, so a missing key is an error rather than a null result.
      throw new IllegalArgumentException("Required argument \"deviceUniqueId\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static NonCameraDetailsFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    NonCameraDetailsFragmentArgs __result = new NonCameraDetailsFragmentArgs();
    // Same rules as fromBundle, but reading saved state; no class loader step is taken here.
    if (savedStateHandle.contains("deviceUniqueId")) {
      String deviceUniqueId;
      deviceUniqueId = savedStateHandle.get("deviceUniqueId");
      if (deviceUniqueId == null) {
        throw new IllegalArgumentException("Argument \"deviceUniqueId\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("deviceUniqueId", deviceUniqueId);
    } else {
      throw new IllegalArgumentException("Required argument \"deviceUniqueId\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getDeviceUniqueId() {
    return (String) arguments.get("deviceUniqueId");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // For instances from the factories the key is always present, so passing this Bundle to
    // fromBundle yields an equal object.
    if (arguments.containsKey("deviceUniqueId")) {
      String deviceUniqueId = (String) arguments.get("deviceUniqueId");
      __result.putString("deviceUniqueId", deviceUniqueId);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("deviceUniqueId")) {
      String deviceUniqueId = (String) arguments.get("deviceUniqueId");
      __result.set("deviceUniqueId", deviceUniqueId);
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
    NonCameraDetailsFragmentArgs that = (NonCameraDetailsFragmentArgs) object;
    if (arguments.containsKey("deviceUniqueId") != that.arguments.containsKey("deviceUniqueId")) {
      return false;
    }
    if (getDeviceUniqueId() != null ? !getDeviceUniqueId().equals(that.getDeviceUniqueId()) : that.getDeviceUniqueId() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int __result = 1;
    // 31 plus the hash of the id string; for example, an id string with hash 5 gives 36.
    __result = 31 * __result + (getDeviceUniqueId() != null ? getDeviceUniqueId().hashCode() : 0);
    return __result;
  }

  @Override
  public String toString() {
    return "NonCameraDetailsFragmentArgs{"
        + "deviceUniqueId=" + getDeviceUniqueId()
        + "}";
  }

  public static final class Builder {
    private final HashMap arguments = new HashMap();

    public Builder(NonCameraDetailsFragmentArgs original) {
      // Copies the original's entries; a null original throws NullPointerException when its map is
      // accessed.
      this.arguments.putAll(original.arguments);
    }

    public Builder(@NonNull String deviceUniqueId) {
      if (deviceUniqueId == null) {
        throw new IllegalArgumentException("Argument \"deviceUniqueId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("deviceUniqueId", deviceUniqueId);
    }

    @NonNull
    public NonCameraDetailsFragmentArgs build() {
      NonCameraDetailsFragmentArgs result = new NonCameraDetailsFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setDeviceUniqueId(@NonNull String deviceUniqueId) {
      if (deviceUniqueId == null) {
        throw new IllegalArgumentException("Argument \"deviceUniqueId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("deviceUniqueId", deviceUniqueId);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getDeviceUniqueId() {
      return (String) arguments.get("deviceUniqueId");
    }
  }
}
