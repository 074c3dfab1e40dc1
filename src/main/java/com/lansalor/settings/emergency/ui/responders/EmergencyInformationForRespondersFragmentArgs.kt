/*
 * Holds the single required navigation argument, `locationId`, and converts it to and from a
 * `Bundle` or a `SavedStateHandle` under the key "locationId". Both readers throw
 * `IllegalArgumentException` when the key is absent or maps to null, so any instance they return
 * carries a non-null id.
 */
package com.lansalor.settings.emergency.ui.responders

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class EmergencyInformationForRespondersFragmentArgs(
    val locationId: String
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("locationId", this.locationId)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("locationId", this.locationId)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): EmergencyInformationForRespondersFragmentArgs {
            // The class loader is set before any value is read, so parcelled contents of the
            // bundle can be resolved with this class's loader.
            bundle.setClassLoader(EmergencyInformationForRespondersFragmentArgs::class.java.classLoader)
            val __locationId : String?
            if (bundle.containsKey("locationId")) {
                __locationId = bundle.getString("locationId")
                if (__locationId == null) {
                    throw IllegalArgumentException("Argument \"locationId\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"locationId\" is missing and does not have an android:defaultValue")
            }
            return EmergencyInformationForRespondersFragmentArgs(__locationId)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                EmergencyInformationForRespondersFragmentArgs {
            val __locationId : String?
            if (savedStateHandle.contains("locationId")) {
                // The untyped `SavedStateHandle` lookup is assigned to a nullable `String`, so a
                // non-null value of another type would fail with a cast error rather than with
                // these messages.
                __locationId = savedStateHandle["locationId"]
                if (__locationId == null) {
                    throw IllegalArgumentException("Argument \"locationId\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"locationId\" is missing and does not have an android:defaultValue")
            }
            return EmergencyInformationForRespondersFragmentArgs(__locationId)
        }
    }
}
