/*
 * Carries the single required Geofence argument for the edit-geofence destination and converts it
 * to and from a Bundle or a SavedStateHandle under the key "geofence". When writing, it checks at
 * runtime which interface the Geofence class implements and picks the Parcelable or Serializable
 * form. If the class implements neither, it throws UnsupportedOperationException. When reading,
 * the key must be present and non-null, or IllegalArgumentException is thrown, so a Bundle
 * produced by toBundle can be read back by fromBundle.
 */
package com.lansalor.routines.ui.geofencing.edit

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.lansalor.routines.domain.geofences.Geofence
import java.io.Serializable

data class EditGeofenceFragmentArgs(
    val geofence: Geofence,
) : NavArgs {
    /**
     * The static types cannot prove the casts to Parcelable and Serializable. Each cast runs only
     * after isAssignableFrom confirms that Geofence implements that interface.
     */
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is checked first, so a class implementing both interfaces is stored as
        // Parcelable.
        if (Parcelable::class.java.isAssignableFrom(Geofence::class.java)) {
            result.putParcelable("geofence", this.geofence as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(Geofence::class.java)) {
            result.putSerializable("geofence", this.geofence as Serializable)
        } else {
            // Reached only when Geofence implements neither interface, so every call would fail
            // the same way.
            throw UnsupportedOperationException(Geofence::class.java.name +
                " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        if (Parcelable::class.java.isAssignableFrom(Geofence::class.java)) {
            result.set("geofence", this.geofence as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(Geofence::class.java)) {
            result.set("geofence", this.geofence as Serializable)
        } else {
            throw UnsupportedOperationException(Geofence::class.java.name +
                " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): EditGeofenceFragmentArgs {
            // Lets the Bundle unmarshal the Geofence class with this class's loader rather than a
            // default one.
            bundle.setClassLoader(EditGeofenceFragmentArgs::class.java.classLoader)
            val __geofence : Geofence?
            if (bundle.containsKey("geofence")) {
                if (Parcelable::class.java.isAssignableFrom(Geofence::class.java) ||
                    Serializable::class.java.isAssignableFrom(Geofence::class.java)) {
                    // bundle.get returns an untyped value. Casting to nullable Geofence lets a
                    // stored null reach the explicit null check below instead of failing the cast.
                    __geofence = bundle.get("geofence") as Geofence?
                } else {
                    throw UnsupportedOperationException(Geofence::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
                }
                // The key exists but holds null, which is rejected because the argument is
                // non-null.
                if (__geofence == null) {
                    throw IllegalArgumentException("Argument \"geofence\" is marked as non-null but was passed a null value.")
                }
            } else {
                // No default value exists, so a missing key is an error rather than a fallback.
                throw IllegalArgumentException("Required argument \"geofence\" is missing and does not have an android:defaultValue")
            }
            return EditGeofenceFragmentArgs(__geofence)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
            EditGeofenceFragmentArgs {
            // Unlike fromBundle, this path sets no class loader before reading.
            val __geofence : Geofence?
            if (savedStateHandle.contains("geofence")) {
                if (Parcelable::class.java.isAssignableFrom(Geofence::class.java) ||
                    Serializable::class.java.isAssignableFrom(Geofence::class.java)) {
                    // The indexed get infers Geofence? from the declared variable type.
                    __geofence = savedStateHandle["geofence"]
                } else {
                    throw UnsupportedOperationException(Geofence::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__geofence == null) {
                    throw IllegalArgumentException("Argument \"geofence\" is marked as non-null but was passed a null value")
                }
            } else {
                // A missing key fails here just as it does in fromBundle.
                throw IllegalArgumentException("Required argument \"geofence\" is missing and does not have an android:defaultValue")
            }
            return EditGeofenceFragmentArgs(__geofence)
        }
    }
}
