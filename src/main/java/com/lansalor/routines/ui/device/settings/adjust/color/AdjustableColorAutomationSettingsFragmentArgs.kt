/*
 * Carries a device id and an automation-settings action as navigation arguments for the
 * adjustable-color screen, converting them to and from a Bundle or a SavedStateHandle. The write
 * methods and the read methods share the keys "deviceId" and "action", so toBundle output is read
 * back by fromBundle, and toSavedStateHandle output by fromSavedStateHandle. Each conversion
 * decides at run time whether a type is stored as Parcelable or Serializable. Every read rejects a
 * missing or null argument with an IllegalArgumentException.
 */
package com.lansalor.routines.ui.device.settings.adjust.color

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.lansalor.routines.domain.common.actions.ChangeDeviceAutomationSettingsAction
import com.lansalor.routines.domain.device.DeviceId
import java.io.Serializable

data class AdjustableColorAutomationSettingsFragmentArgs(
  val deviceId: DeviceId,
  val action: ChangeDeviceAutomationSettingsAction
) : NavArgs {
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toBundle(): Bundle {
    val result = Bundle()
    // Parcelable is tested first, so a DeviceId type that implements both interfaces is stored
    // with putParcelable rather than putSerializable.
    if (Parcelable::class.java.isAssignableFrom(DeviceId::class.java)) {
      result.putParcelable("deviceId", this.deviceId as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(DeviceId::class.java)) {
      result.putSerializable("deviceId", this.deviceId as Serializable)
    } else {
      // Reached only when DeviceId implements neither interface; the check looks at the class
      // rather than the value, so for such a type every call fails the same way.
      throw UnsupportedOperationException(DeviceId::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    // The action goes through the same dispatch as the device id, under the "action" key that
    // fromBundle reads.
    if (Parcelable::class.java.isAssignableFrom(ChangeDeviceAutomationSettingsAction::class.java)) {
      result.putParcelable("action", this.action as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(ChangeDeviceAutomationSettingsAction::class.java)) {
      result.putSerializable("action", this.action as Serializable)
    } else {
      throw UnsupportedOperationException(ChangeDeviceAutomationSettingsAction::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toSavedStateHandle(): SavedStateHandle {
    // Mirrors toBundle but stores values with SavedStateHandle.set, keeping the same two keys so
    // that fromSavedStateHandle can read them back.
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
      result.set("action", this.action as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(ChangeDeviceAutomationSettingsAction::class.java)) {
      result.set("action", this.action as Serializable)
    } else {
      throw UnsupportedOperationException(ChangeDeviceAutomationSettingsAction::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): AdjustableColorAutomationSettingsFragmentArgs {
      // The class loader is set before any read so the bundle can unmarshal app-defined Parcelable
      // or Serializable classes that the default loader may not find.
      bundle.classLoader = AdjustableColorAutomationSettingsFragmentArgs::class.java.classLoader
      val __deviceId : DeviceId?
      if (bundle.containsKey("deviceId")) {
        if (Parcelable::class.java.isAssignableFrom(DeviceId::class.java) ||
            Serializable::class.java.isAssignableFrom(DeviceId::class.java)) {
          // The stored object is cast to DeviceId? with no type check first, so a value of another
          // type under this key fails here with a ClassCastException.
          __deviceId = bundle.get("deviceId") as DeviceId?
        } else {
          throw UnsupportedOperationException(DeviceId::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A key that is present but holds null is rejected just as a missing key is, because the
        // property is non-null.
        if(__deviceId == null) {
          throw IllegalArgumentException("Argument \"deviceId\" is marked as non-null but was passed a null value.")
        }
      } else {
        // deviceId is checked before action, so a bundle holding only "action" fails here with the
        // deviceId message and never reaches the action check.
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
        if(__action == null) {
          throw IllegalArgumentException("Argument \"action\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"action\" is missing and does not have an android:defaultValue")
      }
      // Both keys were found and neither value was null, so the smart-cast values fit the
      // constructor's non-null parameters.
      return AdjustableColorAutomationSettingsFragmentArgs(__deviceId, __action)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
        AdjustableColorAutomationSettingsFragmentArgs {
      // Follows the same key order, presence check and null check as fromBundle, reading each
      // value through SavedStateHandle.get with the expected type as the type argument.
      val __deviceId : DeviceId?
      if (savedStateHandle.contains("deviceId")) {
        if (Parcelable::class.java.isAssignableFrom(DeviceId::class.java) ||
            Serializable::class.java.isAssignableFrom(DeviceId::class.java)) {
          __deviceId = savedStateHandle.get<DeviceId?>("deviceId")
        } else {
          throw UnsupportedOperationException(DeviceId::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if(__deviceId == null) {
          throw IllegalArgumentException("Argument \"deviceId\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"deviceId\" is missing and does not have an android:defaultValue")
      }
      val __action : ChangeDeviceAutomationSettingsAction?
      if (savedStateHandle.contains("action")) {
        if (Parcelable::class.java.isAssignableFrom(ChangeDeviceAutomationSettingsAction::class.java)
            || Serializable::class.java.isAssignableFrom(ChangeDeviceAutomationSettingsAction::class.java)) {
          __action = savedStateHandle.get<ChangeDeviceAutomationSettingsAction?>("action")
        } else {
          throw UnsupportedOperationException(ChangeDeviceAutomationSettingsAction::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if(__action == null) {
          throw IllegalArgumentException("Argument \"action\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"action\" is missing and does not have an android:defaultValue")
      }
      return AdjustableColorAutomationSettingsFragmentArgs(__deviceId, __action)
    }
  }
}
