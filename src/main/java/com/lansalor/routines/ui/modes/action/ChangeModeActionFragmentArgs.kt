/*
 * Converts the single nullable action argument of the change-mode screen between a Bundle or
 * SavedStateHandle and a typed object. Writing and reading both check at run time whether
 * ChangeModeAction is Parcelable or Serializable and store it that way, throwing
 * UnsupportedOperationException if it is neither. On read the key must exist even though its value
 * may be null, so navigating to a new action still has to put a null under it.
 */
package com.lansalor.routines.ui.modes.action

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.lansalor.routines.domain.common.actions.ChangeModeAction
import java.io.Serializable

data class ChangeModeActionFragmentArgs(
    val action: ChangeModeAction?
) : NavArgs {
    @Suppress("CHECKRESULT")
    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is checked first, so a type that is both Parcelable and Serializable is
        // stored as Parcelable.
        if (Parcelable::class.java.isAssignableFrom(ChangeModeAction::class.java)) {
            // Example: args with action = null produce a bundle holding "action" mapped to null,
            // and fromBundle reads this back as args whose action is null.
            result.putParcelable("action", this.action as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(ChangeModeAction::class.java)) {
            result.putSerializable("action", this.action as Serializable?)
        } else {
            throw UnsupportedOperationException(ChangeModeAction::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    @Suppress("CHECKRESULT")
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        if (Parcelable::class.java.isAssignableFrom(ChangeModeAction::class.java)) {
            result.set("action", this.action as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(ChangeModeAction::class.java)) {
            result.set("action", this.action as Serializable?)
        } else {
            throw UnsupportedOperationException(ChangeModeAction::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ChangeModeActionFragmentArgs {
            // Sets the class loader the bundle uses to unmarshal the parcelled action, so the
            // app's action class can be resolved.
            bundle.classLoader = ChangeModeActionFragmentArgs::class.java.classLoader
            val __action : ChangeModeAction?
            if (bundle.containsKey("action")) {
                if (Parcelable::class.java.isAssignableFrom(ChangeModeAction::class.java) ||
                        Serializable::class.java.isAssignableFrom(ChangeModeAction::class.java)) {
                    // If the stored value is some other non-null type, this cast throws
                    // ClassCastException.
                    __action = bundle.get("action") as ChangeModeAction?
                } else {
                    throw UnsupportedOperationException(ChangeModeAction::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"action\" is missing and does not have an android:defaultValue")
            }
            return ChangeModeActionFragmentArgs(__action)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                ChangeModeActionFragmentArgs {
            // Follows the same rules as fromBundle: a missing key throws IllegalArgumentException,
            // and a key present with null yields args with a null action.
            val __action : ChangeModeAction?
            if (savedStateHandle.contains("action")) {
                if (Parcelable::class.java.isAssignableFrom(ChangeModeAction::class.java) ||
                        Serializable::class.java.isAssignableFrom(ChangeModeAction::class.java)) {
                    __action = savedStateHandle.get<ChangeModeAction?>("action")
                } else {
                    throw UnsupportedOperationException(ChangeModeAction::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"action\" is missing and does not have an android:defaultValue")
            }
            return ChangeModeActionFragmentArgs(__action)
        }
    }
}
