/*
 * Carries one required navigation argument, a ModeTypeListWrapper under the key modeTypes, to and
 * from a Bundle or a SavedStateHandle. Writing takes the Parcelable path first and falls back to
 * Serializable, throwing UnsupportedOperationException if the wrapper type is neither. Reading
 * checks the same type rule, then rejects a missing key or a null value with
 * IllegalArgumentException, so a built instance always holds a non-null wrapper.
 */
package com.lansalor.routines.ui.modetype.edit

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.lansalor.routines.ui.schedule.edit.ModeTypeListWrapper
import java.io.Serializable

data class EditAutomationModeTypesFragmentArgs(
    val modeTypes: ModeTypeListWrapper,
) : NavArgs {
    /**
     * Produces a Bundle that fromBundle reads back under the same modeTypes key.
     */
    fun toBundle(): Bundle {
        val result = Bundle()
        // The check is on the declared class, not the instance, so every call takes the same
        // branch; Parcelable wins if the wrapper implements both.
        if (Parcelable::class.java.isAssignableFrom(ModeTypeListWrapper::class.java)) {
            result.putParcelable("modeTypes", this.modeTypes as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ModeTypeListWrapper::class.java)) {
            result.putSerializable("modeTypes", this.modeTypes as Serializable)
        } else {
            throw UnsupportedOperationException(ModeTypeListWrapper::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    /**
     * Mirrors toBundle and picks its branch by the same rule, but stores into a SavedStateHandle.
     */
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        if (Parcelable::class.java.isAssignableFrom(ModeTypeListWrapper::class.java)) {
            result.set("modeTypes", this.modeTypes as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ModeTypeListWrapper::class.java)) {
            result.set("modeTypes", this.modeTypes as Serializable)
        } else {
            throw UnsupportedOperationException(ModeTypeListWrapper::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): EditAutomationModeTypesFragmentArgs {
            // The class loader is set first so the stored wrapper class can be resolved when the
            // value is read.
            bundle.classLoader = EditAutomationModeTypesFragmentArgs::class.java.classLoader
            val __modeTypes : ModeTypeListWrapper?
            if (bundle.containsKey("modeTypes")) {
                if (Parcelable::class.java.isAssignableFrom(ModeTypeListWrapper::class.java) ||
                    Serializable::class.java.isAssignableFrom(ModeTypeListWrapper::class.java)) {
                    // get returns the value whichever write path stored it, and the nullable cast
                    // lets the next check report a null.
                    __modeTypes = bundle.get("modeTypes") as ModeTypeListWrapper?
                } else {
                    throw UnsupportedOperationException(ModeTypeListWrapper::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__modeTypes == null) {
                    throw IllegalArgumentException("Argument \"modeTypes\" is marked as non-null but was passed a null value.")
                }
            } else {
                // There is no default value, so an absent key fails instead of yielding an empty
                // selection.
                throw IllegalArgumentException("Required argument \"modeTypes\" is missing and does not have an android:defaultValue")
            }
            return EditAutomationModeTypesFragmentArgs(__modeTypes)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                EditAutomationModeTypesFragmentArgs {
            // Has the same three outcomes as fromBundle: missing key, null value, or a wrapper.
            val __modeTypes : ModeTypeListWrapper?
            if (savedStateHandle.contains("modeTypes")) {
                if (Parcelable::class.java.isAssignableFrom(ModeTypeListWrapper::class.java) ||
                    Serializable::class.java.isAssignableFrom(ModeTypeListWrapper::class.java)) {
                    __modeTypes = savedStateHandle.get<ModeTypeListWrapper?>("modeTypes")
                } else {
                    throw UnsupportedOperationException(ModeTypeListWrapper::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__modeTypes == null) {
                    throw IllegalArgumentException("Argument \"modeTypes\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"modeTypes\" is missing and does not have an android:defaultValue")
            }
            return EditAutomationModeTypesFragmentArgs(__modeTypes)
        }
    }
}
