/*
 * Carries the one required location id for the phone number screen, either in a navigation bundle
 * or in a saved state handle. toBundle and toSavedStateHandle write it under the key "locationId",
 * and the two factories read the same key back. Both factories throw IllegalArgumentException when
 * the key is absent or maps to null, so every built instance holds a non-null id.
 */
package com.lansalor.settings.emergency.ui.phone

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

public data class PhoneNumberFragmentArgs(
    public val locationId: String,
) : NavArgs {
    public fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("locationId", this.locationId)
        return result
    }

    public fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("locationId", this.locationId)
        return result
    }

    public companion object {
        @JvmStatic
        public fun fromBundle(bundle: Bundle): PhoneNumberFragmentArgs {
            // Sets this class's loader on the bundle before any value is read from it.
            bundle.setClassLoader(PhoneNumberFragmentArgs::class.java.classLoader)
            val __locationId : String?
            if (bundle.containsKey("locationId")) {
                // getString also returns null when the stored value is not a String, so the null
                // check below rejects that case as well.
                __locationId = bundle.getString("locationId")
                if (__locationId == null) {
                    throw IllegalArgumentException("Argument \"locationId\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"locationId\" is missing and does not have an android:defaultValue")
            }
            return PhoneNumberFragmentArgs(__locationId)
        }

        @JvmStatic
        public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): PhoneNumberFragmentArgs {
            val __locationId : String?
            if (savedStateHandle.contains("locationId")) {
                // Reads the same key that toSavedStateHandle writes.
                __locationId = savedStateHandle["locationId"]
                if (__locationId == null) {
                    throw IllegalArgumentException("Argument \"locationId\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"locationId\" is missing and does not have an android:defaultValue")
            }
            return PhoneNumberFragmentArgs(__locationId)
        }
    }
}
