/*
 * Holds the two required string arguments of the rename dialog and converts them to and from a
 * Bundle or a SavedStateHandle. Both directions use the keys deviceId and deviceName, so values
 * written by toBundle or toSavedStateHandle read back unchanged. The readers reject bad input in
 * two ways: a missing key and a key mapped to null each throw IllegalArgumentException with its
 * own message, with deviceId checked before deviceName.
 */
package com.lansalor.privacycenter.ui.fragments.geofence.rename

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import kotlin.jvm.JvmStatic

data class RenameGeofenceDeviceDialogArgs(
    val deviceId: String,
    val deviceName: String
) : NavArgs {

    fun toBundle(): Bundle {
        val bundle = Bundle()
        bundle.putString("deviceId", deviceId)
        bundle.putString("deviceName", deviceName)
        return bundle
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val handle = SavedStateHandle()
        handle.set("deviceId", deviceId)
        handle.set("deviceName", deviceName)
        return handle
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): RenameGeofenceDeviceDialogArgs {
            // Sets this class's loader on the bundle before reading, so that any parcelled values
            // inside it are unpacked with the app's classes.
            bundle.setClassLoader(RenameGeofenceDeviceDialogArgs::class.java.classLoader)
            if (!bundle.containsKey("deviceId")) {
                throw IllegalArgumentException("Required argument \"deviceId\" is missing and does not have an android:defaultValue")
            }
            // containsKey has already passed, so null here means the key was stored with a null
            // value, as in putString("deviceId", null).
            val deviceId = bundle.getString("deviceId")
                ?: throw IllegalArgumentException("Argument \"deviceId\" is marked as non-null but was passed a null value.")
            if (!bundle.containsKey("deviceName")) {
                throw IllegalArgumentException("Required argument \"deviceName\" is missing and does not have an android:defaultValue")
            }
            val deviceName = bundle.getString("deviceName")
                ?: throw IllegalArgumentException("Argument \"deviceName\" is marked as non-null but was passed a null value.")
            return RenameGeofenceDeviceDialogArgs(deviceId, deviceName)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): RenameGeofenceDeviceDialogArgs {
            // Runs the same two checks per key as fromBundle but skips the class-loader step,
            // which only applies to a Bundle.
            if (!savedStateHandle.contains("deviceId")) {
                throw IllegalArgumentException("Required argument \"deviceId\" is missing and does not have an android:defaultValue")
            }
            val deviceId = savedStateHandle.get<String>("deviceId")
                ?: throw IllegalArgumentException("Argument \"deviceId\" is marked as non-null but was passed a null value")
            if (!savedStateHandle.contains("deviceName")) {
                throw IllegalArgumentException("Required argument \"deviceName\" is missing and does not have an android:defaultValue")
            }
            val deviceName = savedStateHandle.get<String>("deviceName")
                ?: throw IllegalArgumentException("Argument \"deviceName\" is marked as non-null but was passed a null value")
            return RenameGeofenceDeviceDialogArgs(deviceId, deviceName)
        }
    }
}
