/*
 * Navigation argument holder for ExceptionDevicesFragment with three required, non-null values
 * stored under the keys "routineType", "routineName" and "actionDeviceIds". toBundle and
 * toSavedStateHandle write those keys, and fromBundle and fromSavedStateHandle read the same keys
 * back. A missing key or a stored null makes the readers throw IllegalArgumentException. If
 * RoutinesType is neither Parcelable nor Serializable, both writers and readers throw
 * UnsupportedOperationException.
 */
package com.lansalor.routines.ui.common

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.lansalor.routines.ui.common.adapter.RoutinesType
import java.io.Serializable

/**
 * As a data class with an Array field, equals and hashCode compare actionDeviceIds by array
 * identity. Two instances holding equal id contents in different arrays are therefore unequal.
 */
data class ExceptionDevicesFragmentArgs(
    val routineType: RoutinesType,
    val routineName: String,
    val actionDeviceIds: Array<String>
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // The type check runs at run time and picks the matching put call. An enum implements
        // Serializable, so for an enum the Serializable branch is taken.
        if (Parcelable::class.java.isAssignableFrom(RoutinesType::class.java)) {
            result.putParcelable("routineType", this.routineType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(RoutinesType::class.java)) {
            result.putSerializable("routineType", this.routineType as Serializable)
        } else {
            // Throws before any key is written, so no partly filled Bundle is ever returned.
            throw UnsupportedOperationException(RoutinesType::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }

        result.putString("routineName", this.routineName)
        result.putStringArray("actionDeviceIds", this.actionDeviceIds)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        // Uses the same keys and the same type branching as toBundle, so fromSavedStateHandle can
        // read back what this writes.
        if (Parcelable::class.java.isAssignableFrom(RoutinesType::class.java)) {
            result.set("routineType", this.routineType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(RoutinesType::class.java)) {
            result.set("routineType", this.routineType as Serializable)
        } else {
            throw UnsupportedOperationException(RoutinesType::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }

        result.set("routineName", this.routineName)
        result.set("actionDeviceIds", this.actionDeviceIds)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ExceptionDevicesFragmentArgs {
            // A Bundle needs a class loader that can see the app's classes before it can unmarshal
            // a custom Parcelable routineType.
            bundle.classLoader = ExceptionDevicesFragmentArgs::class.java.classLoader
            // Checks run in a fixed order: routineType, then routineName, then actionDeviceIds.
            // The first missing or null value throws, and the later ones are not examined.
            if (!bundle.containsKey("routineType")) {
                throw IllegalArgumentException("Required argument \"routineType\" is missing and does not have an android:defaultValue")
            } else {
                val routineType: RoutinesType?
                if (Parcelable::class.java.isAssignableFrom(RoutinesType::class.java)
                    || Serializable::class.java.isAssignableFrom(
                        RoutinesType::class.java
                    )
                ) {
                    // The cast accepts null but throws ClassCastException if the key holds a value
                    // of another type.
                    routineType = bundle.get("routineType") as RoutinesType?
                    if (routineType == null) {
                        throw IllegalArgumentException("Argument \"routineType\" is marked as non-null but was passed a null value.")
                    }
                } else {
                    throw UnsupportedOperationException(RoutinesType::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }

                if (!bundle.containsKey("routineName")) {
                    throw IllegalArgumentException("Required argument \"routineName\" is missing and does not have an android:defaultValue")
                } else {
                    val routineName = bundle.getString("routineName")
                    // containsKey is true even when the stored value is null. For example,
                    // putString("routineName", null) passes the missing-key check above and then
                    // fails here with the separate null message.
                    if (routineName == null) {
                        throw IllegalArgumentException("Argument \"routineName\" is marked as non-null but was passed a null value.")
                    } else if (!bundle.containsKey("actionDeviceIds")) {
                        throw IllegalArgumentException("Required argument \"actionDeviceIds\" is missing and does not have an android:defaultValue")
                    } else {
                        val actionDeviceIds = bundle.getStringArray("actionDeviceIds")
                        // The throw branch has type Nothing, so the if expression's type is
                        // ExceptionDevicesFragmentArgs and the function always returns a fully
                        // populated instance.
                        return if (actionDeviceIds == null) {
                            throw IllegalArgumentException("Argument \"actionDeviceIds\" is marked as non-null but was passed a null value.")
                        } else {
                            ExceptionDevicesFragmentArgs(routineType, routineName, actionDeviceIds)
                        }
                    }
                }
            }
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): ExceptionDevicesFragmentArgs {
            // Follows the same check order and messages as fromBundle, except the messages have no
            // trailing period. There is no class loader step because the handle is queried by key
            // through contains and get.
            if (!savedStateHandle.contains("routineType")) {
                throw IllegalArgumentException("Required argument \"routineType\" is missing and does not have an android:defaultValue")
            } else {
                val routineType: RoutinesType?
                if (Parcelable::class.java.isAssignableFrom(RoutinesType::class.java)
                    || Serializable::class.java.isAssignableFrom(
                        RoutinesType::class.java
                    )
                ) {
                    // Reads the value untyped and then casts it, so a value of the wrong type
                    // fails here with ClassCastException. A stored null reaches the null check
                    // below.
                    routineType = savedStateHandle.get<Any?>("routineType") as RoutinesType?
                    if (routineType == null) {
                        throw IllegalArgumentException("Argument \"routineType\" is marked as non-null but was passed a null value")
                    }
                } else {
                    throw UnsupportedOperationException(RoutinesType::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }

                if (!savedStateHandle.contains("routineName")) {
                    throw IllegalArgumentException("Required argument \"routineName\" is missing and does not have an android:defaultValue")
                } else {
                    val routineName = savedStateHandle.get<String?>("routineName")
                    if (routineName == null) {
                        throw IllegalArgumentException("Argument \"routineName\" is marked as non-null but was passed a null value")
                    } else if (!savedStateHandle.contains("actionDeviceIds")) {
                        throw IllegalArgumentException("Required argument \"actionDeviceIds\" is missing and does not have an android:defaultValue")
                    } else {
                        // Fetched with a generic get, so the array's element type is taken on
                        // trust from whatever toSavedStateHandle or another writer stored.
                        val actionDeviceIds = savedStateHandle.get<Array<String>?>("actionDeviceIds")
                        return if (actionDeviceIds == null) {
                            throw IllegalArgumentException("Argument \"actionDeviceIds\" is marked as non-null but was passed a null value")
                        } else {
                            ExceptionDevicesFragmentArgs(routineType, routineName, actionDeviceIds)
                        }
                    }
                }
            }
        }
    }
}
