/*
 * Carries the single required string argument deviceUniqueId, held in a private map under that
 * key. Instances come from fromBundle, fromSavedStateHandle or the nested Builder, and each path
 * rejects a missing or null id, so every instance holds a non-null String. toBundle and
 * toSavedStateHandle write the same key back out, so a round trip through either container gives
 * an equal object.
 */
package com.lansalor.app.main.details.noncamera.securityhub;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class SecurityDetailsFragmentArgs implements NavArgs {
  /**
   * Shared by every accessor; the only key ever stored is "deviceUniqueId", read back with an
   * unchecked cast to String.
   */
  private final HashMap arguments = new HashMap();

  private SecurityDetailsFragmentArgs() {
  }

  /**
   * Used only by Builder.build; copying the entries means later builder changes do not reach this
   * instance.
   */
  @SuppressWarnings("unchecked")
  private SecurityDetailsFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static SecurityDetailsFragmentArgs fromBundle(@NonNull Bundle bundle) {
    SecurityDetailsFragmentArgs __result = new SecurityDetailsFragmentArgs();
    // Set before any read so the bundle resolves classes with this app's class loader when it
    // unparcels its contents.
    bundle.setClassLoader(SecurityDetailsFragmentArgs.class.getClassLoader());
    // An absent key and a key mapped to null both throw, since the argument has no default; a
    // bundle holding "deviceUniqueId" -> "abc" yields an instance whose getter returns "abc".
    if (bundle.containsKey("deviceUniqueId")) {
      String deviceUniqueId;
      deviceUniqueId = bundle.getString("deviceUniqueId");
      if (deviceUniqueId == null) {
        throw new IllegalArgumentException("Argument \"deviceUniqueId\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("deviceUniqueId", deviceUniqueId);
    } else {
      throw new IllegalArgumentException("Required argument \"deviceUniqueId\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static SecurityDetailsFragmentArgs fromSavedStateHandle(@NonNull SavedStateHandle savedStateHandle) {
    SecurityDetailsFragmentArgs __result = new SecurityDetailsFragmentArgs();
    // Same rules as fromBundle without class loader setup; get is an unchecked generic read, so a
    // non-String value here fails with ClassCastException at the assignment.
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
    // Never null for instances from the factories or Builder, since each of them refuses a null
    // id.
    return (String) arguments.get("deviceUniqueId");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // The key check leaves an absent id out of the output rather than writing a null entry.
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
  @SuppressWarnings("unchecked")
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    SecurityDetailsFragmentArgs that = (SecurityDetailsFragmentArgs) object;
    // Key presence is compared before values so a stored null differs from an absent key.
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
    int result = 1;
    // The result is 31 plus the id's hash, or 31 when no id is stored.
    result = 31 * result + (getDeviceUniqueId() != null ? getDeviceUniqueId().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "SecurityDetailsFragmentArgs{"
        + "deviceUniqueId=" + getDeviceUniqueId()
        + "}";
  }

  public static final class Builder {
    private final HashMap arguments = new HashMap();

    /**
     * Snapshots the original's entries, so setters here never change the original.
     */
    public Builder(SecurityDetailsFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    public Builder(@NonNull String deviceUniqueId) {
      if (deviceUniqueId == null) {
        throw new IllegalArgumentException("Argument \"deviceUniqueId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("deviceUniqueId", deviceUniqueId);
    }

    @NonNull
    public SecurityDetailsFragmentArgs build() {
      // Each build copies the current map, so one builder can produce several independent
      // instances.
      SecurityDetailsFragmentArgs result = new SecurityDetailsFragmentArgs(arguments);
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
