/*
 * Carries one required navigation argument, a NotificationInputProperties under the key
 * "properties_data", in a private map and moves it between a Bundle, a SavedStateHandle and this
 * object. Instances come only from fromBundle, fromSavedStateHandle or the Builder. Each of these
 * stores a non-null value under that key or throws, so getPropertiesData returns that value on any
 * instance. toBundle and toSavedStateHandle write it back under the same key, choosing the
 * Parcelable or Serializable form by the value's class.
 */
package com.lansalor.app.main.notifications;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import com.lansalor.app.main.notifications.model.NotificationInputProperties;

import java.io.Serializable;
import java.util.HashMap;

public class DeviceNotificationsActivityArgs implements NavArgs {
  /**
   * Holds argument keys and values, with "properties_data" as the only key; raw types are used,
   * which is why each accessor casts and suppresses unchecked warnings.
   */
  private final HashMap arguments = new HashMap();

  private DeviceNotificationsActivityArgs() {
  }

  /**
   * Copies the given map's entries, so later changes to a Builder's map do not reach the built
   * instance; the values themselves are shared references.
   */
  private DeviceNotificationsActivityArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static DeviceNotificationsActivityArgs fromBundle(@NonNull Bundle bundle) {
    DeviceNotificationsActivityArgs __result = new DeviceNotificationsActivityArgs();
    // The Bundle needs this class loader to unmarshal app classes such as
    // NotificationInputProperties when the value is read below.
    bundle.setClassLoader(DeviceNotificationsActivityArgs.class.getClassLoader());
    if (bundle.containsKey("properties_data")) {
      // Throws UnsupportedOperationException before reading if the property type is neither
      // Parcelable nor Serializable; a missing key or a null value ends in
      // IllegalArgumentException instead.
      if ((Parcelable.class.isAssignableFrom(NotificationInputProperties.class) || Serializable.class.isAssignableFrom(NotificationInputProperties.class))) {
        NotificationInputProperties propertiesData = (NotificationInputProperties) bundle.get("properties_data");
        if (propertiesData == null) {
          throw new IllegalArgumentException("Argument \"properties_data\" is marked as non-null but was passed a null value.");
        }
        __result.arguments.put("properties_data", propertiesData);
      } else {
        throw new UnsupportedOperationException(NotificationInputProperties.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      throw new IllegalArgumentException("Required argument \"properties_data\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static DeviceNotificationsActivityArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    DeviceNotificationsActivityArgs __result = new DeviceNotificationsActivityArgs();
    // Unlike fromBundle, this path sets no class loader and runs no type check; the stored value
    // is cast directly.
    if (savedStateHandle.contains("properties_data")) {
      NotificationInputProperties propertiesData = (NotificationInputProperties) savedStateHandle.get("properties_data");
      if (propertiesData == null) {
        throw new IllegalArgumentException("Argument \"properties_data\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("properties_data", propertiesData);
    } else {
      throw new IllegalArgumentException("Required argument \"properties_data\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public NotificationInputProperties getPropertiesData() {
    // Every creation path stores a non-null value under this key, so the @NonNull contract holds
    // without a check here.
    return (NotificationInputProperties) arguments.get("properties_data");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("properties_data")) {
      NotificationInputProperties propertiesData = (NotificationInputProperties) arguments.get("properties_data");
      // Parcelable is tried first, so a class that is both Parcelable and Serializable is written
      // with putParcelable; a null value also takes this branch.
      if (Parcelable.class.isAssignableFrom(NotificationInputProperties.class) || propertiesData == null) {
        __result.putParcelable("properties_data", (Parcelable) Parcelable.class.cast(propertiesData));
      } else if (Serializable.class.isAssignableFrom(NotificationInputProperties.class)) {
        __result.putSerializable("properties_data", (Serializable) Serializable.class.cast(propertiesData));
      } else {
        throw new UnsupportedOperationException(NotificationInputProperties.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("properties_data")) {
      NotificationInputProperties propertiesData = (NotificationInputProperties) arguments.get("properties_data");
      if (Parcelable.class.isAssignableFrom(NotificationInputProperties.class) || propertiesData == null) {
        __result.set("properties_data", (Parcelable) Parcelable.class.cast(propertiesData));
      } else if (Serializable.class.isAssignableFrom(NotificationInputProperties.class)) {
        __result.set("properties_data", (Serializable) Serializable.class.cast(propertiesData));
      } else {
        throw new UnsupportedOperationException(NotificationInputProperties.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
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
    DeviceNotificationsActivityArgs that = (DeviceNotificationsActivityArgs) object;
    // Both instances must hold the key or both must lack it, and their values must be equal by
    // equals, with null matching null.
    if (arguments.containsKey("properties_data") != that.arguments.containsKey("properties_data")) {
      return false;
    }
    if (getPropertiesData() != null ? !getPropertiesData().equals(that.getPropertiesData()) : that.getPropertiesData() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Starting from 1, the result is 31 plus the value's hash code, or 31 for a null value; a
    // value hash of 5 gives 36.
    result = 31 * result + (getPropertiesData() != null ? getPropertiesData().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "DeviceNotificationsActivityArgs{"
        + "propertiesData=" + getPropertiesData()
        + "}";
  }

  /**
   * Starts from a required value or from a copy of an existing instance; build copies the map
   * again, so later setter calls never change instances already built.
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public Builder(DeviceNotificationsActivityArgs original) {
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    public Builder(@NonNull NotificationInputProperties propertiesData) {
      if (propertiesData == null) {
        throw new IllegalArgumentException("Argument \"properties_data\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("properties_data", propertiesData);
    }

    @NonNull
    public DeviceNotificationsActivityArgs build() {
      DeviceNotificationsActivityArgs result = new DeviceNotificationsActivityArgs(arguments);
      return result;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setPropertiesData(@NonNull NotificationInputProperties propertiesData) {
      // Refuses null, as the constructor does, keeping the key non-null in every built instance.
      if (propertiesData == null) {
        throw new IllegalArgumentException("Argument \"properties_data\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("properties_data", propertiesData);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public NotificationInputProperties getPropertiesData() {
      return (NotificationInputProperties) arguments.get("properties_data");
    }
  }
}
