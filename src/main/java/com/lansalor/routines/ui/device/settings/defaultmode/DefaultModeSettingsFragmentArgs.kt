/*
 * Carries the single required navigation argument, `deviceId`, and converts it to and from a
 * `Bundle` and a `SavedStateHandle` under the key "deviceId". The storage form is chosen by
 * checking the `DeviceId` class: `Parcelable` is tried first, then `Serializable`, and any other
 * type throws `UnsupportedOperationException`. Reading back requires the key to be present and its
 * value to be non-null; otherwise an `IllegalArgumentException` is thrown.
 */
package com.lansalor.routines.ui.device.settings.defaultmode

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.lansalor.routines.domain.device.DeviceId
import java.io.Serializable

data class DefaultModeSettingsFragmentArgs(
  val deviceId: DeviceId
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    // `Parcelable` is checked before `Serializable`, so a `DeviceId` that implements both is
    // stored as `Parcelable`.
    if (Parcelable::class.java.isAssignableFrom(DeviceId::class.java)) {
      result.putParcelable("deviceId", this.deviceId as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(DeviceId::class.java)) {
      result.putSerializable("deviceId", this.deviceId as Serializable)
    } else {
      throw UnsupportedOperationException(DeviceId::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    // Uses the same `Parcelable`-first order as `toBundle`, so both forms store the value the same
    // way.
    if (Parcelable::class.java.isAssignableFrom(DeviceId::class.java)) {
      result.set("deviceId", this.deviceId as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(DeviceId::class.java)) {
      result.set("deviceId", this.deviceId as Serializable)
    } else {
      throw UnsupportedOperationException(DeviceId::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): DefaultModeSettingsFragmentArgs {
      // Sets the bundle's class loader to this class's loader so a `Parcelable` `DeviceId` can be
      // unmarshalled when it is read.
      bundle.classLoader = DefaultModeSettingsFragmentArgs::class.java.classLoader
      val __deviceId : DeviceId
      if (bundle.containsKey("deviceId")) {
        if (Parcelable::class.java.isAssignableFrom(DeviceId::class.java) ||
            Serializable::class.java.isAssignableFrom(DeviceId::class.java)) {
          // A stored null fails the elvis check with `IllegalArgumentException`. A value of
          // another type fails the cast with `ClassCastException`.
          __deviceId = bundle.get("deviceId") as DeviceId?
              ?: throw IllegalArgumentException("Argument \"deviceId\" is marked as non-null but was passed a null value.")
        } else {
          throw UnsupportedOperationException(DeviceId::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        // There is no default value, so a bundle without the key is always rejected.
        throw IllegalArgumentException("Required argument \"deviceId\" is missing and does not have an android:defaultValue")
      }
      return DefaultModeSettingsFragmentArgs(__deviceId)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
        DefaultModeSettingsFragmentArgs {
      val __deviceId : DeviceId?
      if (savedStateHandle.contains("deviceId")) {
        if (Parcelable::class.java.isAssignableFrom(DeviceId::class.java) ||
            Serializable::class.java.isAssignableFrom(DeviceId::class.java)) {
          // The type is taken from the declared `DeviceId?`. The explicit null check below turns a
          // stored null into an `IllegalArgumentException`.
          __deviceId = savedStateHandle["deviceId"]
          if (__deviceId == null) {
            throw IllegalArgumentException("Argument \"deviceId\" is marked as non-null but was passed a null value")
          }
        } else {
          throw UnsupportedOperationException(DeviceId::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"deviceId\" is missing and does not have an android:defaultValue")
      }
      // Past the null check, `__deviceId` is smart-cast to non-null, so the constructor accepts
      // it.
      return DefaultModeSettingsFragmentArgs(__deviceId)
    }
  }
}
