/*
 * Holds the two required navigation arguments of the rule screen and moves them in and out of a
 * Bundle or a SavedStateHandle under the keys "flow" and "modeType". toBundle and
 * toSavedStateHandle write each value, and fromBundle and fromSavedStateHandle read it back, so
 * the key strings in all four must stay identical. Each value is stored as Parcelable if its
 * declared class implements Parcelable, else as Serializable, else the call throws
 * UnsupportedOperationException. The readers reject a missing key or a stored null with
 * IllegalArgumentException, so both arguments must always be supplied.
 */
package com.lansalor.routines.ui.rules.edit

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.lansalor.routines.domain.modes.ModeType
import java.io.Serializable

data class RuleFragmentArgs(
    val flow: RuleFlowArgument,
    val modeType: ModeType
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // The check is on the declared class, not the runtime value, and Parcelable wins when a
        // type implements both; an enum class takes the Serializable branch because every Kotlin
        // enum is Serializable.
        if (Parcelable::class.java.isAssignableFrom(RuleFlowArgument::class.java)) {
            result.putParcelable("flow", this.flow as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(RuleFlowArgument::class.java)) {
            result.putSerializable("flow", this.flow as Serializable)
        } else {
            throw UnsupportedOperationException(RuleFlowArgument::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        // Same dispatch as for flow; an enum ModeType would be written with putSerializable.
        if (Parcelable::class.java.isAssignableFrom(ModeType::class.java)) {
            result.putParcelable("modeType", this.modeType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ModeType::class.java)) {
            result.putSerializable("modeType", this.modeType as Serializable)
        } else {
            throw UnsupportedOperationException(ModeType::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    /**
     * Mirrors toBundle but fills a new SavedStateHandle, with the same keys and the same
     * Parcelable-then-Serializable order, so fromSavedStateHandle can read the result back.
     */
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        if (Parcelable::class.java.isAssignableFrom(RuleFlowArgument::class.java)) {
            result.set("flow", this.flow as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(RuleFlowArgument::class.java)) {
            result.set("flow", this.flow as Serializable)
        } else {
            throw UnsupportedOperationException(RuleFlowArgument::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (Parcelable::class.java.isAssignableFrom(ModeType::class.java)) {
            result.set("modeType", this.modeType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ModeType::class.java)) {
            result.set("modeType", this.modeType as Serializable)
        } else {
            throw UnsupportedOperationException(ModeType::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): RuleFragmentArgs {
            // Setting the class loader first lets the Bundle unparcel this app's Parcelable
            // classes; without it, reading a custom Parcelable can fail to find the class.
            bundle.classLoader = RuleFragmentArgs::class.java.classLoader
            val __flow : RuleFlowArgument?
            if (bundle.containsKey("flow")) {
                if (Parcelable::class.java.isAssignableFrom(RuleFlowArgument::class.java) ||
                        Serializable::class.java.isAssignableFrom(RuleFlowArgument::class.java)) {
                    // The cast throws ClassCastException if a value of another type was stored
                    // under "flow"; a stored null passes the cast and is rejected just below.
                    __flow = bundle.get("flow") as RuleFlowArgument?
                } else {
                    throw UnsupportedOperationException(RuleFlowArgument::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__flow == null) {
                    throw IllegalArgumentException("Argument \"flow\" is marked as non-null but was passed a null value.")
                }
            } else {
                // A missing key is an error because flow has no default; for example, a Bundle
                // holding only modeType fails here before modeType is examined.
                throw IllegalArgumentException("Required argument \"flow\" is missing and does not have an android:defaultValue")
            }
            val __modeType : ModeType?
            if (bundle.containsKey("modeType")) {
                if (Parcelable::class.java.isAssignableFrom(ModeType::class.java) ||
                        Serializable::class.java.isAssignableFrom(ModeType::class.java)) {
                    __modeType = bundle.get("modeType") as ModeType?
                } else {
                    throw UnsupportedOperationException(ModeType::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__modeType == null) {
                    throw IllegalArgumentException("Argument \"modeType\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"modeType\" is missing and does not have an android:defaultValue")
            }
            // Both locals are smart-cast to non-null here because every null path above has
            // thrown.
            return RuleFragmentArgs(__flow, __modeType)
        }

        /**
         * Same checks as fromBundle, applied to a SavedStateHandle through contains and typed get;
         * a missing key, a stored null or a type that is neither Parcelable nor Serializable each
         * throws.
         */
        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): RuleFragmentArgs {
            val __flow : RuleFlowArgument?
            if (savedStateHandle.contains("flow")) {
                if (Parcelable::class.java.isAssignableFrom(RuleFlowArgument::class.java) ||
                        Serializable::class.java.isAssignableFrom(RuleFlowArgument::class.java)) {
                    __flow = savedStateHandle.get<RuleFlowArgument?>("flow")
                } else {
                    throw UnsupportedOperationException(RuleFlowArgument::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__flow == null) {
                    throw IllegalArgumentException("Argument \"flow\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"flow\" is missing and does not have an android:defaultValue")
            }
            val __modeType : ModeType?
            if (savedStateHandle.contains("modeType")) {
                if (Parcelable::class.java.isAssignableFrom(ModeType::class.java) ||
                        Serializable::class.java.isAssignableFrom(ModeType::class.java)) {
                    __modeType = savedStateHandle.get<ModeType?>("modeType")
                } else {
                    throw UnsupportedOperationException(ModeType::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__modeType == null) {
                    throw IllegalArgumentException("Argument \"modeType\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"modeType\" is missing and does not have an android:defaultValue")
            }
            return RuleFragmentArgs(__flow, __modeType)
        }
    }
}
