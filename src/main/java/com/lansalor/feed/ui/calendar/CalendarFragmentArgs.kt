/*
 * Carries the calendar screen's two navigation arguments, a nullable jump date and a required
 * array of date strings, and converts them to and from a Bundle or a SavedStateHandle. The writing
 * methods store both values under the same keys that the reading methods look up, so a Bundle from
 * toBundle can be read back by fromBundle. Reading requires both keys to be present. jumpDate may
 * hold null, while listOfDates must not.
 */
package com.lansalor.feed.ui.calendar

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import java.io.Serializable
import java.util.Date

data class CalendarFragmentArgs(
    val jumpDate: Date?,
    val listOfDates: Array<String>,
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // java.util.Date implements Serializable and not Parcelable, so jumpDate is written
        // through the Serializable branch. A null jumpDate is still stored under its key.
        if (Parcelable::class.java.isAssignableFrom(Date::class.java)) {
            result.putParcelable("jumpDate", this.jumpDate as Parcelable?)
        } else {
            if (!Serializable::class.java.isAssignableFrom(Date::class.java)) {
                throw UnsupportedOperationException(Date::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }
            result.putSerializable("jumpDate", this.jumpDate as Serializable?)
        }
        result.putStringArray("listOfDates", this.listOfDates)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        // The same type check as in toBundle picks how jumpDate is stored. The keys match those
        // read by fromSavedStateHandle.
        if (Parcelable::class.java.isAssignableFrom(Date::class.java)) {
            result.set("jumpDate", this.jumpDate as Parcelable?)
        } else {
            if (!Serializable::class.java.isAssignableFrom(Date::class.java)) {
                throw UnsupportedOperationException(Date::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }
            result.set("jumpDate", this.jumpDate as Serializable?)
        }
        result.set("listOfDates", this.listOfDates)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): CalendarFragmentArgs {
            // Sets the bundle's class loader to this class's loader before any value is read, so
            // stored objects are resolved with the app's classes.
            bundle.classLoader = CalendarFragmentArgs::class.java.classLoader
            val __jumpDate : Date?
            if (bundle.containsKey("jumpDate")) {
                if (Parcelable::class.java.isAssignableFrom(Date::class.java) ||
                        Serializable::class.java.isAssignableFrom(Date::class.java)) {
                    // The stored value is cast to Date?. A present key holding null yields a null
                    // jumpDate, and a value of another type throws ClassCastException.
                    __jumpDate = bundle.get("jumpDate") as Date?
                } else {
                    throw UnsupportedOperationException(Date::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                // A missing key is an error even though the argument is nullable, so callers must
                // always write jumpDate, whether null or not.
                throw IllegalArgumentException("Required argument \"jumpDate\" is missing and does not have an android:defaultValue")
            }
            val __listOfDates : Array<String>?
            if (bundle.containsKey("listOfDates")) {
                __listOfDates = bundle.getStringArray("listOfDates")
                // Unlike jumpDate, a stored null is rejected here. A Bundle built by toBundle
                // always passes this check, because listOfDates is non-null.
                if (__listOfDates == null) {
                    throw IllegalArgumentException("Argument \"listOfDates\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"listOfDates\" is missing and does not have an android:defaultValue")
            }
            return CalendarFragmentArgs(__jumpDate, __listOfDates)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): CalendarFragmentArgs {
            // Applies the same presence and null rules as fromBundle, reading typed values from
            // the SavedStateHandle instead.
            val __jumpDate : Date?
            if (savedStateHandle.contains("jumpDate")) {
                if (Parcelable::class.java.isAssignableFrom(Date::class.java) ||
                        Serializable::class.java.isAssignableFrom(Date::class.java)) {
                    __jumpDate = savedStateHandle.get<Date?>("jumpDate")
                } else {
                    throw UnsupportedOperationException(Date::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"jumpDate\" is missing and does not have an android:defaultValue")
            }
            val __listOfDates : Array<String>?
            if (savedStateHandle.contains("listOfDates")) {
                __listOfDates = savedStateHandle.get<Array<String>?>("listOfDates")
                if (__listOfDates == null) {
                    throw IllegalArgumentException("Argument \"listOfDates\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"listOfDates\" is missing and does not have an android:defaultValue")
            }
            return CalendarFragmentArgs(__jumpDate, __listOfDates)
        }
    }
}
