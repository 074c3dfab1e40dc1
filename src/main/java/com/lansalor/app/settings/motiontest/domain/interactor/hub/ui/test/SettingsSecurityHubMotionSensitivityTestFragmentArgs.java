/*
 * Carries one required string argument for the hub motion sensitivity test screen, moving it
 * between a Bundle or SavedStateHandle and a typed object. The two static readers and the Builder
 * all refuse a missing or null value, so every instance they produce holds the key. toBundle and
 * toSavedStateHandle write the value back under the same key, and equals and hashCode go by that
 * one value.
 */
package com.lansalor.app.settings.motiontest.domain.interactor.hub.ui.test;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

/**
 * Navigation arguments for the hub motion sensitivity test screen, kept in a map under the key
 * "com.lansalor.app.UNIQUE_ID"; that key must match the one callers and the navigation graph use.
 */
public class SettingsSecurityHubMotionSensitivityTestFragmentArgs implements NavArgs {
  /**
   * Raw map keyed by argument name; here it only ever holds the one id entry.
   */
  private final HashMap arguments = new HashMap();

  /**
   * Left empty for the static readers, which either fill the map or throw.
   */
  private SettingsSecurityHubMotionSensitivityTestFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private SettingsSecurityHubMotionSensitivityTestFragmentArgs(HashMap argumentsMap) {
    // putAll copies the entries, so later changes to the builder's map don't reach this instance.
    this.arguments.putAll(argumentsMap);
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static SettingsSecurityHubMotionSensitivityTestFragmentArgs fromBundle(@NonNull Bundle bundle) {
    SettingsSecurityHubMotionSensitivityTestFragmentArgs __result = new SettingsSecurityHubMotionSensitivityTestFragmentArgs();
    // Set before any value is read, so the bundle unparcels with this class's loader.
    bundle.setClassLoader(SettingsSecurityHubMotionSensitivityTestFragmentArgs.class.getClassLoader());
    // An absent key and a present-but-null value both throw IllegalArgumentException, each with
    // its own message.
    if (bundle.containsKey("com.lansalor.app.UNIQUE_ID")) {
      String comArloAppUNIQUEID;
      comArloAppUNIQUEID = bundle.getString("com.lansalor.app.UNIQUE_ID");
      if (comArloAppUNIQUEID == null) {
        throw new IllegalArgumentException("Argument \"com.lansalor.app.UNIQUE_ID\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("com.lansalor.app.UNIQUE_ID", comArloAppUNIQUEID);
    } else {
      throw new IllegalArgumentException("Required argument \"com.lansalor.app.UNIQUE_ID\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static SettingsSecurityHubMotionSensitivityTestFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    SettingsSecurityHubMotionSensitivityTestFragmentArgs __result = new SettingsSecurityHubMotionSensitivityTestFragmentArgs();
    // Same two checks as fromBundle, applied to the handle's entry.
    if (savedStateHandle.contains("com.lansalor.app.UNIQUE_ID")) {
      String comArloAppUNIQUEID;
      comArloAppUNIQUEID = savedStateHandle.get("com.lansalor.app.UNIQUE_ID");
      if (comArloAppUNIQUEID == null) {
        throw new IllegalArgumentException("Argument \"com.lansalor.app.UNIQUE_ID\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("com.lansalor.app.UNIQUE_ID", comArloAppUNIQUEID);
    } else {
      throw new IllegalArgumentException("Required argument \"com.lansalor.app.UNIQUE_ID\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getComArloAppUNIQUEID() {
    // Unchecked cast; the readers and the builder only ever store a String here.
    return (String) arguments.get("com.lansalor.app.UNIQUE_ID");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // The key is written only if present, which holds for every instance built through the public
    // paths, so the output always carries the id.
    if (arguments.containsKey("com.lansalor.app.UNIQUE_ID")) {
      String comArloAppUNIQUEID = (String) arguments.get("com.lansalor.app.UNIQUE_ID");
      __result.putString("com.lansalor.app.UNIQUE_ID", comArloAppUNIQUEID);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    // Mirrors toBundle, so fromSavedStateHandle(toSavedStateHandle()) rebuilds an equal instance.
    if (arguments.containsKey("com.lansalor.app.UNIQUE_ID")) {
      String comArloAppUNIQUEID = (String) arguments.get("com.lansalor.app.UNIQUE_ID");
      __result.set("com.lansalor.app.UNIQUE_ID", comArloAppUNIQUEID);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    SettingsSecurityHubMotionSensitivityTestFragmentArgs that = (SettingsSecurityHubMotionSensitivityTestFragmentArgs) object;
    // Key presence is compared first, then the values; two instances with the same id are equal.
    if (arguments.containsKey("com.lansalor.app.UNIQUE_ID") != that.arguments.containsKey("com.lansalor.app.UNIQUE_ID")) {
      return false;
    }
    if (getComArloAppUNIQUEID() != null ? !getComArloAppUNIQUEID().equals(that.getComArloAppUNIQUEID()) : that.getComArloAppUNIQUEID() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // With a non-null id the result is 31 + id.hashCode(); for "a", whose hash is 97, it is 128.
    result = 31 * result + (getComArloAppUNIQUEID() != null ? getComArloAppUNIQUEID().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "SettingsSecurityHubMotionSensitivityTestFragmentArgs{"
        + "comArloAppUNIQUEID=" + getComArloAppUNIQUEID()
        + "}";
  }

  /**
   * Builds an instance from an id or from a copy of an existing one; the setter checks its input
   * and returns the builder for chaining.
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public Builder(SettingsSecurityHubMotionSensitivityTestFragmentArgs original) {
      // Copies the original's map, so the builder can change the id without touching the original.
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    public Builder(@NonNull String comArloAppUNIQUEID) {
      if (comArloAppUNIQUEID == null) {
        throw new IllegalArgumentException("Argument \"com.lansalor.app.UNIQUE_ID\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("com.lansalor.app.UNIQUE_ID", comArloAppUNIQUEID);
    }

    @NonNull
    public SettingsSecurityHubMotionSensitivityTestFragmentArgs build() {
      // Each build call snapshots the current map, so one builder can produce several independent
      // instances.
      SettingsSecurityHubMotionSensitivityTestFragmentArgs result = new SettingsSecurityHubMotionSensitivityTestFragmentArgs(arguments);
      return result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Builder setComArloAppUNIQUEID(@NonNull String comArloAppUNIQUEID) {
      if (comArloAppUNIQUEID == null) {
        throw new IllegalArgumentException("Argument \"com.lansalor.app.UNIQUE_ID\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("com.lansalor.app.UNIQUE_ID", comArloAppUNIQUEID);
      return this;
    }

    @SuppressWarnings({"unchecked","GetterOnBuilder"})
    @NonNull
    public String getComArloAppUNIQUEID() {
      // Reads the id the builder holds now; it is never null, since both constructors and the
      // setter reject null.
      return (String) arguments.get("com.lansalor.app.UNIQUE_ID");
    }
  }
}
