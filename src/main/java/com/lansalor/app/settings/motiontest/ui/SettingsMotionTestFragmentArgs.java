/*
 * Carries the single required navigation argument, the device unique ID string under the key
 * com.lansalor.app.UNIQUE_ID, and converts it between a Bundle or SavedStateHandle and typed
 * access. Both readers reject a missing or null value with IllegalArgumentException, so an
 * instance built through them or through the Builder always holds a non-null ID. Values live in an
 * untyped HashMap and are cast back to String on every read. equals, hashCode and toString depend
 * only on that one entry.
 */
package com.lansalor.app.settings.motiontest.ui;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class SettingsMotionTestFragmentArgs implements NavArgs {
  /**
   * Untyped map keyed by argument name; the unique ID is the only key used.
   */
  private final HashMap arguments = new HashMap();

  /**
   * Creates an empty instance that the static readers then fill in.
   */
  private SettingsMotionTestFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private SettingsMotionTestFragmentArgs(HashMap argumentsMap) {
    // Copies the entries, so later changes to a Builder's map do not reach an instance already
    // built.
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static SettingsMotionTestFragmentArgs fromBundle(@NonNull Bundle bundle) {
    SettingsMotionTestFragmentArgs __result = new SettingsMotionTestFragmentArgs();
    // Lets the Bundle unmarshal its values with this app's class loader.
    bundle.setClassLoader(SettingsMotionTestFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("com.lansalor.app.UNIQUE_ID")) {
      String comArloAppUNIQUEID;
      comArloAppUNIQUEID = bundle.getString("com.lansalor.app.UNIQUE_ID");
      // A key that is present with a null value is rejected the same way as an absent key.
      if (comArloAppUNIQUEID == null) {
        throw new IllegalArgumentException("Argument \"com.lansalor.app.UNIQUE_ID\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("com.lansalor.app.UNIQUE_ID", comArloAppUNIQUEID);
    } else {
      throw new IllegalArgumentException("Required argument \"com.lansalor.app.UNIQUE_ID\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static SettingsMotionTestFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    SettingsMotionTestFragmentArgs __result = new SettingsMotionTestFragmentArgs();
    if (savedStateHandle.contains("com.lansalor.app.UNIQUE_ID")) {
      String comArloAppUNIQUEID;
      // SavedStateHandle.get is generic, so the value is assigned straight to a String.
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
    // The cast is needed because the map is raw; it holds only Strings, since every put stores a
    // String.
    return (String) arguments.get("com.lansalor.app.UNIQUE_ID");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // Writes the ID only when it is present; instances from the readers or the Builder always have
    // it.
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
    if (arguments.containsKey("com.lansalor.app.UNIQUE_ID")) {
      String comArloAppUNIQUEID = (String) arguments.get("com.lansalor.app.UNIQUE_ID");
      __result.set("com.lansalor.app.UNIQUE_ID", comArloAppUNIQUEID);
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
    SettingsMotionTestFragmentArgs that = (SettingsMotionTestFragmentArgs) object;
    // Two instances are equal only when both have the ID or both lack it, and the values match,
    // with null equal to null.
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
    // With one argument the hash is 31 plus the ID's hash, or 31 when the ID is null.
    result = 31 * result + (getComArloAppUNIQUEID() != null ? getComArloAppUNIQUEID().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "SettingsMotionTestFragmentArgs{"
        + "comArloAppUNIQUEID=" + getComArloAppUNIQUEID()
        + "}";
  }

  /**
   * Builds instances either from an existing one, by copying its map, or from a required ID.
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    public Builder(SettingsMotionTestFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    public Builder(@NonNull String comArloAppUNIQUEID) {
      // The null check runs even though the parameter is annotated NonNull, because the annotation
      // is not enforced at runtime.
      if (comArloAppUNIQUEID == null) {
        throw new IllegalArgumentException("Argument \"com.lansalor.app.UNIQUE_ID\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("com.lansalor.app.UNIQUE_ID", comArloAppUNIQUEID);
    }

    @NonNull
    public SettingsMotionTestFragmentArgs build() {
      // The constructor copies the map, so the Builder can still be changed and reused afterwards.
      SettingsMotionTestFragmentArgs result = new SettingsMotionTestFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setComArloAppUNIQUEID(@NonNull String comArloAppUNIQUEID) {
      if (comArloAppUNIQUEID == null) {
        throw new IllegalArgumentException("Argument \"com.lansalor.app.UNIQUE_ID\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("com.lansalor.app.UNIQUE_ID", comArloAppUNIQUEID);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getComArloAppUNIQUEID() {
      return (String) arguments.get("com.lansalor.app.UNIQUE_ID");
    }
  }
}
