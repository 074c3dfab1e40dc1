/*
 * Holds the three string arguments for the extension web view screen (location id, access token
 * and path) and converts them to and from a Bundle or a SavedStateHandle under the keys
 * "locationId", "accessToken" and "path". The writers put all three keys, and the readers take
 * them back or throw IllegalArgumentException when a key is absent or holds null. A round trip
 * through either container therefore gives an equal instance, as long as the key strings stay
 * identical on both sides.
 */
package com.lansalor.settings.emergency.ui.web

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class ExtensionWebViewFragmentArgs(
    val locationId: String,
    val accessToken: String,
    val path: String
) : NavArgs {
    /**
     * Builds a new Bundle on each call, and since every property is non-null, fromBundle accepts
     * any bundle made here.
     */
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("locationId", this.locationId)
        result.putString("accessToken", this.accessToken)
        result.putString("path", this.path)
        return result
    }

    /**
     * This is the SavedStateHandle counterpart of toBundle, and it writes the same keys that
     * fromSavedStateHandle reads.
     */
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("locationId", this.locationId)
        result.set("accessToken", this.accessToken)
        result.set("path", this.path)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ExtensionWebViewFragmentArgs {
            // Assigns this class's loader to the caller's bundle before any key is read, so the
            // passed bundle itself is changed.
            bundle.classLoader = ExtensionWebViewFragmentArgs::class.java.classLoader
            // The containsKey check tells two failures apart: a bundle built with
            // putString("locationId", null) reaches the null-value exception, while a bundle
            // lacking the key reaches the missing-argument exception.
            val __locationId : String?
            if (bundle.containsKey("locationId")) {
                __locationId = bundle.getString("locationId")
                if (__locationId == null) {
                    throw IllegalArgumentException("Argument \"locationId\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"locationId\" is missing and does not have an android:defaultValue")
            }
            val __accessToken : String?
            if (bundle.containsKey("accessToken")) {
                __accessToken = bundle.getString("accessToken")
                if (__accessToken == null) {
                    throw IllegalArgumentException("Argument \"accessToken\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"accessToken\" is missing and does not have an android:defaultValue")
            }
            val __path : String?
            if (bundle.containsKey("path")) {
                __path = bundle.getString("path")
                if (__path == null) {
                    throw IllegalArgumentException("Argument \"path\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"path\" is missing and does not have an android:defaultValue")
            }
            // locationId is passed by position and the other two by name, matching the
            // constructor's parameter order.
            return ExtensionWebViewFragmentArgs(__locationId, accessToken = __accessToken, path = __path)
        }

        /**
         * Follows the same rules as fromBundle, so a missing key or a stored null for any of the
         * three arguments throws IllegalArgumentException.
         */
        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                ExtensionWebViewFragmentArgs {
            val __locationId : String?
            if (savedStateHandle.contains("locationId")) {
                __locationId = savedStateHandle["locationId"]
                if (__locationId == null) {
                    throw IllegalArgumentException("Argument \"locationId\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"locationId\" is missing and does not have an android:defaultValue")
            }
            val __accessToken : String?
            if (savedStateHandle.contains("accessToken")) {
                __accessToken = savedStateHandle["accessToken"]
                if (__accessToken == null) {
                    throw IllegalArgumentException("Argument \"accessToken\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"accessToken\" is missing and does not have an android:defaultValue")
            }
            val __path : String?
            if (savedStateHandle.contains("path")) {
                __path = savedStateHandle["path"]
                if (__path == null) {
                    throw IllegalArgumentException("Argument \"path\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"path\" is missing and does not have an android:defaultValue")
            }
            return ExtensionWebViewFragmentArgs(__locationId, accessToken = __accessToken, path = __path)
        }
    }
}
