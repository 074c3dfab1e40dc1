/*
 * Holds the single required scheduleType argument for the edit screen and converts it to and from
 * a Bundle or a SavedStateHandle under the key "scheduleType". When writing, it checks at runtime
 * whether ScheduleType is Parcelable, and otherwise whether it is Serializable, and stores it that
 * way. Reading accepts either form and casts it back. A missing key or a null value throws
 * IllegalArgumentException, and a type that is neither Parcelable nor Serializable throws
 * UnsupportedOperationException.
 */
package com.lansalor.routines.ui.scheduletype.edit

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.lansalor.routines.domain.schedules.ScheduleType
import java.io.Serializable

data class EditScheduleTypeFragmentArgs(
    val scheduleType: ScheduleType
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is tested first, so a type that implements both interfaces is stored as
        // Parcelable.
        if (Parcelable::class.java.isAssignableFrom(ScheduleType::class.java)) {
            result.putParcelable("scheduleType", this.scheduleType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ScheduleType::class.java)) {
            result.putSerializable("scheduleType", this.scheduleType as Serializable)
        } else {
            throw UnsupportedOperationException(ScheduleType::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        if (Parcelable::class.java.isAssignableFrom(ScheduleType::class.java)) {
            // It uses the same key as toBundle, so fromSavedStateHandle reads back what was stored
            // here.
            result.set("scheduleType", this.scheduleType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ScheduleType::class.java)) {
            result.set("scheduleType", this.scheduleType as Serializable)
        } else {
            throw UnsupportedOperationException(ScheduleType::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): EditScheduleTypeFragmentArgs {
            // Setting the class loader lets bundle.get unmarshal Parcelable app classes that the
            // framework loader cannot see.
            bundle.classLoader = EditScheduleTypeFragmentArgs::class.java.classLoader
            val __scheduleType : ScheduleType?
            if (bundle.containsKey("scheduleType")) {
                if (Parcelable::class.java.isAssignableFrom(ScheduleType::class.java) ||
                    Serializable::class.java.isAssignableFrom(ScheduleType::class.java)) {
                    // The nullable cast throws ClassCastException if the key holds a value of
                    // another type.
                    __scheduleType = bundle.get("scheduleType") as ScheduleType?
                } else {
                    throw UnsupportedOperationException(ScheduleType::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // The key can be present but mapped to null. The non-null constructor parameter
                // needs that case rejected here.
                if (__scheduleType == null) {
                    throw IllegalArgumentException("Argument \"scheduleType\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"scheduleType\" is missing and does not have an android:defaultValue")
            }
            // The value has passed the null checks above, so it is smart-cast to a non-null
            // ScheduleType.
            return EditScheduleTypeFragmentArgs(__scheduleType)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): EditScheduleTypeFragmentArgs {
            val __scheduleType : ScheduleType?
            if (savedStateHandle.contains("scheduleType")) {
                if (Parcelable::class.java.isAssignableFrom(ScheduleType::class.java) ||
                    Serializable::class.java.isAssignableFrom(ScheduleType::class.java)) {
                    // get returns null both for a stored null and for a value that failed to
                    // restore, and both are rejected just below.
                    __scheduleType = savedStateHandle.get<ScheduleType?>("scheduleType")
                } else {
                    throw UnsupportedOperationException(ScheduleType::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__scheduleType == null) {
                    throw IllegalArgumentException("Argument \"scheduleType\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"scheduleType\" is missing and does not have an android:defaultValue")
            }
            return EditScheduleTypeFragmentArgs(__scheduleType)
        }
    }
}
