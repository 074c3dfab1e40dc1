/*
 * Carries the single resultType argument for the result screen and converts it to and from a
 * Bundle or a SavedStateHandle. Every path stores or reads the value under the key "resultType".
 * It chooses Parcelable or Serializable handling by a runtime check on ResultType's class, and
 * throws UnsupportedOperationException if neither applies. Both readers reject a missing key or a
 * null value with IllegalArgumentException, so a successfully built instance always holds a
 * non-null type.
 */
package com.lansalor.migration.ui.result

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import java.io.Serializable

data class ResultFragmentArgs(
    val resultType: ResultType
) : NavArgs {
    /**
     * Picks putParcelable when ResultType is Parcelable, otherwise putSerializable; an enum would
     * take the Serializable branch, since every Java or Kotlin enum implements Serializable.
     */
    fun toBundle(): Bundle {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(ResultType::class.java)) {
            result.putParcelable("resultType", this.resultType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ResultType::class.java)) {
            result.putSerializable("resultType", this.resultType as Serializable)
        } else {
            // Reached only when ResultType is neither Parcelable nor Serializable, in which case
            // the value cannot be placed in a Bundle at all.
            throw UnsupportedOperationException(ResultType::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    /**
     * Uses the same type check and key as toBundle, so fromSavedStateHandle can read the value
     * back.
     */
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        if (Parcelable::class.java.isAssignableFrom(ResultType::class.java)) {
            result.set("resultType", this.resultType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ResultType::class.java)) {
            result.set("resultType", this.resultType as Serializable)
        } else {
            throw UnsupportedOperationException(ResultType::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ResultFragmentArgs {
            // Sets the class loader before any read so that a Parcelable ResultType can be
            // unmarshalled from a bundle that was parcelled elsewhere.
            bundle.classLoader = ResultFragmentArgs::class.java.classLoader
            val __resultType : ResultType?
            if (bundle.containsKey("resultType")) {
                if (Parcelable::class.java.isAssignableFrom(ResultType::class.java) ||
                    Serializable::class.java.isAssignableFrom(ResultType::class.java)) {
                    // bundle.get returns whatever was stored under the key; the cast throws
                    // ClassCastException if that value is some other type.
                    __resultType = bundle.get("resultType") as ResultType?
                } else {
                    throw UnsupportedOperationException(ResultType::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A key that is present but holds null is rejected here, just as a missing key is
                // rejected below.
                if (__resultType == null) {
                    throw IllegalArgumentException("Argument \"resultType\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"resultType\" is missing and does not have an android:defaultValue")
            }
            return ResultFragmentArgs(__resultType)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): ResultFragmentArgs {
            val __resultType : ResultType?
            if (savedStateHandle.contains("resultType")) {
                if (Parcelable::class.java.isAssignableFrom(ResultType::class.java) ||
                    Serializable::class.java.isAssignableFrom(ResultType::class.java)) {
                    __resultType = savedStateHandle.get<ResultType?>("resultType")
                } else {
                    throw UnsupportedOperationException(ResultType::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__resultType == null) {
                    throw IllegalArgumentException("Argument \"resultType\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"resultType\" is missing and does not have an android:defaultValue")
            }
            return ResultFragmentArgs(__resultType)
        }
    }
}
