/*
 * Carries the single required string argument, the user location id, into the call-a-friend
 * settings screen for AndroidX Navigation. Values sit in a raw HashMap under the key
 * "USER_LOCATION_ID_BUNDLE_KEY": fromBundle and fromSavedStateHandle read them in, toBundle and
 * toSavedStateHandle write them out, and Builder creates or copies an instance. Each entry path
 * rejects a missing or null id with IllegalArgumentException, so every instance holds a non-null
 * id.
 */
package com.lansalor.app.settings.callafriend;

import android.os.Bundle;

import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class SettingsUserLocationCallAFriendFragmentArgs implements NavArgs {
  /**
   * Raw map read by all accessors; the key string must match the one used in Bundle and
   * SavedStateHandle, or a round trip loses the id.
   */
  private final HashMap arguments = new HashMap();

  private SettingsUserLocationCallAFriendFragmentArgs() {
  }

  /**
   * Copies the builder's map so later builder changes do not alter the built args.
   */
  private SettingsUserLocationCallAFriendFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @SuppressWarnings("unchecked")
  public static SettingsUserLocationCallAFriendFragmentArgs fromBundle(Bundle bundle) {
    SettingsUserLocationCallAFriendFragmentArgs __result = new SettingsUserLocationCallAFriendFragmentArgs();
    // Sets the class loader before reading so the Bundle can unparcel its contents with this app's
    // classes.
    bundle.setClassLoader(SettingsUserLocationCallAFriendFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("USER_LOCATION_ID_BUNDLE_KEY")) {
      String USERLOCATIONIDBUNDLEKEY;
      USERLOCATIONIDBUNDLEKEY = bundle.getString("USER_LOCATION_ID_BUNDLE_KEY");
      // A key present with a null value is rejected just like a missing key.
      if (USERLOCATIONIDBUNDLEKEY == null) {
        throw new IllegalArgumentException("Argument \"USER_LOCATION_ID_BUNDLE_KEY\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("USER_LOCATION_ID_BUNDLE_KEY", USERLOCATIONIDBUNDLEKEY);
    } else {
      throw new IllegalArgumentException("Required argument \"USER_LOCATION_ID_BUNDLE_KEY\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public static SettingsUserLocationCallAFriendFragmentArgs fromSavedStateHandle(
      SavedStateHandle savedStateHandle) {
    SettingsUserLocationCallAFriendFragmentArgs __result = new SettingsUserLocationCallAFriendFragmentArgs();
    if (savedStateHandle.contains("USER_LOCATION_ID_BUNDLE_KEY")) {
      String USERLOCATIONIDBUNDLEKEY;
      // get is generic, so the assignment casts the value to String; a non-string stored under the
      // key would fail here with ClassCastException.
      USERLOCATIONIDBUNDLEKEY = savedStateHandle.get("USER_LOCATION_ID_BUNDLE_KEY");
      if (USERLOCATIONIDBUNDLEKEY == null) {
        throw new IllegalArgumentException("Argument \"USER_LOCATION_ID_BUNDLE_KEY\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("USER_LOCATION_ID_BUNDLE_KEY", USERLOCATIONIDBUNDLEKEY);
    } else {
      throw new IllegalArgumentException("Required argument \"USER_LOCATION_ID_BUNDLE_KEY\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public String getUSERLOCATIONIDBUNDLEKEY() {
    return (String) arguments.get("USER_LOCATION_ID_BUNDLE_KEY");
  }

  @SuppressWarnings("unchecked")
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // The containsKey guard leaves an absent id out of the output rather than writing null.
    if (arguments.containsKey("USER_LOCATION_ID_BUNDLE_KEY")) {
      String USERLOCATIONIDBUNDLEKEY = (String) arguments.get("USER_LOCATION_ID_BUNDLE_KEY");
      __result.putString("USER_LOCATION_ID_BUNDLE_KEY", USERLOCATIONIDBUNDLEKEY);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("USER_LOCATION_ID_BUNDLE_KEY")) {
      String USERLOCATIONIDBUNDLEKEY = (String) arguments.get("USER_LOCATION_ID_BUNDLE_KEY");
      __result.set("USER_LOCATION_ID_BUNDLE_KEY", USERLOCATIONIDBUNDLEKEY);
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
    SettingsUserLocationCallAFriendFragmentArgs that = (SettingsUserLocationCallAFriendFragmentArgs) object;
    // Key presence is compared first, so an absent id and an id mapped to null stay unequal; the
    // values are then compared with null-safe equals.
    if (arguments.containsKey("USER_LOCATION_ID_BUNDLE_KEY") != that.arguments.containsKey("USER_LOCATION_ID_BUNDLE_KEY")) {
      return false;
    }
    if (getUSERLOCATIONIDBUNDLEKEY() != null ? !getUSERLOCATIONIDBUNDLEKEY().equals(that.getUSERLOCATIONIDBUNDLEKEY()) : that.getUSERLOCATIONIDBUNDLEKEY() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Starts from 1 and mixes in the id's hash, so equal args give equal hashes; a null id adds 0.
    result = 31 * result + (getUSERLOCATIONIDBUNDLEKEY() != null ? getUSERLOCATIONIDBUNDLEKEY().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "SettingsUserLocationCallAFriendFragmentArgs{"
        + "USERLOCATIONIDBUNDLEKEY=" + getUSERLOCATIONIDBUNDLEKEY()
        + "}";
  }

  public static final class Builder {
    private final HashMap arguments = new HashMap();

    /**
     * Copies the original's map so the builder can change the id without affecting the original.
     */
    public Builder(SettingsUserLocationCallAFriendFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    public Builder(String USERLOCATIONIDBUNDLEKEY) {
      if (USERLOCATIONIDBUNDLEKEY == null) {
        throw new IllegalArgumentException("Argument \"USER_LOCATION_ID_BUNDLE_KEY\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("USER_LOCATION_ID_BUNDLE_KEY", USERLOCATIONIDBUNDLEKEY);
    }

    @SuppressWarnings("unchecked")
    public SettingsUserLocationCallAFriendFragmentArgs build() {
      SettingsUserLocationCallAFriendFragmentArgs result = new SettingsUserLocationCallAFriendFragmentArgs(arguments);
      return result;
    }

    /**
     * Replaces the id and returns this builder for chaining; null is rejected as in the
     * constructor.
     */
    public Builder setUSERLOCATIONIDBUNDLEKEY(String USERLOCATIONIDBUNDLEKEY) {
      if (USERLOCATIONIDBUNDLEKEY == null) {
        throw new IllegalArgumentException("Argument \"USER_LOCATION_ID_BUNDLE_KEY\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("USER_LOCATION_ID_BUNDLE_KEY", USERLOCATIONIDBUNDLEKEY);
      return this;
    }

    @SuppressWarnings("unchecked")
    public String getUSERLOCATIONIDBUNDLEKEY() {
      return (String) arguments.get("USER_LOCATION_ID_BUNDLE_KEY");
    }
  }
}
