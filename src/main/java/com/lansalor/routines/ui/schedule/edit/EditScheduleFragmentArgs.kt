/*
 * Holds the single navigation argument of the schedule edit screen, a nullable ScheduleId kept
 * under the key "schedule_id", and moves it into and out of a Bundle or a SavedStateHandle.
 * Writers store it as Parcelable when ScheduleId implements Parcelable, otherwise as Serializable.
 * Readers only check that one of the two holds and cast the stored value back. The key itself is
 * required when reading, even though the value under it may be null.
 */
package com.lansalor.routines.ui.schedule.edit

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.lansalor.routines.domain.schedules.ScheduleId
import java.io.Serializable

data class EditScheduleFragmentArgs(
    val scheduleId: ScheduleId?
) : NavArgs {

    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable wins when ScheduleId implements both; the checks depend only on the class, so
        // every call takes the same branch, and a null scheduleId is stored as null under the key.
        if (Parcelable::class.java.isAssignableFrom(ScheduleId::class.java)) {
            result.putParcelable("schedule_id", this.scheduleId as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(ScheduleId::class.java)) {
            result.putSerializable("schedule_id", this.scheduleId as Serializable?)
        } else {
            throw UnsupportedOperationException(ScheduleId::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }

        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        if (Parcelable::class.java.isAssignableFrom(ScheduleId::class.java)) {
            result.set("schedule_id", this.scheduleId as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(ScheduleId::class.java)) {
            result.set("schedule_id", this.scheduleId as Serializable?)
        } else {
            throw UnsupportedOperationException(ScheduleId::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }

        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): EditScheduleFragmentArgs {
            // Sets the class loader the Bundle uses to rebuild a parcelled ScheduleId, before the
            // value is read.
            bundle.classLoader = EditScheduleFragmentArgs::class.java.classLoader
            val scheduleId: ScheduleId?
            if (bundle.containsKey("schedule_id")) {
                if (!Parcelable::class.java.isAssignableFrom(ScheduleId::class.java) && !Serializable::class.java.isAssignableFrom(ScheduleId::class.java)) {
                    throw UnsupportedOperationException(ScheduleId::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }

                // A stored null yields a null scheduleId; a value of any other type makes this
                // cast throw ClassCastException.
                scheduleId = bundle["schedule_id"] as ScheduleId?
            } else {
                // A missing key fails here, while a present key holding null is accepted.
                throw IllegalArgumentException("Required argument \"schedule_id\" is missing and does not have an android:defaultValue")
            }

            return EditScheduleFragmentArgs(scheduleId)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): EditScheduleFragmentArgs {
            val scheduleId: ScheduleId?
            if (savedStateHandle.contains("schedule_id")) {
                if (!Parcelable::class.java.isAssignableFrom(ScheduleId::class.java) && !Serializable::class.java.isAssignableFrom(ScheduleId::class.java)) {
                    throw UnsupportedOperationException(ScheduleId::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }

                // Same cast rules as fromBundle: null passes through and a value of another type
                // throws ClassCastException.
                scheduleId = savedStateHandle["schedule_id"] as ScheduleId?
            } else {
                throw IllegalArgumentException("Required argument \"schedule_id\" is missing and does not have an android:defaultValue")
            }

            return EditScheduleFragmentArgs(scheduleId)
        }
    }
}
