/*
 * Carries the DeviceAction argument for the edit screen and converts it to and from a Bundle or
 * SavedStateHandle under the key "action". Each conversion checks at run time whether DeviceAction
 * implements Parcelable or Serializable, and throws UnsupportedOperationException if it implements
 * neither. Reading requires the key to be present with a non-null value, otherwise it throws
 * IllegalArgumentException, because the argument has no default.
 */
package com.lansalor.routines.ui.device.action.edit

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.lansalor.routines.ui.device.action.DeviceAction
import java.io.Serializable

data class EditDeviceActionFragmentArgs(
    val action: DeviceAction
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is checked first, so a class that implements both interfaces is stored as
        // Parcelable.
        if (Parcelable::class.java.isAssignableFrom(DeviceAction::class.java)) {
            result.putParcelable("action", this.action as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(DeviceAction::class.java)) {
            result.putSerializable("action", this.action as Serializable)
        } else {
            throw UnsupportedOperationException(DeviceAction::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        if (Parcelable::class.java.isAssignableFrom(DeviceAction::class.java)) {
            result.set("action", this.action as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(DeviceAction::class.java)) {
            result.set("action", this.action as Serializable)
        } else {
            throw UnsupportedOperationException(DeviceAction::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): EditDeviceActionFragmentArgs {
            // Sets the bundle's class loader to this class's loader so that the stored
            // DeviceAction class can be resolved when the bundle is unparceled.
            bundle.classLoader = EditDeviceActionFragmentArgs::class.java.classLoader
            val __action : DeviceAction?
            if (bundle.containsKey("action")) {
                if (Parcelable::class.java.isAssignableFrom(DeviceAction::class.java) ||
                        Serializable::class.java.isAssignableFrom(DeviceAction::class.java)) {
                    // bundle.get returns whatever is stored under the key; the cast throws
                    // ClassCastException if that value is some other type.
                    __action = bundle.get("action") as DeviceAction?
                } else {
                    throw UnsupportedOperationException(DeviceAction::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A key that is present but holds null is rejected in the same way as a missing
                // key.
                if (__action == null) {
                    throw IllegalArgumentException(
                            "Argument \"action\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"action\" is missing and does not have an android:defaultValue")
            }
            return EditDeviceActionFragmentArgs(__action)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                EditDeviceActionFragmentArgs {
            val __action : DeviceAction?
            if (savedStateHandle.contains("action")) {
                if (Parcelable::class.java.isAssignableFrom(DeviceAction::class.java) ||
                        Serializable::class.java.isAssignableFrom(DeviceAction::class.java)) {
                    __action = savedStateHandle.get<DeviceAction?>("action")
                } else {
                    throw UnsupportedOperationException(DeviceAction::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__action == null) {
                    throw IllegalArgumentException("Argument \"action\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"action\" is missing and does not have an android:defaultValue")
            }
            // Reached only when the key held a non-null value, so the non-null constructor
            // parameter is satisfied.
            return EditDeviceActionFragmentArgs(__action)
        }
    }
}
