/*
 * Holds the one required, non-null userLocationId argument for the video verification select
 * screen. It converts that argument to and from a Bundle or a SavedStateHandle. Every converter
 * reads or writes the same "userLocationId" key, so either pair can round-trip the value. Because
 * there is no default, both factories throw IllegalArgumentException when the key is absent or
 * holds null.
 */
package com.lansalor.settings.emergency.ui.setup.videoverification.select

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class SetUpVideoVerificationSelectFragmentArgs(
    val userLocationId: String
) : NavArgs {
    /**
     * Because this data class compares by value, passing the result to fromBundle returns an
     * instance equal to this one.
     */
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("userLocationId", this.userLocationId)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("userLocationId", this.userLocationId)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SetUpVideoVerificationSelectFragmentArgs {
            bundle.setClassLoader(SetUpVideoVerificationSelectFragmentArgs::class.java.classLoader)
            val __userLocationId : String?
            if (bundle.containsKey("userLocationId")) {
                __userLocationId = bundle.getString("userLocationId")
                if (__userLocationId == null) {
                    throw IllegalArgumentException("Argument \"userLocationId\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"userLocationId\" is missing and does not have an android:defaultValue")
            }
            return SetUpVideoVerificationSelectFragmentArgs(__userLocationId)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                SetUpVideoVerificationSelectFragmentArgs {
            val __userLocationId : String?
            if (savedStateHandle.contains("userLocationId")) {
                __userLocationId = savedStateHandle["userLocationId"]
                if (__userLocationId == null) {
                    throw IllegalArgumentException("Argument \"userLocationId\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"userLocationId\" is missing and does not have an android:defaultValue")
            }
            return SetUpVideoVerificationSelectFragmentArgs(__userLocationId)
        }
    }
}
