/*
 * Holds the single required navigation argument for the notifications fragment, a
 * NotificationInputProperties keyed "properties_data", with the same conversions as
 * DeviceNotificationsActivityArgs. fromBundle and fromSavedStateHandle read and validate the key;
 * the Builder creates or edits instances. toBundle and toSavedStateHandle write the value back for
 * navigation or saved state. Each creation path stores a non-null value or throws, so
 * getPropertiesData always has a value to return.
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

@SuppressWarnings("unused")
public class DeviceNotificationsFragmentArgs implements NavArgs {
  /**
   * Raw map from argument key to value; only "properties_data" is ever put, and getters cast on
   * the way out.
   */
  private final HashMap arguments = new HashMap();

  private DeviceNotificationsFragmentArgs() {
  }

  /**
   * Used only by Builder.build; putAll copies entries, so the builder's map and this one stay
   * separate.
   */
  private DeviceNotificationsFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static DeviceNotificationsFragmentArgs fromBundle(@NonNull Bundle bundle) {
    DeviceNotificationsFragmentArgs __result = new DeviceNotificationsFragmentArgs();
    // Sets the class loader before get so the Bundle can rebuild NotificationInputProperties from
    // its parcelled or serialized form.
    bundle.setClassLoader(DeviceNotificationsFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("properties_data")) {
      // The type check comes before the read, so an unsupported type fails with
      // UnsupportedOperationException even when the key is present.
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
      // A Bundle without the key is rejected outright, since this argument has no default value.
      throw new IllegalArgumentException("Required argument \"properties_data\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static DeviceNotificationsFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    DeviceNotificationsFragmentArgs __result = new DeviceNotificationsFragmentArgs();
    if (savedStateHandle.contains("properties_data")) {
      // The value is cast without a type check; null still throws, just as in fromBundle.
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
    return (NotificationInputProperties) arguments.get("properties_data");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("properties_data")) {
      NotificationInputProperties propertiesData = (NotificationInputProperties) arguments.get("properties_data");
      // The Parcelable branch is taken when the class is Parcelable or the value is null;
      // Serializable is used only for a non-null value of a non-Parcelable class.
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
      // The same branch order as toBundle, so fromSavedStateHandle can read back what this writes
      // under the same key.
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
    DeviceNotificationsFragmentArgs that = (DeviceNotificationsFragmentArgs) object;
    // A key present on one side only makes the instances unequal before the values are compared.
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
    // The single field is folded as 31 * 1 + hash, so a value hashing to 10 gives 41, and null
    // gives 31.
    result = 31 * result + (getPropertiesData() != null ? getPropertiesData().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "DeviceNotificationsFragmentArgs{"
        + "propertiesData=" + getPropertiesData()
        + "}";
  }

  /**
   * Mutable counterpart of the args class; setters return this for chaining, and build snapshots
   * the map into a new instance.
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public Builder(DeviceNotificationsFragmentArgs original) {
      // Takes the original's entries, so edits here leave the original instance unchanged.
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
    public DeviceNotificationsFragmentArgs build() {
      DeviceNotificationsFragmentArgs result = new DeviceNotificationsFragmentArgs(arguments);
      return result;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setPropertiesData(@NonNull NotificationInputProperties propertiesData) {
      // Null is rejected here too, so no builder path can produce an instance with a null value.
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
