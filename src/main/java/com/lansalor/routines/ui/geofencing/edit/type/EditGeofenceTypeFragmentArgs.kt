/*
 * Holds the single required navigation argument, geofenceEventType, and converts it to and from a
 * Bundle or a SavedStateHandle, always under the key "geofenceEventType". Writes choose Parcelable
 * or Serializable by the declared class of GeofenceEventType, not by the instance. Reads throw
 * IllegalArgumentException when the key is missing or holds null. A type that is neither
 * Parcelable nor Serializable causes UnsupportedOperationException on every path. The fragment
 * obtains this object through navArgs() to create its presenter.
 */
package com.lansalor.routines.ui.geofencing.edit.type

import android.os.Bundle
import android.os.Parcelable

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

import com.lansalor.routines.domain.geofences.GeofenceEventType

import java.io.Serializable

data class EditGeofenceTypeFragmentArgs(
    val geofenceEventType: GeofenceEventType
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is checked first, so it wins if the class is both. A plain Kotlin enum
        // implements Serializable through java.lang.Enum, so it would take the putSerializable
        // branch.
        if (Parcelable::class.java.isAssignableFrom(GeofenceEventType::class.java)) {
            result.putParcelable("geofenceEventType", this.geofenceEventType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(GeofenceEventType::class.java)) {
            result.putSerializable("geofenceEventType", this.geofenceEventType as Serializable)
        } else {
            throw UnsupportedOperationException(GeofenceEventType::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }

        return result
    }

    /**
     * Uses the same branching and key as toBundle, but writes into a new SavedStateHandle.
     */
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        if (Parcelable::class.java.isAssignableFrom(GeofenceEventType::class.java)) {
            result.set("geofenceEventType", this.geofenceEventType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(GeofenceEventType::class.java)) {
            result.set("geofenceEventType", this.geofenceEventType as Serializable)
        } else {
            throw UnsupportedOperationException(GeofenceEventType::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }

        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): EditGeofenceTypeFragmentArgs {
            // Sets the class loader so a Parcelable or Serializable value can be unmarshalled with
            // this module's classes.
            bundle.classLoader = EditGeofenceTypeFragmentArgs::class.java.classLoader
            val __geofenceEventType: GeofenceEventType?
            if (bundle.containsKey("geofenceEventType")) {
                // The key check comes first, so a missing argument fails with
                // IllegalArgumentException before the type is checked at all.
                if (Parcelable::class.java.isAssignableFrom(GeofenceEventType::class.java) || Serializable::class.java.isAssignableFrom(
                        GeofenceEventType::class.java
                    )
                ) {
                    // The cast is unchecked against the stored value's real type; an explicitly
                    // stored null reaches the check below and is rejected.
                    __geofenceEventType = bundle.get("geofenceEventType") as GeofenceEventType?
                    if (__geofenceEventType == null) {
                        throw IllegalArgumentException("Argument \"geofenceEventType\" is marked as non-null but was passed a null value.")
                    }
                } else {
                    throw UnsupportedOperationException(GeofenceEventType::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"geofenceEventType\" is missing and does not have an android:defaultValue")
            }

            return EditGeofenceTypeFragmentArgs(__geofenceEventType)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): EditGeofenceTypeFragmentArgs {
            val __geofenceEventType: GeofenceEventType?
            if (savedStateHandle.contains("geofenceEventType")) {
                if (Parcelable::class.java.isAssignableFrom(GeofenceEventType::class.java) || Serializable::class.java.isAssignableFrom(
                        GeofenceEventType::class.java
                    )
                ) {
                    // The typed get infers GeofenceEventType from the declared variable; a value
                    // of another type is not rejected here.
                    __geofenceEventType = savedStateHandle["geofenceEventType"]
                    if (__geofenceEventType == null) {
                        throw IllegalArgumentException("Argument \"geofenceEventType\" is marked as non-null but was passed a null value")
                    }
                } else {
                    throw UnsupportedOperationException(GeofenceEventType::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"geofenceEventType\" is missing and does not have an android:defaultValue")
            }

            // The value is known to be non-null here because every null or missing path has
            // already thrown.
            return EditGeofenceTypeFragmentArgs(__geofenceEventType)
        }
    }
}
