/*
 * Moves the one required locationId argument of the location information screen between a Bundle
 * or SavedStateHandle and a typed value. Both writers and both companion readers use the same
 * "locationId" key, so it must stay identical in all four places. The readers never fall back to a
 * default: a missing key or a null value throws IllegalArgumentException.
 */
package com.lansalor.settings.emergency.ui.location

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class LocationInformationFragmentArgs(
    val locationId: String,
) : NavArgs {
    @Suppress("CyclomaticComplexMethod")
    fun toBundle(): Bundle = Bundle().apply {
        putString("locationId", locationId)
    }

    fun toSavedStateHandle(): SavedStateHandle = SavedStateHandle().also {
        it["locationId"] = locationId
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): LocationInformationFragmentArgs {
            // Setting the class loader first lets any parcelled values in the bundle resolve
            // against this app's classes when they are read.
            bundle.classLoader = LocationInformationFragmentArgs::class.java.classLoader
            val __locationId : String
            if (bundle.containsKey("locationId")) {
                // A key that is present but maps to null is also rejected, and so is a non-String
                // value, because getString returns null for it.
                __locationId = bundle.getString("locationId") ?:
                        throw IllegalArgumentException("Argument \"locationId\" is marked as non-null but was passed a null value.")
            } else {
                throw IllegalArgumentException("Required argument \"locationId\" is missing and does not have an android:defaultValue")
            }
            return LocationInformationFragmentArgs(__locationId)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                LocationInformationFragmentArgs {
            val __locationId : String?
            if (savedStateHandle.contains("locationId")) {
                __locationId = savedStateHandle["locationId"]
                if (__locationId == null) {
                    throw IllegalArgumentException("Argument \"locationId\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"locationId\" is missing and does not have an android:defaultValue")
            }
            return LocationInformationFragmentArgs(__locationId)
        }
    }
}
