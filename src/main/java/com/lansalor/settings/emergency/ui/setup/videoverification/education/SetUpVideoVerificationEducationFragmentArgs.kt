/*
 * Holds the single required userLocationId navigation argument for the education step and converts
 * it to and from a Bundle or a SavedStateHandle under the same key. The from methods reject both
 * an absent key and a key mapped to null with IllegalArgumentException, so a constructed instance
 * always carries a non-null id.
 */
package com.lansalor.settings.emergency.ui.setup.videoverification.education

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class SetUpVideoVerificationEducationFragmentArgs(
    val userLocationId: String
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("userLocationId", this.userLocationId)
        return result
    }

    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("userLocationId", this.userLocationId)
        return result
    }

    companion object {
        @JvmStatic
        @Suppress("UNUSED_PARAMETER")
        fun fromBundle(bundle: Bundle): SetUpVideoVerificationEducationFragmentArgs {
            // Sets the bundle's class loader to this class's loader before any value is read.
            bundle.classLoader = SetUpVideoVerificationEducationFragmentArgs::class.java.classLoader
            val __userLocationId : String?
            if (bundle.containsKey("userLocationId")) {
                __userLocationId = bundle.getString("userLocationId")
                if (__userLocationId == null) {
                    throw IllegalArgumentException("Argument \"userLocationId\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"userLocationId\" is missing and does not have an android:defaultValue")
            }
            return SetUpVideoVerificationEducationFragmentArgs(
                userLocationId = __userLocationId
            )
        }

        @JvmStatic
        @Suppress("UNUSED_PARAMETER")
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): SetUpVideoVerificationEducationFragmentArgs {
            val __userLocationId : String?
            if (savedStateHandle.contains("userLocationId")) {
                __userLocationId = savedStateHandle["userLocationId"]
                if (__userLocationId == null) {
                    throw IllegalArgumentException("Argument \"userLocationId\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"userLocationId\" is missing and does not have an android:defaultValue")
            }
            return SetUpVideoVerificationEducationFragmentArgs(
                userLocationId = __userLocationId
            )
        }
    }
}
