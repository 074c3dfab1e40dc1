/*
 * Holds the two navigation arguments of the perform-action devices screen and converts them to and
 * from a Bundle or a SavedStateHandle under the keys "deviceAction" and "deviceActionsWrapper".
 * The writers (toBundle, toSavedStateHandle) and the readers (fromBundle, fromSavedStateHandle)
 * must agree on these keys, so renaming one means changing all four methods. Each method chooses
 * Parcelable or Serializable storage by checking the declared class at runtime. If the class is
 * neither, it throws UnsupportedOperationException. Both keys are required when reading, but only
 * the wrapper may hold null.
 */
package com.lansalor.routines.ui.device.action.devices

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.lansalor.routines.domain.common.actions.DeviceAction
import com.lansalor.routines.domain.common.actions.DeviceActionsWrapper
import java.io.Serializable

/**
 * deviceAction is non-null. deviceActionsWrapper is nullable, but its key must still be present
 * for the readers below to accept a bundle.
 */
data class PerformActionDevicesFragmentArgs(
  public val deviceAction: DeviceAction,
  public val deviceActionsWrapper: DeviceActionsWrapper?
) : NavArgs {
  public fun toBundle(): Bundle {
    val result = Bundle()
    // The Parcelable test runs first, so a type that implements both interfaces is stored as
    // Parcelable.
    if (Parcelable::class.java.isAssignableFrom(DeviceAction::class.java)) {
      result.putParcelable("deviceAction", this.deviceAction as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(DeviceAction::class.java)) {
      result.putSerializable("deviceAction", this.deviceAction as Serializable)
    } else {
      throw UnsupportedOperationException(DeviceAction::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    if (Parcelable::class.java.isAssignableFrom(DeviceActionsWrapper::class.java)) {
      // A null wrapper is still written under its key. This lets fromBundle accept it, because
      // that method rejects a missing key but not a null value.
      result.putParcelable("deviceActionsWrapper", this.deviceActionsWrapper as Parcelable?)
    } else if (Serializable::class.java.isAssignableFrom(DeviceActionsWrapper::class.java)) {
      result.putSerializable("deviceActionsWrapper", this.deviceActionsWrapper as Serializable?)
    } else {
      throw UnsupportedOperationException(DeviceActionsWrapper::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  /**
   * Uses the same keys and the same order of type checks as toBundle, but writes them into a new
   * SavedStateHandle instead.
   */
  public fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    if (Parcelable::class.java.isAssignableFrom(DeviceAction::class.java)) {
      result.set("deviceAction", this.deviceAction as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(DeviceAction::class.java)) {
      result.set("deviceAction", this.deviceAction as Serializable)
    } else {
      throw UnsupportedOperationException(DeviceAction::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    if (Parcelable::class.java.isAssignableFrom(DeviceActionsWrapper::class.java)) {
      result.set("deviceActionsWrapper", this.deviceActionsWrapper as Parcelable?)
    } else if (Serializable::class.java.isAssignableFrom(DeviceActionsWrapper::class.java)) {
      result.set("deviceActionsWrapper", this.deviceActionsWrapper as Serializable?)
    } else {
      throw UnsupportedOperationException(DeviceActionsWrapper::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): PerformActionDevicesFragmentArgs {
      // The class loader is set before any read, so the Bundle can unmarshal the app's own
      // Parcelable classes when it deserializes its contents.
      bundle.setClassLoader(PerformActionDevicesFragmentArgs::class.java.getClassLoader())
      val __deviceAction : DeviceAction?
      if (bundle.containsKey("deviceAction")) {
        if (Parcelable::class.java.isAssignableFrom(DeviceAction::class.java) ||
            Serializable::class.java.isAssignableFrom(DeviceAction::class.java)) {
          // The type check above only decides whether the read is allowed at all. The value comes
          // back as whatever was stored and is then cast.
          __deviceAction = bundle.get("deviceAction") as DeviceAction?
        } else {
          throw UnsupportedOperationException(DeviceAction::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A present key with a null value is rejected for deviceAction, while the same case for
        // the wrapper is accepted.
        if (__deviceAction == null) {
          throw IllegalArgumentException("Argument \"deviceAction\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"deviceAction\" is missing and does not have an android:defaultValue")
      }
      val __deviceActionsWrapper : DeviceActionsWrapper?
      if (bundle.containsKey("deviceActionsWrapper")) {
        if (Parcelable::class.java.isAssignableFrom(DeviceActionsWrapper::class.java) ||
            Serializable::class.java.isAssignableFrom(DeviceActionsWrapper::class.java)) {
          __deviceActionsWrapper = bundle.get("deviceActionsWrapper") as DeviceActionsWrapper?
        } else {
          throw UnsupportedOperationException(DeviceActionsWrapper::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"deviceActionsWrapper\" is missing and does not have an android:defaultValue")
      }
      return PerformActionDevicesFragmentArgs(__deviceAction, __deviceActionsWrapper)
    }

    @JvmStatic
    public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
        PerformActionDevicesFragmentArgs {
      // Applies the same checks, in the same order, as fromBundle, but has no class loader step
      // before reading.
      val __deviceAction : DeviceAction?
      if (savedStateHandle.contains("deviceAction")) {
        if (Parcelable::class.java.isAssignableFrom(DeviceAction::class.java) ||
            Serializable::class.java.isAssignableFrom(DeviceAction::class.java)) {
          __deviceAction = savedStateHandle.get<DeviceAction?>("deviceAction")
        } else {
          throw UnsupportedOperationException(DeviceAction::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__deviceAction == null) {
          throw IllegalArgumentException("Argument \"deviceAction\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"deviceAction\" is missing and does not have an android:defaultValue")
      }
      val __deviceActionsWrapper : DeviceActionsWrapper?
      if (savedStateHandle.contains("deviceActionsWrapper")) {
        if (Parcelable::class.java.isAssignableFrom(DeviceActionsWrapper::class.java) ||
            Serializable::class.java.isAssignableFrom(DeviceActionsWrapper::class.java)) {
          __deviceActionsWrapper = savedStateHandle.get<DeviceActionsWrapper?>("deviceActionsWrapper")
        } else {
          throw UnsupportedOperationException(DeviceActionsWrapper::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"deviceActionsWrapper\" is missing and does not have an android:defaultValue")
      }
      return PerformActionDevicesFragmentArgs(__deviceAction, __deviceActionsWrapper)
    }
  }
}
