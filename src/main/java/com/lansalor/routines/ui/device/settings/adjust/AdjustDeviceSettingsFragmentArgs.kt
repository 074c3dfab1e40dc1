/*
 * Carries the adjust-device-settings screen's two arguments: a required device id and a nullable
 * settings-change action. toBundle and toSavedStateHandle write both values under the keys
 * "deviceId" and "action", and fromBundle and fromSavedStateHandle read those same keys back, so
 * the key strings must stay identical on both sides. The storage form of each value is chosen at
 * run time by checking whether its class is Parcelable, then Serializable. Both readers require
 * both keys to be present, and only the action may hold null.
 */
package com.lansalor.routines.ui.device.settings.adjust

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.lansalor.routines.domain.common.actions.ChangeDeviceAutomationSettingsAction
import com.lansalor.routines.domain.device.DeviceId
import java.io.Serializable

/**
 * As a data class, two argument sets with an equal device id and an equal action compare equal and
 * share a hash code.
 */
data class AdjustDeviceSettingsFragmentArgs(
  val deviceId : DeviceId,
  val action : ChangeDeviceAutomationSettingsAction?
) : NavArgs {
  /**
   * The suppression exists because the compiler cannot prove that DeviceId is Parcelable or
   * Serializable; the run-time checks below decide instead.
   */
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toBundle(): Bundle {
    val result = Bundle()
    // Parcelable is tested first, so a type that implements both interfaces is always stored as
    // Parcelable.
    if (Parcelable::class.java.isAssignableFrom(DeviceId::class.java)) {
      result.putParcelable("deviceId", this.deviceId as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(DeviceId::class.java)) {
      result.putSerializable("deviceId", this.deviceId as Serializable)
    } else {
      // A type that is neither Parcelable nor Serializable throws here, so the Bundle is never
      // returned half filled.
      throw UnsupportedOperationException(DeviceId::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
    }
    if (Parcelable::class.java.isAssignableFrom(ChangeDeviceAutomationSettingsAction::class.java)) {
      // The nullable cast lets a null action through, so the "action" key is still written with a
      // null value; fromBundle accepts this because it checks only that the key exists.
      result.putParcelable("action", this.action as Parcelable?)
    } else if (Serializable::class.java.isAssignableFrom(ChangeDeviceAutomationSettingsAction::class.java)) {
      result.putSerializable("action", this.action as Serializable?)
    } else {
      throw UnsupportedOperationException(ChangeDeviceAutomationSettingsAction::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  /**
   * Follows the same branch order and keys as toBundle, so either container can be read back by
   * the matching from-method.
   */
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    if (Parcelable::class.java.isAssignableFrom(DeviceId::class.java)) {
      result.set("deviceId", this.deviceId as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(DeviceId::class.java)) {
      result.set("deviceId", this.deviceId as Serializable)
    } else {
      throw UnsupportedOperationException(DeviceId::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
    }
    if (Parcelable::class.java.isAssignableFrom(ChangeDeviceAutomationSettingsAction::class.java)) {
      result.set("action", this.action as Parcelable?)
    } else if (Serializable::class.java.isAssignableFrom(ChangeDeviceAutomationSettingsAction::class.java)) {
      result.set("action", this.action as Serializable?)
    } else {
      throw UnsupportedOperationException(ChangeDeviceAutomationSettingsAction::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): AdjustDeviceSettingsFragmentArgs {
      // The bundle needs this app's class loader to rebuild app-defined Parcelable values when it
      // reads them.
      bundle.classLoader = AdjustDeviceSettingsFragmentArgs::class.java.classLoader
      val __deviceId : DeviceId?
      if (bundle.containsKey("deviceId")) {
        if (Parcelable::class.java.isAssignableFrom(DeviceId::class.java) ||
                Serializable::class.java.isAssignableFrom(DeviceId::class.java)) {
          // bundle.get returns the stored object however it was written, so one cast covers both
          // the Parcelable and the Serializable form. A value of another type throws
          // ClassCastException.
          __deviceId = bundle.get("deviceId") as DeviceId?
        } else {
          throw UnsupportedOperationException(DeviceId::class.java.name +
                  " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A present key holding null is rejected for the device id, because the constructor needs
        // a non-null DeviceId.
        if (__deviceId == null) {
          throw IllegalArgumentException("Argument \"deviceId\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"deviceId\" is missing and does not have an android:defaultValue")
      }
      val __action : ChangeDeviceAutomationSettingsAction?
      if (bundle.containsKey("action")) {
        if (Parcelable::class.java.isAssignableFrom(ChangeDeviceAutomationSettingsAction::class.java) ||
                Serializable::class.java.isAssignableFrom(ChangeDeviceAutomationSettingsAction::class.java)) {
          __action = bundle.get("action") as ChangeDeviceAutomationSettingsAction?
        } else {
          throw UnsupportedOperationException(ChangeDeviceAutomationSettingsAction::class.java.name +
                  " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"action\" is missing and does not have an android:defaultValue")
      }
      return AdjustDeviceSettingsFragmentArgs(__deviceId
              , __action)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
            AdjustDeviceSettingsFragmentArgs {
      // Mirrors fromBundle, but it needs no class-loader step because SavedStateHandle returns
      // objects directly.
      val __deviceId : DeviceId?
      if (savedStateHandle.contains("deviceId")) {
        if (Parcelable::class.java.isAssignableFrom(DeviceId::class.java) ||
                Serializable::class.java.isAssignableFrom(DeviceId::class.java)) {
          __deviceId = savedStateHandle.get<DeviceId?>("deviceId")
        } else {
          throw UnsupportedOperationException(DeviceId::class.java.name +
                  " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__deviceId == null) {
          throw IllegalArgumentException("Argument \"deviceId\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"deviceId\" is missing and does not have an android:defaultValue")
      }
      val __action : ChangeDeviceAutomationSettingsAction?
      if (savedStateHandle.contains("action")) {
        if (Parcelable::class.java.isAssignableFrom(ChangeDeviceAutomationSettingsAction::class.java) ||
                Serializable::class.java.isAssignableFrom(ChangeDeviceAutomationSettingsAction::class.java)) {
          __action = savedStateHandle.get<ChangeDeviceAutomationSettingsAction?>("action")
        } else {
          throw UnsupportedOperationException(ChangeDeviceAutomationSettingsAction::class.java.name +
                  " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"action\" is missing and does not have an android:defaultValue")
      }
      return AdjustDeviceSettingsFragmentArgs(__deviceId
              , __action)
    }
  }
}
