/*
 * Holds the one required navigation argument of the light colour screen, deviceId, and moves it in
 * and out of a Bundle or a SavedStateHandle. On each path reflection checks whether DeviceId
 * implements Parcelable or Serializable, and that choice decides how the value is stored. A type
 * that is neither throws UnsupportedOperationException. Reading needs the key to be present with a
 * non-null value; otherwise IllegalArgumentException is thrown.
 */
package com.lansalor.routines.ui.device.settings.defaultmode.color

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.lansalor.routines.domain.device.DeviceId
import java.io.Serializable

data class Ux4LightColorSettingsFragmentArgs(
    val deviceId: DeviceId,
) : NavArgs {

    @Suppress("CyclomaticComplexMethod")
    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is tested first, so a DeviceId implementing both interfaces is stored as
        // Parcelable.
        if (Parcelable::class.java.isAssignableFrom(DeviceId::class.java)) {
            result.putParcelable("deviceId", deviceId as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(DeviceId::class.java)) {
            result.putSerializable("deviceId", deviceId as Serializable?)
        } else {
            throw UnsupportedOperationException(
                DeviceId::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum."
            )
        }
        return result
    }

    @Suppress("CyclomaticComplexMethod")
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        // Same Parcelable-first order as toBundle, so both forms hold the value under the same
        // "deviceId" key.
        if (Parcelable::class.java.isAssignableFrom(DeviceId::class.java)) {
            result["deviceId"] = deviceId as Parcelable?
        } else if (Serializable::class.java.isAssignableFrom(DeviceId::class.java)) {
            result["deviceId"] = deviceId as Serializable?
        } else {
            throw UnsupportedOperationException(
                DeviceId::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum."
            )
        }
        return result
    }

    companion object {
        @JvmStatic
        @Suppress("CyclomaticComplexMethod")
        fun fromBundle(bundle: Bundle): Ux4LightColorSettingsFragmentArgs {
            // Setting the class loader lets a Parcelable DeviceId be unmarshalled with this app's
            // classes.
            bundle.classLoader = Ux4LightColorSettingsFragmentArgs::class.java.classLoader
            val __deviceId: DeviceId?
            if (bundle.containsKey("deviceId")) {
                // Either interface is accepted, because bundle.get returns whichever form was
                // stored.
                if (Parcelable::class.java.isAssignableFrom(DeviceId::class.java) ||
                    Serializable::class.java.isAssignableFrom(DeviceId::class.java)
                ) {
                    // A key that is present but holds null fails here with
                    // IllegalArgumentException, not later at the constructor.
                    __deviceId = bundle.get("deviceId") as DeviceId?
                        ?: throw IllegalArgumentException("Argument \"deviceId\" is marked as non-null but was passed a null value.")
                } else {
                    throw UnsupportedOperationException(
                        DeviceId::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum."
                    )
                }
            } else {
                // There is no default value, so a Bundle without "deviceId" cannot produce args.
                throw IllegalArgumentException("Required argument \"deviceId\" is missing and does not have an android:defaultValue")
            }
            return Ux4LightColorSettingsFragmentArgs(__deviceId)
        }

        @JvmStatic
        @Suppress("CyclomaticComplexMethod")
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): Ux4LightColorSettingsFragmentArgs {
            val __deviceId: DeviceId?
            if (savedStateHandle.contains("deviceId")) {
                if (Parcelable::class.java.isAssignableFrom(DeviceId::class.java) ||
                    Serializable::class.java.isAssignableFrom(DeviceId::class.java)
                ) {
                    // No class loader step is needed here, since SavedStateHandle hands back the
                    // stored object through get.
                    __deviceId = savedStateHandle.get<Any?>("deviceId") as DeviceId?
                        ?: throw IllegalArgumentException("Argument \"deviceId\" is marked as non-null but was passed a null value")
                } else {
                    throw UnsupportedOperationException(
                        DeviceId::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum."
                    )
                }
            } else {
                // As in fromBundle, an absent key is an error rather than falling back to a
                // default.
                throw IllegalArgumentException("Required argument \"deviceId\" is missing and does not have an android:defaultValue")
            }
            return Ux4LightColorSettingsFragmentArgs(__deviceId)
        }
    }
}
