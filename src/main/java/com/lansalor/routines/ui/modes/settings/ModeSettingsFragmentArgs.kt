/*
 * Carries the single required modeType navigation argument and converts it to and from a Bundle or
 * a SavedStateHandle under the key "modeType". Each direction checks at runtime whether ModeType
 * is Parcelable or Serializable and stores or reads it that way. If ModeType is neither, it throws
 * UnsupportedOperationException. Reading also requires the key to be present and its value to be
 * non-null, and otherwise throws IllegalArgumentException.
 */
package com.lansalor.routines.ui.modes.settings

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.lansalor.routines.domain.modes.ModeType
import java.io.Serializable

data class ModeSettingsFragmentArgs(
    val modeType: ModeType
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is checked first, so a type implementing both is stored as Parcelable. A
        // Kotlin enum is Serializable, so an enum ModeType goes through putSerializable.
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
     * Uses the same branching as toBundle, but writes into a fresh SavedStateHandle.
     */
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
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
        fun fromBundle(bundle: Bundle): ModeSettingsFragmentArgs {
            // Sets the class loader so that Parcelable values are unmarshalled with this app's
            // classes when read.
            bundle.setClassLoader(ModeSettingsFragmentArgs::class.java.classLoader)
            val __modeType : ModeType?
            if (bundle.containsKey("modeType")) {
                if (Parcelable::class.java.isAssignableFrom(ModeType::class.java) ||
                        Serializable::class.java.isAssignableFrom(ModeType::class.java)) {
                    // The cast is to a nullable ModeType, so a stored null reaches the check
                    // below, while a value of another type throws ClassCastException.
                    __modeType = bundle.get("modeType") as ModeType?
                    if (__modeType == null) {
                        throw IllegalArgumentException("Argument \"modeType\" is marked as non-null but was passed a null value.")
                    }
                } else {
                    throw UnsupportedOperationException(ModeType::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                // There is no default value, so a missing key fails instead of producing an
                // argument.
                throw IllegalArgumentException("Required argument \"modeType\" is missing and does not have an android:defaultValue")
            }
            // Every other path throws, so __modeType is known to be non-null here and can be
            // passed to the non-null constructor parameter.
            return ModeSettingsFragmentArgs(__modeType)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): ModeSettingsFragmentArgs {
            val __modeType : ModeType?
            if (savedStateHandle.contains("modeType")) {
                if (Parcelable::class.java.isAssignableFrom(ModeType::class.java) ||
                        Serializable::class.java.isAssignableFrom(ModeType::class.java)) {
                    // The key was confirmed present above, so a null here means a null was stored
                    // explicitly.
                    __modeType = savedStateHandle.get<ModeType?>("modeType")
                    if (__modeType == null) {
                        throw IllegalArgumentException("Argument \"modeType\" is marked as non-null but was passed a null value")
                    }
                } else {
                    throw UnsupportedOperationException(ModeType::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                // Mirrors the Bundle path: a missing key always fails.
                throw IllegalArgumentException("Required argument \"modeType\" is missing and does not have an android:defaultValue")
            }
            return ModeSettingsFragmentArgs(__modeType)
        }
    }
}
