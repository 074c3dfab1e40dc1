/*
 * Navigation argument holder carrying one required educational mode type. toBundle and
 * toSavedStateHandle write it under the key educationalModeType, choosing Parcelable or
 * Serializable by checking the type's class; fromBundle and fromSavedStateHandle read that key
 * back and reject a missing or null value. The key string must match in all four methods, or
 * reading throws IllegalArgumentException.
 */
package com.lansalor.routines.ui.modes.settings.dialog

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.lansalor.routines.ui.modes.settings.dialog.model.EducationalModeType
import java.io.Serializable

data class RulesForModeSettingsDialogArgs(
    val educationalModeType: EducationalModeType
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is checked first, so a type implementing both is stored as Parcelable; a Java
        // enum is Serializable and takes the second branch otherwise.
        if (Parcelable::class.java.isAssignableFrom(EducationalModeType::class.java)) {
            result.putParcelable("educationalModeType", this.educationalModeType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(EducationalModeType::class.java)) {
            result.putSerializable("educationalModeType", this.educationalModeType as Serializable)
        } else {
            // Reached only when the class implements neither interface; the check looks at the
            // declared class, not the runtime value.
            throw UnsupportedOperationException(EducationalModeType::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        if (Parcelable::class.java.isAssignableFrom(EducationalModeType::class.java)) {
            // Same branch order as toBundle, so both forms store the value the same way.
            result.set("educationalModeType", this.educationalModeType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(EducationalModeType::class.java)) {
            result.set("educationalModeType", this.educationalModeType as Serializable)
        } else {
            throw UnsupportedOperationException(EducationalModeType::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): RulesForModeSettingsDialogArgs {
            // Sets the class loader so that app classes stored in the bundle can be unmarshalled.
            bundle.classLoader = RulesForModeSettingsDialogArgs::class.java.classLoader
            val __educationalModeType : EducationalModeType?
            if (bundle.containsKey("educationalModeType")) {
                if (Parcelable::class.java.isAssignableFrom(EducationalModeType::class.java) ||
                        Serializable::class.java.isAssignableFrom(EducationalModeType::class.java)) {
                    // The stored object is cast back; a value of another type under this key
                    // throws ClassCastException here.
                    __educationalModeType = bundle.get("educationalModeType") as EducationalModeType?
                } else {
                    throw UnsupportedOperationException(EducationalModeType::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A key that is present but holds null is rejected, just like a missing key.
                if (__educationalModeType == null) {
                    throw IllegalArgumentException("Argument \"educationalModeType\" is marked as non-null but was passed a null value.")
                }
            } else {
                // No default exists, so callers must always supply the argument when navigating.
                throw IllegalArgumentException("Required argument \"educationalModeType\" is missing and does not have an android:defaultValue")
            }
            return RulesForModeSettingsDialogArgs(__educationalModeType)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                RulesForModeSettingsDialogArgs {
            val __educationalModeType : EducationalModeType?
            if (savedStateHandle.contains("educationalModeType")) {
                if (Parcelable::class.java.isAssignableFrom(EducationalModeType::class.java) ||
                        Serializable::class.java.isAssignableFrom(EducationalModeType::class.java)) {
                    // Reads the raw value and casts it, so a wrong type also throws
                    // ClassCastException.
                    __educationalModeType = savedStateHandle.get<Any>("educationalModeType") as
                            EducationalModeType?
                } else {
                    throw UnsupportedOperationException(EducationalModeType::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // As in fromBundle, a present null is treated as an error.
                if (__educationalModeType == null) {
                    throw IllegalArgumentException("Argument \"educationalModeType\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"educationalModeType\" is missing and does not have an android:defaultValue")
            }
            return RulesForModeSettingsDialogArgs(__educationalModeType)
        }
    }
}
